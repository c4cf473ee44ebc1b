package app.protocol.command;

import alarm.DataRecordField;

import java.nio.ByteBuffer;

public final class ScheduleCommand extends Command {
    public final int variant;
    public int startIndex;
    public int telegramCount;
    public DataRecordField requestedItem;

    public ScheduleCommand(int variant) {
        super(1, true, false);
        this.variant = variant;
    }

    /**
     * Six big-endian bytes: flag, start index as 16 bits, telegram count byte, bitmask of the
     * requested item as 16 bits. requestedItem must be set. Wider values keep only their low 16
     * bits, so a start index of 70000 is written as 4464.
     */
    public final byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(6);
        int dataFlag = this.variant == 0 ? 64 : 65;
        buffer.put((byte) dataFlag);
        buffer.putShort((short) this.startIndex);
        buffer.put((byte) this.telegramCount);
        buffer.putShort((short) this.requestedItem.bitmask);
        buffer.flip();
        return buffer.array();
    }
}
