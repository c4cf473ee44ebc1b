package com.norvovia.common.enums;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public enum PulseMode
{
	DEACTIVATED(0),
	BALANCED(1),
	FORWARD_AND_REVERSE_CHANNELS(2),
	PULSES_AND_DIRECTION_CHANNELS(3);
	
	private final int pulseMode;
	
	private PulseMode(int _pulseMode)
	{
		pulseMode = _pulseMode;
	}
	
	public int getValue()
	{
		return pulseMode;
	}
	
	/**
	 * Only codes 0 to 3 are accepted. Any other code throws NorvoviaRuntimeException instead of
	 * falling back to DEACTIVATED.
	 */
	public static PulseMode parseValue(int pulse)
	{
		for (PulseMode mode : PulseMode.values())
		{
			if (pulse == mode.getValue())
			{
				return mode;
			}
		}
		throw new NorvoviaRuntimeException("unknown pulse mode parameter");
	}
}
