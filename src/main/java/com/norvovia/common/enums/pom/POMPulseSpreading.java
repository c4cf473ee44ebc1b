package com.norvovia.common.enums.pom;

/**
 * All possible values of the POM pulse spreading.
 * 
 */
public enum POMPulseSpreading {
    /**
     * No pulse spreading.
     */
    NONE(0x00),
    /**
     * Coarse even pulse spreading.
     */
    COARSE_EVENLY_SPREAD(0x01),
    /**
     * Reserved.
     */
    RESERVED(0x02);

    private final int spreading;

    POMPulseSpreading(final int spreading) {
        this.spreading = spreading;
    }

    /**
     * Parse an int value for the pulse spreading to a POMPulseSpreading.
     * 
     * @param value value that need to be parsed
     * @return parsed enum
     */
    public static POMPulseSpreading parseValue(final int value) {
        // Unknown values map to RESERVED rather than null or an exception. For example, 0x01 gives
        // COARSE_EVENLY_SPREAD and 0x07 gives RESERVED.
        POMPulseSpreading result = RESERVED;
        for (final POMPulseSpreading pulseSpreading : POMPulseSpreading.values()) {
            if (value == pulseSpreading.getValue()) {
                result = pulseSpreading;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an int value that represents current POMPulseSpreading.
     * 
     * @return int value that represents current POMPulseSpreading
     */
    public int getValue() {
        return spreading;
    }
}
