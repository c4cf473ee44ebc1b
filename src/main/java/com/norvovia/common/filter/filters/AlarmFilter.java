/*
 * Filters devices by alarm type: matches gathers the alarm types of a Meter or MeterData into a
 * set, and matchesAlarms compares that set with the values selected in mValues. For a Meter the
 * types come from the readout's alarm list, the extended alarms of a SemiCordonelReadout and alarm
 * bits in WMbus counters. For a telegram they come from its status, plus a second status byte for
 * OffsetLayoutA. Any other object never matches, and getAllValues offers AlarmType.ANDROID_ALARMS
 * as the selectable values.
 */
package com.norvovia.common.filter.filters;

import app.meter.NorvoviaUtil;

import app.telegram.DeviceTelegram;
import app.telegram.MeterData;
import app.telegram.OffsetLayoutA;

import com.norvovia.common.enums.Alarm;
import com.norvovia.common.enums.AlarmType;
import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.SemiCordonelReadout;
import com.norvovia.common.model.SemiReadout;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.model.WMbusReadout;
import com.norvovia.common.wmbus.VIFType;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A class containing filter data related to the alarm.
 * 
 */
public class AlarmFilter extends EnumFilter<AlarmType> {

    public AlarmFilter() {
        super("alarm");
    }

    /**
     * Adds the type of each alarm; a null or empty alarm set adds nothing, and repeated types
     * collapse because the target is a set.
     */
    public static void addAlarmTypes(LinkedHashSet<AlarmType> set, Set<Alarm> alarms) {
        if (alarms != null && alarms.size() != 0) {
            for (Alarm alarm : alarms) {
                set.add(alarm.type());
            }
        }
    }

    /**
     * Check if associated device data qualifies to current filter values.
     * 
     * @param data the device data to check.
     * @return true if the device satisfies filter values, false otherwise.
     */
    @Override
    public final boolean matches(final Object data) {
        // valid data
        if (data instanceof Meter) {
            final Meter model = (Meter) data;

            // invalid read out
            if (model.getReadout().getReadoutStatus() == ReadoutStatus.WRONG_KEY) {
                return false;
            }

            final LinkedHashSet<AlarmType> alarmTypes = new LinkedHashSet<>();
            addAlarmTypes(alarmTypes, model.getReadout().getAlarmsList());
            final SemiReadout semiReadout = model.getSemiReadout();
            if (semiReadout instanceof SemiCordonelReadout) {
                // retrieve alarms from the extended alarm byte
                addAlarmTypes(alarmTypes, ((SemiCordonelReadout) semiReadout).getExtendedAlarmsList());
            }

            WMbusReadout wmbusReadout = model.getWMbusReadout();
            if (wmbusReadout != null) {
                Long serial = model.getSrfAddress();
                Set<Alarm> alarms = null;
                if (null != wmbusReadout.getCounters()) {
                    List<WMbusCounter> counters = wmbusReadout.getCounters();
                    // Without an address the device type falls back to UNKNOWN, so the alarm-bit
                    // lookup still gets a type id.
                    DeviceType type = null == serial ? DeviceType.UNKNOWN : DeviceType.getDeviceTypeByAddress(serial, DeviceCategory.METER);
                    alarms = new HashSet<Alarm>();
                    for (WMbusCounter c : counters) {
                        if (c.getVifType() == VIFType.ARTIFICIAL_ALARMS) {
                            // Only counters of VIF type ARTIFICIAL_ALARMS count, and their value
                            // is cut to the low 16 bits first, so 0x10003 is decoded as 0x0003.
                            alarms.addAll((Set) NorvoviaUtil.getAlarmBits(c.getValue().intValue() & 0xFFFF, type.getId()));
                        }
                    }
                }
                // alarms stays null when the readout has no counters, which addAlarmTypes treats
                // as no alarms.
                addAlarmTypes(alarmTypes, alarms);
            }
            return matchesAlarms(alarmTypes);
        } else if (data instanceof MeterData) {
            final MeterData item = (MeterData) data;
            final DeviceTelegram deviceTelegram = (DeviceTelegram) item;
            if (deviceTelegram.decrypted) {
                // invalid read disqualifies telegram
                return false;
            }

            final LinkedHashSet<AlarmType> alarmTypes = new LinkedHashSet<>();

            // WMbus telegrams decode their status with the telegram's own device type id; other
            // telegrams use getAlarmsForType with their device type.
            if (item instanceof WMbusTelegram) {
                WMbusTelegram wMbusTelegram = (WMbusTelegram) item;
                DeviceType type = wMbusTelegram.getDeviceType();
                if (null == type) {
                    type = DeviceType.UNKNOWN;
                }

                addAlarmTypes(alarmTypes, (Set) NorvoviaUtil.getAlarmsForDevice(wMbusTelegram.getStatus(), type.getId()));
                // no alarm resolved, but a non-zero status is considered an ANY alarm
                if (alarmTypes.size() == 0 && ((WMbusTelegram) item).getStatus() > 0) {
                    alarmTypes.add(AlarmType.ANY);
                }
            } else {
                addAlarmTypes(alarmTypes, (Set) NorvoviaUtil.getAlarmsForType(item.getStatus(), item.getDeviceType()));

                if (item instanceof OffsetLayoutA) {
                    OffsetLayoutA offset = (OffsetLayoutA) item;
                    // Layout A telegrams hold a second status byte at buffer offset 0x67; the mask
                    // keeps it in 0 to 255 so a high byte is not read as negative.
                    int status = offset.buffer.get(0x67) & 0xFF;
                    addAlarmTypes(alarmTypes, (Set) NorvoviaUtil.getExtendedAlarms(status));
                }
            }
            return matchesAlarms(alarmTypes);
        } else {
            return false;
        }
    }

    /**
     * Ask for a list of possible filter values for the status.
     * 
     * @return list of possible values.
     */
    @Override
    public final List getAllValues() {
        // Returns a fresh list on each call, so callers can change it without touching
        // ANDROID_ALARMS.
        return new ArrayList<AlarmType>(AlarmType.ANDROID_ALARMS);
    }

    public final boolean matchesAlarms(final LinkedHashSet<AlarmType> alarmTypes) {
        // NONE selected matches a device with no alarms, and ANY selected matches a device with at
        // least one alarm.
        if ((alarmTypes.isEmpty() && mValues.contains(AlarmType.NONE)) || (alarmTypes.isEmpty() == false && mValues.contains(AlarmType.ANY))) {
            // has filtered alarm
            return true;
        }
        // Otherwise one shared type is enough. With nothing selected, only an alarm-free device
        // matches; selecting {NONE} against alarms {X} fails every check and returns false.
        for (AlarmType alarmType : alarmTypes) {
            if (mValues.contains(alarmType)) {
                // has filtered alarm
                return true;
            }
        }
        // either empty filter, or empty alarmTypes
        return mValues.isEmpty() && alarmTypes.isEmpty();
    }
}
