/*
 * BUP meter telegram that reads its fields at fixed byte offsets. The meter id is an unsigned
 * 32-bit value at offset 14 and the status is byte 18. The payload is the five bytes 14..18 and
 * the MAC the two bytes 19..20. The address string and device type both derive from the frame
 * identifier in the METER category. Header and payload lengths shift by one byte when the control
 * field is 0 or 1.
 */
package app.telegram;

import app.meter.MeterAddress;

import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.units.MeterUnit;

import app.codec.Decodable;

import java.util.Arrays;

public class MeterTelegram extends Telegram implements MeterData, Decodable
{
    @Override
    public int getStatus() {
        return this.bytes[18] & 0xFF;
    }
    
    @Override
    public final String getAddressString() {
        return MeterAddress.formatSrfAddress(this.getIdentifier(), DeviceCategory.METER);
    }
    
    @Override
    public final long getMeterId() {
        // Masking with 0xFFFFFFFFL keeps the value unsigned, so bytes FF FF FF FF give 4294967295
        // rather than -1; byte order follows buffer's setting.
        return this.buffer.getInt(14) & 0xFFFFFFFFL;
    }
    
    @Override
    public void setPayload(final byte[] array) {
        // Copies only the first five bytes of array, so a shorter array throws. It writes into
        // bytes, whereas getPayload and getMac read rawBytes.
        System.arraycopy(array, 0, this.bytes, 14, 5);
    }
    
    @Override
    public byte[] getPayload() {
        return Arrays.copyOfRange(this.rawBytes, 14, 19);
    }
    
    @Override
    public final DeviceType getDeviceType() {
        return DeviceType.getDeviceTypeByAddress(this.getIdentifier(), DeviceCategory.METER);
    }
    
    @Override
    public byte[] getMac() {
        return Arrays.copyOfRange(this.rawBytes, 19, 21);
    }
    
    @Override
    public TelegramType getTelegramType() {
        return TelegramType.BUP;
    }
    
    @Override
    public final MeterUnit getUnit() {
        // No unit is defined for this telegram type, so callers always get null.
        return null;
    }
    
    @Override
    public final int getHeaderLength() {
        // For the BUP application codes 0 and 1 the header is 12 bytes instead of 11, and that
        // extra byte is subtracted from the payload length.
        final int code = this.getControlField() & 0xFF;
        int n;
        if (code == 0 || code == 1) {
            n = 12;
        }
        else {
            n = 11;
        }
        return n;
    }
    
    @Override
    public final int getPayloadLength() {
        final int payloadLength = super.getPayloadLength();
        // For example, control field 1 with a base payload length of 10 gives 9, while control
        // field 2 keeps 10.
        final int code = this.getControlField() & 0xFF;
        int n;
        if (code != 0 && code != 1) {
            n = payloadLength;
        }
        else {
            n = payloadLength - 1;
        }
        return n;
    }
    
    public MeterTelegram(final Telegram telegram) {
        super(telegram);
    }
    
    public MeterTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
