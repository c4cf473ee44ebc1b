/*
 * Classifies devices into types, each carrying a display description and a numeric id that
 * frequency variants share, so IPERL_868 and IPERL_433 both have id 1. A type is resolved in one
 * of several ways: from the prefix of a formatted SRF address, from a wireless M-Bus manufacturer
 * code plus device code, from a semi type with a fallback to the address, or from a SIRT type info
 * byte. The numeric-address overload formats the address through MeterAddress.formatSrfAddress and
 * then runs the same string prefix matching. toString returns the description rather than the
 * constant name.
 */
package com.norvovia.common.enums;

import app.meter.MeterAddress;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *  While some devices only represent the same physical device, they are still logically different.
 *  We differentiate them in here.
 */
public enum DeviceType {
    // @formatter:off
    UNKNOWN("unknown", 0),
    /**
     * Ids are not unique, so fromId(1) returns IPERL_868, the first constant declared with that
     * id.
     */
    IPERL_868("iPERL", 1),
    IPERL_433("iPERL", 1),
    IPERL_FLX("iPERL FLX", 1),
    EREGISTER_868("eRegister", 2),
    EREGISTER_433("eRegister", 2),
    PULSERF_868("PulseRF", 3),
    PULSERF_433("PulseRF", 3),
    COMPACT_433("CompactRF", 4),
    COMPACT_868("CompactRF", 4),
    RESERVED_METER("reserved meter", 5),
    SMART_POINT("SmartPoint", 6),
    REPEATER_868("Repeater", 7),
    REPEATER_433("Repeater", 7),
    RESERVED_REPEATER("reserved repeater", 8),
    SIRT_868("SIRT", 9),
    SIRT_433("SIRT", 9),
    MINI_SIRT_868("MiniSIRT", 10),
    MINI_SIRT_433("MiniSIRT", 10),
    RESERVED_SIRT("reserved SIRT", 11),
    EREGISTER_868_CI("eRegister C&I", 12),
    EREGISTER_433_CI("eRegister C&I", 12),
    HYDRUS("Hydrus", 13),
    POLLUCOM_F("PolluCom F", 14),
    CORDONEL_433("Cordonel", 15),
    CORDONEL_868("Cordonel", 15),
    MULTICAL_21("Multical21",16),
    POLLUSTAT_1020("PolluStat-1020",17),
    POLLUSTAT("PolluStat / PolluTherm F",18),
    QALCOSONIC_W1("Qalcosonic W1",19),
    DOMO("Domo R",20),
    DOMOMUK("DomoMUK R",21),
    DOMOJET("DomoJET R",22),
    DRF_USB("DRF USB", 23),
    ECCUS("ECCUS", 24),
    SENSOSTAR("SensoStar/C", 25),
    POM_868("POM-868", 26),
    POM_433("POM-433", 26),
    POLLUTHERM("PolluTherm", 27),
    FLOWIQ("FlowIQ", 28);

    // @formatter:on
    // The ID of this device type.
    private final int id;
    /**
     * Returned by toString and shared between variants, so two constants can print the same text;
     * use name() to tell them apart.
     */
    private final String description;

    /**
     * The category decides how the numeric address is rendered as a string before prefix matching,
     * so the same long can classify differently under METER and SIRT.
     */
    public static DeviceType getDeviceTypeByAddress(long address, DeviceCategory deviceCategory) {
        return getDeviceTypeByAddress(MeterAddress.formatSrfAddress(address, deviceCategory));
    }

