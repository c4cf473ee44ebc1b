/*
 * Holds one set of data-logger readings as a mutable bean: volumes, flows, pressures and
 * temperatures with minimum, maximum and peak values, time* companions for several of them, two
 * alarm values, three MeterUnit fields, a subtype string and a timestamp. Readings are boxed Long
 * values, so any of them can be null when absent, while timestamp is a primitive that reads 0
 * until set. Values go in one at a time through setters, and equals and hashCode cover all 29
 * fields, so an instance behaves as a set member or map key only while it is left unchanged.
 */
package com.norvovia.common.model;

import com.norvovia.common.units.MeterUnit;

import java.util.Objects;

public class DataLogger {

	/**
	 * Every reading below is a Long rather than a long, so null stands for a value that was never
	 * supplied; unboxing such a null into a long throws NullPointerException.
	 */
	private Long actualPressure;
	private Long actualTemperature;
	private Long alarms;
	private Long backwardVolume;
	private Long brokenPipeFlow;
	private Long currentFlow;
	private Long extendedAlarms;
	private Long forwardCounter;
	private Long maxPressure;
	private Long maxTemperature;
	private Long maximumFlow;
	private Long minPressure;
	private Long minTemperature;
	private Long minimumFlow;
	private Long peakFlow;
	/**
	 * pressureUnit, temperatureUnit and unit are stored independently; nothing in this class
	 * converts readings between units or checks that a unit matches a reading.
	 */
	private MeterUnit pressureUnit;
	/**
	 * A free-form string, compared by content in equals and hashed by content in hashCode.
	 */
	private String subType;
	private MeterUnit temperatureUnit;
	private Long timeBrokenPipe;
	private Long timeMaxPressure;
	private Long timeMaxTemperature;
	private Long timeMaximumFlow;
	private Long timeMinPressure;
	private Long timeMinTemperature;
	private Long timeMinimumFlow;
	private Long timePeakFlow;
	/**
	 * The only primitive field: it cannot be null and stays 0 until setTimestamp is called.
	 */
	private long timestamp;
	private MeterUnit unit;
	private Long volume;

