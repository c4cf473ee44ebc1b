/*
 * Base for commands: holds the code, acknowledgement and repeat settings, target device, key,
 * counter and repeaters shared by every command, and leaves the payload bytes to encode.
 */
package app.protocol.command;

import app.meter.MeterKeys;

import com.norvovia.common.enums.ProtocolType;
import com.norvovia.common.model.EncryptionKey;

import java.util.Collections;
import java.util.List;

public abstract class Command {
    public final int code;
    public final boolean acknowledged;

    public List repeaters;
    public boolean repeatable;
    public long deviceId;
    public EncryptionKey key;
    public int counter;

    public Command(int code, boolean acknowledged, boolean repeatable) {
        this.code = code;
        this.acknowledged = acknowledged;
        this.repeatable = repeatable;
        // Starts as the immutable empty list, so repeaters must be replaced, not added to.
        this.repeaters = Collections.emptyList();
    }

    public final EncryptionKey getEncryptionKey() {
        EncryptionKey encryptionKey = this.key;

        // no explicit key set: fall back to the one known for the device
        if (encryptionKey == null) {
            // The lookup result is not stored, so each call without a key repeats it.
            return MeterKeys.keyFor(deviceId, null, ProtocolType.SENSUSRF);
        }
        return encryptionKey;
    }

    public abstract byte[] encode();
}
