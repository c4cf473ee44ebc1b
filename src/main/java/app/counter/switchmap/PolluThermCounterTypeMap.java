/*
 * Maps PolluThermCounterType ordinals to case numbers 1 to 6, set once when the class initialises;
 * callers index ordinalMap by a constant's ordinal, and any unlisted constant reads 0.
 */
package app.counter.switchmap;

import com.norvovia.common.enums.wmbus.PolluThermCounterType;

public abstract class PolluThermCounterTypeMap {
    /**
     * One int per enum constant, default 0 until the static block writes it.
     */
    public static final int[] ordinalMap = new int[PolluThermCounterType.values().length];

    static {
        try {
            ordinalMap[PolluThermCounterType.CURRENT_DATE_AND_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[PolluThermCounterType.ENERGY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[PolluThermCounterType.VOLUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[PolluThermCounterType.POWER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // A missing constant's NoSuchFieldError is swallowed, so later entries such as this
            // one are still written.
            ordinalMap[PolluThermCounterType.HISTORICAL_DATE_AND_TIME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[PolluThermCounterType.HISTORICAL_ENERGY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
