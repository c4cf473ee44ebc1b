package com.norvovia.common.model;

/**
 * Semi IPERL Readout.
 */
public class SemiIperlReadout extends SemiReadout {
	/**
	 * Nullable; null means no value and compares equal only to another null.
	 */
	private Long airInServiceEnd;

	private Long airInServiceStart;

	private Long magneticTamperEnd;

	private Long magneticTamperStart;

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity shortcut; also makes x.equals(x) true without comparing any field.
		if (this == obj) {
			return true;
		}
		// Exact class match, not instanceof, so a plain SemiReadout or another subclass is never
		// equal to this one, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}

		SemiIperlReadout other = (SemiIperlReadout) obj;
		// Each field is compared null-safely: two nulls count as equal, null against a value does
		// not.
		if (this.airInServiceStart != null ? !this.airInServiceStart.equals(other.airInServiceStart) :
				other.airInServiceStart != null) {
			return false;
		}
		if (this.airInServiceEnd != null ? !this.airInServiceEnd.equals(other.airInServiceEnd) :
				other.airInServiceEnd != null) {
			return false;
		}
		if (this.magneticTamperStart != null ?
				!this.magneticTamperStart.equals(other.magneticTamperStart) :
				other.magneticTamperStart != null) {
			return false;
		}
		if (this.magneticTamperEnd != null ?
				!this.magneticTamperEnd.equals(other.magneticTamperEnd) :
				other.magneticTamperEnd != null) {
			return false;
		}

		return true;
	}

	/**
	 * Air In-Service End value.
	 * 
	 * @return airInServiceEnd value.
	 */
	public Long getAirInServiceEnd() {
		return airInServiceEnd;
	}

	/**
	 * Air In-Service Start value.
	 * 
	 * @return airInServiceStart value.
	 */
	public Long getAirInServiceStart() {
		return airInServiceStart;
	}

	/**
	 * Magnetic Tamper End value.
	 * 
	 * @return magneticTamperEnd value.
	 */
	public Long getMagneticTamperEnd() {
		return magneticTamperEnd;
	}

	/**
	 * Magnetic Tamper Start value.
	 * 
	 * @return magneticTamperStart value.
	 */
	public Long getMagneticTamperStart() {
		return magneticTamperStart;
	}

	/*
	 * (non-Javadoc)
	 * @see com.norvovia.common.model.SemiReadout#hashCode()
	 */
	@Override
	public int hashCode() {
		// Must cover the same fields as equals. Nulls add 0 and the int wraps on overflow; with
		// all four fields null and a super hash of 1 the result is 31^4 = 923521.
		int result = super.hashCode();
		result = 31 * result + (this.airInServiceStart != null ? this.airInServiceStart.hashCode() : 0);
		result = 31 * result + (this.airInServiceEnd != null ? this.airInServiceEnd.hashCode() : 0);
		result = 31 * result + (this.magneticTamperStart != null ? this.magneticTamperStart.hashCode() : 0);
		result = 31 * result + (this.magneticTamperEnd != null ? this.magneticTamperEnd.hashCode() : 0);
		return result;
	}

	/**
	 * Air In-Service End value.
	 * 
	 * @param airInServiceEnd
	 *            value.
	 */
	public void setAirInServiceEnd(Long airInServiceEnd) {
		this.airInServiceEnd = airInServiceEnd;
	}

	/**
	 * Air In-Service Start value.
	 * 
	 * @param airInServiceStart
	 *            value.
	 */
	public void setAirInServiceStart(Long airInServiceStart) {
		this.airInServiceStart = airInServiceStart;
	}

	/**
	 * Magnetic Tamper End value.
	 * 
	 * @param magneticTamperEnd
	 *            value.
	 */
	public void setMagneticTamperEnd(Long magneticTamperEnd) {
		this.magneticTamperEnd = magneticTamperEnd;
	}

	/**
	 * Magnetic Tamper Start value.
	 * 
	 * @param magneticTamperStart
	 *            value.
	 */
	public void setMagneticTamperStart(Long magneticTamperStart) {
		this.magneticTamperStart = magneticTamperStart;
	}
}
