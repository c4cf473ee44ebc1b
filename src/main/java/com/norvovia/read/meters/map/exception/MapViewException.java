/*
 * Base of the map view exceptions, carrying only a message.
 */
package com.norvovia.read.meters.map.exception;

import com.norvovia.common.exception.NorvoviaException;

public class MapViewException extends NorvoviaException {
    public MapViewException(String message) {
        super(message);
    }
}
