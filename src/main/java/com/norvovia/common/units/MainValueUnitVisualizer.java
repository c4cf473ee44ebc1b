/*
 * Main-utility display exponent rule: watt-hour, kilojoule and milliliter bases use exponent 6,
 * while kilogram, cubic foot, acre foot, both gallons and UNKNOWN use the inherited rule.
 */
package com.norvovia.common.units;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public class MainValueUnitVisualizer extends ValueUnitVisualizer {

   public static final MainValueUnitVisualizer INSTANCE = new MainValueUnitVisualizer();

   @Override
   public int getDisplayUnitExponent(MeterUnit displayUnit) {
      switch (displayUnit.getBaseUnit()) {
         case WATT_HOUR:
         case KILO_JOULE:
         case MILLI_LITER:
            return 6;
         case KILO_GRAM:
         case CUBIC_FOOT:
         case ACRE_FOOT:
         case UK_GALLON:
         case US_GALLON:
         case UNKNOWN:
            return super.getDisplayUnitExponent(displayUnit);
         // Every other base, such as CELSIUS or BAR, throws NorvoviaRuntimeException.
         default:
            throw new NorvoviaRuntimeException("Unimplemented unit: " + displayUnit.getBaseUnit());
      }
   }
}
