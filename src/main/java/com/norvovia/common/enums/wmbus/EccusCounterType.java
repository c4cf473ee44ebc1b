package com.norvovia.common.enums.wmbus;

/** Kinds of counter (data record) of one wM-Bus device type. */
public enum EccusCounterType {
    REVERSE_VOLUME,
    FLOW_RATE,
    MODULE_TEMPERATURE,
    DATE_TIME,
    TARGET_DATE,
    TARGET_VOLUME1,
    TARGET_VOLUME2
}
