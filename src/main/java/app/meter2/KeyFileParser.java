package app.meter2;

import app.keyimport.KeyEntry;
import app.keyimport.MeterKeyId;
import app.meter.MeterAddress;
import app.meter.MeterKeys;

import com.norvovia.common.util.exception.DuplicateSrfAddressException;
import com.norvovia.common.util.exception.InvalidKeyException;
import com.norvovia.common.util.exception.InvalidTimestampException;
import com.norvovia.common.util.exception.SrfKeyParsingException;
import com.norvovia.common.util.exception.SrfKeyV1WithTimestampException;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base of the key file loaders. A subclass reads its format into KeyEntry objects (address, key
 * and optional timestamp as text); load() turns them into MeterKeyId objects.
 */
public abstract class KeyFileParser {

    /**
     * @return the KeyEntry objects of the file, in file order
     */
    public abstract ArrayList parseKeys();

    /**
     * Parses the entries of the file: the address as an SRF or wM-Bus radio address, the key as
     * hex (or NO_KEY), and the timestamp, when present, as epoch milliseconds or an ISO-8601 date
     * or date-time (UTC unless it names an offset). Only 64-digit keys may carry a timestamp, and
     * an address may appear once per timestamp. The first bad entry stops the import; the
     * exception's errorCode is its 1-based position among the entries.
     */
    public List<MeterKeyId> load() throws SrfKeyParsingException {
        List<MeterKeyId> result = new ArrayList<>();
        HashSet<MeterKeyId> seen = new HashSet<>();
        int position = 0;
        for (Object item : parseKeys()) {
            position++;
            KeyEntry entry = (KeyEntry) item;
            try {
                MeterKeyId keyId = new MeterKeyId();
                keyId.meterId = MeterAddress.parseSrfAddressOrWmbus(entry.address.trim());
                String key = entry.key.trim();
                boolean noKey = "NO_KEY".equalsIgnoreCase(key);
                if (!noKey && !MeterKeys.isValidKey(key)) {
                    throw new InvalidKeyException();
                }
                keyId.key = key;
                String timestamp = entry.timestamp == null ? "" : entry.timestamp.trim();
                if (!timestamp.isEmpty()) {
                    if (noKey || key.length() != 64) {
                        throw new SrfKeyV1WithTimestampException();
                    }
                    keyId.timestamp = parseTimestamp(timestamp);
                }
                MeterKeyId duplicateCheck = new MeterKeyId();
                duplicateCheck.meterId = keyId.meterId;
                duplicateCheck.timestamp = keyId.timestamp;
                if (!seen.add(duplicateCheck)) {
                    throw new DuplicateSrfAddressException();
                }
                result.add(keyId);
            } catch (SrfKeyParsingException e) {
                e.errorCode = position;
                throw e;
            }
        }
        return result;
    }

    private static long parseTimestamp(String text) throws InvalidTimestampException {
        try {
            if (text.chars().allMatch(Character::isDigit)) {
                return Long.parseLong(text);
            }
            try {
                return OffsetDateTime.parse(text).toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                // no offset in the text
            }
            try {
                return Instant.parse(text).toEpochMilli();
            } catch (DateTimeParseException e) {
                // not an instant
            }
            try {
                return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException e) {
                // not a date-time
            }
            return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new InvalidTimestampException();
        }
    }
}