    /**
     * Tests run top to bottom and the first matching prefix wins, so a longer prefix must come
     * before any shorter prefix it contains. A null or empty address returns UNKNOWN before any
     * test runs.
     */
    public static DeviceType getDeviceTypeByAddress(String address) {
        if (address == null || address.isEmpty()) {
            return UNKNOWN;
        }
        // "1429-4" belongs to iPERL 868, while "1429-0" and "1429-1" are matched further down and
        // other "1429-" suffixes fall through to UNKNOWN.
        if (address.startsWith("1010") ||
                address.startsWith("1012") ||
                address.startsWith("1014") ||
                address.startsWith("1429-4")) {
            return IPERL_868;
        }
        if (address.startsWith("1011") ||
                address.startsWith("1013") ||
                address.startsWith("1015")) {
            return IPERL_433;
        }
        if (address.startsWith("1020")) {
            return COMPACT_868;
        }
        if (address.startsWith("1021")) {
            return COMPACT_433;
        }
        if (address.startsWith("1023")) {
            return IPERL_FLX;
        }
        if (address.startsWith("1030-9")) {
            return EREGISTER_868_CI;
        }
        if (address.startsWith("1031-9")) {
            return EREGISTER_433_CI;
        }
        if (address.startsWith("1030")) {
            return EREGISTER_868;
        }
        if (address.startsWith("1031")) {
            return EREGISTER_433;
        }
        if (address.startsWith("1040")) {
            return CORDONEL_868;
        }
        if (address.startsWith("1041")) {
            return CORDONEL_433;
        }
        if (address.startsWith("1301")) {
            return POM_433;
        }
        if (address.startsWith("1300")) {
            return POM_868;
        }
        if (address.startsWith("1400")) {
            return PULSERF_868;
        }
        if (address.startsWith("1401")) {
            return PULSERF_433;
        }
        if (address.startsWith("1429-0")) {
            return RESERVED_METER;
        }
        if (address.startsWith("1429-1")) {
            return SMART_POINT;
        }
        if (address.startsWith("2020")) {
            return REPEATER_868;
        }
        if (address.startsWith("2021")) {
            return REPEATER_433;
        }
        if (address.startsWith("2429-0")) {
            return RESERVED_REPEATER;
        }
        if (address.startsWith("4000")) {
            return SIRT_868;
        }
        if (address.startsWith("4001")) {
            return SIRT_433;
        }
        if (address.startsWith("4429-0")) {
            return RESERVED_SIRT;
        }

        // If we don't recognize it, return UNKNOWN
        return UNKNOWN;
    }

