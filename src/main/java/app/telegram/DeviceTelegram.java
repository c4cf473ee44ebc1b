/*
 * Frame base for telegrams tagged with the receiving device's type. Each instance takes a unique
 * id from a shared AtomicLong, so ids stay distinct even across threads. getSignalStrength turns
 * the raw signal byte into a value on a 0..100 scale using a formula picked by deviceType. It
 * computes the value once and caches it in a transient field.
 */
package app.telegram;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.TelegramType;

import java.util.concurrent.atomic.AtomicLong;

public abstract class DeviceTelegram extends FrameData
{
    public static final AtomicLong idSequence;
    public final long id;
    public DeviceType deviceType;
    /**
     * Being transient, the cache is not serialized and is computed again on the first call after
     * deserialization.
     */
    public transient Float cachedSignal;
    
    static {
        idSequence = new AtomicLong(0L);
    }
    
    public DeviceTelegram(final byte[] array, final long n) {
        super(array, n);
        this.id = DeviceTelegram.idSequence.getAndIncrement();
        this.deviceType = DeviceType.UNKNOWN;
        this.decrypted = false;
    }
    
    /**
     * Copies timestamp, device type and decrypted flag from the source, overwriting the defaults
     * set just before. The id is new, not the source's. The bytes are copied, so decrypting the
     * copy in place leaves the source as it was.
     */
    public DeviceTelegram(final Telegram telegram) {
        super(telegram.bytes.clone());
        this.timestamp = telegram.timestamp;
        this.id = DeviceTelegram.idSequence.getAndIncrement();
        this.deviceType = DeviceType.UNKNOWN;
        this.decrypted = false;
        this.deviceType = telegram.deviceType;
        this.decrypted = telegram.decrypted;
    }
    
    public TelegramType getTelegramType() {
        return TelegramType.UNKNOWN;
    }
    
    public final float getSignalStrength() {
        if (this.cachedSignal == null) {
            final DeviceType deviceType = this.deviceType;
            // Byte 2 is read unsigned, giving 0..255.
            final int b = this.bytes[2] & 0xFF;
            final float n = (float)0.0;
            float signal = (float)0.0;
            // For SIRT_868, byte 200 gives about 101.47, which is clamped to 100, and byte 50
            // gives about -8.82, which is clamped to 0. The MINI types scale so that 127 maps to
            // about 100. UNKNOWN always yields 0.
            switch (deviceType) {
                default: {
                    signal = b * 0.735294f - 29.411764f;
                    break;
                }
                case UNKNOWN: {
                    signal = n;
                    break;
                }
                case SIRT_868: {
                    signal = b * 0.735294f - 45.588234f;
                    break;
                }
                case SIRT_433: {
                    signal = b * 0.735294f - 58.088234f;
                    break;
                }
                case MINI_SIRT_433:
                case MINI_SIRT_868: {
                    signal = b * 0.787402f;
                    break;
                }
                case DRF_USB: {
                    signal = (float)-1;
                    break;
                }
            }
            // DRF_USB keeps its -1 marker; all other values are clamped to 0..100
            if (deviceType != DeviceType.DRF_USB) {
                if (signal > 100.0f) {
                    signal = (float)100;
                }
                else if (signal < 0.0f) {
                    signal = (float)0;
                }
            }
            this.cachedSignal = signal;
        }
        return this.cachedSignal;
    }
}
