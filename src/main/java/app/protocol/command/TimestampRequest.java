/*
 * Builder for a TimestampCommand with code 2 whose acknowledged flag and time source both follow
 * useSendTime. Only the send-time form is accepted, and it rules out repeaters.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

import com.norvovia.sirt.pam.exception.InvalidParameterException;
import com.norvovia.sirt.pam.exception.MissingParameterException;

import java.util.List;

public final class TimestampRequest extends ChainedRequestBuilder {
    public boolean useSendTime;

    public final Command createTarget() {
        return new TimestampCommand(2, useSendTime, false);
    }

    public final void validate() {
        if (!useSendTime) {
            throw new MissingParameterException("missing timestamp or useSendTime");
        } else if (useSendTime) {
            List repeaters = this.repeaters;
            // repeaters is inherited; a null or empty list passes.
            if (repeaters != null && repeaters.size() > 0) {
                throw new InvalidParameterException("Repeaters are not supported when using 'UseSendTime'");
            }
        }
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    public final void applyTo(Command command) {
        TimestampCommand timestampCommand = (TimestampCommand) command;
        boolean sendTime = useSendTime;
        timestampCommand.useCurrentTime = sendTime;
        // applyTo throws NullPointerException when useSendTime is false, the case validate rejects
        // with MissingParameterException.
        if (!sendTime) {
            throw new NullPointerException();
        }
    }
}
