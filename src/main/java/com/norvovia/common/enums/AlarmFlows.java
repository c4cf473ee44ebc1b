package com.norvovia.common.enums;

/** A set of alarm flag bits that an alarm reset command can clear. */
public interface AlarmFlows {
	/** The bits of this flag in the reset command's flags byte. */
	int getValue();
}
