package com.norvovia.common.units;

import com.norvovia.common.enums.UnitFlags;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.units.MeterUnit.Base;

import java.math.BigDecimal;

/**
 * Contains logic related to visualizing values and units.
 *
 */
public class ValueUnitVisualizer {
	//@formatter:off
	/** Exponent value 1. */
	public static final int EXPONENT_1 = 1;
	/** Exponent value 2. */
	public static final int EXPONENT_2 = 2;
	//@formatter:on
	/** Shared instance. */
	public static final ValueUnitVisualizer INSTANCE = new ValueUnitVisualizer();

	/**
	 * Converts the given value (which is assumed to correspond to the
	 * specified unit) to match the specific display unit corresponding to the
	 * given unit -- returns the new, converted value.
	 * 
	 * @param theUnit
	 *            the meter unit, representing the type of the value (NOT the
	 *            present display unit)
	 * @param theValue
	 *            original value which is assumed to correspond to the
	 *            (non-display) unit type given by
	 *            <code>theUnit</code>
	 * @return new value, corrected to match the correct specific display unit
	 *         for the given generic unit
	 */
	public BigDecimal convertToMatchDisplayUnit(final MeterUnit theUnit, final double theValue) {
		// String.valueOf gives the shortest decimal text for the double, so 0.1 stays exactly 0.1
		// instead of its binary expansion. NaN and infinities make the BigDecimal constructor
		// throw NumberFormatException. A negative multiplier exponent moves the point left.
		// stripTrailingZeros can leave a negative scale, so 100 becomes 1E+2 when printed with
		// toString.
		return new BigDecimal(String.valueOf(theValue)).movePointRight(getValueMultiplierExponent(theUnit))
				.stripTrailingZeros();
	}

	/**
	 * Gets the power-of-ten exponent for the desired specific display unit. For
	 * example: the "milli-liters" unit is given by the
	 * <code>Base.MILLI_LITER</code> constant, and the display unit is liters --
	 * this method gives the exponent "3" (because the display unit is
	 * milli-liter * 10^3)
	 * 
	 * @param theUnit
	 *            the generic base unit
	 * @return the exponent part of the specific display unit
	 */
	public int getDisplayUnitExponent(final MeterUnit theUnit) {
		int exponent = 0;

		// Bases not listed below fall to the default and throw, including any base added to the
		// enum later.
		switch (theUnit.getBaseUnit()) {

		case US_GALLON:
		case US_GALLON_HOUR:
		case UK_GALLON:
		case CUBIC_FOOT:
		case KILO_GRAM:
		case ACRE_FOOT:
		case CELSIUS:
		case FAHRENHEIT:
		case BAR:
		case KELVIN:
		case AMPERS:
		case VOLTS:
		case CURRENCY:
			// These bases are shown in their own unit, so the display exponent is 0.
			exponent = getSpecificDisplayUnitExponent();
			break;

		case PSI:
			// The exponent is fixed whatever the unit's own exponent. A PSI unit with exponent 0
			// gets multiplier -1, so 125 is shown as 12.5.
			exponent = EXPONENT_1;
			break;

		case MEGA_PASCAL:
			exponent = EXPONENT_2;
			break;
			
		case MILLI_LITER:
		case MILLI_LITER_MIN:
		case MILLI_LITER_SEC:
		case WATT_HOUR:
		case KILO_JOULE:
			// Unit exponent 3 or more selects the larger display unit (m³/kL, MWh, GJ). Below 3 it
			// selects L, kWh or MJ. MILLI_LITER with exponent 3 gives display exponent 6 and
			// multiplier -3, so 5 becomes 0.005.
			if (theUnit.getExponent() >= 3) {
				exponent = getMainDisplayUnitExponent() + 3;
			} else {
				exponent = getMainDisplayUnitExponent();
			}
			break;
			
		case TIME:// display unit = exponent
			// Multiplier is always 0 for time. The exponent only selects the symbol, 0 for seconds
			// through 5 for years.
			exponent = theUnit.getExponent();
			break;

		case UNKNOWN:
		case DATETIME:
			exponent = 0;
			break;

		default:
			throw new NorvoviaRuntimeException("Unimplemented unit: " + theUnit.getBaseUnit());
		}
		return exponent;
	}

