package app.meter;

import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.SrfAddressFormat;
import com.norvovia.common.util.exception.InvalidMeterIdException;
import com.norvovia.common.util.exception.InvalidSrfAddressException;
import com.norvovia.common.util.exception.UnknownDeviceTypeSrfAddressException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats and parses the three address forms of a device.
 * <ul>
 * <li>SRF address: the 32-bit radio address as a 10-digit decimal, written with the category digit
 * in front and a dash after the first three digits, e.g. address 101234567 of a meter is
 * "1010-1234567" (the dash is optional when parsing). The first four characters (and for some
 * types the digit after the dash) tell the device type, see {@link DeviceType}.</li>
 * <li>Meter id: 14 characters, a 4-character prefix (sector digit and manufacturer code) and the
 * 10-digit decimal radio address, e.g. "8SEN0101234567".</li>
 * <li>wM-Bus address: the 4 identification bytes of the link layer (BCD digits), held as the
 * unsigned big-endian value of the reversed bytes, so its 8 hex digits are the printed id; written
 * with the manufacturer code in front, e.g. "SEN12345678".</li>
 * </ul>
 */
public abstract class MeterAddress {
    /** Meter id prefix of the maker's meters (cold water). */
    public static final String PRIMARY_PREFIX = "8SEN";
    /** Meter id prefix of the maker's meters (hot water). */
    public static final String SECONDARY_PREFIX = "9SEN";
    /** Prefix put in front of a scanned SRF address (without its category digit) to make a meter id. */
    public static final String NORVOVIA_PREFIX = PRIMARY_PREFIX;

    /** An SRF address: category digit, three type digits, optional dash, seven digits. */
    public static final Pattern addressPattern = Pattern.compile("^([124])(\\d{3})-?(\\d{7})$");

    private static final Pattern METER_ID_PATTERN = Pattern.compile("^(\\d[A-Z]{3})(\\d{10})$");
    /** A 14-character meter id whose last 8 digits are the wM-Bus identification number. */
    private static final Pattern WMBUS_METER_ID_PATTERN = Pattern.compile("^\\d[A-Za-z]{3}\\d{2}(\\d{8})$");
    private static final Pattern WMBUS_ADDRESS_PATTERN = Pattern.compile("^(?:[A-Za-z]{3}[- ]?)?([0-9A-Fa-f]{8})$");

    private static final long MAX_ADDRESS = 0xFFFFFFFFL;

    private static String decimalDigits(long address) {
        return String.format(Locale.US, "%010d", address & MAX_ADDRESS);
    }

    /** "1010-1234567" for a meter at address 101234567. */
    public static String formatSrfAddress(long address, DeviceCategory category) {
        return formatSrfAddressWith(address, String.valueOf(category.getPrefix()), SrfAddressFormat.WITH_DASHES);
    }

    /** The SRF address with the given category prefix in the given format. */
    public static String formatSrfAddressWith(long address, String categoryPrefix, SrfAddressFormat format) {
        if (format == SrfAddressFormat.HEXADECIMAL) {
            return "0x" + Long.toHexString(address & MAX_ADDRESS).toUpperCase(Locale.US);
        }
        String digits = decimalDigits(address);
        if (format == SrfAddressFormat.WITHOUT_DASHES) {
            return categoryPrefix + digits;
        }
        return categoryPrefix + digits.substring(0, 3) + "-" + digits.substring(3);
    }

    /**
     * Parses an SRF address of the given category (any category when null).
     *
     * @throws InvalidSrfAddressException if the text is no SRF address of that category
     * @throws UnknownDeviceTypeSrfAddressException if no device type has that address
     */
    public static long parseSrfAddress(String address, DeviceCategory category) throws InvalidSrfAddressException {
        if (address == null) {
            throw new InvalidSrfAddressException();
        }
        Matcher matcher = addressPattern.matcher(address.trim());
        if (!matcher.matches()) {
            throw new InvalidSrfAddressException();
        }
        if (category != null && matcher.group(1).charAt(0) != category.getPrefix()) {
            throw new InvalidSrfAddressException("Address is not of a " + category.name().toLowerCase(Locale.US));
        }
        long value = Long.parseLong(matcher.group(2) + matcher.group(3));
        if (value > MAX_ADDRESS) {
            throw new InvalidSrfAddressException();
        }
        String formatted = matcher.group(1) + matcher.group(2) + "-" + matcher.group(3);
        if (DeviceType.getDeviceTypeByAddress(formatted) == DeviceType.UNKNOWN) {
            throw new UnknownDeviceTypeSrfAddressException();
        }
        return value;
    }

    /** Parses an SRF address of any category, or else a wM-Bus address. */
    public static long parseSrfAddressOrWmbus(String address) throws InvalidSrfAddressException {
        try {
            return parseSrfAddress(address, null);
        } catch (InvalidSrfAddressException e) {
            return parseWmbusAddress(address);
        }
    }

    /** The meter id of a meter at the given radio address: {@link #PRIMARY_PREFIX} and 10 digits. */
    public static String formatMeterId(long address) {
        return PRIMARY_PREFIX + decimalDigits(address);
    }

    /**
     * Parses a meter id ({@link #PRIMARY_PREFIX} or {@link #SECONDARY_PREFIX} and the 10-digit radio
     * address of a known meter type) to its radio address.
     */
    public static long parseMeterId(String meterId) throws InvalidMeterIdException {
        if (meterId == null) {
            throw new InvalidMeterIdException("Meter id is null");
        }
        Matcher matcher = METER_ID_PATTERN.matcher(meterId.trim());
        if (!matcher.matches()
                || !(PRIMARY_PREFIX.equals(matcher.group(1)) || SECONDARY_PREFIX.equals(matcher.group(1)))) {
            throw new InvalidMeterIdException("Invalid meter id: " + meterId);
        }
        long value = Long.parseLong(matcher.group(2));
        if (value > MAX_ADDRESS
                || DeviceType.getDeviceTypeByAddress(value, DeviceCategory.METER) == DeviceType.UNKNOWN) {
            throw new InvalidMeterIdException("Meter id has no SRF address: " + meterId);
        }
        return value;
    }

    /**
     * Parses a wM-Bus address: 8 identification digits, optionally after a 3-letter manufacturer
     * code ("SEN12345678"), or a 14-character meter id whose last 8 digits are the identification
     * number.
     */
    public static long parseWmbusAddress(String address) throws InvalidSrfAddressException {
        if (address == null) {
            throw new InvalidSrfAddressException();
        }
        String text = address.trim();
        Matcher matcher = WMBUS_METER_ID_PATTERN.matcher(text);
        if (!matcher.matches()) {
            matcher = WMBUS_ADDRESS_PATTERN.matcher(text);
            if (!matcher.matches()) {
                throw new InvalidSrfAddressException("Invalid wM-Bus address");
            }
        }
        return Long.parseLong(matcher.group(1), 16);
    }

    /** The wM-Bus address with the manufacturer code in front: "SEN12345678" (null or "" for none). */
    public static String formatPrefixedAddress(long address, String manufacturer) {
        return (manufacturer == null ? "" : manufacturer)
                + String.format(Locale.US, "%08X", address & MAX_ADDRESS);
    }

    /** Same as {@link #formatPrefixedAddress(long, String)}. */
    public static String formatWMbusAddress(long address, String manufacturer) {
        return formatPrefixedAddress(address, manufacturer);
    }
}
