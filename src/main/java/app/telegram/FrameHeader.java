/*
 * Finds the fields of a SEMI telegram by layout. Each subclass supplies the letter offsets, and
 * the final named getters tie each field name to one letter, so callers ask by field and the
 * layout decides where it sits. The offsets count from byte 22; only readShort and readString add
 * the 22 themselves. getStatus is final and goes through getOffsetD, so a layout changes the
 * status value by overriding getOffsetD.
 */
package app.telegram;

/**
 * A SEMI telegram in one of its layouts (OffsetLayoutA to D, ZeroLayout), as read by
 * app.meter2.SemiReadoutParser. The getOffset getters give the position of each field counted
 * from byte 22 (the transmission interval), so an offset of 5 reads byte 27. The named getters
 * give those offsets by field.
 */
public abstract class FrameHeader
    extends SemiTelegram
{
    public FrameHeader(Telegram telegram)
    {
        super(telegram);
    }
    
    public FrameHeader(byte[] bytes, long time)
    {
        super(bytes, time);
    }
    /**
     * Every layout must implement all the letter getters, each giving a position relative to byte
     * 22 and not the value of the field.
     */
    public abstract int getOffsetA();
    
    public abstract int getOffsetB();
    
    public abstract int getOffsetE();
    
    public abstract int getOffsetF();
    
    public abstract int getOffsetG();
    
    public abstract int getOffsetH();
    
    public abstract int getOffsetJ();
    
    public abstract int getOffsetK();
    
    public abstract int getOffsetL();
    
    public abstract int getOffsetM();
    
    public abstract int getOffsetN();
    
    public abstract int getOffsetO();
    
    public abstract int getOffsetP();
    
    public abstract int getOffsetQ();
    
    public abstract int getOffsetR();
    
    public abstract int getOffsetS();
    
    public abstract int getOffsetT();
    
    public abstract int getOffsetV();
    
    public abstract int getOffsetW();
    
    public abstract int getOffsetX();
    
    public abstract int getOffsetQLow();
    
    public abstract int getOffsetRLow();
    
    public abstract int getOffsetSLow();
    
    public abstract int getOffsetTLow();
    
    public abstract int getOffsetULow();
    
    public abstract int getOffsetVLow();
    
    public abstract int getOffsetXLow();
    
    public abstract int getOffsetYLow();
    
    public abstract int getOffsetZLow();
    
    /**
     * Not an offset: the status (alarm) value of the telegram, the byte at 18. A layout may add
     * more alarm bits above it.
     */
    public int getOffsetD()
    {
        // This must be super.getStatus(): this.getStatus() returns getOffsetD() and would recurse
        // without end.
        return super.getStatus();
    }
    
    /**
     * Final, so every caller of getStatus gets the layout's alarm value, including any bits a
     * layout adds by overriding getOffsetD.
     */
    @Override
    public final int getStatus()
    {
        return getOffsetD();
    }
    
    /** The raw battery end time field (a 16-bit relative time). */
    public short readShort()
    {
        // The absolute index is the offset plus 22, so an offset of 5 reads bytes 27 and 28 as a
        // signed big-endian short; an index past the last two bytes makes getShort throw
        // IndexOutOfBoundsException.
        return this.buffer.getShort(getOffsetVLow() + 22);
    }
    
    public final short getBatteryEndRaw()
    {
        return readShort();
    }
    
    /**
     * The customer specific text: ASCII from getOffsetE() + 22, at most 9 bytes, ending at the
     * first zero byte.
     */
    public String readString()
    {
        int start = getOffsetE() + 22;
        StringBuilder builder = new StringBuilder();
        // The loop stops after nine bytes, at a zero byte or at the end of the frame, whichever
        // comes first, so a short frame gives a shorter string and no exception. An offset of 3
        // reads at most bytes 25 to 33.
        for (int j = start; j < start + 9 && j < this.bytes.length; j++)
        {
            byte b = this.bytes[j];
            if (b == 0) {
                break;
            }
            // Each byte becomes the char of its unsigned value, so bytes above 127 turn into
            // Latin-1 characters.
            builder.append((char)(b & 0xFF));
        }
        return builder.toString();
    }
    
    /**
     * Like every named getter here, this gives a position counted from byte 22; add 22 to index
     * bytes or buffer.
     */
    public final int getLatIntervalOffset()
    {
        return getOffsetK();
    }
    
    public final int getCurrentFlowOffset()
    {
        return getOffsetB();
    }
    
    public final int getBackwardVolumeOffset()
    {
        return getOffsetULow();
    }
    
    public final int getUnitOffset()
    {
        return getOffsetX();
    }
    
    public final int getMBusStatusOffset()
    {
        return getOffsetS();
    }
    
    public final int getMBusTransmissionIntervalOffset()
    {
        return getOffsetT();
    }
    
    public final int getAlarmActiveInformationOffset()
    {
        return getOffsetRLow();
    }
    
    public final int getLeakageParamsOffset()
    {
        return getOffsetN();
    }
    
    public final int getBrokenPipeParamsOffset()
    {
        return getOffsetYLow();
    }
    
    public final int getBatteryRemainingOffset()
    {
        return getOffsetXLow();
    }
    
    public final int getMaximumFlowOffset()
    {
        return getOffsetV();
    }
    
    public final int getTimeOfMaximumFlowOffset()
    {
        return getOffsetW();
    }
    
    public final int getBatteryLowDetectedOffset()
    {
        return getOffsetR();
    }
    
    public final int getLeakStartOffset()
    {
        return getOffsetM();
    }
    
    /**
     * Leak end uses L while leak start uses M: the letters follow no field order, so check this
     * mapping, not the alphabet, when adding a layout.
     */
    public final int getLeakEndOffset()
    {
        return getOffsetL();
    }
    
    public final int getBackflowStartOffset()
    {
        return getOffsetTLow();
    }
    
    public final int getBackflowEndOffset()
    {
        return getOffsetSLow();
    }
    
    public final int getBrokenPipeStartOffset()
    {
        return getOffsetA();
    }
    
    public final int getBrokenPipeEndOffset()
    {
        return getOffsetZLow();
    }
    
    public final int getLogContentOffset()
    {
        return getOffsetO();
    }
    
    public final int getLoggingIntervalOffset()
    {
        return getOffsetQ();
    }
    
    public final int getFixedDateReadingContentOffset()
    {
        return getOffsetG();
    }
    
    public final int getDayOfTheMonthOffset()
    {
        return getOffsetF();
    }
    
    public final int getActualDateAndTimeOffset()
    {
        return getOffsetQLow();
    }
    
    public final int getHistoricalErrorLimitOffset()
    {
        return getOffsetJ();
    }
    
    public final int getFdrResetOffset()
    {
        return getOffsetH();
    }
    
    public final int getLogResetOffset()
    {
        return getOffsetP();
    }
}