	/**
	 * Gets the display unit symbol corresponding to the given unit and its
	 * exponent.
	 * 
	 * @param theUnit
	 *            the meter unit
	 * @return the corresponding display unit symbol
	 */
	public UnitSymbol getDisplayUnitSymbol(final MeterUnit theUnit) {
		UnitSymbol symbol;

		if (theUnit.getBaseUnit() == Base.MILLI_LITER || theUnit.getBaseUnit() == Base.MILLI_LITER_MIN
				|| theUnit.getBaseUnit() == Base.MILLI_LITER_SEC) {
			if (getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent()) {
				symbol = UnitSymbol.LITER_SYMBOL;
			} else if (getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent() + 3) {
				// Kilo-liter and cubic meter have the same magnitude. The flag only changes the
				// symbol.
				if (theUnit.getFlags().contains(UnitFlags.KILO_LITER)) {
					symbol = UnitSymbol.KILO_LITER_SYMBOL;
				} else {
					symbol = UnitSymbol.CUBIC_METER_SYMBOL;
				}
			} else {
				throw new NorvoviaRuntimeException("Unimplemented display unit: " + theUnit.getBaseUnit());
			}

		} else if (Base.WATT_HOUR.equals(theUnit.getBaseUnit())
				&& getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent()) {
			symbol = UnitSymbol.KILO_WATT_HOUR_SYMBOL;
		} else if (Base.WATT_HOUR.equals(theUnit.getBaseUnit())
				&& getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent() + 3) {
			symbol = UnitSymbol.MEGA_WATT_HOUR_SYMBOL;
		} else if (Base.KILO_JOULE.equals(theUnit.getBaseUnit())
				&& getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent()) {
			symbol = UnitSymbol.MEGA_JOULE_SYMBOL;
		} else if (Base.KILO_JOULE.equals(theUnit.getBaseUnit())
				&& getDisplayUnitExponent(theUnit) == getMainDisplayUnitExponent() + 3) {
			symbol = UnitSymbol.GIGA_JOULE_SYMBOL;
		} else if (Base.UK_GALLON.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.UK_GALLON_SYMBOL;
		} else if(Base.US_GALLON.equals(theUnit.getBaseUnit()) || Base.US_GALLON_HOUR.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.US_GALLON_SYMBOL;
		} else if(Base.CUBIC_FOOT.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.CUBIC_FOOT_SYMBOL;
		} else if(Base.KILO_GRAM.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.KILO_GRAM_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 0) {
			symbol = UnitSymbol.SECONDS_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 1) {
			symbol = UnitSymbol.MINUTES_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 2) {
			symbol = UnitSymbol.HOURS_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 3) {
			symbol = UnitSymbol.DAYS_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 4) {
			symbol = UnitSymbol.MONTHS_SYMBOL;
		} else if (Base.TIME.equals(theUnit.getBaseUnit()) && theUnit.getExponent() == 5) {
			symbol = UnitSymbol.YEARS_SYMBOL;
		} else if (Base.CELSIUS.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.CELSIUS_SYMBOL;
		} else if (Base.FAHRENHEIT.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.FAHRENHEIT_SYMBOL;
		} else if (Base.KELVIN.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.KELVIN_SYMBOL;
		} else if (Base.BAR.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.BAR_SYMBOL;
		} else if (Base.UNKNOWN.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.UNKNOWN_UNIT_SYMBOL;
		} else if (Base.DATETIME == theUnit.getBaseUnit()) {
			symbol = UnitSymbol.DATETIME_SYMBOL;
		} else if (Base.CURRENCY == theUnit.getBaseUnit()) {
			symbol = UnitSymbol.CURRENCY_SYMBOL;
		} else if (Base.VOLTS == theUnit.getBaseUnit()) {
			symbol = UnitSymbol.VOLTS_SYMBOL;
		} else if (Base.AMPERS == theUnit.getBaseUnit()) {
			symbol = UnitSymbol.AMPERS_SYMBOL;
		} else if (Base.ACRE_FOOT.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.ACRE_FOOT_SYMBOL;
		} else if (Base.PSI.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.PSI_SYMBOL;
		}else if (Base.MEGA_PASCAL.equals(theUnit.getBaseUnit())) {
			symbol = UnitSymbol.MEGA_PASCAL_SYMBOL;
		}else {
			throw new NorvoviaRuntimeException("Unimplemented display unit: " + theUnit.getBaseUnit());
		}

		return symbol;
	}

	/**
	 * Gets the exponent for the main display unit type -- for example, if
	 * "liter" is the main unit of measure then this "3" would be the exponent
	 * as does 1 liter = 10^3 milli-liters,
	 * 
	 * @return the exponent of the main specific display unit (based on the
	 *         category)
	 */
	public int getMainDisplayUnitExponent() {
		// Changing this shifts both the milli-unit display exponents and the symbol checks that
		// compare against it.
		return 3;
	}

