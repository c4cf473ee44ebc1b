/*
 * Maps interval codes 0 to 14 to a length in seconds: parseValue turns a code into a constant, and
 * getSeconds gives its duration.
 */
package com.norvovia.common.enums;

public enum MeasuredInterval {
	INTERVAL_10_SECONDS(0, 10),
	INTERVAL_20_SECONDS(1, 20),
	INTERVAL_30_SECONDS(2, 30),
	INTERVAL_1_MINUTE (3, 60),
	INTERVAL_2_MINUTES(4, 120),
	INTERVAL_3_MINUTES(5, 180),
	INTERVAL_4_MINUTES(6, 240),
	INTERVAL_5_MINUTES(7, 300),
	INTERVAL_10_MINUTES(8, 600),
	INTERVAL_15_MINUTES(9, 900),
	INTERVAL_30_MINUTES(10, 1800),
	INTERVAL_45_MINUTES(11, 2700),
	INTERVAL_1_HOUR (12, 3600),
	INTERVAL_2_HOURS(13, 7200),
	INTERVAL_3_HOURS(14, 10800);

	private final int interval;
	private final int seconds;

	private MeasuredInterval(int _interval, int _seconds) {
		interval = _interval;
		seconds = _seconds;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getValue() {
		return interval;
	}

	/**
	 * Searches the constants one by one by code, e.g. 3 yields INTERVAL_1_MINUTE with getSeconds()
	 * 60. Codes outside 0 to 14 throw IllegalArgumentException, and null throws
	 * NullPointerException when it is unboxed for the comparison.
	 */
	public static MeasuredInterval parseValue(Integer value) {
		for (MeasuredInterval i : values()) {
			if (value == i.getValue()) {
				return i;
			}
		}

		throw new IllegalArgumentException("unknown bit selector parameter");
	}
}
