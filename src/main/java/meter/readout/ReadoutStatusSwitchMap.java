/*
 * Holds two lookup tables, built once in the static initializer, that turn enum ordinals into case
 * labels starting at 1. The ReadoutStatus table labels six constants, and the ReadoutOutcome table
 * labels all eight outcome constants.
 */
package meter.readout;

import com.norvovia.common.enums.ReadoutStatus;

/** Switch lookup tables for readout status values. */
public abstract class ReadoutStatusSwitchMap {
    /**
     * Indexed by ReadoutStatus ordinal; a constant with no label keeps 0, a value no listed
     * constant receives.
     */
    public static final int[] $SwitchMap$com$norvovia$common$enums$ReadoutStatus;
    /** Indexed by ReadoutOutcome ordinal, with case labels 1 to 8 in the same way. */
    public static final int[] $SwitchMap$meter$readout$ReadoutOutcome;

    static {
        // Sized from values() at class load, so every ordinal of the loaded enum fits.
        int[] statusMap = new int[ReadoutStatus.values().length];
        // Constants missing at runtime are skipped.
        try {
            // Example: if MANUAL_READ had ordinal 3, statusMap[3] would become 1.
            statusMap[ReadoutStatus.MANUAL_READ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ReadoutStatus.NOT_READ.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ReadoutStatus.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ReadoutStatus.AUTOMATIC_READ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ReadoutStatus.AUTOMATIC_READ_ALARM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ReadoutStatus.WRONG_KEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$norvovia$common$enums$ReadoutStatus = statusMap;
        // Example: READ_WRONG_KEY has ordinal 4 in ReadoutOutcome, so outcomeMap[4] is set to 5.
        int[] outcomeMap = new int[ReadoutOutcome.values().length];
        try {
            outcomeMap[ReadoutOutcome.OUT_OF_RANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.NOT_READ_TIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.NOT_READ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.READ_WRONG_KEY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.READ_WITH_ALARMS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.READ_WITHOUT_VALUE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeMap[ReadoutOutcome.READ.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$meter$readout$ReadoutOutcome = outcomeMap;
    }
}
