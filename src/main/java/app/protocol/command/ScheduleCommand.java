package app.protocol.command;

import alarm.DataRecordField;

import java.nio.ByteBuffer;

public final class ScheduleCommand extends Command {
    public final int variant;
    public int intervalSeconds;
    public int mode;
    public DataRecordField schedule;

    public ScheduleCommand(int variant) {
        super(1, true, false);
        this.variant = variant;
    }

    /**
     * Six big-endian bytes: flag, interval as 16 bits, mode byte, schedule bitmask as 16 bits.
     * schedule must be set. Wider values keep only their low 16 bits, so 70000 seconds is written
     * as 4464.
     */
    public final byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(6);
        int dataFlag = this.variant == 0 ? 64 : 65;
        buffer.put((byte) dataFlag);
        buffer.putShort((short) this.intervalSeconds);
        buffer.put((byte) this.mode);
        buffer.putShort((short) this.schedule.bitmask);
        buffer.flip();
        return buffer.array();
    }
}
