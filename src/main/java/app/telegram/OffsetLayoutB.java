/*
 * FrameHeader layout that gives a fixed byte position for each offset getter it overrides. Many
 * positions lie 10 bytes past OffsetLayoutA's (A is 47 against 37, E is 63 against 53), while
 * others lie 5 to 7 bytes later. Unlike OffsetLayoutA, it keeps the inherited getOffsetD and
 * readShort.
 */
package app.telegram;

public final class OffsetLayoutB
    extends FrameHeader
{
    public static final int NONE = 0;
    
    @Override
    public final int getOffsetA()
    {
        return 47;
    }
    
    @Override
    public final int getOffsetB()
    {
        return 3;
    }
    
    @Override
    public final int getOffsetE()
    {
        return 63;
    }
    
    @Override
    public final int getOffsetF()
    {
        return 57;
    }
    
    @Override
    public final int getOffsetG()
    {
        return 55;
    }
    
    @Override
    public final int getOffsetH()
    {
        return 72;
    }
    
    @Override
    public final int getOffsetJ()
    {
        return 62;
    }
    
    @Override
    public final int getOffsetK()
    {
        // K and ULow stay at 2 and 5, the same as in OffsetLayoutA, so these two positions are not
        // shifted.
        return 2;
    }
    
    @Override
    public final int getOffsetL()
    {
        return 33;
    }
    
    @Override
    public final int getOffsetM()
    {
        return 31;
    }
    
    @Override
    public final int getOffsetN()
    {
        return 19;
    }
    
    @Override
    public final int getOffsetO()
    {
        return 51;
    }
    
    @Override
    public final int getOffsetP()
    {
        return 74;
    }
    
    @Override
    public final int getOffsetQ()
    {
        return 53;
    }
    
    @Override
    public final int getOffsetR()
    {
        return 29;
    }
    
    @Override
    public final int getOffsetS()
    {
        return 15;
    }
    
    @Override
    public final int getOffsetT()
    {
        return 16;
    }
    
    @Override
    public final int getOffsetV()
    {
        return 25;
    }
    
    @Override
    public final int getOffsetW()
    {
        return 27;
    }
    
    @Override
    public final int getOffsetX()
    {
        // X moves by only one, from 9 to 10, unlike the other shifted positions.
        return 10;
    }
    
    @Override
    public final int getOffsetQLow()
    {
        return 58;
    }
    
    @Override
    public final int getOffsetRLow()
    {
        return 18;
    }
    
    @Override
    public final int getOffsetSLow()
    {
        return 45;
    }
    
    @Override
    public final int getOffsetTLow()
    {
        return 43;
    }
    
    @Override
    public final int getOffsetULow()
    {
        return 5;
    }
    
    @Override
    public final int getOffsetVLow()
    {
        // VLow moves by 7 (16 to 23) while XLow and YLow move by 5, so VLow and XLow differ here
        // although both are 16 in OffsetLayoutA.
        return 23;
    }
    
    @Override
    public final int getOffsetXLow()
    {
        return 21;
    }
    
    @Override
    public final int getOffsetYLow()
    {
        return 20;
    }
    
    @Override
    public final int getOffsetZLow()
    {
        return 49;
    }
    
    /**
     * Both constructors only pass their arguments on to FrameHeader.
     */
    public OffsetLayoutB(Telegram telegram)
    {
        super(telegram);
    }
    
    public OffsetLayoutB(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
