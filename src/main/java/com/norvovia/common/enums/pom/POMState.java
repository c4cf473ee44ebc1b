package com.norvovia.common.enums.pom;

/**
 * All possible values of the POM state.
 * 
 */
public enum POMState {
    /**
     * Sensor is idle.
     */
    IDLE(0x00),
    /**
     * Sensor is searching for a signal.
     */
    SEARCH(0x01),
    /**
     * Sensor is locked on a signal.
     */
    LOCKED(0x02),
    /**
     * Reserved.
     */
    RESERVED(0x03);

    private final int state;

    POMState(final int state) {
        this.state = state;
    }

    /**
     * Parse an int value for the state to a POMState.
     * 
     * @param value value that need to be parsed
     * @return parsed enum
     */
    public static POMState parseValue(final int value) {
        // Unmatched values return RESERVED and never null. For example, 0x02 gives LOCKED and 0x10
        // gives RESERVED.
        POMState result = RESERVED;
        for (final POMState state : POMState.values()) {
            if (value == state.getValue()) {
                result = state;
                break;
            }
        }

        return result;
    }

    /**
     * Returns an int value that represents the current POM state.
     * 
     * @return int value that represents the current POM state
     */
    public int getValue() {
        return state;
    }
}
