package sirt;

import app.protocol.ParameterCommand;

/**
 * Sets the SIRT wake-up interval in seconds (0..30): the wake-up interval register of
 * ParameterCommand (kind 1, register type 5), its value held under the name SirtHelper sets.
 */
public final class WakeUpCommand extends ParameterCommand {
    public int intervalSeconds;

    public WakeUpCommand(int kind) {
        super(kind);
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) intervalSeconds};
    }
}
