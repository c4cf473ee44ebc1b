/*
 * Collects routing fields shared by commands and assembles them in build. The order is: subclass
 * validate, createTarget, SRF address check, copying the shared fields, then the subclass applyTo.
 * A subclass therefore only checks and writes its own fields.
 */
package app.request;

import app.protocol.command.Command;

import com.norvovia.common.model.EncryptionKey;
import com.norvovia.sirt.pam.exception.InvalidParameterException;
import com.norvovia.sirt.pam.exception.MissingParameterException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChainedRequestBuilder {

	/**
	 * Unset fields reach the command as an empty repeater list, level -1 and enabled false.
	 */
	public List repeaters = Collections.EMPTY_LIST;
	public Long srfAddress;
	public EncryptionKey encryptionKey;
	public int level = -1;
	public boolean enabled = false;
	
	public final ChainedRequestBuilder builder = createBuilder();

	public final ChainedRequestBuilder withRepeaters(final ArrayList repeaters) {
		// At most seven repeaters are accepted, so eight or more throw, while an empty list
		// passes.
		if (repeaters.size() > 7) {
			throw new InvalidParameterException("invalid repeater chain");
		}

		this.repeaters = repeaters;
		return builder;
	}

	public final Command build() {
		validate();
		
		final Command command = createTarget();
		
		if (srfAddress == null) {
			throw new MissingParameterException("missing SRF address");
		}
		
		command.deviceId = srfAddress;
		command.repeaters = this.repeaters;
		command.key = this.encryptionKey;
		command.counter = this.level;
		command.repeatable = this.enabled;
		
		applyTo(command);
		
		return command;
	}
	
	public abstract void validate();
	
	public abstract void applyTo(final Command command);
	
	public abstract ChainedRequestBuilder createBuilder();
	
	public abstract Command createTarget();
}
