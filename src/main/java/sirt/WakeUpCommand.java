package sirt;

import app.protocol.SirtRequest;

/**
 * Sets the SIRT wake-up interval in seconds (0..30); kind 1 is the interval register (type 5),
 * the same register that activation writes through ParameterCommand(1).
 */
public final class WakeUpCommand extends SirtRequest {
    public final int kind;
    public int intervalSeconds;

    public WakeUpCommand(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCommandType() {
        return kind == 0 ? 4 : 5;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) intervalSeconds};
    }
}
