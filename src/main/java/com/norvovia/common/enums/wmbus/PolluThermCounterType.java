package com.norvovia.common.enums.wmbus;

/** Kinds of counter (data record) of one wM-Bus device type. */
public enum PolluThermCounterType {
    CURRENT_DATE_AND_TIME,
    ENERGY,
    VOLUME,
    POWER,
    HISTORICAL_DATE_AND_TIME,
    HISTORICAL_ENERGY
}
