package app.protocol;

/**
 * A one-byte SIRT parameter: kind 0 is the radio channel (register type 4), kind 1 the wake-up
 * interval in seconds (register type 5).
 */
public class ParameterCommand extends SirtRequest {
    public final int kind;
    public int value;

    public ParameterCommand(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCommandType() {
        return kind == 0 ? 4 : 5;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) value};
    }
}
