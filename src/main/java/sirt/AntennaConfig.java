package sirt;

import app.protocol.SirtRequest;

/**
 * Antenna setting for activation: kind 0 is the receiver path (register type 2), kind 1 the
 * transmitter path (register type 3). The value byte holds enabled (0 internal, 2 external
 * antenna) in its high nibble and mode (2 or 4) in its low nibble.
 */
public final class AntennaConfig extends SirtRequest {
    public final int kind;
    public int enabled;
    public int mode;

    public AntennaConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCommandType() {
        return kind == 0 ? 2 : 3;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{(byte) ((enabled << 4) | (mode & 0x0F))};
    }
}
