/*
 * Shared FrameHeader base for OffsetLayoutC and OffsetLayoutD, which extend it. It fixes the
 * offsets both layouts have in common and reads a text field placed relative to the subclass's
 * getOffsetE(). The subclasses supply the remaining offsets, so what readString returns depends on
 * the subclass's E value.
 */
package app.telegram;

public abstract class AbstractAsciiTelegram
    extends FrameHeader
{
    @Override
    public final int getOffsetB()
    {
        return 3;
    }
    
    @Override
    public final String readString()
    {
        // The text starts 22 bytes past getOffsetE() and fills at most 9 bytes, up to i + 31. For
        // OffsetLayoutC, E is 58, so bytes 80 to 88 are scanned.
        int i = getOffsetE();
        int j = i + 22;
        // Numeric form is stored as an int, otherwise as zero-terminated ASCII
        if ((this.bytes[32] & 0x90) == 144) {
            // The test needs both bits 0x80 and 0x10 of byte 32. Byte 32 is an absolute position,
            // not relative to getOffsetE(), while the int itself is read at j through buffer.
            return String.valueOf(this.buffer.getInt(j));
        }
        StringBuilder builder = new StringBuilder();
        while (j < i + 31)
        {
            byte b = this.bytes[j];
            // A zero byte ends the text early. Without one, the loop stops after nine bytes. Each
            // byte becomes one char directly, with no charset decoding.
            if (b == 0) {
                break;
            }
            builder.append((char)b);
            j++;
        }
        return builder.toString();
    }
    
    @Override
    public final int getOffsetK()
    {
        return 2;
    }
    
    @Override
    public final int getOffsetL()
    {
        return 28;
    }
    
    @Override
    public final int getOffsetM()
    {
        return 26;
    }
    
    @Override
    public final int getOffsetN()
    {
        return 14;
    }
    
    @Override
    public final int getOffsetR()
    {
        return 24;
    }
    
    @Override
    public final int getOffsetS()
    {
        return 10;
    }
    
    @Override
    public final int getOffsetT()
    {
        return 11;
    }
    
    @Override
    public final int getOffsetV()
    {
        return 20;
    }
    
    @Override
    public final int getOffsetW()
    {
        return 22;
    }
    
    @Override
    public final int getOffsetX()
    {
        return 9;
    }
    
    @Override
    public final int getOffsetRLow()
    {
        return 13;
    }
    
    @Override
    public final int getOffsetULow()
    {
        return 5;
    }
    
    @Override
    public final int getOffsetVLow()
    {
        return 18;
    }
    
    @Override
    public final int getOffsetXLow()
    {
        return 16;
    }
    
    @Override
    public final int getOffsetYLow()
    {
        return 15;
    }
    
    public AbstractAsciiTelegram(Telegram telegram)
    {
        super(telegram);
    }
    
    public AbstractAsciiTelegram(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
