package app.filter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Lifecycle callback that removes the observer from the
 * listeners of the {@link FilterManager filterData}.
 *
 */
public final class LifecycleObserver implements DefaultLifecycleObserver {
	
	public final FilterManager manager;
	public final FilterObserver observer;

	public LifecycleObserver(FilterManager manager, FilterObserver observer) {
		this.manager = manager;
		this.observer = observer;
	}

	/**
	 * Registered by FilterManager.addListener for LifecycleOwner observers; once onDestroy is invoked the
	 * observer gets no further notifications.
	 */
	@Override
	public final void onDestroy(LifecycleOwner source) {
		manager.removeListener(observer);
	}
}
