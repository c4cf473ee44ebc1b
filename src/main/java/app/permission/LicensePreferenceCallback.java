package app.permission;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer added for retained fragments only: a retained fragment keeps its requester
 * (and its state) while its view and child fragments are destroyed, so a request still marked in
 * progress would block every later check; the flag is cleared when the owner is destroyed.
 */
public final class LicensePreferenceCallback implements DefaultLifecycleObserver {
	public final PermissionRequester requester;

	public LicensePreferenceCallback(PermissionRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner) {
		if (requester.state != null) {
			requester.state.inProgress = false;
		}
	}
}
