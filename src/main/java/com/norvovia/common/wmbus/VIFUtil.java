/*
 * Translates a raw VIF/VIFE value, a low byte with any extension bytes packed above it, into a VIF
 * that gives the quantity type, unit and flow flag. A static table of VIFInfo entries pairs each
 * code with a mask. getVIF normalises the raw value and scans the table in order, taking the first
 * entry whose masked value equals its code. The bits outside that mask become an exponent offset
 * passed to MeterUnit.from. Values that match no entry become manufacturer specific VIFs, and
 * vifCodesMap and getArtificialAlarmsCode expose the packed code of the artificial alarms entry.
 */
package com.norvovia.common.wmbus;

import com.norvovia.common.units.MeterUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility for VIF/VIFE conversions
 */
public class VIFUtil {
	/**
	 * Low-byte values that make getVIF keep the whole raw value instead of only its lowest seven
	 * bits; EXTENSION_A and EXTENSION_B are also the low byte of every extended table code.
	 */
	private static final int EXTENSION_A = 0xFD;
	private static final int EXTENSION_B = 0xFB;
	private static final int VIF_MAN_SPECIFIC = 0xFF;
	private static final int VIF_ANY = 0xFE;
	private static final int VIF_PLAIN_ASCII = 0xFC;
	/**
	 * Both extension markers packed into 16 bits, so artificial codes sit above bit 16, beyond any
	 * two-byte code; the 0x01 entry becomes 0x01FBFD.
	 */
	private static final int ARTIFICIAL_EXT_CODE = 0xFBFD;
	
	/**
	 * The VIF information
	 *
	 */
	static class VIFInfo {
		/**
		 * Value a normalised code must equal after masking; in extended entries the marker is the
		 * low byte and the VIFE byte sits above it.
		 */
		public final int code;
		/**
		 * Bits compared against code; the bits left clear hold the exponent offset that getVIF
		 * adds to baseExp.
		 */
		public final int mask;
		public final VIFType type;
		public final MeterUnit.Base base;
		/**
		 * Exponent used when every free bit is zero; getVIF reads it only when base is non-null.
		 */
		public final int baseExp;
		/**
		 * Copied unchanged into the VIF; set on rate entries such as power and volume flow.
		 */
		public final boolean flow;
		
		public VIFInfo(final int code, final int mask, final VIFType type, final MeterUnit.Base base, final int baseExp, final boolean flow) {
			this.code = code;
			this.mask = mask;
			this.type = type;
			this.base = base;
			this.baseExp = baseExp;
			this.flow = flow;
		}
	}
	
	/// Helpers to build codes and masks for extended (multi-byte) VIFs
	private static int EXT_MASK(final int mask) {
		// Setting the whole second byte means a primary entry matches only when the code's second
		// byte is zero, that is, a one-byte VIF.
		return 0xFF00 | mask;
	}
	
	private static int EXT_A(final int code) {
		// Puts the VIFE byte above the 0xFD marker, so EXT_A(0x24) is 0x24FD.
		return (code << 8) | EXTENSION_A;
	}
	
	private static int EXT_B(final int code) {
		return (code << 8) | EXTENSION_B;
	}
	
	private static int EXT_A_MASK(final int mask) {
		// The low byte is always compared in full, so only codes carrying the entry's marker can
		// match, and the free bits fall in the second byte; EXT_A_MASK(0xFC) is 0xFCFF.
		return (mask << 8) | 0xFF;
	}
	
	private static int EXT_B_MASK(final int mask) {
		// Same layout as EXT_A_MASK; FB and FD entries differ only by the marker in their codes'
		// low byte.
		return (mask << 8) | 0xFF;
	}
	
	private static int EXT_ARTIFICIAL(final int code) {
		return (code << 16) | ARTIFICIAL_EXT_CODE;
	}
	
	private static int EXT_ARTIFICIAL_MASK(final int mask) {
		// Compares both markers exactly plus the given mask in the third byte; with 0xFF the mask
		// is 0xFFFFFF and no bit is free.
		return (mask << 16) | 0xFFFF;
	}
	
