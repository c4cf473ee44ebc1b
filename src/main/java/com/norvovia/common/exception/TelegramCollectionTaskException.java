package com.norvovia.common.exception;

import com.graphhopper.a_2;

public class TelegramCollectionTaskException extends NorvoviaException {

    /**
     * Public and final, so handlers can read the failing resource without parsing the message.
     */
    public final int resourceId;

    public TelegramCollectionTaskException(final int resourceId, final Exception e) {
        super(a_2.u(resourceId, "Resource ID: "), e);
        this.resourceId = resourceId;
    }

    public TelegramCollectionTaskException(final int resourceId) {
        super(a_2.u(resourceId, "Resource ID: "));
        this.resourceId = resourceId;
    }
}
