/*
 * Holds one readout as a mutable bean that extends SemiReadout with pressure, temperature, pulse,
 * analog, alarm-window and extra-unit fields, each boxed or an enum so that null can mark a value
 * that was never set. Values come in only through the setters and leave through the getters, and
 * nothing is validated or converted on the way. The two extended-alarm accessors are the only
 * derived values: on each call they turn a stored integer into a Set of Alarm through
 * NorvoviaUtil. equals and hashCode both fold in the superclass result and all forty fields, so a
 * field added here must go into both to keep equal readouts hashing alike.
 */
package com.norvovia.common.model;

import app.meter.NorvoviaUtil;

import com.norvovia.common.enums.Alarm;
import com.norvovia.common.enums.AnalogSource;
import com.norvovia.common.enums.MeasuredInterval;
import com.norvovia.common.enums.PressureUnit;
import com.norvovia.common.enums.PulseDivisor;
import com.norvovia.common.enums.PulseMode;
import com.norvovia.common.enums.PulseWidthInterval;
import com.norvovia.common.enums.TemperatureUnit;
import com.norvovia.common.enums.UnitFlags;

import java.util.Objects;
import java.util.Set;

public class SemiCordonelReadout extends SemiReadout {
	
	/**
	 * Current pressure and temperature as plain Integers; no unit scaling happens here, and the
	 * units live apart in pressureUnit and temperatureUnit.
	 */
	private Integer actualPressure;
	private Integer actualTemperature;
	/**
	 * Integers that getExtendedAlarmsList and getExtendedAlarmMaskList expand into Alarm sets;
	 * only the integer is stored, compared and hashed, never the expanded set.
	 */
	private Integer alarmByteExtended;
	private Integer alarmMaskExtended;
	/**
	 * Eight Long values forming start/end pairs for the max and min pressure and temperature
	 * alarms; each end is set on its own, so a pair may be half filled, and no order between start
	 * and end is enforced.
	 */
	private Long alarmMaxPressureEnd;
	private Long alarmMaxPressureStart;
	private Long alarmMaxTemperatureEnd;
	private Long alarmMaxTemperatureStart;
	private Long alarmMinPressureEnd;
	private Long alarmMinPressureStart;
	private Long alarmMinTemperatureEnd;
	private Long alarmMinTemperatureStart;
	private Integer analogScaleSize;
	private AnalogSource analogSource;
	/**
	 * A Short, unlike the Integer fields around it, so callers must pass a Short when setting it.
	 */
	private Short batteryCapacity;
	private Integer extendedFdrContent;
	private Integer extendedLoggerContent;
	/**
	 * Kept by reference: the Set passed to setExtraUnitsFlags is the same one getExtraUnitsFlags
	 * returns and equals and hashCode read.
	 */
	private Set<UnitFlags> extraUnitsFlags;
	private Integer maxPressureThreshold;
	private Integer maxTemperatureThreshold;
	/**
	 * Start/end Long pairs set independently like the alarm windows; either end may be null while
	 * the other is set.
	 */
	private Long mediumAbsentEnd;
	private Long mediumAbsentStart;
	private Integer meterSizeId;
	private Integer minPressureThreshold;
	private Integer minTemperatureThreshold;
	private Long moduleRemovedEnd;
	private Long moduleRemovedStart;
	/**
	 * One of six MeasuredInterval fields (plain, low and high for pressure and temperature); they
	 * share one enum type, so the type system does not stop a value being passed to the wrong
	 * setter.
	 */
	private MeasuredInterval pressureInterval;
	private Integer pressureCalibrationOffset;
	private Integer pressureOffset;
	private PressureUnit pressureUnit;
	private PulseDivisor pulseDivisor;
	private PulseMode pulseMode;
	private PulseWidthInterval pulseWidthInterval;
	private TemperatureUnit temperatureUnit;
	private MeasuredInterval temperatureInterval;
	private MeasuredInterval lowPressureInterval;
	private MeasuredInterval highPressureInterval;
	private MeasuredInterval lowTemperatureInterval;
	private MeasuredInterval highTemperatureInterval;


