/*
 * Builds outgoing meter frames from command payloads. addEncodedMessage flips the caller's filled
 * buffer and has wrapWithHeader append a 6-byte trailer for data codes 2 and 3. It then frames the
 * result with buildMessage, either sending that frame directly or nesting its body in a repeater
 * frame from buildRepeaterMessage. buildMessage protects the body with AES-CCM via CcmCipher or
 * with a CRC and a byte-wise scramble, chosen by key version. Each telegram gets a random UUID id.
 */
package app.meter2;

import app.meter.HexUtil;
import app.protocol.command.Command;
import app.protocol.command.TimestampCommand;
import app.telegram.BaseTelegram;
import app.telegram.EncryptingTelegram;
import app.telegram.FrameData;
import app.telegram.ListTelegram;
import app.telegram.PamTelegram;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.EncryptionKey;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;


public abstract class MessageFrameBuilder {

    public static PamTelegram buildMessage(
            long deviceId,
            byte[] message,
            EncryptionKey key,
            boolean repeaterSend
    ) {
        // Keys of any version but 1 come here; an empty message or a key whose isNoKey is true is
        // still sent plain, and version 2 adds the 13-byte trailer that buildNonceMessage appends.
        if (key != null && key.getVersion() != 1) {
            long nonceMillis = System.currentTimeMillis();
            boolean isNoKey = key.isNoKey() || message.length <= 0;
            int lengthMessage = message.length;
            if (!isNoKey) {
                lengthMessage += key.getVersion() == 2 ? 13 : 2;
            }
            ByteBuffer buffer = ByteBuffer.allocate(8 + lengthMessage);
            // Header of 8 bytes: 0x81, a control byte (0x1C when repeaterSend, else 0x18), 0, the
            // device address as a big-endian int, and the body length as one byte.
            buffer.put((byte) 0x81);       // Leading byte
            buffer.put(repeaterSend ? (byte) 0x1C : (byte) 0x18);     // Control byte high
            buffer.put((byte) 0);          // Control byte low
            buffer.putInt((int) deviceId);   // Device Address
            buffer.put((byte) lengthMessage); // Length
            byte[] payload = message;
            if (!isNoKey) {
                try {
                    payload = CcmCipher.buildNonceMessage(deviceId, message, nonceMillis, key.getKeyBytes());
                } catch (Exception e4) {
                    throw new IllegalStateException("Unable to encrypt message for device " + deviceId, e4);
                }
            }
            buffer.put(payload);
            buffer.flip();

            PamTelegram telegram = new PamTelegram(buffer.array());
            telegram.id = UUID.randomUUID().toString();
            return telegram;
        }

        // Null and version-1 keys land here; a usable key with a non-empty message reserves 2
        // bytes at the end for the CRC.
        int lengthMessage = message.length; // app data length
        if (key != null && !key.isNoKey() && message.length > 0) {
            lengthMessage += key.getVersion() == 2 ? 13 : 2;
        }
        ByteBuffer buffer = ByteBuffer.allocate(lengthMessage + 8);
        buffer.put((byte) 0x81);       // Leading byte
        buffer.put(repeaterSend ? (byte) 0x1C : (byte) 0x18);     // Control byte high
        buffer.put((byte) 0);          // Control byte low
        buffer.putInt((int) deviceId);   // Device Address
        buffer.put((byte) lengthMessage); // Length
        buffer.put(message);

        buffer.flip();

        // Append the CRC and scramble the payload with the key bytes
        if (key != null && !key.isNoKey() && message.length > 0) {
            // adpData is the buffer's backing array, so the changes below alter the frame that is
            // returned.
            byte[] adpData = buffer.array();
            int thisAdpDataLength = adpData[7] & 0xFF;
            // The CRC covers frame bytes 4 to 6, the low three address bytes, and the message: a
            // 3-byte message gives length 5, 6 CRC input bytes, and the CRC stored big-endian in
            // frame bytes 11 and 12.
            byte[] crcData = new byte[1 + thisAdpDataLength];
            System.arraycopy(adpData, 4, crcData, 0, 3);
            System.arraycopy(adpData, 8, crcData, 3, thisAdpDataLength - 2);

            short TAG;

            TAG = WMbusDecryptor.crc16Ccitt(0, 1 + thisAdpDataLength, crcData);

            adpData[6 + thisAdpDataLength] = (byte) (TAG >>> 8);
            adpData[7 + thisAdpDataLength] = (byte) (TAG & 0x00ff);

            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.put(adpData, 3, 4).flip();
            // RC4X starts as the device address and shifts in each unscrambled byte, so every
            // output byte depends on the address and all earlier plain bytes, the CRC included.
            int RC4X = byteBuffer.getInt();
            byte[] bassKey = HexUtil.hexToBytes(key.getKey());
            int rc4_y = 0xff;

            for (int i = 8; i < 8 + thisAdpDataLength; i++) {

                // The low two bits of rc4_y pick a byte of RC4X, halved when bit 6 is set; bits 2
                // to 5 index one of 16 key bytes and bit 7 inverts the result. First step: 0xFF
                // picks the top address byte, say 0x12, halved to 9, giving 0x108, key byte 2 and
                // no inversion.
                rc4_y += ((RC4X >> ((rc4_y & 3) << 3)) & 0xFF) >> (rc4_y >> 6 & 1);

                RC4X = (RC4X << 8) + (adpData[i] & 0xFF);

                adpData[i] ^= bassKey[rc4_y >> 2 & 0xF];

                adpData[i] = (rc4_y & 0x80) != 0 ? (byte) ~adpData[i] : adpData[i];
            }
        }

        PamTelegram telegram = new PamTelegram(buffer.array());
        telegram.id = UUID.randomUUID().toString();
        return telegram;
    }

