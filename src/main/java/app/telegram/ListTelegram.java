/*
 * BaseTelegram that holds a list of Long values plus index and base-time fields, and tests a flag
 * byte at a position derived from bytes[2].
 */
package app.telegram;

import java.util.List;

public final class ListTelegram
    extends BaseTelegram
{
    public List values;
    public int index;
    public long baseTime;
    
    public final Long getFirstValue()
    {
        // The last hop of the chain. Null only for an empty list.
        if (this.values.size() > 0) {
            return (Long) this.values.get(this.values.size() - 1);
        }
        return null;
    }
    
    public final boolean hasFlag()
    {
        // Example: bytes[2] = 3 gives 12. If getMode() is not 12, byte 20 is tested for the value
        // 4.
        if (this.bytes[2] * 4 != getMode()) {
            return this.bytes[(this.bytes[2] * 4 + 8)] == 4;
        }
        return false;
    }
    
    public ListTelegram(byte[] bytes)
    {
        super(bytes);
    }
}
