/*
 * Decrypts metering telegrams by trying candidate keys on copies of the incoming frame and keeping
 * the first copy that passes a plausibility check. decryptTelegram is the entry point: it adds a
 * MeterKeys default key, sends WMbusTelegram frames through decryptWithKey one key at a time, and
 * sends other frames to decryptWithKeys. Throughout, the decrypted flag is set to true to mark a
 * failed attempt and stays false on success. The CRC helpers and cmacKeyIv support these checks
 * and the key derivation.
 */
package app.meter2;

import app.codec.Decodable;
import app.logs.AppLogger;
import app.meter.HexUtil;
import app.meter.MeterKeys;
import app.telegram.CompactTelegram;
import app.telegram.FrameData;
import app.telegram.LogTelegram;
import app.telegram.MeterTelegram;
import app.telegram.OffsetLayoutA;
import app.telegram.OffsetLayoutB;
import app.telegram.OffsetLayoutC;
import app.telegram.OffsetLayoutD;
import app.telegram.RawTelegram;
import app.telegram.SecureTelegram;
import app.telegram.SemiTelegram;
import app.telegram.Telegram;
import app.telegram.TunnelTelegram;
import app.telegram.ZeroLayout;
import com.norvovia.common.enums.ProtocolType;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.sirt.exception.SirtRuntimeException;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class WMbusDecryptor {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Bitwise CRC over data[start, start+length) that starts from 0xFFFF and feeds each byte most
     * significant bit first with polynomial 4129; decryptWithKeys treats a result of 0 as a passed
     * check.
     */
    public static short crc16Ccitt(int start, int length, byte[] data) {
        int crc = 65535;
        for (int i = start; i < start + length; i++) {
            int b = data[i] & 255;
            for (int j = 0; j < 8; j++) {
                int top = (crc & 32768) != 0 ? 128 : 0;
                crc = (crc << 1) & 65535;
                if ((top ^ (b & 128)) != 0) {
                    crc ^= 4129;
                }
                b = (b << 1) & 255;
            }
        }
        return (short) (crc & 65535);
    }

    /**
     * Table-driven CRC over data[2, 2+length), so the first two bytes are skipped. The register
     * starts at 0 and the result is inverted, and the 256-entry table is rebuilt on every call.
     */
    public static long crc16Table(int length, byte[] data) {
        long result = 0;
        long[] table = new long[256];
        for (int i = 0; i < 256; i++) {
            long temp = (long) i << 8;
            for (int j = 0; j < 8; j++) {
                boolean bit15 = (32768 & temp) != 0;
                temp <<= 1;
                if (bit15) {
                    temp ^= 15717;
                }
            }
            table[i] = temp & 65535;
        }
        int shift = Math.max(0, 8);
        for (int i2 = 2; i2 < 2 + length; i2++) {
            // Masking with 255 after the XOR drops the sign extension of a negative data byte.
            result = ((result << 8) ^ table[(int) (((result >> shift) ^ data[i2]) & 255)]) & 65535;
        }
        return (result ^ 65535) & 65535;
    }

    /**
     * Derives the AES key as the CMAC, keyed by the hex secret, of a single 16-byte block: 0 at
     * index 0, four bytes of AFL_MCR, four bytes of LL_SERIAL, then seven bytes from index 9 set
     * by fill.
     */
    public static byte[] cmacKeyIv(WMbusTelegram telegram, String secret) {
        AESEngine engine = new AESEngine();
        CMac cmac = new CMac(engine);
        cmac.init(new KeyParameter(HexUtil.hexToBytes(secret)));
        cmac.reset();
        byte[] data = new byte[16];
        data[0] = 0;
        telegram.copyField(data, 1, WMbusTelegram.MBUS_FIELD.AFL_MCR, 4);
        telegram.copyField(data, 5, WMbusTelegram.MBUS_FIELD.LL_SERIAL, 4);
        WMbusTelegram.fill(data, 9, (byte) 7, 7);
        cmac.update(data, 0, data.length);
        byte[] result = new byte[cmac.getMacSize()];
        cmac.doFinal(result, 0);
        return result;
    }

    /**
     * Copies each type through its own copy constructor, except RawTelegram, whose bytes are
     * cloned; any type not listed yields null.
     */
    public static Telegram copyTelegram(Telegram telegram) {
        if (telegram instanceof SemiTelegram) {
            return new SemiTelegram((SemiTelegram) telegram);
        }
        if (telegram instanceof MeterTelegram) {
            return new MeterTelegram((MeterTelegram) telegram);
        }
        if (telegram instanceof LogTelegram) {
            return new LogTelegram((LogTelegram) telegram);
        }
        if (telegram instanceof SecureTelegram) {
            return new SecureTelegram((SecureTelegram) telegram);
        }
        if (telegram instanceof CompactTelegram) {
            return new CompactTelegram((CompactTelegram) telegram);
        }
        if (telegram instanceof TunnelTelegram) {
            return new TunnelTelegram((TunnelTelegram) telegram);
        }
        if (telegram instanceof RawTelegram) {
            RawTelegram raw = (RawTelegram) telegram;
            return new RawTelegram((byte[]) raw.bytes.clone(), raw.timestamp);
        }
        return null;
    }

    /**
     * Replaces a SEMI telegram with the layout for its SemiType only when getMode falls in that
     * type's accepted set; for example, iPerl needs at least 85 and Cordonel 120 to 122. Otherwise
     * the same object is returned after a warning.
     */
    public static SemiTelegram wrapSemiTelegram(SemiTelegram telegram) {
        SemiType type = telegram.getSemiType();
        switch (type) {
            case I_PERL: {
                int mode = telegram.getMode();
                int none = OffsetLayoutC.NONE;
                if (mode >= 85) {
                    SemiLogger.debug("j3", "iPerl SEMI OK");
                    return new OffsetLayoutC(telegram);
                }
                SemiLogger.warn("j3", "incorrect length of iPerl telegram");
                return telegram;
            }
            case E_REGISTER:
            case E_REGISTER_CI: {
                int mode2 = telegram.getMode();
                int none = OffsetLayoutB.NONE;
                if (mode2 == 92 || mode2 == 90 || mode2 == 93 || mode2 == 91) {
                    SemiLogger.debug("j3", "eRegister SEMI OK");
                    return new OffsetLayoutB(telegram);
                }
                SemiLogger.warn("j3", "incorrect length of eRegister telegram");
                return telegram;
            }
            case PULSE_RF:
            case COMPACT: {
                int mode3 = telegram.getMode();
                int none = OffsetLayoutD.NONE;
                if (mode3 == 95 || mode3 == 93) {
                    SemiLogger.debug("j3", "PulseRF SEMI OK");
                    return new OffsetLayoutD(telegram);
                }
                SemiLogger.warn("j3", "incorrect length of PulseRF telegram");
                return telegram;
            }
            case CORDONEL: {
                int mode4 = telegram.getMode();
                int none = OffsetLayoutA.NONE;
                if (mode4 >= 120 && mode4 <= 122) {
                    SemiLogger.debug("j3", "Cordonel SEMI OK");
                    return new OffsetLayoutA(telegram);
                }
                SemiLogger.warn("j3", "incorrect length of Cordonel telegram");
                return telegram;
            }
            case POM: {
                int mode5 = telegram.getMode();
                int none = ZeroLayout.NONE;
                if (mode5 == 42 || mode5 == 40) {
                    SemiLogger.debug("j3", "PoM SEMI OK");
                    return new ZeroLayout(telegram);
                }
                SemiLogger.warn("j3", "incorrect length of PoM telegram");
                return telegram;
            }
            case UNKNOWN:
                SemiLogger.warn("j3", "unknown SEMI telegram type (could be known telegram, but still encrypted)");
                return telegram;
            default: {
                // An unlisted type is logged when a logger is configured, and the telegram is
                // returned; without a logger the error is thrown.
                SirtRuntimeException error = new SirtRuntimeException("Unexpected semi type: " + type);
                AppLogger logger = SemiLogger.logger;
                if (logger != null) {
                    logger.error(error, "j3");
                    return telegram;
                }
                throw error;
            }
        }
    }

    /**
     * Tries keys in list order. Version-1 keys are applied at once through an in-place byte
     * descrambling, while all other keys are collected and passed together to KeyMatcher
     * afterwards. The first accepted copy is returned with its key attached.
     */
    public static Telegram decryptWithKeys(Telegram raw, EncryptionKeys keys) {
        Telegram result = null;
        EncryptionKeys byProtocol = new EncryptionKeys();
        for (EncryptionKey key : keys) {
            if (key.isVersion1()) {
                try {
                    Telegram copy = copyTelegram(raw);
                    // A no-key entry skips both the descrambling and the CRC check, so the
                    // unchanged copy is accepted.
                    if (!key.isNoKey()) {
                        byte[] buffer = copy.bytes;
                        byte[] parsed = key.getKeyBytes();
                        // Descrambles the bytes from index 14 up to, but not including, byte 7's
                        // value plus 8.
                        int limit = buffer[7] & 0xFF;
                        int c = buffer[9] & 255;
                        int i = 14;
                        while (i < limit + 8) {
                            // Each step adds to c an earlier byte, 1 to 4 places back as chosen by
                            // c's low two bits, halved when bit 6 is set. With c = 0x41 and that
                            // byte 0x10, c becomes 0x49, which selects key byte 2 without
                            // inversion. Because the pass runs left to right in place, bytes read
                            // from index 14 onward are already descrambled.
                            c += (buffer[i - (c & 3) - 1] & 255) >> ((c >> 6) & 1);
                            buffer[i] = (byte) (buffer[i] ^ parsed[(c >> 2) & 15]);
                            if ((c & 128) != 0) {
                                buffer[i] = (byte) (~buffer[i]);
                            }
                            i++;
                        }
                        int headerLength = copy.getHeaderLength();
                        int payloadLength = copy.getPayloadLength();
                        // A zero payload length skips the check. Otherwise, a range past the end
                        // of the array or a nonzero CRC discards this key.
                        if (payloadLength != 0) {
                            byte[] parts = copy.bytes;
                            if (headerLength + payloadLength > parts.length || crc16Ccitt(headerLength, payloadLength, parts) != 0) {
                                copy = null;
                            }
                        }
                    }
                    if (copy != null && !copy.decrypted) {
                        copy.key = key;
                        if (copy instanceof SemiTelegram) {
                            result = wrapSemiTelegram((SemiTelegram) copy);
                        } else {
                            result = copy;
                        }
                    }
                    if (result != null) {
                        return result;
                    }
                } catch (Exception ignored) {
                }
            } else {
                byProtocol.add(key);
            }
        }
        // The remaining keys are tried in one call: security modes 0 and 1 use decryptBasic, and
        // other modes need a parsed header marked encrypted, without which no match is possible.
        if (!byProtocol.isEmpty()) {
            Telegram wrapped = copyTelegram(raw);
            boolean match = false;
            try {
                if (wrapped.getSecurityMode() != 0 && wrapped.getSecurityMode() != 1) {
                    wrapped.parseHeader();
                    if (wrapped.hasHeader() && wrapped.header.encrypted) {
                        match = KeyMatcher.decryptWithHeader((Decodable) wrapped, byProtocol);
                    }
                } else {
                    match = KeyMatcher.decryptBasic((Decodable) wrapped, byProtocol);
                }
            } catch (Throwable ignored) {
            }
            if (!match) {
                wrapped.decrypted = true;
            }
            if (wrapped != null && !wrapped.decrypted) {
                if (wrapped instanceof SemiTelegram) {
                    result = wrapSemiTelegram((SemiTelegram) wrapped);
                } else {
                    result = wrapped;
                }
            }
            if (result != null) {
                return result;
            }
        }
        // No key fitted, so the original input itself is flagged and returned.
        raw.decrypted = true;
        return raw;
    }

    /**
     * Works on a copy whose bytes are replaced by the decryption result. The copy comes back
     * flagged when the check fails, and unchanged when the telegram shows no sign of encryption.
     */
    public static WMbusTelegram decryptWithKey(WMbusTelegram wrapper, EncryptionKey key) {
        WMbusTelegram copy = new WMbusTelegram(wrapper);
        // the decoded bytes (block CRCs removed), which the field offsets refer to
        byte[] before = copy.bytes;
        int encryptedLength;
        // The bytes are too short to reach the data offset, so there is nothing to decrypt.
        if (before.length < copy.getDataOffset()) {
            copy.decrypted = true;
            return copy;
        }
        int dataOffset = copy.getDataOffset();
        if (!copy.isSpecialManufacturer()) {
            // The length is the high nibble of the TPL signature byte times 16, so 0x30 gives 48
            // bytes; the other branch takes LL_LENGTH plus 8 minus the data offset, for example 46
            // + 8 − 20 = 34.
            encryptedLength = (copy.byteAt(copy.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_SIGNATURE)) >> 4 & 15) * 16;
        } else {
            int len = (copy.byteAt(copy.getFieldOffset(WMbusTelegram.MBUS_FIELD.LL_LENGTH)) & 255) + 8;
            int dataOffset0 = copy.getDataOffset();
            encryptedLength = len - dataOffset0;
        }
        byte[] temp = Arrays.copyOf(before, before.length);
        boolean enc = false;
        int elli = copy.getFieldOffset(WMbusTelegram.MBUS_FIELD.ELL_CIFIELD);
        // Encryption is assumed when the ELL CI byte is 140 to 143, or when either the low nibble
        // of the byte after the TPL signature or the signature's high nibble is nonzero.
        if (elli > 0 && ((copy.byteAt(elli) & 255) == 140 || (copy.byteAt(elli) & 255) == 141 || (copy.byteAt(elli) & 255) == 142 || (copy.byteAt(elli) & 255) == 143)) {
            enc = true;
        } else {
            int tplSignatureOffset = copy.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_SIGNATURE);
            if ((copy.byteAt(tplSignatureOffset + 1) & 15) != 0 || (copy.byteAt(tplSignatureOffset) >> 4 & 15) != 0) {
                enc = true;
            }
        }
        if (enc) {
            // Without a usable caller key, data that already starts with 0x2F 0x2F counts as plain
            // and is returned as a success; otherwise the MeterKeys default for this identifier
            // and device type is used.
            if (key == null || key.isEmpty() || key.equals(MeterKeys.keyFor(copy.getIdentifier(), copy.getDeviceType(), ProtocolType.WMBUS))) {
                if (temp.length > dataOffset + 1 && temp[dataOffset] == 0x2f && temp[dataOffset + 1] == 0x2f) {
                    copy.decrypted = false;
                    copy.bytes = before;
                    return copy;
                } else {
                    key = MeterKeys.keyFor(copy.getIdentifier(), copy.getDeviceType(), ProtocolType.WMBUS);
                }
            }
            try {
                byte[] keyBytes;
                // A value of 7 in that low nibble selects the CMAC-derived key; any other value
                // uses the hex key directly.
                if ((copy.byteAt(copy.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_SIGNATURE) + 1) & 15) == 7) {
                    keyBytes = cmacKeyIv(copy, key.getKey());
                } else {
                    keyBytes = HexUtil.hexToBytes(key.getKey());
                }
                SecretKeySpec secret = new SecretKeySpec(keyBytes, "AES");
                // Special-manufacturer telegrams use CTR and all others use CBC, both without
                // padding through the BouncyCastle provider; mode 2 below is Cipher.DECRYPT_MODE.
                Cipher c = Cipher.getInstance(copy.isSpecialManufacturer() ? "AES/CTR/NoPadding" : "AES/CBC/NoPadding", "BC");
                byte[] iv = copy.getIv();
                c.init(2, secret, new IvParameterSpec(iv));
                byte[] bytes = null;
                try {
                    // If the length is not a whole number of blocks, update decrypts only the
                    // complete blocks instead.
                    bytes = c.doFinal(temp, dataOffset, encryptedLength);
                } catch (IllegalBlockSizeException ignored) {
                    bytes = c.update(temp, dataOffset, encryptedLength);
                }
                byte[] plain = bytes;

                if (copy.isSpecialManufacturer()) {
                    if (plain == null || plain.length < 2) {
                        copy.decrypted = true;
                    } else {
                        // the first two plain bytes hold a CRC over the following bytes
                        long value = (long) ((plain[0] & 255) | ((plain[1] & 255) << 8));

                        boolean crcMatch = false;

                        // The stored CRC is checked over two ranges starting at index 2, of the
                        // length minus 4 and then the length minus 2; for 34 plain bytes these are
                        // bytes 2–31, then bytes 2–33.
                        if (plain.length >= 4 && crc16Table(plain.length - 4, plain) == value) {
                            crcMatch = true;
                        }
                        if (!crcMatch && plain.length >= 3 && crc16Table(plain.length - 2, plain) == value) {
                            crcMatch = true;
                        }

                        if (!crcMatch) {
                            copy.decrypted = true;
                        }
                    }
                } else if (plain[0] != 0x2f || plain[1] != 0x2f) {
                    // correctly decrypted data starts with 0x2F 0x2F
                    copy.decrypted = true;
                }
                // The plaintext is written back even when the check failed, so a flagged copy
                // still holds the attempted result.
                System.arraycopy(plain, 0, temp, dataOffset, plain.length);
                copy.bytes = temp;
            } catch (Throwable ignored) {
                // Any failure counts as a failed attempt, including cipher setup errors or a
                // result too short for the 0x2F check.
                copy.decrypted = true;
            }
        }
        return copy;
    }

    /**
     * Builds a key list from keys plus a default key and tries the keys in order. For a
     * WMbusTelegram it stops at the first unflagged result; otherwise it returns the output of the
     * last attempt.
     */
    public static FrameData decryptTelegram(FrameData frame, EncryptionKeys keys) {
        FrameData output = null;
        EncryptionKeys withDefault = new EncryptionKeys(keys);
        try {
            if (frame instanceof WMbusTelegram) {
                WMbusTelegram telegram = (WMbusTelegram) frame;
                withDefault.add(MeterKeys.keyFor(telegram.getIdentifier(), telegram.getDeviceType(), ProtocolType.WMBUS));
                for (EncryptionKey key : withDefault) {
                    try {
                        output = decryptWithKey(telegram, key);
                        if (!output.decrypted) {
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
                return output;
            }
            // Other frame types get the SENSUSRF default, looked up without a device type.
            withDefault.add(MeterKeys.keyFor(frame.getIdentifier(), null, ProtocolType.SENSUSRF));
            return decryptWithKeys((Telegram) frame, withDefault);
        } catch (Exception ignored) {
            // Any exception flags the input frame itself and returns it.
            frame.decrypted = true;
            return frame;
        }
    }
}
