/*
 * Command with no payload: encode returns a new zero-length array on each call.
 */
package app.protocol.command;

public final class EmptyCommand extends Command {
    public EmptyCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    public final byte[] encode() {
        return new byte[0];
    }
}
