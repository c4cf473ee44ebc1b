/*
 * Checks how device types and categories follow from numeric radio addresses, SRF address strings
 * and wireless M-Bus manufacturer/code pairs, and how alarm bit words decode into Alarm values.
 * Each test calls the static lookups on the enums, MeterAddress and AlarmParser with literal
 * inputs and compares the results with expected constants.
 */
package com.norvovia.common.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import app.meter.MeterAddress;
import com.norvovia.common.util.exception.InvalidSrfAddressException;
import com.norvovia.common.util.exception.UnknownDeviceTypeSrfAddressException;

public class DeviceClassificationTest {

    @Test
    public void radioAddressOfEachCategoryGivesItsDeviceType() {
        // The numeric address comes with the category it must belong to, and each category
        // resolves to its own type.
        assertEquals(DeviceType.IPERL_868, DeviceType.getDeviceTypeByAddress(101234567L, DeviceCategory.METER));
        assertEquals(DeviceType.REPEATER_868, DeviceType.getDeviceTypeByAddress(201234567L, DeviceCategory.REPEATER));
        assertEquals(DeviceType.SIRT_433, DeviceType.getDeviceTypeByAddress(11234567L, DeviceCategory.SIRT));
        assertEquals(DeviceCategory.REPEATER, DeviceCategory.getDeviceCategoryFromAddress("2021-0000001"));
    }

    @Test
    public void srfAddressParsesBackOnlyForAKnownDeviceOfItsCategory() throws Exception {
        // The dashed and undashed forms parse to the same long. A null category skips the category
        // check, but an address that no known type matches then throws
        // UnknownDeviceTypeSrfAddressException. A category mismatch or a too short number throws
        // InvalidSrfAddressException.
        assertEquals(101234567L, MeterAddress.parseSrfAddress("1010-1234567", DeviceCategory.METER));
        assertEquals(101234567L, MeterAddress.parseSrfAddress("10101234567", null));
        assertThrows(InvalidSrfAddressException.class, () -> MeterAddress.parseSrfAddress("1010-1234567", DeviceCategory.SIRT));
        assertThrows(InvalidSrfAddressException.class, () -> MeterAddress.parseSrfAddress("1010-12345", DeviceCategory.METER));
        assertThrows(UnknownDeviceTypeSrfAddressException.class, () -> MeterAddress.parseSrfAddress("1042-0000001", null));
    }

    @Test
    public void longerPrefixesWinOverTheirShortForm() {
        // Where two prefixes share leading digits, the longer match wins. Addresses that match no
        // prefix, the empty string included, give UNKNOWN rather than throwing.
        assertEquals(DeviceType.EREGISTER_868_CI, DeviceType.getDeviceTypeByAddress("1030-9000001"));
        assertEquals(DeviceType.EREGISTER_868, DeviceType.getDeviceTypeByAddress("1030-1000001"));
        assertEquals(DeviceType.UNKNOWN, DeviceType.getDeviceTypeByAddress("3999-0000001"));
        assertEquals(DeviceType.UNKNOWN, DeviceType.getDeviceTypeByAddress(""));
    }

    @Test
    public void wmbusDeviceTypeComesFromManufacturerAndCode() {
        assertEquals(DeviceType.IPERL_433, DeviceType.getDeviceTypeForWMbus(0x68, "SEN"));
        // The manufacturer code matches regardless of case, as "kam" shows.
        assertEquals(DeviceType.MULTICAL_21, DeviceType.getDeviceTypeForWMbus(0x16, "kam"));
        assertEquals(DeviceType.FLOWIQ, DeviceType.getDeviceTypeForWMbus(0x3C, "KAW"));
        assertEquals(DeviceType.IPERL_868, DeviceType.fromId(1));
    }

    @Test
    public void alarmWordDecodesToItsAlarmsInBitOrder() {
        // Bits 2, 16 and 21 are set, and the expected list follows ascending bit order.
        int word = (1 << 2) | (1 << 16) | (1 << 21);
        assertEquals(Arrays.asList(Alarm.LOW_BATTERY_VOLTAGE, Alarm.BROKEN_PIPE, Alarm.LOW_BATTERY),
                Arrays.asList(AlarmParser.getAlarms(word, DomoMukWmbusAlarmBits.values()).toArray()));
        assertEquals(1 << 19, AlarmParser.getValue("REVERSE_FLOW", DomoMukWmbusAlarmBits.values()));
        assertEquals(Arrays.asList(Alarm.CABLE_CUT, Alarm.METROLOGY_UNAVAILABLE),
                Arrays.asList(SrfAlarmBits.getAlarms(1 << 4).toArray()));
        // A null word gives an empty set rather than throwing.
        assertEquals(Collections.emptySet(), AlarmParser.getAlarms(null, DomoMukWmbusAlarmBits.values()));
    }
}
