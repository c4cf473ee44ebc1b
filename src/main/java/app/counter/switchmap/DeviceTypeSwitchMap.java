/*
 * Builds a lookup table, indexed by DeviceType ordinal, that gives eight device types the codes 1
 * to 8 so that callers can branch on one small fixed number. Any other ordinal keeps the default
 * 0. The table is filled once, when the class is initialized.
 */
package app.counter.switchmap;

import com.norvovia.common.enums.DeviceType;

/**
 * The Class DeviceTypeSwitchMap.
 *
 * 
 */
public abstract class DeviceTypeSwitchMap {

	/**
	 * The Constant deviceTypeCodes, mapping each device type's ordinal to its switch case index.
	 */
	public static final int[] deviceTypeCodes = new int[DeviceType.values().length];

	static {

		// Each assignment has its own try block. If a constant is missing from the DeviceType
		// loaded at run time, reading it throws NoSuchFieldError, and only that slot is left at 0.
		try {
			deviceTypeCodes[DeviceType.POLLUSTAT_1020.ordinal()] = 1;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.POLLUSTAT.ordinal()] = 2;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.POLLUCOM_F.ordinal()] = 3;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.DOMO.ordinal()] = 4;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.DOMOJET.ordinal()] = 5;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.DOMOMUK.ordinal()] = 6;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.ECCUS.ordinal()] = 7;

		} catch (final NoSuchFieldError e) {

		}

		try {
			deviceTypeCodes[DeviceType.POLLUTHERM.ordinal()] = 8;

		} catch (final NoSuchFieldError e) {

		}
	}

}
