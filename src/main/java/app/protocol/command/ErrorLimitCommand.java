/*
 * Two-byte payload: 12, then errorLimit cut to its low 8 bits, so 300 is sent as 44.
 */
package app.protocol.command;

public final class ErrorLimitCommand extends Command {
    public int errorLimit;

    public ErrorLimitCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    public final byte[] encode() {
        return new byte[]{12, (byte) this.errorLimit};
    }
}
