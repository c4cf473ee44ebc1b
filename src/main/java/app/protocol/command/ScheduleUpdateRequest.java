/*
 * Item request builder whose target is a ScheduleCommand of variant 1, which encode marks with
 * flag byte 65 instead of 64.
 */
package app.protocol.command;

import app.request.ItemRequestBuilder;
import app.request.ChainedRequestBuilder;

public final class ScheduleUpdateRequest extends ItemRequestBuilder {
    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final Command createTarget() {
        return new ScheduleCommand(1);
    }
}
