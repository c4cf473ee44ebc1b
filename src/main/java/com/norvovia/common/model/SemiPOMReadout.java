package com.norvovia.common.model;

import com.norvovia.common.enums.pom.POMMeterReceiveInterval;
import com.norvovia.common.enums.pom.POMPulseOutputMode;
import com.norvovia.common.enums.pom.POMPulseSpreading;
import com.norvovia.common.enums.pom.POMPulseWidth;
import com.norvovia.common.enums.pom.POMState;

import java.util.Objects;

/**
 * Semi POM Readout.
 */
public class SemiPOMReadout extends SemiReadout {
	/**
	 * Every field is a nullable wrapper or enum; null means unset and equals only null.
	 */
	private Integer extendedWmbusAddress;

	private POMMeterReceiveInterval meterReceiveMode;

	private POMState pomState;

	private POMPulseOutputMode pulseOutputMode;

	private POMPulseSpreading pulseSpreading;

	private Integer pulseWeight;

	private POMPulseWidth pulseWidth;

	private Integer registerTxRate;

	private Integer timeAlive;

	private Integer timeSinceLastValidWmbusRX;

	private Integer wmbusAddress;

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match keeps equals symmetric: a SemiReadout or another subclass with the
		// same base fields is never equal to this one.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		// Base-class fields are checked first, so a mismatch there returns before any of the
		// eleven local fields is read.
		if (!super.equals(obj)) {
			return false;
		}