    DeviceType(String description, int id) {
        this.id = id;
        this.description = description;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose id matches, or
     * UNKNOWN if none matches. Variants sharing an id therefore always resolve to the first
     * variant declared.
     */
    public static DeviceType fromId(int id) {
        for (DeviceType deviceType : DeviceType.values()) {
            if (deviceType.getId() == id) {
                return deviceType;
            }
        }
        return UNKNOWN;
    }

    /**
     * The manufacturer is compared case-insensitively, and a null manufacturer throws on
     * equalsIgnoreCase. "KAM" and "EFE" return a type whatever the code is. "HYD", "KAW", "SEN"
     * and "AXI" need a listed code; otherwise control falls out of the switch to UNKNOWN. For
     * example, ("sen", 116) gives DOMOJET and ("SEN", 117) gives UNKNOWN.
     */
    public static DeviceType getDeviceTypeForWMbus(int code, String manufacturer) {

        if (manufacturer.equalsIgnoreCase("HYD")) {
            switch (code) {
                case 37:
                    return HYDRUS;
            }
        } else if (manufacturer.equalsIgnoreCase("KAM")) {
            return MULTICAL_21;
        } else if (manufacturer.equalsIgnoreCase("KAW")) {
            switch (code) {
                // 0x3C is decimal 60.
                case 0x3C:
                    return FLOWIQ;
            }
        } else if (manufacturer.equalsIgnoreCase("SEN")) {
            switch (code) {
                case 7: //0x07
                    return POLLUSTAT_1020;
                case 13: //0x0D
                    return POLLUTHERM;
                case 29: //0x1D
                    return POLLUCOM_F;
                case 56: //0x38
                    return COMPACT_433;
                case 59: //0x3B
                    return POLLUSTAT;
                case 71: //0x47
                    return DOMOMUK;
                case 104: //0x68
                    return IPERL_433;
                case 114: //0x72
                    return DOMO;
                case 116: //0x74
                    return DOMOJET;
                case 120: //0x78
                // Codes 120 and 121 both fall through to CORDONEL_433.
                case 121: //0x79
                    return CORDONEL_433;
                case 124: //0x7C
                    return EREGISTER_433;
                case 128: //0x80
                    return PULSERF_433;
                case 132: //0x84
                    return ECCUS;
            }
        } else if (manufacturer.equalsIgnoreCase("EFE")) {
            return SENSOSTAR;
        } else if (manufacturer.equalsIgnoreCase("AXI")) {
            switch (code) {
                case 0x10:
                    return QALCOSONIC_W1;
            }
        }

        return UNKNOWN;
    }

    /**
     * Return the DeviceType from the SemiType and address.
     *
     * @param semiType device semi type
     * @param address device address
     * @return DeviceType corresponding to the semiType and address (only works for meters)
     */
    public static DeviceType getDeviceTypeFromSemiType(SemiType semiType, long address) {

        // Every listed semi type maps to its 433 variant. Any other semi type falls back to
        // address matching with the METER category. A null semiType throws when the switch runs.
        switch (semiType) {
            case PULSE_RF:
                return PULSERF_433;
            case E_REGISTER:
                return EREGISTER_433;
            case E_REGISTER_CI:
                return EREGISTER_433_CI;
            case I_PERL:
                // iPERL FLX is told apart by its 1023 address prefix
                if (MeterAddress.formatSrfAddress(address, DeviceCategory.METER).startsWith("1023")) {
                    return IPERL_FLX;
                }
                return IPERL_433;
            case CORDONEL:
                return CORDONEL_433;
            case COMPACT:
                return COMPACT_433;
            default:
                // Only the address is left here, so this can return a non-meter type or UNKNOWN.
                return getDeviceTypeByAddress(address, DeviceCategory.METER);
        }
    }

    /**
     * Only 1 and 2 are recognised; every other byte value, including 0 and negative bytes, gives
     * UNKNOWN.
     */
    public static DeviceType getDeviceTypeFromSirtTypeInfoByte(byte typeInfoByte) {
        if (typeInfoByte == 1) {
            return SIRT_868;
        }
        if (typeInfoByte == 2) {
            return SIRT_433;
        }
        return UNKNOWN;
    }

    /**
     * This method returns a SIRT receiver device type based on the first four characters of the SRF address of the device
     *
     * @param srfAddress the address of the device to determine the type of
     * @return the Device's appropriate DeviceType based on the address
     */
    public static DeviceType getSirtReceiverByAddress(final String srfAddress) {
        // Null or empty returns UNKNOWN. A non-empty address shorter than four characters makes
        // the substring below throw StringIndexOutOfBoundsException.
        if (srfAddress == null || srfAddress.isEmpty()){
            return UNKNOWN;
        }
        // List of all sirt address prefixes
        // create array for 868 Mhz frequency
        ArrayList<String> array868 = new ArrayList<>(
                Arrays.asList(
                "1010", // iperl
                "1012", // iperl
                "1014", // iperl
                "1020", // compact
                "1030", // eregister
                "1040", // cordonel
                "1400" // pulserf
        ));

        // Create array for 433 Mhz frequency
        ArrayList<String> array433 = new ArrayList<>(
                Arrays.asList(
                "1011", // iperl
                "1013", // iperl
                "1015", // iperl
                "1021", // compact
                "1023", // iperlFlx
                "1031", // eregister
                "1041", // cordonel
                "1401" // pulserf

        ));

        // Only the first four characters are compared, so any dash suffix such as "-9" has no
        // effect here.
        final int nFrequencyPrefixStringLength = 4; // All the frequency prefix values are 4 chars long
        String sFrequencyPrefix = srfAddress.substring(0, nFrequencyPrefixStringLength);
        // The receiver frequency follows the prefix lists: "1023…" is in the 433 list and gives
        // SIRT_433, and "4000…" is in neither list and gives UNKNOWN.
        if (array868.contains(sFrequencyPrefix)) {
            return SIRT_868;
        }
        if (array433.contains(sFrequencyPrefix)) {
            return SIRT_433;
        }
        return UNKNOWN;
    }
    /**
     * Shared by frequency variants, so it does not identify a single constant.
     */
    public int getId() {
        return this.id;
    }

    /**
     * Enum.valueOf expects the constant name, not this description, so the two cannot be swapped.
     */
    @Override
    public String toString() {
        return description;
    }
}
