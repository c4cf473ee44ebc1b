package app.protocol.command;

import app.request.ChainedRequestBuilder;

import com.norvovia.sirt.pam.exception.MissingParameterException;

/**
 * Changes the day of the month on which the meter resets (its fixed date reading).
 */
public final class ResetDayRequest extends ChainedRequestBuilder {
    public Integer resetDay;

    public final Command createTarget() {
        return new ResetDayCommand(2, false, false);
    }

    public final void validate() {
        // applyTo unboxes the Integer into an int field, so null must be rejected here.
        if (this.resetDay == null) {
            throw new MissingParameterException("missing reset day");
        }
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final void applyTo(Command command) {
        ((ResetDayCommand) command).resetDay = this.resetDay;
    }
}
