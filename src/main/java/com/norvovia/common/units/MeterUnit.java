/*
 * Describes a meter unit as a base unit, a decimal exponent and a set of flags, with shared
 * constants for common units such as LITER_UNIT, which is MILLI_LITER at exponent 3. Instances are
 * built through the from factories or the copy constructor. equals and hashCode use all three
 * parts, and getMultipliedUnit derives a unit with a shifted exponent.
 */
package com.norvovia.common.units;

import com.norvovia.common.enums.UnitFlags;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MeterUnit implements Serializable {   // Containing constants for all semi's known base units
   /**
    * Base units; WATT_HOUR and KILO_JOULE pass ISPOWER and report isPower true, every other
    * constant defaults to false.
    */
   public enum Base {
      //bases
      WATT_HOUR(ISPOWER),
      KILO_JOULE(ISPOWER),
      MILLI_LITER,
      MILLI_LITER_SEC,
      MILLI_LITER_MIN,
      ACRE_FOOT,
      US_GALLON,
      US_GALLON_HOUR,
      CUBIC_FOOT,
      UK_GALLON,
      KILO_GRAM,
      TIME,
      DATETIME,
      CELSIUS,
      KELVIN,
      FAHRENHEIT,
      BAR,
      CURRENCY,
      VOLTS,
      AMPERS,
      PSI,
      MEGA_PASCAL,
      UNKNOWN;

      private boolean isPower;

      Base(boolean isPower) {
         this.isPower = isPower;
      }

      Base() {
         this(false);
      }

      public boolean isPower() { return isPower; }
   }


   public static final boolean ISPOWER = true;

   /**
    * Starts at UNKNOWN, exponent 0 and an empty flag set, which the factories then overwrite.
    */
   public MeterUnit() {
      baseUnit = Base.UNKNOWN;
      exponent = 0;
      flags = new HashSet<>();
   }

   public static MeterUnit from(Base baseUnit, int exponent) {

      MeterUnit result = new MeterUnit();

      // A null base keeps UNKNOWN, so this factory never yields a null base.
      if (baseUnit != null) {
         result.baseUnit = baseUnit;
      }

      result.exponent = exponent;
      return result;
   }

   public static MeterUnit from(Base baseUnit, int exponent, Set<UnitFlags> flags) {
      MeterUnit result = from(baseUnit, exponent);
      // The given set is stored as is, not copied, so later changes by the caller show up in this
      // unit; it must not be null, since equals and hashCode call methods on it.
      result.setFlags(flags);
      return result;
   }

   public MeterUnit(MeterUnit unit) {
      baseUnit = unit.getBaseUnit();
      exponent = unit.getExponent();
      // Shares the source's flag set rather than copying it.
      flags = unit.getFlags();
   }

   public static final MeterUnit WATT_HOUR_UNIT        = from(MeterUnit.Base.WATT_HOUR, 0);
   /**
    * The exponent is a power of ten over the base: WATT_HOUR at 3 is a kilowatt-hour, MILLI_LITER
    * at 6 is a cubic meter.
    */
   public static final MeterUnit KILO_WATT_HOUR_UNIT   = from(MeterUnit.Base.WATT_HOUR, 3);
   public static final MeterUnit MEGA_WATT_HOUR_UNIT   = from(MeterUnit.Base.WATT_HOUR, 6);
   public static final MeterUnit KILO_JOULE_UNIT       = from(MeterUnit.Base.KILO_JOULE, 0);
   public static final MeterUnit MEGA_JOULE_UNIT       = from(MeterUnit.Base.KILO_JOULE, 3);
   public static final MeterUnit GIGA_JOULE_UNIT       = from(MeterUnit.Base.KILO_JOULE, 6);
   public static final MeterUnit MILLI_LITER_UNIT      = from(MeterUnit.Base.MILLI_LITER, 0);
   public static final MeterUnit LITER_UNIT            = from(MeterUnit.Base.MILLI_LITER, 3);
   public static final MeterUnit CUBIC_METER_UNIT      = from(MeterUnit.Base.MILLI_LITER, 6);
   public static final MeterUnit US_GALLON_UNIT        = from(MeterUnit.Base.US_GALLON, 0);
   public static final MeterUnit UK_GALLON_UNIT        = from(MeterUnit.Base.UK_GALLON, 0);
   public static final MeterUnit CUBIC_FOOT_UNIT       = from(MeterUnit.Base.CUBIC_FOOT, 0);
   public static final MeterUnit KILO_GRAM_UNIT        = from(MeterUnit.Base.KILO_GRAM, 0);
   public static final MeterUnit CELSIUS_UNIT          = from(MeterUnit.Base.CELSIUS, 0);
   public static final MeterUnit FAHRENHEIT_UNIT       = from(MeterUnit.Base.FAHRENHEIT, 0);
   public static final MeterUnit PSI_UNIT              = from(MeterUnit.Base.PSI, 0);
   public static final MeterUnit MEGA_PASCAL_UNIT      = from(MeterUnit.Base.MEGA_PASCAL, 0);
   public static final MeterUnit BAR_UNIT              = from(MeterUnit.Base.BAR, 0);

   public Base getBaseUnit() { return baseUnit; }

   public int getExponent()  { return exponent; }

   public Set<UnitFlags> getFlags() { return flags; }

   public void setFlags(Set<UnitFlags> flags) { this.flags = flags; }

   public MeterUnit getMultipliedUnit(int multExponent) {
      // The new unit starts with an empty flag set, so flags are dropped; LITER_UNIT multiplied by
      // 3 gives MILLI_LITER at 6, equal to CUBIC_METER_UNIT.
      return from(this.getBaseUnit(), this.getExponent() + multExponent);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MeterUnit semiUnit = (MeterUnit) o;

      if (exponent != semiUnit.exponent) return false;
      // Units with the same base and exponent but different flags are not equal.
      if (!flags.equals(semiUnit.flags)) return false;
      return baseUnit == semiUnit.baseUnit;
   }

   @Override
   public int hashCode() {
      int result = (baseUnit != null ? baseUnit.hashCode() : 0);
      result = 31 * result + exponent;
      result = 31 * result + flags.hashCode();
      return result;
   }

   @Override
   public String toString() {
      // Flags are left out of the text.
      return baseUnit.toString() + " exponent: " + exponent;
   }

   private static final long serialVersionUID = 5L;

   private Base baseUnit;
   private int exponent;
   private Set<UnitFlags> flags;

   public boolean isPower() {
      return (baseUnit != null && baseUnit.isPower());
   }
}
