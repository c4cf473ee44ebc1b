/*
 * Maps each PressureUnit ordinal to a case number: MPA to 1, BAR to 2, PSI to 3 and any other
 * constant to 0.
 */
package app.meters;

import com.norvovia.common.enums.PressureUnit;

/** Ordinal lookup used by switches over {@link PressureUnit}. */
public abstract class PressureUnitSwitchMap {
    public static final int[] $SwitchMap$com$norvovia$common$enums$PressureUnit = new int[PressureUnit.values().length];

    static {
        // Each entry is set in its own try, so a constant missing at run time leaves only its own
        // entry at 0.
        try {
            $SwitchMap$com$norvovia$common$enums$PressureUnit[PressureUnit.MPA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvovia$common$enums$PressureUnit[PressureUnit.BAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvovia$common$enums$PressureUnit[PressureUnit.PSI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