	/**
	 * Compares timestamp with == and every other field with Objects.equals, which treats two nulls
	 * as equal but a null against a value as different; for example, alarms null on one side and
	 * 0L on the other makes two loggers unequal. The exact-class check means a subclass instance
	 * never equals a DataLogger.
	 */
	@Override
	public boolean equals( Object o ) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		DataLogger that = (DataLogger)o;
		return ( timestamp == that.timestamp ) && Objects.equals( volume, that.volume ) &&
				Objects.equals( backwardVolume, that.backwardVolume ) && Objects.equals( maximumFlow, that.maximumFlow ) &&
				Objects.equals( timeMaximumFlow, that.timeMaximumFlow ) && Objects.equals( peakFlow, that.peakFlow ) &&
				Objects.equals( timePeakFlow, that.timePeakFlow ) && Objects.equals( currentFlow, that.currentFlow ) &&
				Objects.equals( brokenPipeFlow, that.brokenPipeFlow ) && Objects.equals( timeBrokenPipe, that.timeBrokenPipe ) &&
				Objects.equals( minimumFlow, that.minimumFlow ) && Objects.equals( timeMinimumFlow, that.timeMinimumFlow ) &&
				Objects.equals( forwardCounter, that.forwardCounter ) && Objects.equals( minPressure, that.minPressure ) &&
				Objects.equals( timeMinPressure, that.timeMinPressure ) && Objects.equals( maxPressure, that.maxPressure ) &&
				Objects.equals( timeMaxPressure, that.timeMaxPressure ) && Objects.equals( minTemperature, that.minTemperature ) &&
				Objects.equals( timeMinTemperature, that.timeMinTemperature ) && Objects.equals( maxTemperature, that.maxTemperature ) &&
				Objects.equals( timeMaxTemperature, that.timeMaxTemperature ) && Objects.equals( actualPressure, that.actualPressure ) &&
				Objects.equals( actualTemperature, that.actualTemperature ) && Objects.equals( alarms, that.alarms ) &&
				Objects.equals( extendedAlarms, that.extendedAlarms ) && Objects.equals( unit, that.unit ) &&
				Objects.equals( temperatureUnit, that.temperatureUnit ) && Objects.equals( pressureUnit, that.pressureUnit ) &&
				Objects.equals( subType, that.subType );
	}

	/**
	 * Like the other Long getters, returns null when the reading was never set, so callers must
	 * check before unboxing.
	 */
	public Long getActualPressure() {
		return actualPressure;
	}

	public Long getActualTemperature() {
		return actualTemperature;
	}

	/**
	 * The alarm values are returned as raw Long numbers; no bit or flag meaning is decoded in this
	 * class.
	 */
	public Long getAlarms() {
		return alarms;
	}

	public Long getBackwardVolume() {
		return backwardVolume;
	}

	public Long getBrokenPipeFlow() {
		return brokenPipeFlow;
	}

	public Long getCurrentFlow() {
		return currentFlow;
	}

	public Long getExtendedAlarms() {
		return extendedAlarms;
	}

	public Long getForwardCounter() {
		return forwardCounter;
	}

	public Long getMaxPressure() {
		return maxPressure;
	}

	public Long getMaxTemperature() {
		return maxTemperature;
	}

	public Long getMaximumFlow() {
		return maximumFlow;
	}

	public Long getMinPressure() {
		return minPressure;
	}

	public Long getMinTemperature() {
		return minTemperature;
	}

	public Long getMinimumFlow() {
		return minimumFlow;
	}

	public Long getPeakFlow() {
		return peakFlow;
	}

	public MeterUnit getPressureUnit() {
		return pressureUnit;
	}

	public String getSubType() {
		return subType;
	}

	public MeterUnit getTemperatureUnit() {
		return temperatureUnit;
	}

	public Long getTimeBrokenPipe() {
		return timeBrokenPipe;
	}

	public Long getTimeMaxPressure() {
		return timeMaxPressure;
	}

	public Long getTimeMaxTemperature() {
		return timeMaxTemperature;
	}

	public Long getTimeMaximumFlow() {
		return timeMaximumFlow;
	}

	public Long getTimeMinPressure() {
		return timeMinPressure;
	}

	public Long getTimeMinTemperature() {
		return timeMinTemperature;
	}

	public Long getTimeMinimumFlow() {
		return timeMinimumFlow;
	}

	public Long getTimePeakFlow() {
		return timePeakFlow;
	}

	/**
	 * Returns 0 for a logger whose timestamp was never set.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public MeterUnit getUnit() {
		return unit;
	}

	public Long getVolume() {
		return volume;
	}

	/**
	 * Hashes the same 29 fields that equals compares, so loggers that are equal give equal hashes;
	 * Objects.hash boxes timestamp and counts each null field as 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hash( timestamp, volume, backwardVolume, maximumFlow, timeMaximumFlow, peakFlow, timePeakFlow, currentFlow, brokenPipeFlow, timeBrokenPipe, minimumFlow, timeMinimumFlow,
				forwardCounter, minPressure, timeMinPressure, maxPressure, timeMaxPressure, minTemperature, timeMinTemperature, maxTemperature, timeMaxTemperature, actualPressure, actualTemperature,
				alarms, extendedAlarms, unit, temperatureUnit, pressureUnit, subType );
	}

	/**
	 * Like every setter here, stores the argument exactly as given, null included, with no range
	 * or unit check.
	 */
	public void setActualPressure( Long actualPressure ) {
		this.actualPressure = actualPressure;
	}

	public void setActualTemperature( Long actualTemperature ) {
		this.actualTemperature = actualTemperature;
	}

	public void setAlarms( Long alarms ) {
		this.alarms = alarms;
	}

	public void setBackwardVolume( Long backwardVolume ) {
		this.backwardVolume = backwardVolume;
	}

	public void setBrokenPipeFlow( Long brokenPipeFlow ) {
		this.brokenPipeFlow = brokenPipeFlow;
	}

	public void setCurrentFlow( Long currentFlow ) {
		this.currentFlow = currentFlow;
	}

	public void setExtendedAlarms( Long extendedAlarms ) {
		this.extendedAlarms = extendedAlarms;
	}

	public void setForwardCounter( Long forwardCounter ) {
		this.forwardCounter = forwardCounter;
	}

	public void setMaxPressure( Long maxPressure ) {
		this.maxPressure = maxPressure;
	}

	public void setMaxTemperature( Long maxTemperature ) {
		this.maxTemperature = maxTemperature;
	}

	public void setMaximumFlow( Long maximumFlow ) {
		this.maximumFlow = maximumFlow;
	}

	public void setMinPressure( Long minPressure ) {
		this.minPressure = minPressure;
	}

	public void setMinTemperature( Long minTemperature ) {
		this.minTemperature = minTemperature;
	}

	public void setMinimumFlow( Long minimumFlow ) {
		this.minimumFlow = minimumFlow;
	}

	public void setPeakFlow( Long peakFlow ) {
		this.peakFlow = peakFlow;
	}

	public void setPressureUnit( MeterUnit pressureUnit ) {
		this.pressureUnit = pressureUnit;
	}

	public void setSubType( String subType ) {
		this.subType = subType;
	}

	public void setTemperatureUnit( MeterUnit temperatureUnit ) {
		this.temperatureUnit = temperatureUnit;
	}

	public void setTimeBrokenPipe( Long timeBrokenPipe ) {
		this.timeBrokenPipe = timeBrokenPipe;
	}

	public void setTimeMaxPressure( Long timeMaxPressure ) {
		this.timeMaxPressure = timeMaxPressure;
	}

	public void setTimeMaxTemperature( Long timeMaxTemperature ) {
		this.timeMaxTemperature = timeMaxTemperature;
	}

	public void setTimeMaximumFlow( Long timeMaximumFlow ) {
		this.timeMaximumFlow = timeMaximumFlow;
	}

	public void setTimeMinPressure( Long timeMinPressure ) {
		this.timeMinPressure = timeMinPressure;
	}

	public void setTimeMinTemperature( Long timeMinTemperature ) {
		this.timeMinTemperature = timeMinTemperature;
	}

	public void setTimeMinimumFlow( Long timeMinimumFlow ) {
		this.timeMinimumFlow = timeMinimumFlow;
	}

	public void setTimePeakFlow( Long timePeakFlow ) {
		this.timePeakFlow = timePeakFlow;
	}

	/**
	 * Takes a primitive long, so unlike the readings the timestamp can never be cleared back to
	 * null.
	 */
	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
	}

	/**
	 * Changing any field, this one included, changes equals and hashCode, so do not call setters
	 * while the logger sits in a hash-based collection.
	 */
	public void setUnit( MeterUnit unit ) {
		this.unit = unit;
	}

	public void setVolume( Long volume ) {
		this.volume = volume;
	}

}
