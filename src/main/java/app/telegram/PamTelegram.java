/*
 * BaseTelegram with a fixed control field of 32 and a CI field of -1, whose payload runs from byte
 * 8 to 13 bytes before the end. Setting a key and reading a MAC both throw
 * UnsupportedOperationException.
 */
package app.telegram;

import app.codec.Decodable;
import com.norvovia.common.model.EncryptionKey;

import java.util.Arrays;

public class PamTelegram
    extends BaseTelegram
    implements Decodable
{
    @Override
    public final byte getCiField()
    {
        return -1;
    }
    
    @Override
    public final long getTimestamp()
    {
        // Converts milliseconds to seconds past 946684800, e.g. timestamp 946684801000 gives 1.
        return this.timestamp / 1000L - 946684800L;
    }
    
    @Override
    public final void setPayload(byte[] payload)
    {
        // There is no length check, so a payload reaching past the frame makes arraycopy throw.
        System.arraycopy(payload, 0, this.bytes, 8, payload.length);
    }
    
    @Override
    public final void setKey(EncryptionKey key)
    {
        throw new UnsupportedOperationException("Setting key timestamp is not implemented.");
    }
    
    @Override
    public final byte[] getPayload()
    {
        // A 40-byte frame gives bytes 8 to 26, which is 19 bytes. A frame shorter than 21 bytes
        // makes copyOfRange throw.
        return Arrays.copyOfRange(this.bytes, 8, this.bytes.length - 13);
    }
    
    @Override
    public final byte getControlField()
    {
        return 32;
    }
    
    public PamTelegram(byte[] bytes)
    {
        super(bytes);
    }
    
    @Override
    public final byte[] getMac()
    {
        throw new UnsupportedOperationException("Getting PAM signature is not implemented.");
    }
}
