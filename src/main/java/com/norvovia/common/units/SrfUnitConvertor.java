/*
 * Converts between a MeterUnit and a single byte whose high five bits select the base unit and low
 * three bits the exponent. toByte writes the byte. toUnit reads it back through
 * getMeterBaseUnitFromSemiUnitByte, then getExponentFromSemiUnitByte, which needs the base first
 * because gallon, cubic foot, acre foot and kilogram store the exponent offset by 3. Nine bases
 * are supported; flags are not encoded, so toUnit returns a unit with empty flags.
 */
package com.norvovia.common.units;

import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.util.exception.InvalidSemiUnitByteException;

public class SrfUnitConvertor {
   private static SrfUnitConvertor INSTANCE;

   private static final byte BASE_UNIT_MASK = (byte) 0xF8;

   private static final byte EXPONENT_MASK = (byte) 0x7;

   private static final byte MILLI_LITER_PREFIX = (byte) 0x10;

   private static final byte ACRE_FOOT_PREFIX = (byte) 0xB8;

   private static final byte US_GALLON_PREFIX = (byte) 0x98;

   private static final byte UK_GALLON_PREFIX = (byte) 0x90;

   private static final byte CUBIC_FOOT_PREFIX = (byte) 0xA0;

   private static final byte KILO_GRAM_PREFIX = (byte) 0x18;

   private static final byte WATT_HOUR_PREFIX = (byte) 0x80;

   private static final byte KILO_JOULE_PREFIX = (byte) 0x88;

   private static final byte UNKNOWN_PREFIX = (byte) 0xFF;

   public static SrfUnitConvertor getInstance() {
      // Created on the first call and reused afterwards.
      if (SrfUnitConvertor.INSTANCE == null) {
         SrfUnitConvertor.INSTANCE = new SrfUnitConvertor();
      }

      return SrfUnitConvertor.INSTANCE;
   }

   private static int getExponentFromSemiUnitByte(MeterUnit.Base base, byte srfByte) throws InvalidSemiUnitByteException  {
      int result;
      
      switch (base) {
         case WATT_HOUR:
         case KILO_JOULE:
         case MILLI_LITER:
            result = (srfByte & EXPONENT_MASK);
            break;
         case UK_GALLON:
         case US_GALLON:
         case KILO_GRAM:
         case CUBIC_FOOT:
         case ACRE_FOOT:
            // Offset bases store the exponent plus 3, so a stored 0 to 7 maps back to -3 to 4.
            result = ((srfByte & EXPONENT_MASK)) - 3;
            break;
         case UNKNOWN:
            result = 0;
            break;
         // Not reached from toUnit, whose base parser returns only the bases handled above.
         default:
            throw new NorvoviaRuntimeException("Unimplemented unit: " + base);
      }

      return result;
   }

   private static MeterUnit.Base getMeterBaseUnitFromSemiUnitByte(byte srfByte) throws InvalidSemiUnitByteException {
      MeterUnit.Base baseUnit;
      
      // The byte and the mask are both sign-extended to int, and the prefix constants compare the
      // same way: 0x83 gives a prefix equal to WATT_HOUR_PREFIX and exponent 3.
      int prefix = srfByte & BASE_UNIT_MASK;
      if (prefix == KILO_GRAM_PREFIX) {
         baseUnit = MeterUnit.Base.KILO_GRAM;
      } else if (prefix == CUBIC_FOOT_PREFIX) {
         baseUnit = MeterUnit.Base.CUBIC_FOOT;
      } else if (prefix == UK_GALLON_PREFIX) {
         baseUnit = MeterUnit.Base.UK_GALLON;
      } else if (prefix == US_GALLON_PREFIX) {
         baseUnit = MeterUnit.Base.US_GALLON;
      } else if (prefix == ACRE_FOOT_PREFIX) {
         baseUnit = MeterUnit.Base.ACRE_FOOT;
      } else if (prefix == MILLI_LITER_PREFIX) {
         baseUnit = MeterUnit.Base.MILLI_LITER;
      } else if (prefix == KILO_JOULE_PREFIX) {
         baseUnit = MeterUnit.Base.KILO_JOULE;
      } else if (prefix == WATT_HOUR_PREFIX) {
         baseUnit = MeterUnit.Base.WATT_HOUR;
      } else if (srfByte == UNKNOWN_PREFIX) {
         // The byte toByte writes for an UNKNOWN unit.
         baseUnit = MeterUnit.Base.UNKNOWN;
      }
      else {
         // The & 0xFF prints the byte as 0 to 255 rather than as a negative number.
         throw new InvalidSemiUnitByteException("Unexpected unit: " +  (srfByte  & 0xFF));
      }

      return baseUnit;
   }

   public byte toByte(MeterUnit unit) {

      MeterUnit.Base baseUnit = unit.getBaseUnit();
      int exponent = unit.getExponent();
      byte result = 0;
      switch (baseUnit) {
         case WATT_HOUR:
            // The exponent is OR'd in unmasked, so after any offset it must lie in 0 to 7, or it
            // overlaps the prefix bits.
            result = (byte) (0x80 | exponent);
            break;
         case KILO_JOULE:
            result = (byte) (0x88 | exponent);
            break;
         case MILLI_LITER:
            result = (byte) (0x10 | exponent);
            break;
         case ACRE_FOOT:
            exponent += 3;
            result = (byte) (0xB8 | exponent);
            break;
         case US_GALLON:
            // US_GALLON at exponent -1 becomes 2, giving 0x9A, which toUnit reads back as
            // US_GALLON at -1.
            exponent += 3;
            result = (byte) (0x98 | exponent);
            break;
         case UK_GALLON:
            exponent += 3;
            result = (byte) (0x90 | exponent);
            break;
         case CUBIC_FOOT:
            exponent += 3;
            result = (byte) (0xA0 | exponent);
            break;
         case KILO_GRAM:
            exponent += 3;
            result = (byte) (0x18 | exponent);
            break;
         case UNKNOWN:
            result = (byte) 0xFF;
            break;
         default:
            throw new NorvoviaRuntimeException("Unimplemented unit: " + baseUnit);
      }

      return result;
   }

   public MeterUnit toUnit(byte srfByte) throws InvalidSemiUnitByteException {
      MeterUnit result;
      MeterUnit.Base baseUnit = getMeterBaseUnitFromSemiUnitByte(srfByte);
      int exponent = getExponentFromSemiUnitByte(baseUnit, srfByte);
      result = MeterUnit.from(baseUnit, exponent);
      return result;
   }
}
