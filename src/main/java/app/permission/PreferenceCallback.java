package app.permission;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Lifecycle observer of a PermissionRequester: when its owner is created, it binds the requester's
 * state (kept in a ViewModel under the rationale tag, so it survives configuration changes) and
 * registers the rationale dialog's result listener.
 */
public final class PreferenceCallback implements DefaultLifecycleObserver {
	public final PermissionRequester requester;

	public PreferenceCallback(PermissionRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		requester.state = new ViewModelProvider((ViewModelStoreOwner) owner)
				.get(requester.rationaleTag, PermissionState.class);
		requester.getFragmentManager().setFragmentResultListener(requester.rationaleTag, owner, requester.dialogCallback);
	}
}
