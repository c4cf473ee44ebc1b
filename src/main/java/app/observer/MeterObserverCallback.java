package app.observer;

import androidx.lifecycle.Observer;

import java.util.List;

import app.meters.MeterListFragment;

/**
 * {@link Observer} whose action depends on {@code kind}. Kind 2: the meter list gets the new list
 * of shown meters.
 */
public final class MeterObserverCallback implements Observer<Object> {
	public final Object owner;
	public final int kind;

	public MeterObserverCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onChanged(Object value) {
		((MeterListFragment) owner).showMeters((List) value);
	}
}
