/*
 * Assigns case numbers to DeviceType ordinals: CORDONEL_433 gets 1, CORDONEL_868 gets 2, and every
 * other type stays 0.
 */
package alarm;

import com.norvovia.common.enums.DeviceType;

public abstract class DeviceTypeSwitchMap {
    public static final int[] $SwitchMap$com$norvovia$common$enums$DeviceType = new int[DeviceType.values().length];

    static {
        // Catching NoSuchFieldError lets the table still load if this constant is absent from
        // DeviceType at run time.
        try {
            $SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.CORDONEL_433.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.CORDONEL_868.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
