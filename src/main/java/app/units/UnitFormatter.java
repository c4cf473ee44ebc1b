/*
 * Turns a numeric meter reading and its MeterUnit into a localized display string. formatValue and
 * formatFlowValue both fill the value_and_unit resource pattern with a converted number and a unit
 * label. Each gets the number and display symbol from a visualizer's INSTANCE and the label from
 * getUnitName. Date-time units bypass that pattern and are formatted with java.text.DateFormat
 * instead.
 */
package app.units;

import android.content.res.Resources;

import com.norvovia.common.R.string;
import com.norvovia.common.units.FlowValueUnitVisualizer;
import com.norvovia.common.units.FlowValueUnitVisualizer.FLOW_TIME_SYMBOL;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.UnitSymbol;
import com.norvovia.common.units.ValueUnitVisualizer;

import java.text.DateFormat;

public abstract class UnitFormatter
{
/**
 * Returns an empty string for a null unit. For the DATETIME base, value is cast to long, dropping
 * any fraction, and formatted as epoch milliseconds in the default locale and time zone. The
 * result is the date only when the exponent is 0, and the date plus a short time otherwise.
 */
public static String formatValue(final Resources res, final double value, final MeterUnit unit)
{
if (unit == null)
    return "";
if (unit.getBaseUnit() == MeterUnit.Base.DATETIME)
    return unit.getExponent() == 0 ?
    DateFormat.getDateInstance(DateFormat.MEDIUM).format((long)value) :
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format((long)value);

final String resultFormat = res.getString(string.value_and_unit);
// The number goes in first and the label second, so the resource pattern's placeholders must
// expect that order.
return String.format(resultFormat,
                     ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(unit, value).toPlainString(),
                     getUnitName(res, ValueUnitVisualizer.INSTANCE.getDisplayUnitSymbol(unit)));
}

/**
 * Works like formatValue but takes a long and has no date branch. The display unit's name is
 * wrapped in a per-hour, per-second or per-minute pattern, chosen by the visualizer's time symbol.
 */
public static String formatFlowValue(final Resources res, final long value, final MeterUnit unit)
{
if (unit == null)
    return "";

final String       resultFormat   = res.getString(string.value_and_unit);
final String       valueStr       = FlowValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(unit, value).toPlainString();
final FLOW_TIME_SYMBOL timePortion = FlowValueUnitVisualizer.INSTANCE.getFlowTimeSymbol(unit);
final UnitSymbol symbol         = FlowValueUnitVisualizer.INSTANCE.getDisplayUnitSymbol(unit);
final String name;
// EMPTY_SYMBOL leaves the label bare. The default label shares its body with HOUR_SYMBOL, so any
// unlisted time symbol is shown as per-hour. A null timePortion throws NullPointerException here.
switch (timePortion)
  {
  case EMPTY_SYMBOL:  name = getUnitName(res, symbol);
                      break;
  default:
  case HOUR_SYMBOL:   name = String.format(res.getString(string.flow_unit_per_hour), getUnitName(res, symbol));
                      break;
  case SECOND_SYMBOL: name = String.format(res.getString(string.flow_unit_per_second), getUnitName(res, symbol));
                      break;
  case MINUTE_SYMBOL: name = String.format(res.getString(string.flow_unit_per_minute), getUnitName(res, symbol));
                      break;
  }

return String.format(resultFormat, valueStr, name);
}

/**
 * Maps each UnitSymbol to its string resource. DATETIME_SYMBOL yields an empty label, and
 * UNKNOWN_UNIT_SYMBOL or any constant without a case yields "?". A null symbol throws
 * NullPointerException at the switch.
 */
public static String getUnitName(final Resources res, final UnitSymbol symbol)
{
switch (symbol)
  {
  case MEGA_JOULE_SYMBOL      : return res.getString(string.unit_mega_joule);
  case GIGA_JOULE_SYMBOL      : return res.getString(string.unit_giga_joule);
  case LITER_SYMBOL           : return res.getString(string.unit_liter);
  case CUBIC_METER_SYMBOL     : return res.getString(string.unit_cubic_meter);
  case KILO_WATT_HOUR_SYMBOL  : return res.getString(string.unit_kilo_watt_hour);
  case MEGA_WATT_HOUR_SYMBOL  : return res.getString(string.unit_mega_watt_hour);
  case CUBIC_FOOT_SYMBOL      : return res.getString(string.unit_cubic_foot);
  case KILO_GRAM_SYMBOL       : return res.getString(string.unit_kilo_gram);
  case UK_GALLON_SYMBOL       : return res.getString(string.unit_uk_gallon);
  case US_GALLON_SYMBOL       : return res.getString(string.unit_us_gallon);
  case KILO_WATT_SYMBOL       : return res.getString(string.unit_kilo_watt);
  case MEGA_WATT_SYMBOL       : return res.getString(string.unit_mega_watt);
  case DATETIME_SYMBOL        : return "";
  case SECONDS_SYMBOL         : return res.getString(string.unit_seconds);
  case MINUTES_SYMBOL         : return res.getString(string.unit_minutes);
  case HOURS_SYMBOL           : return res.getString(string.unit_hours);
  case DAYS_SYMBOL            : return res.getString(string.unit_days);
  case MONTHS_SYMBOL          : return res.getString(string.unit_months);
  case YEARS_SYMBOL           : return res.getString(string.unit_years);
  case CELSIUS_SYMBOL         : return res.getString(string.unit_celsius);
  case KELVIN_SYMBOL          : return res.getString(string.unit_kelvin);
  case BAR_SYMBOL             : return res.getString(string.unit_bar);
  case CURRENCY_SYMBOL        : return res.getString(string.unit_currency);
  case VOLTS_SYMBOL           : return res.getString(string.unit_volts);
  case AMPERS_SYMBOL          : return res.getString(string.unit_ampers);
  case FAHRENHEIT_SYMBOL      : return res.getString(string.unit_fahrenheit);
  case PSI_SYMBOL             : return res.getString(string.unit_psi);
  case MEGA_PASCAL_SYMBOL     : return res.getString(string.unit_mega_pascal);
  case UNKNOWN_UNIT_SYMBOL    : return "?";
  default                     : return "?";
  }
}
}
