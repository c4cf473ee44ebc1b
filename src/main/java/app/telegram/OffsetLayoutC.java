/*
 * AbstractAsciiTelegram layout that supplies the remaining byte positions. Each one is exactly 4
 * above the matching position in OffsetLayoutD, and the inherited readString starts its text scan
 * at E + 22, which is 80.
 */
package app.telegram;

public final class OffsetLayoutC
    extends AbstractAsciiTelegram
{
    public static final int NONE = 0;
    
    @Override
    public final int getOffsetA()
    {
        return 42;
    }
    
    @Override
    public final int getOffsetE()
    {
        // Moving E also moves the text that readString scans, currently bytes 80 to 88.
        return 58;
    }
    
    @Override
    public final int getOffsetF()
    {
        return 52;
    }
    
    @Override
    public final int getOffsetG()
    {
        return 50;
    }
    
    @Override
    public final int getOffsetH()
    {
        return 67;
    }
    
    @Override
    public final int getOffsetJ()
    {
        return 57;
    }
    
    @Override
    public final int getOffsetO()
    {
        return 46;
    }
    
    @Override
    public final int getOffsetP()
    {
        return 69;
    }
    
    @Override
    public final int getOffsetQ()
    {
        return 48;
    }
    
    @Override
    public final int getOffsetQLow()
    {
        return 53;
    }
    
    @Override
    public final int getOffsetSLow()
    {
        return 40;
    }
    
    @Override
    public final int getOffsetTLow()
    {
        return 38;
    }
    
    @Override
    public final int getOffsetZLow()
    {
        return 44;
    }
    
    /**
     * Both constructors only pass their arguments on to AbstractAsciiTelegram.
     */
    public OffsetLayoutC(Telegram telegram)
    {
        super(telegram);
    }
    
    public OffsetLayoutC(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
