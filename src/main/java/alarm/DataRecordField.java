/*
 * Names the fields a data record can carry and decodes a 16-bit presence mask into a list of those
 * fields, in declaration order. Page-1 fields carry bit 14 (16384) on top of their own bit.
 */
package alarm;

import java.util.ArrayList;

public enum DataRecordField {
    ALARM_STATE(1),
    COUNTER(2),
    BACKWARD_VOLUME(4),
    MAXIMUM_FLOW(8),
    TIME_OF_MAXIMUM_FLOW(16),
    PEAK_FLOW(32),
    TIME_OF_PEAK_FLOW(64),
    CURRENT_FLOW(128),
    BROKEN_PIPE_FLOW(256),
    TIME_OF_BROKEN_PIPE(512),
    MINIMUM_FLOW(1024),
    TIME_OF_MINIMUM_FLOW(2048),
    FORWARD_COUNTER(4096),
    MIN_PRESSURE(16385),
    TIME_OF_MIN_PRESSURE(16386),
    MAX_PRESSURE(16388),
    TIME_OF_MAX_PRESSURE(16392),
    MIN_TEMPERATURE(16400),
    TIME_OF_MIN_TEMPERATURE(16416),
    MAX_TEMPERATURE(16448),
    TIME_OF_MAX_TEMPERATURE(16512),
    ACTUAL_PRESSURE(16640),
    ACTUAL_TEMPERATURE(16896),
    EXTENDED_ALARMS(17408);
    
    public final int bitmask;

    DataRecordField(int bitmask) {
        this.bitmask = bitmask;
    }

    public static ArrayList<DataRecordField> fromMask(short mask) {
        ArrayList<DataRecordField> arrayList = new ArrayList<>();
        // Widening a short sign-extends, so masking with 65535 keeps the 16 bits unsigned, and
        // bits 14-15 form the page.
        int bits = mask & 65535;
        int page = mask & 49152;
        for (DataRecordField dataRecordField : values()) {
            int fieldMask = dataRecordField.bitmask;
            // A mask without page bits matches fields of every page
            if (((fieldMask & 16384) == page) | (page == 0)) {
                // A field matches only when all its bits are set, e.g. mask 16387 yields
                // MIN_PRESSURE and TIME_OF_MIN_PRESSURE. With page 0, page-1 fields fail here
                // because bit 14 is clear, and a page of 32768 or 49152 matches nothing, so mask
                // -1 gives an empty list.
                if ((fieldMask & bits) == fieldMask) {
                    arrayList.add(dataRecordField);
                }
            }
        }
        return arrayList;
    }
}
