/*
 * Telegram form whose payload starts at byte 14 and runs to the end of the frame, less any
 * encryption padding. The mode, payload length and MAC all depend on the EncryptionInfo when
 * hasDescriptor() reports one.
 */
package app.telegram;

import app.codec.Decodable;
import encryption.EncryptionInfo;

import java.util.Arrays;

public final class CompactTelegram
    extends Telegram
    implements Decodable
{
    @Override
    public final void setPayload(byte[] payload)
    {
        EncryptionInfo info = this.encryptionInfo;
        int i;
        if (info != null) {
            i = info.getPadding();
        } else {
            i = 0;
        }
        byte[] raw = this.bytes;
        // Room for the payload is the frame length minus the 14 header bytes and the padding. A
        // shorter payload overwrites only its own bytes and leaves the rest, so only a longer one
        // is rejected.
        int j = raw.length - 14 - i;
        int k = payload.length;
        if (k <= j)
        {
            System.arraycopy(payload, 0, raw, 14, k);
            setRawBytes(this.bytes);
            return;
        }
        throw new IllegalArgumentException("Payload has different length than the original.");
    }
    
    @Override
    public final byte[] getPayload()
    {
        EncryptionInfo info = this.encryptionInfo;
        int i;
        if (info != null) {
            i = info.getPadding();
        } else {
            i = 0;
        }
        return Arrays.copyOfRange(this.bytes, 14, this.bytes.length - i);
    }
    
    @Override
    public final byte[] getMac()
    {
        if (hasDescriptor()) {
            return this.encryptionInfo.mac;
        }
        return null;
    }
    
    @Override
    public final int getMode()
    {
        int i = super.getMode();
        if (hasDescriptor()) {
            // Removes the padding plus one: a super mode of 30 with padding 4 gives 25.
            return i - (this.encryptionInfo.getPadding() + 1);
        }
        return i;
    }
    
    @Override
    public final int getPayloadLength()
    {
        int i = getMode();
        // Modes up to 6 give no payload; mode 20 gives 17.
        if (i > 6) {
            return i - 3;
        }
        return 0;
    }
    
    public CompactTelegram(Telegram telegram)
    {
        super(telegram);
    }
    
    public CompactTelegram(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
