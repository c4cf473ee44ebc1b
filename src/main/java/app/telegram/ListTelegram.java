package app.telegram;

import lists.ListUtils;

import java.util.List;

public final class ListTelegram
    extends BaseTelegram
{
    public List values;
    public int index;
    public long baseTime;
    
    public final Long getFirstValue()
    {
        // Null only for an empty list.
        if (this.values.size() > 0) {
            return (Long)ListUtils.elementAt(1, this.values);
        }
        return null;
    }
    
    public final boolean hasFlag()
    {
        if (this.raw[2] * 4 != getMode()) {
            // raw[2] * 4 counts bytes, e.g. raw[2] = 5 reads byte 28. When that count equals
            // getMode(), the result is false.
            return this.raw[(this.raw[2] * 4 + 8)] == 4;
        }
        return false;
    }
    
    public ListTelegram(byte[] bytes)
    {
        super(bytes);
    }
}
