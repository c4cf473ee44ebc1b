/*
 * Builder for an ErrorLimitCommand with code 2: validate requires errorLimit and applyTo copies it
 * into the command.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

import com.norvovia.sirt.pam.exception.MissingParameterException;

public final class ErrorLimitRequest extends ChainedRequestBuilder {
    public Integer errorLimit;

    public final Command createTarget() {
        return new ErrorLimitCommand(2, false, false);
    }

    public final void validate() {
        if (this.errorLimit == null) {
            throw new MissingParameterException("missing historical error limit");
        }
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    /**
     * Unboxing throws NullPointerException when errorLimit is unset, the case validate rejects.
     */
    public final void applyTo(Command command) {
        ((ErrorLimitCommand) command).errorLimit = this.errorLimit;
    }
}
