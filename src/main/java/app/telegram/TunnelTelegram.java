/*
 * Tunnel telegram whose payload runs from byte 14 to the frame end less a trailing reserve. The
 * reserve is the encryption info's padding when a descriptor is present, and 2 bytes otherwise.
 * The payload is copied into a transient buffer built on first use. setPayload rebuilds that
 * buffer after writing, so reads after a write see the new content.
 */
package app.telegram;

import com.norvovia.common.enums.TelegramType;

import app.codec.Decodable;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TunnelTelegram extends Telegram implements Decodable
{
    public transient ByteBuffer cachedBuffer;
    
    @Override
    public final void setPayload(final byte[] original) {
        final int hops = this.hasDescriptor() ? this.encryptionInfo.getPadding() : 2;
        final byte[] bytes = this.bytes;
        // 32 bytes with no descriptor leave 32 - 14 - 2 = 16 bytes of room for the payload.
        if (original.length > bytes.length - 14 - hops) {
            throw new IllegalArgumentException("Payload has different length than the original.");
        }
        System.arraycopy(original, 0, bytes, 14, original.length);
        // Rebuilding the cache here stops getPayload from returning the previous payload.
        this.cachedBuffer = ByteBuffer.wrap(Arrays.copyOfRange(this.bytes, 14, this.getFrameLength() + 8 - hops));
        this.setRawBytes(this.bytes);
    }
    
    @Override
    public final byte[] getPayload() {
        // Returns the cached buffer's backing array itself, so changes to the result alter the
        // cached payload.
        return this.getPayloadBuffer().array();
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
    
    @Override
    public final TelegramType getTelegramType() {
        return TelegramType.TUNNEL;
    }
    
    public final ByteBuffer getPayloadBuffer() {
        if (this.cachedBuffer == null) {
            final int hops = this.hasDescriptor() ? this.encryptionInfo.getPadding() : 2;
            this.cachedBuffer = ByteBuffer.wrap(Arrays.copyOfRange(this.bytes, 14, this.getFrameLength() + 8 - hops));
        }
        return this.cachedBuffer;
    }
    
    public TunnelTelegram(final Telegram telegram) {
        super(telegram);
    }
    
    public TunnelTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
