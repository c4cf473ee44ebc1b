package com.norvovia.read.db;

import com.norvovia.common.enums.ReadoutType;

/**
 * Maps readout types to switch case indices.
 */
public abstract class ReadoutTypeOrdinals {
    /**
     * Sized from the runtime enum; unmapped constants stay 0, which matches no case because cases
     * start at 1.
     */
    public static final int[] SWITCH_MAP = new int[ReadoutType.values().length];

    static {
        // a constant may be missing from the enum at runtime
        try {
            SWITCH_MAP[ReadoutType.WMBUS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[ReadoutType.SEMI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[ReadoutType.BUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
