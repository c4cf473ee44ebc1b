/*
 * Builds two int tables at class load, one for DeviceType and one for SemiType, giving each listed
 * constant case numbers 1 to 5 in the order written; a switch on one of these enums branches on
 * table[value.ordinal()].
 */
package app.meter;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.SemiType;

// Ordinal lookup tables for switch statements over DeviceType and SemiType.
public abstract class DeviceSemiSwitchMap {
	/**
	 * Sized by values().length, so any ordinal is a valid index. A constant that gets no
	 * assignment below keeps 0, which matches no case label.
	 */
	public static final int[] $SwitchMap$com$norvovia$common$enums$DeviceType = new int[DeviceType.values().length];
	public static final int[] $SwitchMap$com$norvovia$common$enums$SemiType;

	static {
		// Each entry has its own try. If the loaded enum lacks the named constant, the
		// NoSuchFieldError leaves only that slot at 0 and the remaining entries are still filled.
		try {
			$SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.SIRT_433.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.SIRT_868.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.MINI_SIRT_433.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.MINI_SIRT_868.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$DeviceType[DeviceType.UNKNOWN.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$norvovia$common$enums$SemiType = new int[SemiType.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$SemiType[SemiType.I_PERL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$SemiType[SemiType.PULSE_RF.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$SemiType[SemiType.E_REGISTER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$SemiType[SemiType.E_REGISTER_CI.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$SemiType[SemiType.CORDONEL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
