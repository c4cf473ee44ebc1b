package com.norvovia.common.enums.pom;

/**
 * All possible values of the POM receive intervals.
 * 
 */
public enum POMMeterReceiveInterval {
    /**
     * Receives all transmissions.
     */
    ALL_TRANSMISSIONS(1),
    /**
     * Receives every 3rd transmission.
     */
    THIRD_TRANSMISSION(3),
    /**
     * Receives every 12th transmission.
     */
    TWELVE_TRANSMISSION(12),
    /**
     * Reserved.
     */
    RESERVED(255);

    private final int mode;

    POMMeterReceiveInterval(final int mode) {
        this.mode = mode;
    }

    /**
     * Parse an int value for the receive interval to a POMMeterReceiveInterval.
     * 
     * @param value value that need to be parsed
     * @return parsed enum
     */
    public static POMMeterReceiveInterval parseValue(final int value) {
        // Values with no matching entry fall back to RESERVED, so the result is never null. For
        // example, 5 gives RESERVED, and 255 also gives RESERVED.
        POMMeterReceiveInterval result = RESERVED;
        for (final POMMeterReceiveInterval interval : POMMeterReceiveInterval.values()) {
            // Only the first entry with an equal value counts. The values are distinct, so at most
            // one entry can match.
            if (value == interval.getValue()) {
                result = interval;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an int value that represents current POMMeterReceiveInterval.
     * 
     * @return int value that represents current POMMeterReceiveInterval
     */
    public int getValue() {
        return mode;
    }
}
