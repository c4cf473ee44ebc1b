package com.norvovia.read.db;

import com.norvovia.common.enums.SemiType;

/**
 * Maps semi types to switch case indices.
 */
public abstract class SemiTypeOrdinals {
    /**
     * Sized from the runtime enum; constants not set below keep 0, a value no switch case uses
     * because cases start at 1.
     */
    public static final int[] SWITCH_MAP = new int[SemiType.values().length];

    static {
        // a constant may be missing from the enum at runtime
        try {
            SWITCH_MAP[SemiType.E_REGISTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[SemiType.E_REGISTER_CI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[SemiType.PULSE_RF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[SemiType.I_PERL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
