/*
 * Builder for an EmptyCommand with code 1 and no acknowledgement, taking repeatable from the
 * inherited enabled field; it has no parameters to check or copy.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

public final class EmptyRequest extends ChainedRequestBuilder {
    public final Command createTarget() {
        return new EmptyCommand(1, false, enabled);
    }

    public final void validate() {
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final void applyTo(Command command) {
        EmptyCommand emptyCommand = (EmptyCommand) command;
    }
}
