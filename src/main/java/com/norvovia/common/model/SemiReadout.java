/*
 * Abstract, serializable base for readout records holding 32 fields, among them a SemiType and a
 * MeterUnit, each reached through a plain getter and setter with no checks. The constructor gives
 * every instance its own MeterUnit, so unit starts non-null while every other field starts null.
 * equals and hashCode walk all 32 fields in the same order and treat two nulls as a match. As a
 * result, subclasses that do not override them compare by these values alone. Every field is
 * mutable and hashed, so an instance must not be changed while it is a key in a hash-based
 * collection.
 */
package com.norvovia.common.model;

import com.norvovia.common.enums.SemiType;
import com.norvovia.common.units.MeterUnit;

import java.io.Serializable;

public abstract class SemiReadout implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6564520987840198977L;

	/**
	 * Each field is a wrapper or reference type, so null stands for a value that was never set,
	 * and every one of them takes part in equals and hashCode.
	 */
	private Long actualDateAndTime;
	private Byte alarmActiveInformation;
	private Long backflowEnd;
	private Long backflowStart;
	private Integer backwardVolume;
	private Long batteryEndDetected;
	private Long batteryLowDetected;
	private Long batteryRemaining;
	private Long brokenPipeEnd;
	private Byte brokenPipeParams;
	private Long brokenPipeStart;
	private Integer currentFlow;
	private String customerSpecificText;
	private Integer dayOfTheMonth;
	private Short fixedDateReadingContent;
	private Integer historicalErrorLimit;
	/**
	 * Compared like any other field, so two readouts with identical values but different ids are
	 * unequal, while two with null ids can still be equal.
	 */
	private Integer id;
	private Integer latInterval;
	private Long leakEnd;
	private Long leakStart;
	private Byte leakageParams;
	private Short logContent;
	private Integer loggingInterval;
	private Integer maximumFlow;
	/**
	 * Compared with != in equals rather than equals(), so two readouts match here only when they
	 * hold the same SemiType object.
	 */
	private SemiType semiType;
	private Long timeOfFDRReset;
	private Long timeOfLogReset;
	private Long timeOfMaximumFlow;
	private Integer transmissionInterval;
	/**
	 * Set to a fresh MeterUnit by the constructor, but setUnit can replace it with null, and
	 * equals and hashCode then fall back to their null handling.
	 */
	private MeterUnit unit;

	/**
	 * Declared apart from the other fields but compared and hashed right after unit, in the same
	 * way as the rest.
	 */
	private Byte mBusStatus;
	private Integer mBusTransmissionInterval;

	/**
	 * Only unit is initialised, so two freshly built instances are equal only if MeterUnit.equals
	 * treats their two separate default units as equal.
	 */
	public SemiReadout() {

		this.unit = new MeterUnit();
	}

	/**
	 * Field-by-field comparison that returns false at the first difference and true only when all
	 * 32 fields agree.
	 */
	@Override
	public boolean equals(final Object obj) {
		// Same reference short-circuits the 32 comparisons.
		if (this == obj) {
			return true;
		}
		// instanceof is false for null, which covers a null obj. It also accepts any SemiReadout
		// subclass, so instances of two different subclasses are equal when these fields agree.
		if (!(obj instanceof SemiReadout)) {
			return false;
		}
		final SemiReadout other = (SemiReadout) obj;
		// Pattern repeated for every field below: a null on this side matches only a null on the
		// other, otherwise this side's equals decides. For example, id null against 7 returns
		// false, and 7 against 7 moves on.
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		// Identity check on semiType; two nulls pass, and a null against a non-null value fails.
		if (this.semiType != other.semiType) {
			return false;
		}
		if (this.transmissionInterval == null) {
			if (other.transmissionInterval != null) {
				return false;
			}
		} else if (!this.transmissionInterval
				.equals(other.transmissionInterval)) {
			return false;
		}
		if (this.latInterval == null) {
			if (other.latInterval != null) {
				return false;
			}
		} else if (!this.latInterval.equals(other.latInterval)) {
			return false;
		}
		if (this.currentFlow == null) {
			if (other.currentFlow != null) {
				return false;
			}
		} else if (!this.currentFlow.equals(other.currentFlow)) {
			return false;
		}
		if (this.backwardVolume == null) {
			if (other.backwardVolume != null) {
				return false;
			}
		} else if (!this.backwardVolume.equals(other.backwardVolume)) {
			return false;
		}
		// Delegates to MeterUnit.equals, so what counts as the same unit is decided there.
		if (this.unit == null) {
			if (other.unit != null) {
				return false;
			}
		} else if (!this.unit.equals(other.unit)) {
			return false;
		}
		if (this.mBusStatus == null) {
			if (other.mBusStatus != null) {
				return false;
			}
		} else if (!this.mBusStatus.equals(other.mBusStatus)) {
			return false;
		}
		if (this.mBusTransmissionInterval == null) {
			if (other.mBusTransmissionInterval != null) {
				return false;
			}
		} else if (!this.mBusTransmissionInterval
				.equals(other.mBusTransmissionInterval)) {
			return false;
		}
		if (this.alarmActiveInformation == null) {
			if (other.alarmActiveInformation != null) {
				return false;
			}
		} else if (!this.alarmActiveInformation
				.equals(other.alarmActiveInformation)) {
			return false;
		}
		if (this.leakageParams == null) {
			if (other.leakageParams != null) {
				return false;
			}
		} else if (!this.leakageParams.equals(other.leakageParams)) {
			return false;
		}
		if (this.brokenPipeParams == null) {
			if (other.brokenPipeParams != null) {
				return false;
			}
		} else if (!this.brokenPipeParams.equals(other.brokenPipeParams)) {
			return false;
		}
		if (this.batteryRemaining == null) {
			if (other.batteryRemaining != null) {
				return false;
			}
		} else if (!this.batteryRemaining.equals(other.batteryRemaining)) {
			return false;
		}
		if (this.batteryEndDetected == null) {
			if (other.batteryEndDetected != null) {
				return false;
			}
		} else if (!this.batteryEndDetected.equals(other.batteryEndDetected)) {
			return false;
		}
		if (this.maximumFlow == null) {
			if (other.maximumFlow != null) {
				return false;
			}
		} else if (!this.maximumFlow.equals(other.maximumFlow)) {
			return false;
		}
		if (this.timeOfMaximumFlow == null) {
			if (other.timeOfMaximumFlow != null) {
				return false;
			}
		} else if (!this.timeOfMaximumFlow.equals(other.timeOfMaximumFlow)) {
			return false;
		}
		if (this.batteryLowDetected == null) {
			if (other.batteryLowDetected != null) {
				return false;
			}
		} else if (!this.batteryLowDetected.equals(other.batteryLowDetected)) {
			return false;
		}
		if (this.leakStart == null) {
			if (other.leakStart != null) {
				return false;
			}
		} else if (!this.leakStart.equals(other.leakStart)) {
			return false;
		}
		if (this.leakEnd == null) {
			if (other.leakEnd != null) {
				return false;
			}
		} else if (!this.leakEnd.equals(other.leakEnd)) {
			return false;
		}
		if (this.backflowStart == null) {
			if (other.backflowStart != null) {
				return false;
			}
		} else if (!this.backflowStart.equals(other.backflowStart)) {
			return false;
		}
		if (this.backflowEnd == null) {
			if (other.backflowEnd != null) {
				return false;
			}
		} else if (!this.backflowEnd.equals(other.backflowEnd)) {
			return false;
		}
		if (this.brokenPipeStart == null) {
			if (other.brokenPipeStart != null) {
				return false;
			}
		} else if (!this.brokenPipeStart.equals(other.brokenPipeStart)) {
			return false;
		}
		if (this.brokenPipeEnd == null) {
			if (other.brokenPipeEnd != null) {
				return false;
			}
		} else if (!this.brokenPipeEnd.equals(other.brokenPipeEnd)) {
			return false;
		}
		if (this.logContent == null) {
			if (other.logContent != null) {
				return false;
			}
		} else if (!this.logContent.equals(other.logContent)) {
			return false;
		}
		if (this.loggingInterval == null) {
			if (other.loggingInterval != null) {
				return false;
			}
		} else if (!this.loggingInterval.equals(other.loggingInterval)) {
			return false;
		}
		if (this.fixedDateReadingContent == null) {
			if (other.fixedDateReadingContent != null) {
				return false;
			}
		} else if (!this.fixedDateReadingContent
				.equals(other.fixedDateReadingContent)) {
			return false;
		}
		if (this.dayOfTheMonth == null) {
			if (other.dayOfTheMonth != null) {
				return false;
			}
		} else if (!this.dayOfTheMonth.equals(other.dayOfTheMonth)) {
			return false;
		}
		if (this.actualDateAndTime == null) {
			if (other.actualDateAndTime != null) {
				return false;
			}
		} else if (!this.actualDateAndTime.equals(other.actualDateAndTime)) {
			return false;
		}
		if (this.historicalErrorLimit == null) {
			if (other.historicalErrorLimit != null) {
				return false;
			}
		} else if (!this.historicalErrorLimit
				.equals(other.historicalErrorLimit)) {
			return false;
		}
		// String content comparison, case-sensitive, so "A" and "a" make the readouts unequal.
		if (this.customerSpecificText == null) {
			if (other.customerSpecificText != null) {
				return false;
			}
		} else if (!this.customerSpecificText
				.equals(other.customerSpecificText)) {
			return false;
		}
		if (this.timeOfFDRReset == null) {
			if (other.timeOfFDRReset != null) {
				return false;
			}
		} else if (!this.timeOfFDRReset.equals(other.timeOfFDRReset)) {
			return false;
		}
		if (this.timeOfLogReset == null) {
			if (other.timeOfLogReset != null) {
				return false;
			}
		} else if (!this.timeOfLogReset.equals(other.timeOfLogReset)) {
			return false;
		}
		// Reached only when every one of the 32 fields matched.
		return true;
	}

	/**
	 * Getters return the stored wrapper or null when never set, so a caller that unboxes an unset
	 * field into a primitive gets a NullPointerException.
	 */
	public Long getActualDateAndTime() {
		return this.actualDateAndTime;
	}

	public Byte getAlarmActiveInformation() {
		return this.alarmActiveInformation;
	}

	public Long getBackflowEnd() {
		return this.backflowEnd;
	}

	public Long getBackflowStart() {
		return this.backflowStart;
	}

	public Integer getBackwardVolume() {
		return this.backwardVolume;
	}

	public Long getBatteryEndDetected() {
		return this.batteryEndDetected;
	}

	public Long getBatteryLowDetected() {
		return this.batteryLowDetected;
	}

	public Long getBatteryRemaining() {
		return this.batteryRemaining;
	}

	public Long getBrokenPipeEnd() {
		return this.brokenPipeEnd;
	}

	public Byte getBrokenPipeParams() {
		return this.brokenPipeParams;
	}

	public Long getBrokenPipeStart() {
		return this.brokenPipeStart;
	}

	public Integer getCurrentFlow() {
		return this.currentFlow;
	}

	public String getCustomerSpecificText() {
		return this.customerSpecificText;
	}

	public Integer getDayOfTheMonth() {
		return this.dayOfTheMonth;
	}

	public Short getFixedDateReadingContent() {
		return this.fixedDateReadingContent;
	}

	public Integer getHistoricalErrorLimit() {
		return this.historicalErrorLimit;
	}

	public Integer getId() {
		return this.id;
	}

	public Integer getLatInterval() {
		return this.latInterval;
	}

	public Long getLeakEnd() {
		return this.leakEnd;
	}

	public Long getLeakStart() {
		return this.leakStart;
	}

	public Byte getLeakageParams() {
		return this.leakageParams;
	}

	public Short getLogContent() {
		return this.logContent;
	}

	public Integer getLoggingInterval() {
		return this.loggingInterval;
	}

	public Integer getMaximumFlow() {
		return this.maximumFlow;
	}

	public SemiType getSemiType() {
		return this.semiType;
	}

	public Long getTimeOfFDRReset() {
		return this.timeOfFDRReset;
	}

	public Long getTimeOfLogReset() {
		return this.timeOfLogReset;
	}

	public Long getTimeOfMaximumFlow() {
		return this.timeOfMaximumFlow;
	}

	public Integer getTransmissionInterval() {
		return this.transmissionInterval;
	}

	/**
	 * Returns the held MeterUnit itself, so changes made through it alter this readout's equals
	 * and hashCode results.
	 */
	public MeterUnit getUnit() {
		return this.unit;
	}

	public Byte getmBusStatus() {
		return this.mBusStatus;
	}

	public Integer getmBusTransmissionInterval() {
		return this.mBusTransmissionInterval;
	}

	/**
	 * Combines the same 32 fields in the same order as equals, counting null as 0, so two objects
	 * that equals accepts always get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Seed is 0, so the first field enters unscaled. For example, with id = 5 and every other
		// field, unit included, null, the result is 5 times 31 to the 31st power, wrapped to int.
		int result = 0;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result
				+ ((this.semiType == null) ? 0 : this.semiType.hashCode());
		result = prime
				* result
				+ ((this.transmissionInterval == null) ? 0
						: this.transmissionInterval.hashCode());
		result = prime * result
				+ ((this.latInterval == null) ? 0 : this.latInterval.hashCode());
		result = prime
				* result
				+ ((this.currentFlow == null) ? 0 : this.currentFlow.hashCode());
		result = prime
				* result
				+ ((this.backwardVolume == null) ? 0 : this.backwardVolume
						.hashCode());
		// Relies on MeterUnit.hashCode agreeing with MeterUnit.equals; otherwise this method would
		// break the equals contract for readouts with equal units.
		result = prime * result
				+ ((this.unit == null) ? 0 : this.unit.hashCode());
		result = prime * result
				+ ((this.mBusStatus == null) ? 0 : this.mBusStatus.hashCode());
		result = prime
				* result
				+ ((this.mBusTransmissionInterval == null) ? 0
						: this.mBusTransmissionInterval.hashCode());
		result = prime
				* result
				+ ((this.alarmActiveInformation == null) ? 0
						: this.alarmActiveInformation.hashCode());
		result = prime
				* result
				+ ((this.leakageParams == null) ? 0 : this.leakageParams
						.hashCode());
		result = prime
				* result
				+ ((this.brokenPipeParams == null) ? 0 : this.brokenPipeParams
						.hashCode());
		result = prime
				* result
				+ ((this.batteryRemaining == null) ? 0 : this.batteryRemaining
						.hashCode());
		result = prime
				* result
				+ ((this.batteryEndDetected == null) ? 0
						: this.batteryEndDetected.hashCode());
		result = prime
				* result
				+ ((this.maximumFlow == null) ? 0 : this.maximumFlow.hashCode());
		result = prime
				* result
				+ ((this.timeOfMaximumFlow == null) ? 0
						: this.timeOfMaximumFlow.hashCode());
		result = prime
				* result
				+ ((this.batteryLowDetected == null) ? 0
						: this.batteryLowDetected.hashCode());
		result = prime * result
				+ ((this.leakStart == null) ? 0 : this.leakStart.hashCode());
		result = prime * result
				+ ((this.leakEnd == null) ? 0 : this.leakEnd.hashCode());
		result = prime
				* result
				+ ((this.backflowStart == null) ? 0 : this.backflowStart
						.hashCode());
		result = prime * result
				+ ((this.backflowEnd == null) ? 0 : this.backflowEnd.hashCode());
		result = prime
				* result
				+ ((this.brokenPipeStart == null) ? 0 : this.brokenPipeStart
						.hashCode());
		result = prime
				* result
				+ ((this.brokenPipeEnd == null) ? 0 : this.brokenPipeEnd
						.hashCode());
		result = prime * result
				+ ((this.logContent == null) ? 0 : this.logContent.hashCode());
		result = prime
				* result
				+ ((this.loggingInterval == null) ? 0 : this.loggingInterval
						.hashCode());
		result = prime
				* result
				+ ((this.fixedDateReadingContent == null) ? 0
						: this.fixedDateReadingContent.hashCode());
		result = prime
				* result
				+ ((this.dayOfTheMonth == null) ? 0 : this.dayOfTheMonth
						.hashCode());
		result = prime
				* result
				+ ((this.actualDateAndTime == null) ? 0
						: this.actualDateAndTime.hashCode());
		result = prime
				* result
				+ ((this.historicalErrorLimit == null) ? 0
						: this.historicalErrorLimit.hashCode());
		result = prime
				* result
				+ ((this.customerSpecificText == null) ? 0
						: this.customerSpecificText.hashCode());
		result = prime
				* result
				+ ((this.timeOfFDRReset == null) ? 0 : this.timeOfFDRReset
						.hashCode());
		result = prime
				* result
				+ ((this.timeOfLogReset == null) ? 0 : this.timeOfLogReset
						.hashCode());
		// Overflow in the repeated multiplications is expected and simply wraps around in int
		// arithmetic.
		return result;
	}

	/**
	 * Setters store the argument as given, null included, with no range or format checks. Because
	 * each field is hashed, set values before adding the instance to a HashSet or using it as a
	 * HashMap key, not after.
	 */
	public void setActualDateAndTime(final Long actualDateAndTime) {
		this.actualDateAndTime = actualDateAndTime;
	}

	public void setAlarmActiveInformation(final Byte alarmActiveInformation) {
		this.alarmActiveInformation = alarmActiveInformation;
	}

	public void setBackflowEnd(final Long backflowEnd) {
		this.backflowEnd = backflowEnd;
	}

	public void setBackflowStart(final Long backflowStart) {
		this.backflowStart = backflowStart;
	}

	public void setBackwardVolume(final Integer backwardVolume) {
		this.backwardVolume = backwardVolume;
	}

	public void setBatteryEndDetected(final Long batteryEndDetected) {
		this.batteryEndDetected = batteryEndDetected;
	}

	public void setBatteryLowDetected(final Long batteryLowDetected) {
		this.batteryLowDetected = batteryLowDetected;
	}

	public void setBatteryRemaining(final Long batteryRemaining) {
		this.batteryRemaining = batteryRemaining;
	}

	public void setBrokenPipeEnd(final Long brokenPipeEnd) {
		this.brokenPipeEnd = brokenPipeEnd;
	}

	public void setBrokenPipeParams(final Byte brokenPipeParams) {
		this.brokenPipeParams = brokenPipeParams;
	}

	public void setBrokenPipeStart(final Long brokenPipeStart) {
		this.brokenPipeStart = brokenPipeStart;
	}

	public void setCurrentFlow(final Integer currentFlow) {
		this.currentFlow = currentFlow;
	}

	public void setCustomerSpecificText(final String customerSpecificText) {
		this.customerSpecificText = customerSpecificText;
	}

	public void setDayOfTheMonth(final Integer dayOfTheMonth) {
		this.dayOfTheMonth = dayOfTheMonth;
	}

	public void setFixedDateReadingContent(final Short fixedDateReadingContent) {
		this.fixedDateReadingContent = fixedDateReadingContent;
	}

	public void setHistoricalErrorLimit(final Integer historicalErrorLimit) {
		this.historicalErrorLimit = historicalErrorLimit;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setLatInterval(final Integer latInterval) {
		this.latInterval = latInterval;
	}

	public void setLeakEnd(final Long leakEnd) {
		this.leakEnd = leakEnd;
	}

	public void setLeakStart(final Long leakStart) {
		this.leakStart = leakStart;
	}

	public void setLeakageParams(final Byte leakageParams) {
		this.leakageParams = leakageParams;
	}

	public void setLogContent(final Short logContent) {
		this.logContent = logContent;
	}

	public void setLoggingInterval(final Integer loggingInterval) {
		this.loggingInterval = loggingInterval;
	}

	public void setMaximumFlow(final Integer maximumFlow) {
		this.maximumFlow = maximumFlow;
	}

	/**
	 * Accepts null; hashCode then counts the type as 0, and equals matches it only against another
	 * null.
	 */
	public void setSemiType(final SemiType semiType) {
		this.semiType = semiType;
	}

	public void setTimeOfFDRReset(final Long timeOfFDRReset) {
		this.timeOfFDRReset = timeOfFDRReset;
	}

	public void setTimeOfLogReset(final Long timeOfLogReset) {
		this.timeOfLogReset = timeOfLogReset;
	}

	public void setTimeOfMaximumFlow(final Long timeOfMaximumFlow) {
		this.timeOfMaximumFlow = timeOfMaximumFlow;
	}

	public void setTransmissionInterval(final Integer transmissionInterval) {
		this.transmissionInterval = transmissionInterval;
	}

	/**
	 * Accepts null, which replaces the constructor's default unit; equals and hashCode both handle
	 * a null unit.
	 */
	public void setUnit(final MeterUnit unit) {
		this.unit = unit;
	}

	public void setmBusStatus(final Byte mBusStatus) {
		this.mBusStatus = mBusStatus;
	}

	public void setmBusTransmissionInterval(final Integer mBusTransmissionInterval) {
		this.mBusTransmissionInterval = mBusTransmissionInterval;
	}

}
