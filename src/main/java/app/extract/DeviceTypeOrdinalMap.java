/*
 * Builds a lookup table indexed by DeviceType ordinal: CORDONEL_433 maps to 1, CORDONEL_868 maps
 * to 2, and every other constant stays 0.
 */
package app.extract;

import com.norvovia.common.enums.DeviceType;

public abstract class DeviceTypeOrdinalMap {

    public static final int[] $SwitchMap$com$norvovia$common$enums$DeviceType;

    static {
        int[] ordinals = new int[DeviceType.values().length];
        $SwitchMap$com$norvovia$common$enums$DeviceType = ordinals;
        // If a constant is missing at run time, NoSuchFieldError is caught and that slot keeps its
        // default 0.
        try {
            ordinals[DeviceType.CORDONEL_433.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.CORDONEL_868.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
