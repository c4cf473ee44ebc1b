/*
 * Item request builder whose target is a ScheduleCommand of variant 0, which encode marks with
 * flag byte 64.
 */
package app.protocol.command;

import app.request.ItemRequestBuilder;
import app.request.ChainedRequestBuilder;

public final class ScheduleRequest extends ItemRequestBuilder {
    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final Command createTarget() {
        return new ScheduleCommand(0);
    }
}