	//
	// VIFs
	//
	private static final VIFInfo[] vifInfos = {
			// primary codes
			new VIFInfo( 0, EXT_MASK(0xF8), VIFType.ENERGY, MeterUnit.Base.WATT_HOUR, -3, false),
			new VIFInfo( 8, EXT_MASK(0xF8), VIFType.ENERGY, MeterUnit.Base.KILO_JOULE, -3, false),
			new VIFInfo(16, EXT_MASK(0xF8), VIFType.VOLUME, MeterUnit.Base.MILLI_LITER, 0, false),
			new VIFInfo(24, EXT_MASK(0xF8), VIFType.MASS, MeterUnit.Base.KILO_GRAM, -3, false),
			new VIFInfo(32, EXT_MASK(0xFC), VIFType.ON_TIME, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(36, EXT_MASK(0xFC), VIFType.OPERATING_TIME, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(40, EXT_MASK(0xF8), VIFType.POWER, MeterUnit.Base.WATT_HOUR, -3, true),
			new VIFInfo(48, EXT_MASK(0xF8), VIFType.POWER, MeterUnit.Base.KILO_JOULE, -3, true),
			new VIFInfo(56, EXT_MASK(0xF8), VIFType.VOLUME_FLOW, MeterUnit.Base.MILLI_LITER, 0, true),
			new VIFInfo(64, EXT_MASK(0xF8), VIFType.VOLUME_FLOW_EXT, MeterUnit.Base.MILLI_LITER_MIN, -1, true),
			new VIFInfo(72, EXT_MASK(0xF8), VIFType.VOLUME_FLOW_EXT, MeterUnit.Base.MILLI_LITER_SEC, -3, true),
			new VIFInfo(80, EXT_MASK(0xF8), VIFType.MASS_FLOW, MeterUnit.Base.KILO_GRAM, -3, true),
			new VIFInfo(88, EXT_MASK(0xFC), VIFType.FLOW_TEMPERATURE, MeterUnit.Base.CELSIUS, -3, false),
			new VIFInfo(92, EXT_MASK(0xFC), VIFType.RETURN_TEMPERATURE, MeterUnit.Base.CELSIUS, -3, false),
			new VIFInfo(96, EXT_MASK(0xFC), VIFType.TEMPERATURE_DIFF, MeterUnit.Base.KELVIN, -3, false),
			new VIFInfo(100, EXT_MASK(0xFC), VIFType.EXTERNAL_TEMPERATURE, MeterUnit.Base.CELSIUS, -3, false),
			new VIFInfo(104, EXT_MASK(0xFC), VIFType.PRESSURE, MeterUnit.Base.BAR, -3, false),
			new VIFInfo(108, EXT_MASK(0xFE), VIFType.TIME_POINT, MeterUnit.Base.DATETIME, 0, false),
			new VIFInfo(110, EXT_MASK(0xFF), VIFType.UNITS_HCA, null, 0, false),
			new VIFInfo(112, EXT_MASK(0xFC), VIFType.AVG_DURATION, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(116, EXT_MASK(0xFC), VIFType.ACTUAL_DURATION, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(120, EXT_MASK(0xFF), VIFType.FABRICATION, null, 0, false),
			new VIFInfo(121, EXT_MASK(0xFF), VIFType.IDENTIFICATION, null, 0, false),
			new VIFInfo(122, EXT_MASK(0xFF), VIFType.BUS_ADDRESS, null, 0, false),
			// FD codes
			new VIFInfo(EXT_A(0x00), EXT_A_MASK(0xFC), VIFType.CREDIT, MeterUnit.Base.CURRENCY, -3, false),
			new VIFInfo(EXT_A(0x04), EXT_A_MASK(0xFC), VIFType.DEBIT, MeterUnit.Base.CURRENCY, -3, false),
			new VIFInfo(EXT_A(0x08), EXT_A_MASK(0xFF), VIFType.ACCESS_NUMBER, null, 0, false),
			new VIFInfo(EXT_A(0x09), EXT_A_MASK(0xFF), VIFType.MEDIUM, null, 0, false),
			new VIFInfo(EXT_A(0x0A), EXT_A_MASK(0xFF), VIFType.MANUFACTURER, null, 0, false),
			new VIFInfo(EXT_A(0x0B), EXT_A_MASK(0xFF), VIFType.PARAM_SET_ID, null, 0, false),
			new VIFInfo(EXT_A(0x0C), EXT_A_MASK(0xFF), VIFType.MODEL_VERSION, null, 0, false),
			new VIFInfo(EXT_A(0x0D), EXT_A_MASK(0xFF), VIFType.HW_VERSION, null, 0, false),
			new VIFInfo(EXT_A(0x0E), EXT_A_MASK(0xFF), VIFType.FIRMWARE_VERSION, null, 0, false),
			new VIFInfo(EXT_A(0x0F), EXT_A_MASK(0xFF), VIFType.SW_VERSION, null, 0, false),
			new VIFInfo(EXT_A(0x10), EXT_A_MASK(0xFF), VIFType.CUSTOMER_LOCATION, null, 0, false),
			new VIFInfo(EXT_A(0x11), EXT_A_MASK(0xFF), VIFType.CUSTOMER, null, 0, false),
			new VIFInfo(EXT_A(0x12), EXT_A_MASK(0xFF), VIFType.ACCESS_CODE_USER, null, 0, false),
			new VIFInfo(EXT_A(0x13), EXT_A_MASK(0xFF), VIFType.ACCESS_CODE_OPERATOR, null, 0, false),
			new VIFInfo(EXT_A(0x14), EXT_A_MASK(0xFF), VIFType.ACCESS_CODE_SYS_OPERATOR, null, 0, false),
			new VIFInfo(EXT_A(0x15), EXT_A_MASK(0xFF), VIFType.ACCESS_CODE_DEVELOPER, null, 0, false),
			new VIFInfo(EXT_A(0x16), EXT_A_MASK(0xFF), VIFType.PASSWORD, null, 0, false),
			new VIFInfo(EXT_A(0x17), EXT_A_MASK(0xFF), VIFType.ERROR_FLAGS, null, 0, false),
			new VIFInfo(EXT_A(0x18), EXT_A_MASK(0xFF), VIFType.ERROR_MASK, null, 0, false),
			new VIFInfo(EXT_A(0x1A), EXT_A_MASK(0xFF), VIFType.DIGITAL_OUTPUT, null, 0, false),
			new VIFInfo(EXT_A(0x1B), EXT_A_MASK(0xFF), VIFType.DIGITAL_INPUT, null, 0, false),
			new VIFInfo(EXT_A(0x1C), EXT_A_MASK(0xFF), VIFType.BAUDRATE, null, 0, false),
			new VIFInfo(EXT_A(0x1D), EXT_A_MASK(0xFF), VIFType.RESP_DELAY_TIME, null, 0, false),
			new VIFInfo(EXT_A(0x1E), EXT_A_MASK(0xFF), VIFType.RETRY, null, 0, false),
			new VIFInfo(EXT_A(0x20), EXT_A_MASK(0xFF), VIFType.FIRST_STORAGE, null, 0, false),
			new VIFInfo(EXT_A(0x21), EXT_A_MASK(0xFF), VIFType.LAST_STORAGE, null, 0, false),
			new VIFInfo(EXT_A(0x22), EXT_A_MASK(0xFF), VIFType.SIZE_STORAGE_BLOCK, null, 0, false),
			new VIFInfo(EXT_A(0x24), EXT_A_MASK(0xFC), VIFType.STORAGE_INTERVAL, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(EXT_A(0x28), EXT_A_MASK(0xFF), VIFType.STORAGE_INTERVAL_MONTHS, null, 0, false),
			new VIFInfo(EXT_A(0x29), EXT_A_MASK(0xFF), VIFType.STORAGE_INTERVAL_YEARS, null, 0, false),
			new VIFInfo(EXT_A(0x2C), EXT_A_MASK(0xFC), VIFType.DURATION_SINCE_READOUT, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(EXT_A(0x30), EXT_A_MASK(0xFF), VIFType.START_OF_TARIFF, MeterUnit.Base.DATETIME, 1, false),
			new VIFInfo(EXT_A(0x30), EXT_A_MASK(0xFC), VIFType.DURATION_OF_TARIFF, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(EXT_A(0x34), EXT_A_MASK(0xFC), VIFType.PERIOD_OF_TARIFF, MeterUnit.Base.TIME, 0, false),
			new VIFInfo(EXT_A(0x38), EXT_A_MASK(0xFF), VIFType.PERIOD_OF_TARIFF_MONTHS, null, 0, false),
			new VIFInfo(EXT_A(0x39), EXT_A_MASK(0xFF), VIFType.PERIOD_OF_TARIFF_YEARS, null, 0, false),
			new VIFInfo(EXT_A(0x3A), EXT_A_MASK(0xFF), VIFType.DIMENSIONSLESS, null, 0, false),
			new VIFInfo(EXT_A(0x40), EXT_A_MASK(0xF0), VIFType.VOLTS, MeterUnit.Base.VOLTS, -9, false),
			new VIFInfo(EXT_A(0x50), EXT_A_MASK(0xF0), VIFType.AMPERS, MeterUnit.Base.AMPERS, -12, false),
			new VIFInfo(EXT_A(0x60), EXT_A_MASK(0xFF), VIFType.RESET_COUNTER, null, 0, false),
			new VIFInfo(EXT_A(0x61), EXT_A_MASK(0xFF), VIFType.CUMULATION_COUNTER, null, 0, false),
			new VIFInfo(EXT_A(0x62), EXT_A_MASK(0xFF), VIFType.CONTROL_SIGNAL, null, 0, false),
			new VIFInfo(EXT_A(0x63), EXT_A_MASK(0xFF), VIFType.DAY_OF_WEEK, null, 0, false),
			new VIFInfo(EXT_A(0x64), EXT_A_MASK(0xFF), VIFType.WEEK_NUMBER, null, 0, false),
			new VIFInfo(EXT_A(0x65), EXT_A_MASK(0xFF), VIFType.TIME_POINT_DAY_CHANGE, null, 0, false),
			new VIFInfo(EXT_A(0x66), EXT_A_MASK(0xFF), VIFType.STATE_PAR_ACTIVATION, null, 0, false),
			new VIFInfo(EXT_A(0x67), EXT_A_MASK(0xFF), VIFType.SPECIAL_SUP_INFORMATION, null, 0, false),
			new VIFInfo(EXT_A(0x68), EXT_A_MASK(0xFC), VIFType.DURATION_SINCE_LAST_CUM, MeterUnit.Base.TIME, 2, false),
			new VIFInfo(EXT_A(0x6C), EXT_A_MASK(0xFC), VIFType.OPERATING_TIME_BATTERY, MeterUnit.Base.TIME, 2, false),
			new VIFInfo(EXT_A(0x70), EXT_A_MASK(0xFF), VIFType.DATE_TIME_BATTERY_CHANGE, null, 0, false),
			new VIFInfo(EXT_A(0x74), EXT_A_MASK(0xFC), VIFType.REMAINING_BATTERY_LIFE_TIME, MeterUnit.Base.TIME, 3, false),
			// FB codes
			new VIFInfo(EXT_B(0x00), EXT_B_MASK(0xFE), VIFType.ENERGY, MeterUnit.Base.WATT_HOUR, 5, false),
			new VIFInfo(EXT_B(0x08), EXT_B_MASK(0xFE), VIFType.ENERGY, MeterUnit.Base.KILO_JOULE, 5, false),
			new VIFInfo(EXT_B(0x10), EXT_B_MASK(0xFE), VIFType.VOLUME, MeterUnit.Base.MILLI_LITER, 8, false),
			new VIFInfo(EXT_B(0x18), EXT_B_MASK(0xFE), VIFType.MASS, MeterUnit.Base.KILO_GRAM, 5, false),
			new VIFInfo(EXT_B(0x21), EXT_B_MASK(0xFF), VIFType.VOLUME, MeterUnit.Base.CUBIC_FOOT, -1, false),
			new VIFInfo(EXT_B(0x22), EXT_B_MASK(0xFE), VIFType.VOLUME, MeterUnit.Base.US_GALLON, -1, false),
			new VIFInfo(EXT_B(0x24), EXT_B_MASK(0xFF), VIFType.VOLUME, MeterUnit.Base.US_GALLON, -3, true),
			new VIFInfo(EXT_B(0x25), EXT_B_MASK(0xFF), VIFType.VOLUME, MeterUnit.Base.US_GALLON, 0, true),
			new VIFInfo(EXT_B(0x26), EXT_B_MASK(0xFF), VIFType.VOLUME, MeterUnit.Base.US_GALLON_HOUR, 0, true),
			new VIFInfo(EXT_B(0x28), EXT_B_MASK(0xFE), VIFType.POWER, MeterUnit.Base.WATT_HOUR, 5, true),
			new VIFInfo(EXT_B(0x30), EXT_B_MASK(0xFE), VIFType.POWER, MeterUnit.Base.KILO_JOULE, 5, true),
			new VIFInfo(EXT_B(0x58), EXT_B_MASK(0xFC), VIFType.FLOW_TEMPERATURE, MeterUnit.Base.FAHRENHEIT, -3, false),
			new VIFInfo(EXT_B(0x5C), EXT_B_MASK(0xFC), VIFType.RETURN_TEMPERATURE, MeterUnit.Base.FAHRENHEIT, -3, false),
			new VIFInfo(EXT_B(0x60), EXT_B_MASK(0xFC), VIFType.TEMPERATURE_DIFF, MeterUnit.Base.FAHRENHEIT, -3, false),
			new VIFInfo(EXT_B(0x64), EXT_B_MASK(0xFC), VIFType.EXTERNAL_TEMPERATURE, MeterUnit.Base.FAHRENHEIT, -3, false),
			new VIFInfo(EXT_B(0x70), EXT_B_MASK(0xFC), VIFType.TEMPERATURE_LIMIT, MeterUnit.Base.FAHRENHEIT, -3, false),
			new VIFInfo(EXT_B(0x74), EXT_B_MASK(0xFC), VIFType.TEMPERATURE_LIMIT, MeterUnit.Base.CELSIUS, -3, false),
			new VIFInfo(EXT_B(0x78), EXT_B_MASK(0xF8), VIFType.CUMULATIVE_MAX_POWER, MeterUnit.Base.WATT_HOUR, -3, true),
			// artificial alarms
			new VIFInfo(EXT_ARTIFICIAL(0x01), EXT_ARTIFICIAL_MASK(0xFF), VIFType.ARTIFICIAL_ALARMS, null, 0, false)
	};
	
	/**
	 * Create VIF/VIFE value from the parsed code
	 * 
	 * @param vifRawCode the raw VIF code
	 * 
	 * @return the matching VIF, or a manufacturer specific VIF if none matches
	 */
	public static VIF getVIF(final int vifRawCode) {
		// Only the low byte decides how the rest is read: for 0x13 it is no marker and the else
		// branch applies, for 0x02FD the 0xFD marker keeps the full 0x02FD.
		int code = vifRawCode & 0xFF;
		// Keeping the full value lets the bytes above the marker reach the two-byte and artificial
		// entries; a lone 0xFF, for example, matches no entry and ends as a manufacturer specific
		// VIF with code 0xFF.
		if ((code == EXTENSION_A) ||
				(code == EXTENSION_B) ||
				(code == VIF_MAN_SPECIFIC) ||
				(code == VIF_ANY) ||
				(code == VIF_PLAIN_ASCII)) {
			// full code
			code = vifRawCode;
		} else {
			// without the extension bit
			code = vifRawCode & 0x7F;
		}
		
		// Entries are tried in array order and the first match wins, which matters where ranges
		// overlap: EXT_A(0x30) with mask 0xFF precedes EXT_A(0x30) with mask 0xFC, so 0x30FD is
		// START_OF_TARIFF while 0x31FD to 0x33FD are DURATION_OF_TARIFF.
		for (int i = 0; i < vifInfos.length; ++i) {
			final VIFInfo info = vifInfos[i];
			
			// Example: 0x13 & 0xFFF8 is 0x10, the first VOLUME entry; 0x02FD & 0xFCFF is 0x00FD,
			// the CREDIT entry.
			if ((code & info.mask) == info.code) {
				// got it
				// extract the bits not covered by the mask, they adjust the exponent
				int addInfoBits = ~info.mask & 0x0000FFFF;
				addInfoBits &= code;
				// A value above 0xF can only come from the second byte, so it is shifted down to a
				// plain count: 0x0200 from 0x02FD becomes 2, while a primary offset of at most 7
				// stays as it is.
				addInfoBits = (addInfoBits > 0xF) ? (addInfoBits >> 8) : addInfoBits;
				// Worked through: raw 0x13 gives MILLI_LITER with exponent 0 + 3 = 3, and 0x02FD
				// gives CURRENCY with -3 + 2 = -1; an entry without a base yields a null unit.
				final MeterUnit unit = (info.base != null) ? MeterUnit.from(info.base, info.baseExp + addInfoBits) : null;
				
				// The VIF carries the entry's code and mask, not the raw value, so the free bits
				// survive only in the unit's exponent.
				return new VIF(info.code, info.mask, info.type, unit, info.flow);
			}
		}
		
		// Mask 0 and a null unit mark a value that matches no table entry; the code passed on is
		// the normalised value, not necessarily the raw input.
		return new VIF(code, 0, VIFType.MAN_SPECIFIC, null, false);
	}
	
	/**
	 * Double-brace initialisation creates an anonymous HashMap subclass with a single pair,
	 * ARTIFICIAL_ALARMS to 0x01FBFD, giving a lookup from type to packed code.
	 */
	public static final Map<VIFType, Integer> vifCodesMap = new HashMap<VIFType, Integer>() {{
		put(VIFType.ARTIFICIAL_ALARMS, getArtificialAlarmsCode());
	}};
	
	/**
	 * Artificial code for alarms
	 *
	 * @return the artificial alarms code
	 */
	public static int getArtificialAlarmsCode() {
		// Returns 0x01FBFD, equal to the artificial table entry's code, so passing it to getVIF
		// gives back an ARTIFICIAL_ALARMS VIF.
		return EXT_ARTIFICIAL(0x01);
	}
}
