package com.norvovia.common.enums.pom;

/**
 * All possible values of the POM pulse width.
 * 
 */
public enum POMPulseWidth {
    /**
     * 5 msec pulse.
     */
    MS_5(0x00),
    /**
     * 10 msec pulse.
     */
    MS_10(0x01),
    /**
     * 20 msec pulse.
     */
    MS_20(0x02),
    /**
     * 50 msec pulse.
     */
    MS_50(0x03),
    /**
     * 200 msec pulse.
     */
    MS_200(0x04),
    /**
     * 500 msec pulse.
     */
    MS_500(0x05),
    /**
     * Reserved.
     */
    RESERVED(0x06);

    private final int pulseWidth;

    POMPulseWidth(final int pulseWidth) {
        this.pulseWidth = pulseWidth;
    }

    /**
     * Parse an int value for the pulse width to a POMPulseWidth.
     * 
     * @param value value that need to be parsed
     * @return parsed enum
     */
    public static POMPulseWidth parseValue(final int value) {
        // The stored value is a code, not the width in milliseconds. For example, 0x04 gives
        // MS_200, while 0x09 or a negative value gives RESERVED.
        POMPulseWidth result = RESERVED;
        for (final POMPulseWidth width : POMPulseWidth.values()) {
            if (value == width.getValue()) {
                result = width;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an int value that represents the current POM pulse width.
     * 
     * @return int value that represents the current POM pulse width
     */
    public int getValue() {
        return pulseWidth;
    }
}
