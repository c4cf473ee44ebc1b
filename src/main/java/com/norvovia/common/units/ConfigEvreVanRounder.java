/*
 * Rounds a raw meter reading up to a whole multiple of the pulse weight, in a chosen display unit
 * and number of decimals. calculateDisplayReading picks the final unit from
 * ValueUnitVisualizer.INSTANCE and NorvoviaUtil.selectUnitExponent. calculateInternalReading
 * scales reading and pulse weight into that unit. roundInternalReading, with
 * calculateMultipleOfPulseWeight, does the ceiling step.
 */
package com.norvovia.common.units;

import app.meter.NorvoviaUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressWarnings("WeakerAccess")
public class ConfigEvreVanRounder {

   public static BigDecimal calculateDisplayReading(Long internalReading, Double internalPulseWeight, MeterUnit displayUnit, int displayNoOfDecimals) {
      //for calculation, base units are used
      MeterUnit.Base baseUnit = displayUnit.getBaseUnit();
      ValueUnitVisualizer valueUnitVisualizer = ValueUnitVisualizer.INSTANCE;
      //get preferred exponent of default for main utility
      MeterUnit preferredDisplayUnit = MeterUnit.from(baseUnit, valueUnitVisualizer.getDisplayUnitExponent(displayUnit));
      // The preferred unit's exponent is shifted by an amount chosen from the pulse weight; the
      // result carries no flags, since getMultipliedUnit builds a fresh unit.
      MeterUnit finalDisplayUnit = preferredDisplayUnit.getMultipliedUnit(NorvoviaUtil.selectUnitExponent(internalPulseWeight, preferredDisplayUnit.getExponent()));

      Long calculatedInternal = calculateInternalReading(internalReading.longValue(), internalPulseWeight, finalDisplayUnit, displayNoOfDecimals);

      return valueUnitVisualizer.convertToMatchDisplayUnit(finalDisplayUnit, calculatedInternal.longValue());
   }

   public static Long calculateInternalReading(double internalReading, double internalPulseWeight, MeterUnit displayUnit, int displayNoOfDecimals) {
      // A zero pulse weight returns 0 before anything is divided by it.
      if (internalPulseWeight == 0) {
         return 0L;
      }
      ValueUnitVisualizer valueUnitVisualizer = ValueUnitVisualizer.INSTANCE;
      // Both values are shifted left by the display exponent minus the decimals; for an offset of
      // 1, a pulse weight of 5 becomes 0.5 and a reading of 123 becomes 12.3.
      int exponentOffset = valueUnitVisualizer.getDisplayUnitExponent(displayUnit) - displayNoOfDecimals;

      double pulseWeight = new BigDecimal(internalPulseWeight).movePointLeft(exponentOffset).doubleValue();
      double internalReadingWithDecPoint =
            new BigDecimal(internalReading)
                  .movePointLeft(exponentOffset)
                  .doubleValue();

      double balanceFinalResult =
            new BigDecimal(internalReadingWithDecPoint)
                  .setScale(10, RoundingMode.HALF_UP)
                  .movePointLeft(NorvoviaUtil.selectUnitExponent(pulseWeight, -valueUnitVisualizer.getValueMultiplierExponent(displayUnit)))
                  .doubleValue();

      double balanceFinalPulseWeight = new BigDecimal(pulseWeight)
            .setScale(10, RoundingMode.HALF_UP)
            .movePointLeft(NorvoviaUtil.selectUnitExponent(pulseWeight, -valueUnitVisualizer.getValueMultiplierExponent(displayUnit)))
            .doubleValue();

      return roundInternalReading(balanceFinalResult, balanceFinalPulseWeight)
            .longValue();

   }

   private static long calculateMultipleOfPulseWeight(double internalReading, Double internalPulseWeight) {
      // The cast truncates toward zero, and a positive remainder adds one, giving a ceiling: 7
      // over 2 gives 3 with remainder 1, so 4, and roundInternalReading returns 8.
      long multipleOfPulseWeight = (long) (internalReading / internalPulseWeight);
      if ((internalReading % internalPulseWeight) > 0) {
         // The increment happens only when it yields a positive count, so a wrap past
         // Long.MAX_VALUE is skipped.
         if ((multipleOfPulseWeight + 1) > 0) {
            multipleOfPulseWeight += 1;
         }
      }
      return multipleOfPulseWeight;
   }

   private static BigDecimal roundInternalReading(double internalReading, Double internalPulseWeight) {
      double roundedMultiple = calculateMultipleOfPulseWeight(internalReading, internalPulseWeight);
      return new BigDecimal(roundedMultiple * internalPulseWeight);
   }
}
