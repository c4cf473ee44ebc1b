/*
 * Builder for an AlarmResetCommand with code 2, no acknowledgement and no repeating: validate
 * requires both parameters and applyTo copies them into the command.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

import com.norvovia.sirt.pam.exception.MissingParameterException;

import java.util.Set;

public final class AlarmResetRequest extends ChainedRequestBuilder {
    public Integer flags;
    public Set events;

    public final Command createTarget() {
        return new AlarmResetCommand(2, false, false);
    }

    public final void validate() {
        // Both events and flags are required. encode treats an empty set the same as no events.
        if (this.events == null) {
            throw new MissingParameterException("missing set of events which should be reset");
        }
        if (this.flags == null) {
            throw new MissingParameterException("missing flags");
        }
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    /**
     * Unboxing flags throws NullPointerException when it was never set, the case validate rejects.
     */
    public final void applyTo(Command command) {
        AlarmResetCommand alarmResetCommand = (AlarmResetCommand) command;
        alarmResetCommand.events = this.events;
        alarmResetCommand.flags = this.flags;
    }
}
