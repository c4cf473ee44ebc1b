/*
 * Decodes a status code into one PamStatus chosen by its set bits.
 */
package com.norvovia.common.enums;

public enum PamStatus {
	FAIL_LOG_NOT_RECEIVED(-6),
	FAIL_LOG_NOT_AVAILABLE(-5),
	FAIL_TO_WAKEUP(-4),
	FAIL_FDR_NOT_RECEIVED(-3),
	FAIL_FDR_NOT_AVAILABLE(-2),
	NOT_COMPLETED(-1),
	SUCCESS(0),
	FAIL_OUT_OF_RANGE(1),
	FAIL_MULTI_COMMAND(2),
	FAIL_UNSUPPORTED_COMMAND(4),
	FAIL_ENCRYPTION(8),
	FAIL_METER_LOCKED(16),
	FAIL_RESERVED(0xE0);

	private int mValue;

	private PamStatus(int _value) {
		mValue = _value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Zero gives SUCCESS. Otherwise the first positive-valued constant in declaration order that
	 * shares a bit wins, e.g. 0x0A gives FAIL_MULTI_COMMAND, while 0x100 matches none and gives
	 * NOT_COMPLETED.
	 */
	public static PamStatus parseValue(int _value) {
		if (_value == 0) {
			return SUCCESS;
		}

		for (PamStatus status : values()) {
			if (status.getValue() > 0) {
				if ((_value & status.getValue()) != 0) {
					return status;
				}
			}
		}

		return NOT_COMPLETED;
	}

}