    public static ListTelegram buildRepeaterMessage(byte[] message, List<Long> repeaters, int idx) {

        // Accepts one to seven hops: 3 repeaters and a 20-byte message give a 36-byte frame with
        // count byte 2 and length byte 28, the first repeater's address in the header slot and the
        // others after the length byte.
        if (repeaters.size() < 1 || repeaters.size() > 7) {
            throw new NorvoviaRuntimeException("Unexpected repeater chain size: " + repeaters.size());
        }

        ByteBuffer buffer = ByteBuffer.allocate(4 + (repeaters.size() * 4) + message.length);
        buffer.put((byte) 0x88);       // Leading byte
        buffer.put((byte) 0x10);     // Control byte high
        buffer.put((byte) (repeaters.size() - 1));
        buffer.putInt((int) repeaters.get(0).longValue());   // Device Address
        buffer.put((byte) (((repeaters.size() - 1) * 4) + message.length)); // Length
        //addresses (except destination) (each: 4-bytes)

        for (int i = 1; i < repeaters.size(); i++) {
            buffer.putInt((int) repeaters.get(i).longValue());
        }

        buffer.put(message);
        buffer.flip();

        ListTelegram telegram = new ListTelegram(buffer.array());
        telegram.values = repeaters;
        telegram.index = idx;
        telegram.id = UUID.randomUUID().toString();

        return telegram;
    }


    /**
     * Builds the telegram for the given command and adds it to the list.
     */
    public static void addEncodedMessage(
            Command command,
            ArrayList<BaseTelegram> telegrams,
            ByteBuffer buffer,
            boolean repeaterFlag
    ) {

        // The caller must leave the buffer in write mode with the payload just written; an already
        // flipped, unread buffer would get limit 0.
        buffer.flip();

        BaseTelegram telegram;
        int dataCode = (command instanceof Command) ? command.code : 1;
        ByteBuffer applicationData = wrapWithHeader(buffer, dataCode);

        if (command instanceof Command && command.repeaters != null && !command.repeaters.isEmpty()) {

            Long originalDestinationAddress = command.deviceId;

            byte[] pamForRepeaterChain = applicationData.array();
            EncryptionKey key = ((Command) command).getEncryptionKey();
            List<Long> repeaters = command.repeaters;
            int index = command.counter;

            FrameData pamFrameData = buildMessage(originalDestinationAddress, pamForRepeaterChain, key, repeaterFlag);
            // Keeps only the inner frame's body after its 8-byte header, already encrypted or
            // scrambled for the destination.
            int pamRawLength = pamFrameData.getBytes().length - 8;
            ByteBuffer bufferPam = ByteBuffer.allocate(pamRawLength);
            bufferPam.put(pamFrameData.getBytes(), 8, pamRawLength);// skip the 8-byte frame header
            byte[] pam = bufferPam.array();

            // Repeater payload: 0x04 0x20, then 0x82, then a length counting the 4
            // destination-address bytes plus the body, then the address and the body.
            ByteBuffer bufferRawData = ByteBuffer.allocate(2 + 2 + 4 + pam.length);
            bufferRawData.put(new byte[]{0x04, 0x20});
            bufferRawData.put((byte) 0x82);       // Leading byte
            bufferRawData.put((byte) (4 + pam.length));     // Length
            bufferRawData.putInt((int) originalDestinationAddress.longValue());
            bufferRawData.put(pam);
            bufferRawData.flip();

            byte[] repeaterSlice = bufferRawData.array();

            telegram = buildRepeaterMessage(repeaterSlice, repeaters, index);

        } else if (command instanceof Command) {
            PamTelegram frameData = buildMessage(command.deviceId, applicationData.array(), command.getEncryptionKey(), repeaterFlag);

            if (command instanceof TimestampCommand && ((TimestampCommand) command).useCurrentTime) {
                telegram = new EncryptingTelegram((TimestampCommand) command, frameData);
            } else {
                telegram = frameData;
            }
        } else {
            telegram = buildRepeaterMessage(applicationData.array(), command.repeaters, -1);
        }

        telegrams.add(telegram);
    }

    public static ByteBuffer wrapWithHeader(ByteBuffer buffer, int dataCode) {
        // The 6 extra bytes follow the payload: 0x43, dataCode minus 1, and a 4-byte big-endian
        // constant. A 10-byte payload with code 2 becomes 16 bytes, with 0x43 at index 10 and 1 at
        // index 11. Codes other than 1 to 3 throw NullPointerException.
        ByteBuffer output = ByteBuffer.allocate(buffer.remaining() + (dataCode == 1 ? 0 : 6));
        output.put(buffer);


        if (dataCode != 1) {
            output.put((byte) 0x43);
            output.put((byte) (dataCode - 1)); // the ordinal of the data code

            int apl;
            if (dataCode == 1) {
                apl = 0x00000000;
            } else if (dataCode == 2) {
                apl = 0x143068D0;
            } else if (dataCode == 3) {
                apl = 0x140E8040;
            } else {
                throw new NullPointerException();
            }
            output.putInt(apl);
        }
        output.flip();
        return output;
    }
}
