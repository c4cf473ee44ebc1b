/*
 * Encrypted telegram whose payload runs from byte 14 to the frame end, less the padding given by
 * its encryption info, or no padding when that info is null. setPayload writes in place and then
 * passes the updated array to setRawBytes. The copy constructor clones the byte array, so a copy
 * can be changed without touching the source.
 */
package app.telegram;

import java.util.Arrays;

import app.codec.Decodable;

public final class SecureTelegram extends Telegram implements Decodable
{
    public SecureTelegram(final SecureTelegram secureTelegram) {
        super(secureTelegram.bytes.clone(), secureTelegram.timestamp);
    }
    
    @Override
    public final void setPayload(final byte[] original) {
        int n;
        if (this.encryptionInfo != null) {
            n = this.encryptionInfo.getPadding();
        }
        else {
            n = 0;
        }
        final byte[] bytes = this.bytes;
        // A payload may be shorter than the available space but not longer; 30 bytes with padding
        // 4 leave room for at most 12.
        if (original.length > bytes.length - 14 - n) {
            throw new IllegalArgumentException("Payload has different length than the original.");
        }
        System.arraycopy(original, 0, bytes, 14, original.length);
        this.setRawBytes(this.bytes);
    }
    
    @Override
    public final byte[] getPayload() {
        int length;
        if (this.encryptionInfo != null) {
            length = this.encryptionInfo.getPadding();
        }
        else {
            length = 0;
        }
        // The end index is frame length + 8 - padding, so frame length 20 with padding 4 returns
        // bytes 14..23.
        return Arrays.copyOfRange(this.bytes, 14, this.getFrameLength() + 8 - length);
    }
    
    @Override
    public final byte[] getMac() {
        byte[] array;
        if (this.hasDescriptor()) {
            array = this.encryptionInfo.mac;
        }
        else {
            array = null;
        }
        return array;
    }
    
    public SecureTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
