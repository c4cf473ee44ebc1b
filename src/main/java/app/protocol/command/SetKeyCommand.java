/*
 * Encodes a key update as 17 bytes: the marker 108, then the first 16 bytes decoded from key2's
 * hex text.
 */
package app.protocol.command;

import app.meter.HexUtil;

import com.norvovia.common.model.EncryptionKey;

public final class SetKeyCommand extends Command {
    public EncryptionKey key2;

    public SetKeyCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    public final byte[] encode() {
        byte[] bytes = new byte[17];
        bytes[0] = 108;
        byte[] keyBytes = HexUtil.hexToBytes(key2.getKey());
        // Fewer than 16 decoded bytes make arraycopy throw IndexOutOfBoundsException; extra bytes
        // are dropped.
        System.arraycopy(keyBytes, 0, bytes, 0 + 1, 16);
        return bytes;
    }
}