	/**
	 * "Zero" is used for general units, like currency.
	 * Or any unit that doesn't specify any specific suffix.
	 * @return zero
	 */
	public int getSpecificDisplayUnitExponent() {
		return 0;
	}

	/**
	 * Gets the exponent for raising to the power of ten, when the corresponding
	 * value from for that specific display unit.
	 * 
	 * @param theUnit
	 *            the generic unit to check
	 * @return the power-of-ten exponent for raising by when applied to the
	 *         value corresponding to the generic unit, to adjust to the display
	 *         unit
	 */
	public int getValueMultiplierExponent(final MeterUnit theUnit) {
		// MILLI_LITER with exponent 0 gives 0 - 3 = -3, so 2500 mL is shown as 2.5 L.
		return theUnit.getExponent() - getDisplayUnitExponent(theUnit);
	}

	/**
	 * Gets the meter unit corresponding to the specified symbol.
	 * 
	 * @param symbol
	 *            the symbol to check
	 * @return the meter unit
	 */
	public MeterUnit valueOf(final UnitSymbol symbol) {
		// Checked before the switch, which would otherwise throw NullPointerException on a null
		// enum.
		if (symbol == null) {
			throw new NorvoviaRuntimeException("null");
		}

		MeterUnit resultUnit;
		switch (symbol) {
		case UK_GALLON_SYMBOL:
			resultUnit = MeterUnit.UK_GALLON_UNIT;
			break;
		case US_GALLON_SYMBOL:
			resultUnit = MeterUnit.US_GALLON_UNIT;
			break;
		case CUBIC_FOOT_SYMBOL:
			resultUnit = MeterUnit.CUBIC_FOOT_UNIT;
			break;

		case KILO_GRAM_SYMBOL:
			resultUnit = MeterUnit.KILO_GRAM_UNIT;
			break;
		case LITER_SYMBOL:
			resultUnit = MeterUnit.LITER_UNIT;
			break;
		case CUBIC_METER_SYMBOL:
			resultUnit = MeterUnit.CUBIC_METER_UNIT;
			break;
		case KILO_WATT_HOUR_SYMBOL:
			resultUnit = MeterUnit.KILO_WATT_HOUR_UNIT;
			break;
		case MEGA_JOULE_SYMBOL:
			resultUnit = MeterUnit.MEGA_JOULE_UNIT;
			break;
		case MEGA_WATT_HOUR_SYMBOL:
			resultUnit = MeterUnit.MEGA_WATT_HOUR_UNIT;
			break;
		case GIGA_JOULE_SYMBOL:
			resultUnit = MeterUnit.GIGA_JOULE_UNIT;
			break;
			
		case SECONDS_SYMBOL:
			// These time exponents mirror the ones getDisplayUnitSymbol maps to each symbol.
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 0);
			break;
		case MINUTES_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 1);
			break;
		case HOURS_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 2);
			break;
		case DAYS_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 3);
			break;
		case MONTHS_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 4);
			break;
		case YEARS_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.TIME, 5);
			break;

		case CELSIUS_SYMBOL:
			resultUnit = MeterUnit.CELSIUS_UNIT;
			break;
		case KELVIN_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.KELVIN, 0);
			break;
		case FAHRENHEIT_SYMBOL:
			resultUnit = MeterUnit.FAHRENHEIT_UNIT;
			break;

		case BAR_SYMBOL:
			resultUnit = MeterUnit.BAR_UNIT;
			break;
		case ACRE_FOOT_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.ACRE_FOOT, 0);
			break;

		case UNKNOWN_UNIT_SYMBOL:
			resultUnit = MeterUnit.from(MeterUnit.Base.UNKNOWN, 0);
			break;
		case PSI_SYMBOL:
			resultUnit = MeterUnit.PSI_UNIT;
			break;
		case MEGA_PASCAL_SYMBOL:
			resultUnit = MeterUnit.MEGA_PASCAL_UNIT;
			break;
			
		// Symbols with no case here throw, including DATETIME_SYMBOL, CURRENCY_SYMBOL,
		// VOLTS_SYMBOL and AMPERS_SYMBOL.
		default:
			throw new NorvoviaRuntimeException("Unimplemented unit symbol: " + symbol);
		}
		return resultUnit;
	}
}