		// The cast cannot fail because the class check above guarantees an exact SemiPOMReadout.
		SemiPOMReadout other = (SemiPOMReadout) obj;
		// Objects.equals treats two nulls as equal. A field added to the class must be added here
		// and to hashCode together, or equal objects could hash differently.
		if (Objects.equals(this.wmbusAddress, other.wmbusAddress) &&
			Objects.equals(this.extendedWmbusAddress, other.extendedWmbusAddress) &&
			Objects.equals(this.registerTxRate, other.registerTxRate) &&
			Objects.equals(this.meterReceiveMode, other.meterReceiveMode) &&
			Objects.equals(this.pulseWeight, other.pulseWeight) &&
			Objects.equals(this.pulseWidth, other.pulseWidth) &&
			Objects.equals(this.pulseOutputMode, other.pulseOutputMode) &&
			Objects.equals(this.pulseSpreading, other.pulseSpreading) &&
			Objects.equals(this.pomState, other.pomState) &&
			Objects.equals(this.timeSinceLastValidWmbusRX, other.timeSinceLastValidWmbusRX) &&
			Objects.equals(this.timeAlive, other.timeAlive)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Extended WMBUS Address ({@link Integer}).
	 * 
	 * @return extended WMBUS address
	 */
	public Integer getExtendedWmbusAddress() {
		return extendedWmbusAddress;
	}

	/**
	 * Meter Receive Mode ({@link POMMeterReceiveInterval}).
	 * 
	 * @return meter receive mode
	 */
	public POMMeterReceiveInterval getMeterReceiveMode() {
		return meterReceiveMode;
	}

	/**
	 * POM State ({@link POMState}).
	 * 
	 * @return POM state
	 */
	public POMState getPomState() {
		return pomState;
	}

	/**
	 * Pulse Output Mode ({@link POMPulseOutputMode}).
	 * 
	 * @return pulse output mode
	 */
	public POMPulseOutputMode getPulseOutputMode() {
		return pulseOutputMode;
	}

	/**
	 * Pulse Spreading ({@link POMPulseSpreading}).
	 * 
	 * @return pulse spreading
	 */
	public POMPulseSpreading getPulseSpreading() {
		return pulseSpreading;
	}

	/**
	 * Pulse Weight ({@link Integer}).
	 * 
	 * @return pulse weight
	 */
	public Integer getPulseWeight() {
		return pulseWeight;
	}

	/**
	 * Pulse Width ({@link POMPulseWidth}).
	 * 
	 * @return pulse width
	 */
	public POMPulseWidth getPulseWidth() {
		return pulseWidth;
	}

	/**
	 * Register Transmit Rate ({@link Integer}).
	 * 
	 * @return register transmit rate
	 */
	public Integer getRegisterTxRate() {
		return registerTxRate;
	}

	/**
	 * Time Alive ({@link Integer}).
	 * 
	 * @return time alive
	 */
	public Integer getTimeAlive() {
		return timeAlive;
	}

	/**
	 * Time Since Last Valid WMBUS RX ({@link Integer}).
	 * 
	 * @return time since last valid wmbus rx
	 */
	public Integer getTimeSinceLastValidWmbusRX() {
		return timeSinceLastValidWmbusRX;
	}

	/**
	 * WMBUS Address ({@link Integer}).
	 * 
	 * @return wmbus address
	 */
	public Integer getWmbusAddress() {
		return wmbusAddress;
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the same eleven fields as equals, led by the super hash. Objects.hash folds them
		// as 31 * acc + element starting from 1, with null as 0 and int overflow wrapping. Enum
		// values hash by identity, so the result can differ between JVM runs and is not for
		// persisting.
		return Objects.hash(
			super.hashCode(),
			this.wmbusAddress,
			this.extendedWmbusAddress,
			this.registerTxRate,
			this.meterReceiveMode,
			this.pulseWeight,
			this.pulseWidth,
			this.pulseOutputMode,
			this.pulseSpreading,
			this.pomState,
			this.timeSinceLastValidWmbusRX,
			this.timeAlive);
	}

	/**
	 * Extended WMBUS Address ({@link Integer}).
	 * 
	 * @param extendedWmbusAddress
	 */
	public void setExtendedWmbusAddress(Integer extendedWmbusAddress) {
		this.extendedWmbusAddress = extendedWmbusAddress;
	}

	/**
	 * Meter Receive Mode ({@link POMMeterReceiveInterval}).
	 * 
	 * @param meterReceiveMode
	 */
	public void setMeterReceiveMode(POMMeterReceiveInterval meterReceiveMode) {
		this.meterReceiveMode = meterReceiveMode;
	}

	/**
	 * POM State ({@link POMState}).
	 * 
	 * @param pomState
	 */
	public void setPomState(POMState pomState) {
		this.pomState = pomState;
	}

	/**
	 * Pulse Output Mode ({@link POMPulseOutputMode}).
	 * 
	 * @param pulseOutputMode
	 */
	public void setPulseOutputMode(POMPulseOutputMode pulseOutputMode) {
		this.pulseOutputMode = pulseOutputMode;
	}

	/**
	 * Pulse Spreading ({@link POMPulseSpreading}).
	 * 
	 * @param pulseSpreading
	 */
	public void setPulseSpreading(POMPulseSpreading pulseSpreading) {
		this.pulseSpreading = pulseSpreading;
	}

	/**
	 * Pulse Weight ({@link Integer}).
	 * 
	 * @param pulseWeight
	 */
	public void setPulseWeight(Integer pulseWeight) {
		this.pulseWeight = pulseWeight;
	}

	/**
	 * Pulse Width ({@link POMPulseWidth}).
	 * 
	 * @param pulseWidth
	 */
	public void setPulseWidth(POMPulseWidth pulseWidth) {
		this.pulseWidth = pulseWidth;
	}

	/**
	 * Register Transmit Rate ({@link Integer}).
	 * 
	 * @param registerTxRate
	 */
	public void setRegisterTxRate(Integer registerTxRate) {
		this.registerTxRate = registerTxRate;
	}

	/**
	 * Time Alive ({@link Integer}).
	 * 
	 * @param timeAlive
	 */
	public void setTimeAlive(Integer timeAlive) {
		this.timeAlive = timeAlive;
	}

	/**
	 * Time Since Last Valid WMBUS RX ({@link Integer}).
	 * 
	 * @param timeSinceLastValidWmbusRX
	 */
	public void setTimeSinceLastValidWmbusRX(Integer timeSinceLastValidWmbusRX) {
		this.timeSinceLastValidWmbusRX = timeSinceLastValidWmbusRX;
	}

	/**
	 * WMBUS Address ({@link Integer}).
	 * 
	 * @param wmbusAddress
	 */
	public void setWmbusAddress(Integer wmbusAddress) {
		this.wmbusAddress = wmbusAddress;
	}
}
