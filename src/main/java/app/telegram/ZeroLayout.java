/*
 * FrameHeader layout whose overridden offset getters all return 0, so each position looked up
 * through them is 0. It has only the constructor that takes an existing Telegram, and it keeps the
 * inherited getOffsetD, readShort and readString.
 */
package app.telegram;

public final class ZeroLayout
    extends FrameHeader
{
    /**
     * Equals 0, the same value that every offset getter here returns.
     */
    public static final int NONE = 0;
    
    @Override
    public final int getOffsetA()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetB()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetE()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetF()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetG()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetH()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetJ()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetK()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetL()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetM()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetN()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetO()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetP()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetQ()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetR()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetS()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetT()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetV()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetW()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetX()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetQLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetRLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetSLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetTLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetULow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetVLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetXLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetYLow()
    {
        return 0;
    }
    
    @Override
    public final int getOffsetZLow()
    {
        return 0;
    }
    
    /**
     * Builds only from an existing Telegram; unlike the other layouts, no constructor here takes
     * raw bytes and a time.
     */
    public ZeroLayout(Telegram telegram)
    {
        super(telegram);
    }
}
