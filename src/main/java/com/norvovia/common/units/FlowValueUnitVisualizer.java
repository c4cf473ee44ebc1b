/*
 * Specializes value display for flow readings. Units flagged LITER_PER_SECOND get multiplier
 * exponent 0, a plain decimal value, a liter symbol and a seconds time symbol. Other units get
 * time and energy symbols chosen by base unit. Each override checks the flag first, so it wins
 * over the base unit; the remaining cases defer to ValueUnitVisualizer.
 */
package com.norvovia.common.units;

import com.norvovia.common.enums.UnitFlags;

import java.math.BigDecimal;

public class FlowValueUnitVisualizer extends ValueUnitVisualizer {
   /**
    * Time part shown after a flow unit; EMPTY_SYMBOL means none, as getFlowTimeSymbol returns for
    * watt-hour bases.
    */
   public enum FLOW_TIME_SYMBOL {
      EMPTY_SYMBOL,
      DAY_SYMBOL,
      HOUR_SYMBOL,
      MINUTE_SYMBOL,
      SECOND_SYMBOL
   }

   public static final FlowValueUnitVisualizer INSTANCE = new FlowValueUnitVisualizer();

   /********************************************************************************/

   @Override
   public int getValueMultiplierExponent(MeterUnit displayUnit) {
      if (displayUnit.getFlags().contains(UnitFlags.LITER_PER_SECOND)) {
         return 0;
      } else {
         return super.getValueMultiplierExponent(displayUnit);
      }
   }

   @Override
   public BigDecimal convertToMatchDisplayUnit(MeterUnit finalDisplayUnit, double finalDisplayValue) {
      if (finalDisplayUnit.getFlags().contains(UnitFlags.LITER_PER_SECOND)) {
         // Going through String.valueOf keeps the double's short decimal form rather than its
         // exact binary expansion, and stripTrailingZeros turns 2.0 into 2.
         return new BigDecimal(String.valueOf(finalDisplayValue)).stripTrailingZeros();
      } else {
         return super.convertToMatchDisplayUnit(finalDisplayUnit, finalDisplayValue);
      }
   }

   /********************************************************************************/

   public FLOW_TIME_SYMBOL getFlowTimeSymbol(MeterUnit displayUnit) {
      if (displayUnit.getFlags().contains(UnitFlags.LITER_PER_SECOND)) {
         return FLOW_TIME_SYMBOL.SECOND_SYMBOL;
      }
      switch (displayUnit.getBaseUnit()) {
         case MILLI_LITER_MIN:
         case CUBIC_FOOT:
         case US_GALLON:
         case UK_GALLON:
         case ACRE_FOOT:
            return FLOW_TIME_SYMBOL.MINUTE_SYMBOL;

         case WATT_HOUR:
            return FLOW_TIME_SYMBOL.EMPTY_SYMBOL;

         case MILLI_LITER_SEC:
            return FLOW_TIME_SYMBOL.SECOND_SYMBOL;

         // Any base not listed, milliliter among them, is shown per hour.
         default:
            return FLOW_TIME_SYMBOL.HOUR_SYMBOL;
      }
   }

   @Override
   public UnitSymbol getDisplayUnitSymbol(MeterUnit displayUnit) {
      if (displayUnit.getFlags().contains(UnitFlags.LITER_PER_SECOND)) {
         return UnitSymbol.LITER_SYMBOL;
      } else {
         MeterUnit.Base baseUnit = displayUnit.getBaseUnit();
         // Watt-hour units show a kilowatt symbol at the main display exponent and a megawatt
         // symbol three steps above it; other exponents fall through to the inherited symbol.
         if (MeterUnit.Base.WATT_HOUR.equals(baseUnit) && getDisplayUnitExponent(displayUnit) == getMainDisplayUnitExponent()) {
            return UnitSymbol.KILO_WATT_SYMBOL;
         } else if (MeterUnit.Base.WATT_HOUR.equals(baseUnit) && getDisplayUnitExponent(displayUnit) == (getMainDisplayUnitExponent() + 3)) {
            return UnitSymbol.MEGA_WATT_SYMBOL;
         } else if (MeterUnit.Base.ACRE_FOOT.equals(displayUnit.getBaseUnit())) {
            return UnitSymbol.US_GALLON_SYMBOL;
         } else {
            return super.getDisplayUnitSymbol(displayUnit);
         }
      }
   }
}
