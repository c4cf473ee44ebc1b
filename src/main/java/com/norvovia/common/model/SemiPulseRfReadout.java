package com.norvovia.common.model;

/**
 * Semi Pulse RF Readout.
 */
public class SemiPulseRfReadout extends SemiReadout {
	/**
	 * Every field is nullable; null means no value and matches only null in equals.
	 */
	private Integer directionDetection;

	private Long enhancedMbusAddress;

	private Integer meterSerialId;

	private Long moduleRemovedEnd;

	private Long moduleRemovedStart;

	private Integer numberOfDials;

	private Integer pulseWeight;

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match, not instanceof, so no SemiReadout or sibling subclass is ever equal
		// to this one, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		// Base-class fields decide first; any mismatch there returns false before the seven local
		// checks.
		if (!super.equals(obj)) {
			return false;
		}

		SemiPulseRfReadout other = (SemiPulseRfReadout) obj;
		// Null-safe per field: both null is equal, one null is not. Fields are checked in the same
		// order as hashCode, not in declaration order.
		if (this.directionDetection != null ?
				!this.directionDetection.equals(other.directionDetection) :
				other.directionDetection != null) {
			return false;
		}
		if (this.pulseWeight != null ? !this.pulseWeight.equals(other.pulseWeight) : other.pulseWeight != null) {
			return false;
		}
		if (this.enhancedMbusAddress != null ?
				!this.enhancedMbusAddress.equals(other.enhancedMbusAddress) :
				other.enhancedMbusAddress != null) {
			return false;
		}
		if (this.moduleRemovedStart != null ?
				!this.moduleRemovedStart.equals(other.moduleRemovedStart) :
				other.moduleRemovedStart != null) {
			return false;
		}
		if (this.moduleRemovedEnd != null ?
				!this.moduleRemovedEnd.equals(other.moduleRemovedEnd) :
				other.moduleRemovedEnd != null) {
			return false;
		}
		if (this.meterSerialId != null ? !this.meterSerialId.equals(other.meterSerialId) :
				other.meterSerialId != null) {
			return false;
		}
		if (this.numberOfDials != null ? !this.numberOfDials.equals(other.numberOfDials) :
				other.numberOfDials != null) {
			return false;
		}

		return true;
	}

	/**
	 * Direction Detection value ({@link Integer}).
	 * 
	 * @return direction detection value
	 */
	public Integer getDirectionDetection() {
		return directionDetection;
	}

	/**
	 * Enhanced MBUS Address ({@link Long}).
	 * 
	 * @return enhanced MBUS address
	 */
	public Long getEnhancedMbusAddress() {
		return enhancedMbusAddress;
	}

	/**
	 * Meter Serial ID ({@link Integer}).
	 * 
	 * @return meter serial id
	 */
	public Integer getMeterSerialId() {
		return meterSerialId;
	}

	/**
	 * Module Removed End ({@link Long}).
	 * 
	 * @return module removed end
	 */
	public Long getModuleRemovedEnd() {
		return moduleRemovedEnd;
	}

	/**
	 * Module Removed Start ({@link Long}).
	 * 
	 * @return module removed start
	 */
	public Long getModuleRemovedStart() {
		return moduleRemovedStart;
	}

	/**
	 * Number of Dials ({@link Integer}).
	 * 
	 * @return number of dials
	 */
	public Integer getNumberOfDials() {
		return numberOfDials;
	}

	/**
	 * Pulse Weight ({@link Integer}).
	 * 
	 * @return pulse weight
	 */
	public Integer getPulseWeight() {
		return pulseWeight;
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#hashCode()
	 */
	@Override
	public int hashCode() {
		// Must hash exactly the fields equals compares, or equal readouts could land in different
		// hash buckets. Nulls add 0 and the int wraps; with all seven fields null and a super hash
		// of 1 the result is 31^7 = 27512614111, which wraps to 1742810335.
		int result = super.hashCode();
		result = 31 * result + (this.directionDetection != null ? this.directionDetection.hashCode() : 0);
		result = 31 * result + (this.pulseWeight != null ? this.pulseWeight.hashCode() : 0);
		result = 31 * result + (this.enhancedMbusAddress != null ? this.enhancedMbusAddress.hashCode() : 0);
		result = 31 * result + (this.moduleRemovedStart != null ? this.moduleRemovedStart.hashCode() : 0);
		result = 31 * result + (this.moduleRemovedEnd != null ? this.moduleRemovedEnd.hashCode() : 0);
		result = 31 * result + (this.meterSerialId != null ? this.meterSerialId.hashCode() : 0);
		result = 31 * result + (this.numberOfDials != null ? this.numberOfDials.hashCode() : 0);
		return result;
	}

	/**
	 * Direction Detection value ({@link Integer}).
	 * 
	 * @param directionDetection
	 */
	public void setDirectionDetection(Integer directionDetection) {
		this.directionDetection = directionDetection;
	}

	/**
	 * Enhanced MBUS Address ({@link Long}).
	 * 
	 * @param enhancedMbusAddress
	 */
	public void setEnhancedMbusAddress(Long enhancedMbusAddress) {
		this.enhancedMbusAddress = enhancedMbusAddress;
	}

	/**
	 * Meter Serial ID ({@link Integer}).
	 * 
	 * @param meterSerialId
	 */
	public void setMeterSerialId(Integer meterSerialId) {
		this.meterSerialId = meterSerialId;
	}

	/**
	 * Module Removed End ({@link Long}).
	 * 
	 * @param moduleRemovedEnd
	 */
	public void setModuleRemovedEnd(Long moduleRemovedEnd) {
		this.moduleRemovedEnd = moduleRemovedEnd;
	}

	/**
	 * Module Removed Start ({@link Long}).
	 * 
	 * @param moduleRemovedStart
	 */
	public void setModuleRemovedStart(Long moduleRemovedStart) {
		this.moduleRemovedStart = moduleRemovedStart;
	}

	/**
	 * Number of Dials ({@link Integer}).
	 * 
	 * @param numberOfDials
	 */
	public void setNumberOfDials(Integer numberOfDials) {
		this.numberOfDials = numberOfDials;
	}

	/**
	 * Pulse Weight ({@link Integer}).
	 * 
	 * @param pulseWeight
	 */
	public void setPulseWeight(Integer pulseWeight) {
		this.pulseWeight = pulseWeight;
	}
}
