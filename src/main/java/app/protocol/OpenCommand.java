package app.protocol;

/**
 * Opens the SIRT for this session (register type 1, value 1).
 */
public final class OpenCommand extends SirtRequest {
    @Override
    public int getCommandType() {
        return 1;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{1};
    }
}
