/*
 * Builds two lookup tables at class initialization, one for
 * FlowValueUnitVisualizer.FLOW_TIME_SYMBOL and one for UnitSymbol, each turning an enum constant's
 * ordinal into a fixed small integer. Each table is sized by values().length, so every ordinal of
 * the enum as loaded at run time is a valid index. A slot that is never written keeps 0, which no
 * listed constant receives, so 0 marks a constant the table does not know. The numbers are tied to
 * constant names rather than positions, so reordering or adding constants in either enum does not
 * shift them.
 */
package app.units;

import com.norvovia.common.units.FlowValueUnitVisualizer;
import com.norvovia.common.units.UnitSymbol;

public abstract class UnitSwitchMap
{
/**
 * Indexed by UnitSymbol ordinal. It holds 1 to 29 for the constants listed in the static block and
 * 0 otherwise. final fixes only the reference, so entries can still be reassigned.
 */
public static final int[] $SwitchMap$com$norvovia$common$units$UnitSymbol;
/**
 * Indexed by FLOW_TIME_SYMBOL ordinal: EMPTY_SYMBOL gets 1, SECOND_SYMBOL 2, MINUTE_SYMBOL 3 and
 * HOUR_SYMBOL 4.
 */
public static final int[] $SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL;

/**
 * Runs once, when the class is first initialized. The two tables are filled independently, so the
 * order of the two sections here does not matter.
 */
static
{
$SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL = new int[FlowValueUnitVisualizer.FLOW_TIME_SYMBOL.values().length];
// Each assignment has its own try. A constant missing from the enum at run time throws
// NoSuchFieldError when accessed, and this way it leaves only its own slot at 0 instead of failing
// class initialization.
try {$SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL[FlowValueUnitVisualizer.FLOW_TIME_SYMBOL.EMPTY_SYMBOL.ordinal()] = 1;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL[FlowValueUnitVisualizer.FLOW_TIME_SYMBOL.SECOND_SYMBOL.ordinal()  ] = 2;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL[FlowValueUnitVisualizer.FLOW_TIME_SYMBOL.MINUTE_SYMBOL.ordinal()  ] = 3;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$FlowValueUnitVisualizer$FLOW_TIME_SYMBOL[FlowValueUnitVisualizer.FLOW_TIME_SYMBOL.HOUR_SYMBOL.ordinal()    ] = 4;} catch (NoSuchFieldError ignored) {}

$SwitchMap$com$norvovia$common$units$UnitSymbol = new int[UnitSymbol.values().length];
// The numbers follow the order of the cases in UnitFormatter.getUnitName, with UNKNOWN_UNIT_SYMBOL
// last at 29. For example, if LITER_SYMBOL had ordinal 2, slot 2 would hold 3.
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MEGA_JOULE_SYMBOL.ordinal()      ] = 1;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.GIGA_JOULE_SYMBOL.ordinal()      ] = 2;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.LITER_SYMBOL.ordinal()           ] = 3;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.CUBIC_METER_SYMBOL.ordinal()     ] = 4;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.KILO_WATT_HOUR_SYMBOL.ordinal()  ] = 5;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MEGA_WATT_HOUR_SYMBOL.ordinal()  ] = 6;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.CUBIC_FOOT_SYMBOL.ordinal()      ] = 7;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.KILO_GRAM_SYMBOL.ordinal()       ] = 8;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.UK_GALLON_SYMBOL.ordinal()       ] = 9;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.US_GALLON_SYMBOL.ordinal()       ] =10;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.KILO_WATT_SYMBOL.ordinal()       ] =11;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MEGA_WATT_SYMBOL.ordinal()       ] =12;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.DATETIME_SYMBOL.ordinal()        ] =13;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.SECONDS_SYMBOL.ordinal()         ] =14;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MINUTES_SYMBOL.ordinal()         ] =15;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.HOURS_SYMBOL.ordinal()           ] =16;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.DAYS_SYMBOL.ordinal()            ] =17;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MONTHS_SYMBOL.ordinal()          ] =18;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.YEARS_SYMBOL.ordinal()           ] =19;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.CELSIUS_SYMBOL.ordinal()         ] =20;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.KELVIN_SYMBOL.ordinal()          ] =21;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.BAR_SYMBOL.ordinal()             ] =22;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.CURRENCY_SYMBOL.ordinal()        ] =23;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.VOLTS_SYMBOL.ordinal()           ] =24;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.AMPERS_SYMBOL.ordinal()          ] =25;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.FAHRENHEIT_SYMBOL.ordinal()      ] =26;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.PSI_SYMBOL.ordinal()             ] =27;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.MEGA_PASCAL_SYMBOL.ordinal()     ] =28;} catch (NoSuchFieldError ignored) {}
try {$SwitchMap$com$norvovia$common$units$UnitSymbol[UnitSymbol.UNKNOWN_UNIT_SYMBOL.ordinal()    ] =29;} catch (NoSuchFieldError ignored) {}
}
}
