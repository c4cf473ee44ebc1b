/*
 * Signals that a path calculation is still running.
 */
package com.norvovia.read.meters.map.exception;

public class GraphCalculationInProgressException extends MapViewException {
    public GraphCalculationInProgressException() {
        super("Calculation of path is still in progress");
    }
}
