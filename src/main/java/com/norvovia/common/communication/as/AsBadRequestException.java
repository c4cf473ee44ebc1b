/*
 * Bad-request error in the SksException group; its protected constructor passes no message and
 * code 0.
 */
package com.norvovia.common.communication.as;

import com.norvovia.common.communication.sks.SksException;

public class AsBadRequestException extends SksException {
    protected AsBadRequestException() {
        super((String)null, 0);
    }
}
