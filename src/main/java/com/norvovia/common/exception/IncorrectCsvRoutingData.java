/*
 * Checked exception that always carries the same fixed routing-CSV message.
 */
package com.norvovia.common.exception;

public class IncorrectCsvRoutingData extends NorvoviaException {

    public IncorrectCsvRoutingData() {
        super("Routing CSV file has incorrect content");
    }
}
