/*
 * Checked NorvoviaException subtype; its only constructor is protected and passes a null message.
 */
package com.norvovia.common.exception;

public class CmServerConfigurationMissingException extends NorvoviaException {

    protected CmServerConfigurationMissingException() {
        super((String) null);
    }

}
