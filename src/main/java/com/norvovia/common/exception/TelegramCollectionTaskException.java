/*
 * Checked exception tied to a resource: both constructors write the ID into the message, so 7
 * gives "Resource ID: 7", and keep it in a public final field; one also keeps the cause.
 */
package com.norvovia.common.exception;

public class TelegramCollectionTaskException extends NorvoviaException {

    public final int resourceId;

    public TelegramCollectionTaskException(final int resourceId, final Exception e) {
        super("Resource ID: " + resourceId, e);
        this.resourceId = resourceId;
    }

    public TelegramCollectionTaskException(final int resourceId) {
        super("Resource ID: " + resourceId);
        this.resourceId = resourceId;
    }
}
