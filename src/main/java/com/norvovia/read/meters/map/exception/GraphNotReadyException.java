/*
 * Signals that the graph is not yet ready.
 */
package com.norvovia.read.meters.map.exception;

public class GraphNotReadyException extends MapViewException {
    public GraphNotReadyException() {
        super("Graph is not ready");
    }
}
