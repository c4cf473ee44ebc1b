/*
 * Builder for a DeviceSupportCommand with code 3 that asks for acknowledgement; there are no
 * parameters, so validate and applyTo do nothing beyond the cast.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

public final class SupportQueryRequest extends ChainedRequestBuilder {
    public final Command createTarget() {
        return new DeviceSupportCommand(3, true, false);
    }

    public final void validate() {
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final void applyTo(Command command) {
        DeviceSupportCommand deviceSupportCommand = (DeviceSupportCommand) command;
    }
}
