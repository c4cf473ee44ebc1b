/*
 * Builds, once at class load, a table mapping each ReadoutStatus ordinal to a case number,
 * MANUAL_READ through NOT_READ as 1 to 6; constants not listed keep 0. Each write sits in its own
 * try, so a constant missing at run time leaves its slot 0 while the rest are still filled.
 */
package app.map.cluster;

import com.norvovia.common.enums.ReadoutStatus;

/**
 * Switch lookup tables for {@link ReadoutStatus} and {@link MeterStatus}.
 */
public abstract class ReadoutStatusSwitchMap {
    public static final int[] $SwitchMap$com$norvovia$common$enums$ReadoutStatus;

    static {
        int[] readoutStatusMap = new int[ReadoutStatus.values().length];
        try {
            // Indexed by ordinal rather than by fixed position, so reordering the enum keeps each
            // mapping attached to its constant.
            readoutStatusMap[ReadoutStatus.MANUAL_READ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            readoutStatusMap[ReadoutStatus.AUTOMATIC_READ.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            readoutStatusMap[ReadoutStatus.WRONG_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            readoutStatusMap[ReadoutStatus.AUTOMATIC_READ_ALARM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            readoutStatusMap[ReadoutStatus.IN_PROGRESS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            readoutStatusMap[ReadoutStatus.NOT_READ.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$norvovia$common$enums$ReadoutStatus = readoutStatusMap;
        // Sized by MeterStatus's count yet written at fixed positions up to 16, so it needs at
        // least 17 constants; a shorter enum throws ArrayIndexOutOfBoundsException, which the
        // NoSuchFieldError handlers do not catch.
        int[] meterStatusMap = new int[MeterStatus.values().length];
        try {
            // Positions 13, 14, 12, 11, 16, 9, 15 and 10 receive 1 to 8 in that order.
            meterStatusMap[13] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[14] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[12] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[11] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[16] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[9] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[15] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MeterStatus status = MeterStatus.NOT_READ;
            meterStatusMap[10] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
