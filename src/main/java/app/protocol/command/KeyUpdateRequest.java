/*
 * Builder for a SetKeyCommand with code 3 that carries the new key; validate requires it and
 * applyTo copies it into the command.
 */
package app.protocol.command;

import app.request.ChainedRequestBuilder;

import com.norvovia.common.model.EncryptionKey;
import com.norvovia.sirt.pam.exception.MissingParameterException;

public final class KeyUpdateRequest extends ChainedRequestBuilder {
    public EncryptionKey newKey;

    @Override
    public final Command createTarget() {
        return new SetKeyCommand(3, false, false);
    }

    @Override
    public final void validate() {
        if (this.newKey == null) {
            throw new MissingParameterException("missing new key");
        }
    }

    @Override
    public final ChainedRequestBuilder createBuilder() {
        return this;
    }

    /**
     * The new key goes into key2, which encode sends, and leaves Command.key, which
     * getEncryptionKey returns, untouched.
     */
    @Override
    public final void applyTo(Command command) {
        ((SetKeyCommand) command).key2 = this.newKey;
    }
}