	/**
	 * Two readouts are equal only when they are the exact same class, the SemiReadout part is
	 * equal and all forty fields here match; enums are compared with == and boxed values with
	 * Objects.equals, so a field null on both sides matches while null against a value does not.
	 */
	@Override public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		else if(o != null && getClass() == o.getClass())
		{
			// The superclass comparison runs first, so a mismatch there returns before any of the
			// forty fields here are read.
			if(!super.equals(o))
			{
				return false;
			}
			else
			{
				SemiCordonelReadout scr = (SemiCordonelReadout) o;
				// Fields are compared in a fixed order and the chain stops at the first mismatch;
				// the order affects only how many fields are read, not the result. Example: two
				// readouts differing only in pressureCalibrationOffset pass every earlier test and
				// fail at the last one.
				return Objects.equals(batteryCapacity, scr.batteryCapacity) &&
				Objects.equals(actualPressure, scr.actualPressure) &&
				Objects.equals(actualTemperature, scr.actualTemperature) &&
				Objects.equals(pressureOffset, scr.pressureOffset) &&
				pressureInterval == scr.pressureInterval &&
				pressureUnit == scr.pressureUnit &&
				Objects.equals(minPressureThreshold, scr.minPressureThreshold) &&
				Objects.equals(maxPressureThreshold, scr.maxPressureThreshold) &&
				lowPressureInterval == scr.lowPressureInterval &&
				highPressureInterval == scr.highPressureInterval &&
				temperatureInterval == scr.temperatureInterval &&
				temperatureUnit == scr.temperatureUnit &&
				Objects.equals(minTemperatureThreshold, scr.minTemperatureThreshold) &&
				Objects.equals(maxTemperatureThreshold, scr.maxTemperatureThreshold) &&
				lowTemperatureInterval == scr.lowTemperatureInterval &&
				highTemperatureInterval == scr.highTemperatureInterval &&
				pulseMode == scr.pulseMode &&
				pulseDivisor == scr.pulseDivisor &&
				pulseWidthInterval == scr.pulseWidthInterval &&
				analogSource == scr.analogSource &&
				Objects.equals(analogScaleSize, scr.analogScaleSize) &&
				Objects.equals(alarmByteExtended, scr.alarmByteExtended) &&
				Objects.equals(alarmMaskExtended, scr.alarmMaskExtended) &&
				Objects.equals(alarmMaxPressureStart, scr.alarmMaxPressureStart) &&
				Objects.equals(alarmMaxPressureEnd, scr.alarmMaxPressureEnd) &&
				Objects.equals(alarmMinPressureStart, scr.alarmMinPressureStart) &&
				Objects.equals(alarmMinPressureEnd, scr.alarmMinPressureEnd) &&
				Objects.equals(alarmMaxTemperatureStart, scr.alarmMaxTemperatureStart) &&
				Objects.equals(alarmMaxTemperatureEnd, scr.alarmMaxTemperatureEnd) &&
				Objects.equals(alarmMinTemperatureStart, scr.alarmMinTemperatureStart) &&
				Objects.equals(alarmMinTemperatureEnd, scr.alarmMinTemperatureEnd) &&
				Objects.equals(extendedLoggerContent, scr.extendedLoggerContent) &&
				Objects.equals(extendedFdrContent, scr.extendedFdrContent) &&
				Objects.equals(extraUnitsFlags, scr.extraUnitsFlags) &&
				Objects.equals(mediumAbsentStart, scr.mediumAbsentStart) &&
				Objects.equals(moduleRemovedStart, scr.moduleRemovedStart) &&
				Objects.equals(mediumAbsentEnd, scr.mediumAbsentEnd) &&
				Objects.equals(moduleRemovedEnd, scr.moduleRemovedEnd) &&
				Objects.equals(meterSizeId, scr.meterSizeId) &&
				Objects.equals(pressureCalibrationOffset, scr.pressureCalibrationOffset);
			}
		}
		else
		{
			// Reached for null and for any other class, subclasses included.
			return false;
		}
	}


	public Integer getActualPressure()
	{
		return actualPressure;
	}


	public Integer getActualTemperature()
	{
		return actualTemperature;
	}


	public Integer getAlarmByteExtended()
	{
		return alarmByteExtended;
	}


	public Integer getAlarmMaskExtended()
	{
		return alarmMaskExtended;
	}


	public Long getAlarmMaxPressureEnd()
	{
		return alarmMaxPressureEnd;
	}


	public Long getAlarmMaxPressureStart()
	{
		return alarmMaxPressureStart;
	}


	public Long getAlarmMaxTemperatureEnd()
	{
		return alarmMaxTemperatureEnd;
	}


	public Long getAlarmMaxTemperatureStart()
	{
		return alarmMaxTemperatureStart;
	}


	public Long getAlarmMinPressureEnd()
	{
		return alarmMinPressureEnd;
	}


	public Long getAlarmMinPressureStart()
	{
		return alarmMinPressureStart;
	}


	public Long getAlarmMinTemperatureEnd()
	{
		return alarmMinTemperatureEnd;
	}


	public Long getAlarmMinTemperatureStart()
	{
		return alarmMinTemperatureStart;
	}


	public Integer getAnalogScaleSize()
	{
		return analogScaleSize;
	}


	public AnalogSource getAnalogSource()
	{
		return analogSource;
	}


	public Short getBatteryCapacity()
	{
		return batteryCapacity;
	}


	/**
	 * Rebuilt from alarmMaskExtended through NorvoviaUtil.getExtendedAlarms on every call, so it
	 * follows the current mask, and editing the returned set never changes the stored integer.
	 */
	public Set<Alarm> getExtendedAlarmMaskList()
	{
		// The raw Set cast lets the utility's result be returned as Set<Alarm> without a
		// compile-time check of its elements.
		return (Set) NorvoviaUtil.getExtendedAlarms(alarmMaskExtended);
	}


	/**
	 * Same expansion as getExtendedAlarmMaskList, applied to alarmByteExtended instead of the
	 * mask.
	 */
	public Set<Alarm> getExtendedAlarmsList()
	{
		return (Set) NorvoviaUtil.getExtendedAlarms(alarmByteExtended);
	}


	/**
	 * The accessor pair uses the plural Contents while the field is singular, so bean tools that
	 * work from getter and setter names see the property as extendedFdrContents.
	 */
	public Integer getExtendedFdrContents()
	{
		return extendedFdrContent;
	}


	/**
	 * Same naming split as the FDR pair: the property is extendedLoggerContents, the field
	 * extendedLoggerContent.
	 */
	public Integer getExtendedLoggerContents()
	{
		return extendedLoggerContent;
	}


	public Set<UnitFlags> getExtraUnitsFlags()
	{
		return extraUnitsFlags;
	}


	public MeasuredInterval getHighPressureInterval()
	{
		return highPressureInterval;
	}


	public MeasuredInterval getHighTemperatureInterval()
	{
		return highTemperatureInterval;
	}


	public MeasuredInterval getLowPressureInterval()
	{
		return lowPressureInterval;
	}


	public MeasuredInterval getLowTemperatureInterval()
	{
		return lowTemperatureInterval;
	}


	public Integer getMaxPressureThreshold()
	{
		return maxPressureThreshold;
	}


	public Integer getMaxTemperatureThreshold()
	{
		return maxTemperatureThreshold;
	}


	public Long getMediumAbsentEnd()
	{
		return mediumAbsentEnd;
	}


	public Long getMediumAbsentStart()
	{
		return mediumAbsentStart;
	}


	public Integer getMeterSizeId()
	{
		return meterSizeId;
	}


	public Integer getMinPressureThreshold()
	{
		return minPressureThreshold;
	}


	public Integer getMinTemperatureThreshold()
	{
		return minTemperatureThreshold;
	}


	public Long getModuleRemovedEnd()
	{
		return moduleRemovedEnd;
	}


	public Long getModuleRemovedStart()
	{
		return moduleRemovedStart;
	}


	public Integer getPressureCalibrationOffset()
	{
		return pressureCalibrationOffset;
	}


	public MeasuredInterval getPressureInterval()
	{
		return pressureInterval;
	}


	public Integer getPressureOffset()
	{
		return pressureOffset;
	}


	public PressureUnit getPressureUnit()
	{
		return pressureUnit;
	}


	public PulseDivisor getPulseDivisor()
	{
		return pulseDivisor;
	}


	public PulseMode getPulseMode()
	{
		return pulseMode;
	}


	public PulseWidthInterval getPulseWidthInterval()
	{
		return pulseWidthInterval;
	}


	public MeasuredInterval getTemperatureInterval()
	{
		return temperatureInterval;
	}


	public TemperatureUnit getTemperatureUnit()
	{
		return temperatureUnit;
	}


	/**
	 * Objects.hash over super.hashCode() and the same forty fields equals compares, so equal
	 * readouts hash alike; since every field is mutable, changing one after the object is used as
	 * a HashSet element or HashMap key leaves it filed under its old hash.
	 */
	@Override public int hashCode()
	{
		// Objects.hash builds a 31-based sum over this argument array in which a null contributes
		// 0 at its position, so an unset field still shifts the weight of every field after it.
		return Objects.hash(super.hashCode(),batteryCapacity,actualPressure,actualTemperature,
		pressureOffset,pressureInterval,pressureUnit,minPressureThreshold,
		maxPressureThreshold,lowPressureInterval,highPressureInterval,temperatureInterval,
		temperatureUnit,minTemperatureThreshold,maxTemperatureThreshold,lowTemperatureInterval,
		highTemperatureInterval,pulseMode,pulseDivisor,pulseWidthInterval,
		analogSource,analogScaleSize,alarmByteExtended,alarmMaskExtended,
		alarmMaxPressureStart,alarmMaxPressureEnd,alarmMinPressureStart,alarmMinPressureEnd,
		alarmMaxTemperatureStart,alarmMaxTemperatureEnd,alarmMinTemperatureStart,alarmMinTemperatureEnd,
		extendedLoggerContent,extendedFdrContent,extraUnitsFlags,mediumAbsentStart,
		moduleRemovedStart,mediumAbsentEnd,moduleRemovedEnd,meterSizeId,
		pressureCalibrationOffset);
	}


	/**
	 * Setters store the argument as given, null included, with no range or unit check; passing
	 * null clears the value so that it matches only another null in equals.
	 */
	public void setActualPressure(Integer actualPressure)
	{
		this.actualPressure = actualPressure;
	}


	public void setActualTemperature(Integer actualTemperature)
	{
		this.actualTemperature = actualTemperature;
	}


	public void setAlarmByteExtended(Integer alarmByteExtended)
	{
		this.alarmByteExtended = alarmByteExtended;
	}


	public void setAlarmMaskExtended(Integer alarmMaskExtended)
	{
		this.alarmMaskExtended = alarmMaskExtended;
	}


	public void setAlarmMaxPressureEnd(Long alarmMaxPressureEnd)
	{
		this.alarmMaxPressureEnd = alarmMaxPressureEnd;
	}


	public void setAlarmMaxPressureStart(Long alarmMaxPressureStart)
	{
		this.alarmMaxPressureStart = alarmMaxPressureStart;
	}


	public void setAlarmMaxTemperatureEnd(Long alarmMaxTemperatureEnd)
	{
		this.alarmMaxTemperatureEnd = alarmMaxTemperatureEnd;
	}


	public void setAlarmMaxTemperatureStart(Long alarmMaxTemperatureStart)
	{
		this.alarmMaxTemperatureStart = alarmMaxTemperatureStart;
	}


	public void setAlarmMinPressureEnd(Long alarmMinPressureEnd)
	{
		this.alarmMinPressureEnd = alarmMinPressureEnd;
	}


	public void setAlarmMinPressureStart(Long alarmMinPressureStart)
	{
		this.alarmMinPressureStart = alarmMinPressureStart;
	}


	public void setAlarmMinTemperatureEnd(Long alarmMinTemperatureEnd)
	{
		this.alarmMinTemperatureEnd = alarmMinTemperatureEnd;
	}


	public void setAlarmMinTemperatureStart(Long alarmMinTemperatureStart)
	{
		this.alarmMinTemperatureStart = alarmMinTemperatureStart;
	}


	public void setAnalogScaleSize(Integer analogScaleSize)
	{
		this.analogScaleSize = analogScaleSize;
	}


	public void setAnalogSource(AnalogSource analogSource)
	{
		this.analogSource = analogSource;
	}


	/**
	 * Takes a Short, so an int literal must be cast, for example setBatteryCapacity((short) 80).
	 */
	public void setBatteryCapacity(Short batteryCapacity)
	{
		this.batteryCapacity = batteryCapacity;
	}


	public void setExtendedFdrContents(Integer extendedFdrContent)
	{
		this.extendedFdrContent = extendedFdrContent;
	}


	public void setExtendedLoggerContents(Integer extendedLoggerContent)
	{
		this.extendedLoggerContent = extendedLoggerContent;
	}


	/**
	 * Stores the caller's Set itself, so later changes made through that reference show in
	 * getExtraUnitsFlags and alter equals and hashCode.
	 */
	public void setExtraUnitsFlags(Set<UnitFlags> extraUnitsFlags)
	{
		this.extraUnitsFlags = extraUnitsFlags;
	}


	public void setHighPressureInterval(MeasuredInterval highPressureInterval)
	{
		this.highPressureInterval = highPressureInterval;
	}


	public void setHighTemperatureInterval(MeasuredInterval highTemperatureInterval)
	{
		this.highTemperatureInterval = highTemperatureInterval;
	}


	public void setLowPressureInterval(MeasuredInterval lowPressureInterval)
	{
		this.lowPressureInterval = lowPressureInterval;
	}


	public void setLowTemperatureInterval(MeasuredInterval lowTemperatureInterval)
	{
		this.lowTemperatureInterval = lowTemperatureInterval;
	}


	public void setMaxPressureThreshold(Integer maxPressureThreshold)
	{
		this.maxPressureThreshold = maxPressureThreshold;
	}


	public void setMaxTemperatureThreshold(Integer maxTemperatureThreshold)
	{
		this.maxTemperatureThreshold = maxTemperatureThreshold;
	}


	public void setMediumAbsentEnd(Long mediumAbsentEnd)
	{
		this.mediumAbsentEnd = mediumAbsentEnd;
	}


	public void setMediumAbsentStart(Long mediumAbsentStart)
	{
		this.mediumAbsentStart = mediumAbsentStart;
	}


	public void setMeterSizeId(Integer meterSizeId)
	{
		this.meterSizeId = meterSizeId;
	}


	public void setMinPressureThreshold(Integer minPressureThreshold)
	{
		this.minPressureThreshold = minPressureThreshold;
	}


	public void setMinTemperatureThreshold(Integer minTemperatureThreshold)
	{
		this.minTemperatureThreshold = minTemperatureThreshold;
	}


	public void setModuleRemovedEnd(Long moduleRemovedEnd)
	{
		this.moduleRemovedEnd = moduleRemovedEnd;
	}


	public void setModuleRemovedStart(Long moduleRemovedStart)
	{
		this.moduleRemovedStart = moduleRemovedStart;
	}


	public void setPressureCalibrationOffset(Integer pressureCalibrationOffset)
	{
		this.pressureCalibrationOffset = pressureCalibrationOffset;
	}


	public void setPressureInterval(MeasuredInterval pressureInterval)
	{
		this.pressureInterval = pressureInterval;
	}


	public void setPressureOffset(Integer pressureOffset)
	{
		this.pressureOffset = pressureOffset;
	}


	public void setPressureUnit(PressureUnit pressureUnit)
	{
		this.pressureUnit = pressureUnit;
	}


	public void setPulseDivisor(PulseDivisor pulseDivisor)
	{
		this.pulseDivisor = pulseDivisor;
	}


	public void setPulseMode(PulseMode pulseMode)
	{
		this.pulseMode = pulseMode;
	}


	public void setPulseWidthInterval(PulseWidthInterval pulseWidthInterval)
	{
		this.pulseWidthInterval = pulseWidthInterval;
	}


	public void setTemperatureInterval(MeasuredInterval temperatureInterval)
	{
		this.temperatureInterval = temperatureInterval;
	}


	/**
	 * Like the other setters it leaves actualTemperature and the temperature thresholds untouched,
	 * so changing the unit does not convert those values.
	 */
	public void setTemperatureUnit(TemperatureUnit temperatureUnit)
	{
		this.temperatureUnit = temperatureUnit;
	}
}
