/*
 * Telegram whose body carries a log of values packed as a bit-level prefix code, which parseValues
 * decodes into a list of LongPair entries. Payload, MAC and mode follow the same padding rules as
 * the other encrypted telegram forms, with the payload end bounded by the unadjusted mode.
 * parseValues reads an interval at byte 16 and a one-field mask at byte 14, then decodes the bits
 * from byte 20. It then validates the list and post-processes it through LogTelegramTimestamps and
 * ValueConverter, depending on the field.
 */
package app.telegram;

import alarm.DataRecordField;
import app.meter2.LogTelegramTimestamps;
import app.meter2.ValueConverter;
import app.codec.Decodable;
import com.norvovia.common.enums.SemiType;
import com.norvovia.sirt.exception.InvalidLogTelegramException;
import com.norvovia.sirt.exception.SirtRuntimeException;
import encryption.EncryptionInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public final class LogTelegram
    extends Telegram
    implements Decodable
{
    @Override
    public final void setPayload(byte[] payload)
    {
        EncryptionInfo info = this.encryptionInfo;
        int k;
        if (info != null) {
            k = info.getPadding();
        } else {
            k = 0;
        }
        byte[] raw = this.bytes;
        // Space for the payload is the frame after the 14 header bytes, minus padding. Equal or
        // shorter payloads are written in place; longer ones throw.
        int j = raw.length - 14 - k;
        int i = payload.length;
        if (i <= j)
        {
            System.arraycopy(payload, 0, raw, 14, i);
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
        // The end index uses super.getMode(), the raw mode before the adjustment below, plus 8
        // minus padding. For example, raw mode 40 with padding 3 ends at 45.
        return Arrays.copyOfRange(this.bytes, 14, super.getMode() + 8 - i);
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
            // Subtracts the padding and then adds one: raw mode 40 with padding 3 gives 38.
            return i - this.encryptionInfo.getPadding() + 1;
        }
        return i;
    }
    
    public final ArrayList parseValues(SemiType semiType)
        throws InvalidLogTelegramException
    {
        int padding;
        if (hasDescriptor()) {
            padding = this.encryptionInfo.getPadding();
        } else {
            padding = 0;
        }
        long time = this.timestamp;
        byte[] raw = this.bytes;
        // Read unsigned, so 0xFFFF gives 65535 rather than -1. Zero selects the daylight-saving
        // step below and skips the event-time step.
        int interval = this.buffer.getShort(16) & 0xFFFF;
        // The mask must name exactly one field. Otherwise its complement is tried; if that fails
        // too, field stays null until the check after the daylight-saving step throws.
        ArrayList fields = DataRecordField.fromMask(this.buffer.getShort(14));
        DataRecordField field;
        if (fields.size() == 1)
        {
            field = (DataRecordField)fields.get(0);
        }
        else
        {
            // The field mask may also be stored inverted
            ArrayList invertedFields = DataRecordField.fromMask((short)(~this.buffer.getShort(14) & 0xFFFF));
            if (invertedFields.size() == 1) {
                field = (DataRecordField)invertedFields.get(0);
            } else {
                field = null;
            }
        }
        // Data runs from byte 20 to the end, less the padding, or less 2 bytes when there is no
        // padding. A 40-byte frame without padding gives 18 bytes, which is 144 bits.
        int dataLength = raw.length - 20 - (padding <= 0 ? 2 : padding);
        ByteBuffer data = ByteBuffer.allocate(dataLength);
        data.put(raw, 20, dataLength);
        byte[] dataBytes = data.array();
        int bitCount = dataBytes.length * 8;
        // Expand the log data into single bits, most significant bit first
        BitSet bits = new BitSet(bitCount);
        for (int byteIndex = 0; byteIndex < dataBytes.length; byteIndex++)
        {
            byte current = dataBytes[byteIndex];
            for (int bit = 0; bit < 8; bit++)
            {
                // Byte 0xA0 sets bits 0 and 2 of its group of eight, so bit order matches reading
                // order for readBitValue.
                if ((current & 0x80) != 0) {
                    bits.set(byteIndex * 8 + bit);
                }
                current <<= 1;
            }
        }
        int totalBits = data.array().length * 8;
        ArrayList values = new ArrayList();
        int position = 0;
        // Width in bytes of values read after the 1000 and 111110 codes. It starts at 1 and is
        // reset by each 111110 node.
        int valueBytes = 1;
        // Decode the Huffman coded log entries
        while (position < totalBits)
        {
            int remaining = totalBits - position;
            // Codes that share a prefix are tested longest first: 1000 before 10, and 110000 and
            // 110001 before 110. Otherwise 1000 would be taken as 10 and would read the wrong
            // value bits. The remaining test is evaluated after each read.
            if ((LogTelegramTimestamps.readBitValue(bits, position, 1).longValue() == 0L) && (remaining >= 1))
            {
                // A single 0 bit appends 0 with the second argument true.
                position++;
                LogTelegramTimestamps.appendLogValue(0L, true, interval, null, values);
                continue;
            }
            // The code 1000 is followed by a valueBytes-wide value, appended with the flag false.
            // With valueBytes 1 this takes 12 bits in all.
            if ((LogTelegramTimestamps.readBitValue(bits, position, 4).longValue() == 8L) && (remaining >= 4))
            {
                position += 4;
                int valueBits = valueBytes * 8;
                LogTelegramTimestamps.appendLogValue(LogTelegramTimestamps.readBitValue(bits, position, valueBits), false, interval, null, values);
                position += valueBits;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 2).longValue() == 2L) && (remaining >= 2))
            {
                // The code 10 is followed by 2 bits giving 0 to 3. Bits 1011 append 3 and advance
                // 4 bits.
                LogTelegramTimestamps.appendLogValue(LogTelegramTimestamps.readBitValue(bits, position + 2, 2), true, interval, null, values);
                position += 4;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 6).longValue() == 48L) && (remaining >= 6))
            {
                // The code 110000 is followed by 4 bits giving -1 to -16; bits 0101 give -6.
                LogTelegramTimestamps.appendLogValue(-1L - LogTelegramTimestamps.readBitValue(bits, position + 6, 4), true, interval, null, values);
                position += 10;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 6).longValue() == 49L) && (remaining >= 6))
            {
                // The code 110001 is followed by 8 bits giving -17 to -272.
                LogTelegramTimestamps.appendLogValue(-17L - LogTelegramTimestamps.readBitValue(bits, position + 6, 8), true, interval, null, values);
                position += 14;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 3).longValue() == 6L) && (remaining >= 3))
            {
                // The code 110 is followed by 4 bits giving 0 to 15, using 7 bits in all.
                LogTelegramTimestamps.appendLogValue(LogTelegramTimestamps.readBitValue(bits, position + 3, 4), true, interval, null, values);
                position += 7;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 4).longValue() == 14L) && (remaining >= 4))
            {
                // The code 1110 is followed by 8 bits, using 12 bits in all.
                LogTelegramTimestamps.appendLogValue(LogTelegramTimestamps.readBitValue(bits, position + 4, 8), true, interval, null, values);
                position += 12;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 5).longValue() == 30L) && (remaining >= 5))
            {
                // The code 11110 is followed by 16 bits, using 21 bits in all.
                LogTelegramTimestamps.appendLogValue(LogTelegramTimestamps.readBitValue(bits, position + 5, 16), true, interval, null, values);
                position += 21;
                continue;
            }
            if ((LogTelegramTimestamps.readBitValue(bits, position, 6).longValue() == 62L) && (remaining >= 6))
            {
                // The code 111110 is followed by 2 bits giving 1 to 4 bytes for this and later
                // values, and 2 bits giving the timestamp kind 0 to 2 (3 throws). The value comes
                // next, then a timestamp whose width comes from timestampTypeFlags.
                valueBytes = (int)(LogTelegramTimestamps.readBitValue(bits, position + 6, 2) + 1L);
                Long timestampKind = LogTelegramTimestamps.readBitValue(bits, position + 8, 2);
                int timestampType;
                if (timestampKind.longValue() == 0L) {
                    timestampType = 1;
                } else if (timestampKind.longValue() == 1L) {
                    timestampType = 2;
                } else {
                    if (timestampKind.longValue() != 2L) {
                        String message = "Invalid type of timestamp: " + timestampKind;
                        throw new InvalidLogTelegramException(message);
                    }
                    timestampType = 3;
                }
                position += 10;
                int valueBits = valueBytes * 8;
                Long value = LogTelegramTimestamps.readBitValue(bits, position, valueBits);
                int timestampStart = position + valueBits;
                Long timestamp;
                // Kind 0 gives no timestamp. Kind 2 passes the bits through
                // ValueConverter.convertInt. Kind 1 passes them, with the telegram time, to
                // ValueConverter.toDate.
                if (timestampType == 1)
                {
                    timestamp = null;
                }
                else if (timestampType == 3)
                {
                    timestamp = ValueConverter.convertInt(LogTelegramTimestamps.readBitValue(bits, timestampStart, LogTelegramTimestamps.timestampTypeFlags(timestampType)).intValue());
                }
                else
                {
                    if (timestampType != 2) {
                        throw new SirtRuntimeException("Unknown timestamp type");
                    }
                    timestamp = ValueConverter.toDate(time, LogTelegramTimestamps.readBitValue(bits, timestampStart, LogTelegramTimestamps.timestampTypeFlags(timestampType)).shortValue(), true).getTime();
                }
                // The width from timestampTypeFlags is skipped for every kind, including kind 0.
                position = LogTelegramTimestamps.timestampTypeFlags(timestampType) + timestampStart;
                LogTelegramTimestamps.appendLogValue(value, false, interval, timestamp, values);
                continue;
            }
            // Only trailing one bits are accepted after the last known node
            for (int check = position; check < totalBits; check++)
            {
                if (!bits.get(check))
                {
                    int size = values.size();
                    String message = "Unknown Huffman node at bit position: " + position + ", number of bits: " + totalBits
                            + ", number of parsed LOG values: " + size;
                    throw new InvalidLogTelegramException(message);
                }
            }
            // All remaining bits are ones, so they are treated as filler and end the loop.
            position = totalBits;
        }
        // A node whose fields run past the last bit leaves position beyond totalBits; for example,
        // 1000 plus 8 value bits starting 6 bits before the end.
        if (position != totalBits)
        {
            String message = "The number of parsed bits exceeded the length of telegram, index: " + position + ", number of bits: " + totalBits;
            throw new InvalidLogTelegramException(message);
        }
        if (!values.isEmpty())
        {
            // Both ends of the list need a first member, because the span computed below reads
            // them.
            if (((LongPair)values.get(values.size() - 1)).first == null) {
                throw new InvalidLogTelegramException("Last value timestamp must be defined!");
            }
            if (((LongPair)values.get(0)).first == null) {
                throw new InvalidLogTelegramException("First value timestamp must be defined!");
            }
        }
        // A final entry equal to the one before it is dropped, once only.
        if ((values.size() > 1) && ((LongPair)values.get(values.size() - 1)).equals(values.get(values.size() - 2))) {
            values.remove(values.size() - 1);
        }
        if ((!values.isEmpty()) && (interval == 0))
        {
            Long newest = ((LongPair)values.get(0)).first;
            Long oldest = ((LongPair)values.get(values.size() - 1)).first;
            int size = values.size();
            // With interval 0, the span selects the adjustment mode. Four entries whose first
            // members differ by exactly 2 * 86400000 use 5; any other span uses 2. This runs
            // before the null-field check, so field may still be null here.
            if (newest.longValue() - oldest.longValue() == (size - 2) * 86400000L) {
                LogTelegramTimestamps.adjustForDaylightSaving(values, 5, field);
            } else {
                LogTelegramTimestamps.adjustForDaylightSaving(values, 2, field);
            }
        }
        if (field == null) {
            throw new InvalidLogTelegramException("Field mask does not name exactly one field: " + (this.buffer.getShort(14) & 0xFFFF));
        }
        DataRecordField brokenPipeTime = DataRecordField.TIME_OF_BROKEN_PIPE;
        // The switch uses the enum's declaration ordinals, so reordering DataRecordField changes
        // which fields get this clearing.
        switch (field.ordinal())
        {
        default: 
            break;
        case 20: 
        case 18: 
        case 16: 
        case 14: 
        case 11: 
        case 9: 
        case 6: 
        case 4: 
            for (int k = 0; k < values.size(); k++) {
                // A second member that is null or -1 becomes null. For TIME_OF_BROKEN_PIPE, any
                // value at or below 0 becomes null too.
                if ((values.get(k) != null) && ((((LongPair)values.get(k)).second == null) || (((LongPair)values.get(k)).second.longValue() == -1L) || ((field == brokenPipeTime) && (((LongPair)values.get(k)).second <= 0L))))
                {
                    Long first = ((LongPair)values.get(k)).first;
                    values.set(k, new LongPair(first, null));
                }
            }
        }
        // Event-time fields with a nonzero interval get their second member turned from a seconds
        // count into a millisecond time.
        if ((!values.isEmpty()) && (interval != 0) && (LogTelegramTimestamps.isTimeOfEvent(field)))
        {
            int k = 0;
            while (k < values.size())
            {
                if ((((LongPair)values.get(k)).first != null) && (((LongPair)values.get(k)).second != null))
                {
                    Long timestamp = ((LongPair)values.get(k)).first;
                    Long seconds = ((LongPair)values.get(k)).second;
                    // The offset is the interval times 60000. With interval 15 and seconds 30, the
                    // result is first - 900000 + 30000.
                    long offset = interval * 60000L;
                    Long eventTime;
                    if ((offset == 0L) || (field == brokenPipeTime)) {
                        // TIME_OF_BROKEN_PIPE ignores the entry's first member and counts the
                        // seconds from the fixed base 946684800000.
                        eventTime = Long.valueOf(seconds.longValue() * 1000L + 946684800000L);
                    } else {
                        eventTime = Long.valueOf(timestamp.longValue() - offset + seconds.longValue() * 1000L);
                    }
                    Long first = ((LongPair)values.get(k)).first;
                    values.set(k, new LongPair(first, eventTime));
                }
                k++;
            }
        }
        // Flow values are decoded with the given SemiType. Entries with a null timestamp or value
        // keep their raw form.
        if ((field == DataRecordField.CURRENT_FLOW) || (field == DataRecordField.BROKEN_PIPE_FLOW) || (field == DataRecordField.MAXIMUM_FLOW) || (field == DataRecordField.MINIMUM_FLOW) || (field == DataRecordField.PEAK_FLOW)) {
            for (int k = 0; k < values.size(); k++) {
                if ((((LongPair)values.get(k)).first != null) && (((LongPair)values.get(k)).second != null))
                {
                    // Only the low 16 bits of the stored value reach toFlow, through shortValue.
                    Long flow = (long)ValueConverter.toFlow(semiType, ((LongPair)values.get(k)).second.shortValue());
                    Long first = ((LongPair)values.get(k)).first;
                    values.set(k, new LongPair(first, flow));
                }
            }
        }
        return values;
    }
    
    public LogTelegram(Telegram telegram)
    {
        super(telegram);
    }
    
    public LogTelegram(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
