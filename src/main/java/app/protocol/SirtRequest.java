package app.protocol;

/**
 * A local SIRT setting written with SirtManager.sendCommand: the command type selects the SIRT
 * register (1 open, 2 rx antenna, 3 tx antenna, 4 radio channel, 5 wake-up interval) and
 * getBytes() is its one-byte value.
 */
public abstract class SirtRequest {
    public abstract int getCommandType();

    public abstract byte[] getBytes();
}
