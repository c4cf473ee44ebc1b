/*
 * AbstractAsciiTelegram layout that supplies the remaining byte positions. Each one is exactly 4
 * below the matching position in OffsetLayoutC, so the inherited readString starts its text scan
 * at E + 22, which is 76.
 */
package app.telegram;

public final class OffsetLayoutD
    extends AbstractAsciiTelegram
{
    public static final int NONE = 0;
    
    @Override
    public final int getOffsetA()
    {
        return 38;
    }
    
    @Override
    public final int getOffsetE()
    {
        // Moving E also moves the text that readString scans, currently bytes 76 to 84.
        return 54;
    }
    
    @Override
    public final int getOffsetF()
    {
        return 48;
    }
    
    @Override
    public final int getOffsetG()
    {
        return 46;
    }
    
    @Override
    public final int getOffsetH()
    {
        return 63;
    }
    
    @Override
    public final int getOffsetJ()
    {
        return 53;
    }
    
    @Override
    public final int getOffsetO()
    {
        return 42;
    }
    
    @Override
    public final int getOffsetP()
    {
        return 65;
    }
    
    @Override
    public final int getOffsetQ()
    {
        return 44;
    }
    
    @Override
    public final int getOffsetQLow()
    {
        return 49;
    }
    
    @Override
    public final int getOffsetSLow()
    {
        return 36;
    }
    
    @Override
    public final int getOffsetTLow()
    {
        return 34;
    }
    
    @Override
    public final int getOffsetZLow()
    {
        return 40;
    }
    
    /**
     * Both constructors only pass their arguments on to AbstractAsciiTelegram.
     */
    public OffsetLayoutD(Telegram telegram)
    {
        super(telegram);
    }
    
    public OffsetLayoutD(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
