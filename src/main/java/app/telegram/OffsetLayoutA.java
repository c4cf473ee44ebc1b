/*
 * FrameHeader layout that pins each offset getter to a fixed byte position. The exceptions are
 * getOffsetD, which adds a high byte taken from position 103 to the inherited value, and
 * readShort, which always yields 0. Each number is a position in the frame, so changing one moves
 * only where that field is found.
 */
package app.telegram;

public final class OffsetLayoutA
    extends FrameHeader
{
    public static final int NONE = 0;
    
    @Override
    public final int getOffsetA()
    {
        return 37;
    }
    
    @Override
    public final int getOffsetB()
    {
        return 3;
    }
    
    @Override
    public final int getOffsetD()
    {
        // The unsigned byte at 103 becomes bits 8 to 15 and is ORed with the inherited value. A
        // byte of 0x01 and an inherited 0x20 give 0x120, which is 288. A frame shorter than 104
        // bytes makes the buffer read throw.
        return (this.buffer.get(103) & 0xFF) << 8 | super.getOffsetD();
    }
    
    @Override
    public final int getOffsetE()
    {
        return 53;
    }
    
    @Override
    public final int getOffsetF()
    {
        return 47;
    }
    
    @Override
    public final int getOffsetG()
    {
        return 45;
    }
    
    @Override
    public final int getOffsetH()
    {
        return 62;
    }
    
    @Override
    public final int getOffsetJ()
    {
        return 52;
    }
    
    @Override
    public final int getOffsetK()
    {
        return 2;
    }
    
    @Override
    public final int getOffsetL()
    {
        return 27;
    }
    
    @Override
    public final int getOffsetM()
    {
        return 25;
    }
    
    @Override
    public final int getOffsetN()
    {
        return 14;
    }
    
    @Override
    public final int getOffsetO()
    {
        return 41;
    }
    
    @Override
    public final int getOffsetP()
    {
        return 64;
    }
    
    @Override
    public final int getOffsetQ()
    {
        return 43;
    }
    
    @Override
    public final int getOffsetR()
    {
        return 23;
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
        return 19;
    }
    
    @Override
    public final int getOffsetW()
    {
        return 21;
    }
    
    @Override
    public final int getOffsetX()
    {
        return 9;
    }
    
    @Override
    public final int getOffsetQLow()
    {
        return 48;
    }
    
    @Override
    public final int getOffsetRLow()
    {
        return 13;
    }
    
    @Override
    public final int getOffsetSLow()
    {
        return 35;
    }
    
    @Override
    public final int getOffsetTLow()
    {
        return 33;
    }
    
    @Override
    public final int getOffsetULow()
    {
        return 5;
    }
    
    @Override
    public final int getOffsetVLow()
    {
        return 16;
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
    
    @Override
    public final int getOffsetZLow()
    {
        return 39;
    }
    
    @Override
    public final short readShort()
    {
        // Always 0 for this layout, whatever the frame holds.
        return 0;
    }
    
    /**
     * Both constructors only pass their arguments on to FrameHeader.
     */
    public OffsetLayoutA(Telegram telegram)
    {
        super(telegram);
    }
    
    public OffsetLayoutA(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
