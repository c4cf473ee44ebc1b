package app.protocol;

/**
 * Switches one antenna path on or off: kind 0 is the receiver (register type 2), kind 1 the
 * transmitter (register type 3).
 */
public final class SirtCommand extends SirtRequest {
    public final int kind;
    public boolean enabled = true;

    public SirtCommand(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCommandType() {
        return kind == 0 ? 2 : 3;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) (enabled ? 1 : 0)};
    }
}
