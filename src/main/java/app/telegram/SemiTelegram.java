/*
 * MeterTelegram form reported as TelegramType.SEMI, with its payload from byte 14 and a device
 * kind read from byte 21. Payload, MAC and mode depend on the padding in EncryptionInfo, following
 * the same rules as LogTelegram.
 */
package app.telegram;

import app.codec.Decodable;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.enums.TelegramType;
import encryption.EncryptionInfo;

import java.util.Arrays;

public class SemiTelegram
    extends MeterTelegram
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
        // Room is the frame length less the 14 header bytes and the padding. A shorter payload
        // overwrites only its own length, and only a longer one throws.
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
        // The end index uses the unadjusted super.getMode(): raw mode 30 with padding 2 ends at
        // 36.
        return Arrays.copyOfRange(this.bytes, 14, super.getMode() + 8 - i);
    }
    
    @Override
    public final byte[] getMac()
    {
        // The MAC comes from EncryptionInfo and is returned only when a descriptor is present;
        // otherwise the result is null.
        if (hasDescriptor()) {
            return this.encryptionInfo.mac;
        }
        return null;
    }
    
    @Override
    public final TelegramType getTelegramType()
    {
        return TelegramType.SEMI;
    }
    
    @Override
    public final int getMode()
    {
        int i = super.getMode();
        if (hasDescriptor()) {
            // Raw mode 30 with padding 2 gives 29.
            return i - this.encryptionInfo.getPadding() + 1;
        }
        return i;
    }
    
    public final SemiType getSemiType()
    {
        // Read unsigned. Only values 7 to 13 map to a named kind, so 11 gives PULSE_RF, and any
        // other value, including 0, gives UNKNOWN.
        switch (this.bytes[21] & 0xFF)
        {
        default: 
            return SemiType.UNKNOWN;
        case 13: 
            return SemiType.POM;
        case 12: 
            return SemiType.E_REGISTER_CI;
        case 11: 
            return SemiType.PULSE_RF;
        case 10: 
            return SemiType.E_REGISTER;
        case 9: 
            return SemiType.CORDONEL;
        case 8: 
            return SemiType.I_PERL;
        case 7: 
            return SemiType.COMPACT;
        }
    }
    
    public SemiTelegram(Telegram telegram)
    {
        super(telegram);
    }
    
    public SemiTelegram(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
