/*
 * Turns WMbusCounter fields into display and export text. formatValueCounter picks a rendering
 * from the counter's value, unit, flow flag and VIF type. It hands unit conversion to the flow or
 * plain value visualizer and date rendering to the caller's SimpleDateFormat instances.
 * getFormattedExportCounterName builds a label from the counter's type, tariff, subunit and
 * storage.
 */
package com.norvovia.common.wmbus;

import app.meter.NorvoviaUtil;

import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.units.FlowValueUnitVisualizer;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.ValueUnitVisualizer;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Utility class for handling WMbusCounter objects
 */
public class WMbusCounterUtil {

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    public static String formatDateTime(Date date, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
        // Date and time parts are joined with a single space, and each is rendered by its own
        // format.
        return formatDate(date, dateFormat) + " " + formatTime(date, timeFormat);
    }

    public static String formatTime(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * Get formatted string representation of WMbusCounter value
     *
     * @param wmbusCounter WMbusCounter object
     * @param dateFormat format used for the date part
     * @param timeFormat format used for the time part
     * @return formatted string, or null if the counter has no value
     */
    public static String formatValueCounter(WMbusCounter wmbusCounter, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
        // A numeric value takes precedence over the string value; a null counter throws
        // NullPointerException here.
        if(wmbusCounter.getValue() != null) {
            if (wmbusCounter.getUnit() != null) {
                if (wmbusCounter.isFlow()) {
                    return FlowValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(wmbusCounter.getUnit(), wmbusCounter.getValue()).toPlainString();
                } else {
                    if (wmbusCounter.getUnit().getBaseUnit() == MeterUnit.Base.DATETIME) {
                        // For DATETIME units the numeric value is read as milliseconds since the
                        // epoch; exponent 0 selects the date only, and any other exponent adds the
                        // time.
                        Date date = new Date(wmbusCounter.getValue());

                        if (wmbusCounter.getUnit().getExponent() == 0) {
                            return formatDate(date, dateFormat);
                        } else {
                            return formatDateTime(date, dateFormat, timeFormat);
                        }
                    } else {
                        return ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(wmbusCounter.getUnit(), wmbusCounter.getValue()).toPlainString();
                    }
                }
            } else {
                if(wmbusCounter.getVifType() == VIFType.ERROR_FLAGS) {
                    // Only the low 16 bits are shown: 0x12345 becomes 0x2345 before hex
                    // formatting.
                    int value = (int) (wmbusCounter.getValue() & 0xffffL);

                    return NorvoviaUtil.toHexString(value);
                } else {
                    return String.valueOf(wmbusCounter.getValue());
                }
            }
        } else if(wmbusCounter.getStringValue() != null) {
            return wmbusCounter.getStringValue();
        } else {
            return null;
        }
    }

    /* Export counter types */
    // instantaneous value
    private static final int TYPE_INST = 0;
    // minimal value
    private static final int TYPE_MIN = 2;
    // maximal value
    private static final int TYPE_MAX = 1;
    // error state
    private static final int TYPE_ERROR = 3;

    /**
     * Maps the counter type code to its export label; MAX is 1 and MIN is 2, and any unlisted
     * code, such as 5, is printed as its decimal number "5".
     */
    private static String getExportType(int type) {
        switch (type) {
            case TYPE_INST:
                return "INST";
            case TYPE_MIN:
                return "MIN";
            case TYPE_MAX:
                return "MAX";
            case TYPE_ERROR:
                return "ERROR";
            default:
                return Integer.toString(type);
        }
    }

    public static String getFormattedExportCounterName(String deviceId, String counterName, WMbusCounter counter) {
        // For device "A1", counter "vol", type 0, tariff 1, subunit 0 and storage 2, this yields
        // "A1-vol-INST (1-0-2)".
        return String.format("%s-%s-%s (%d-%d-%d)", deviceId, counterName, getExportType(counter.getType()), counter.getTariff(), counter.getSubUnit(), counter.getStorage());
    }
}
