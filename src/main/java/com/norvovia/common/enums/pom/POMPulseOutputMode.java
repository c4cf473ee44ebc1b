package com.norvovia.common.enums.pom;

/**
 * All possible values of the POM pulse output mode.
 * 
 */
public enum POMPulseOutputMode {
    /**
     * Total pulses and alarm.
     */
    TOTAL_PULSES_AND_ALARM(0x00),
    /**
     * Pulses and direction.
     */
    PULSES_AND_DIRECTION(0x01),
    /**
     * Forward pulses and reverse pulses.
     */
    FORWARD_PULSES_AND_REVERSE_PULSES(0x02),
    /**
     * Reserved.
     */
    RESERVED(0x03);

    private final int mode;

    POMPulseOutputMode(final int mode) {
        this.mode = mode;
    }

    /**
     * Parse an int value for the pulse output mode to a POMPulseOutputMode.
     * 
     * @param value value that need to be parsed
     * @return parsed enum
     */
    public static POMPulseOutputMode parseValue(final int value) {
        // Any value other than 0x00 to 0x02 maps to RESERVED rather than throwing, and 0x03 maps
        // to RESERVED as well. The result is never null.
        POMPulseOutputMode result = RESERVED;
        for (final POMPulseOutputMode mode : POMPulseOutputMode.values()) {
            if (value == mode.getValue()) {
                result = mode;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an int value that represents current POMPulseOutputMode.
     * 
     * @return int value that represents current POMPulseOutputMode.
     */
    public int getValue() {
        return mode;
    }
}
