package app.permission;

import android.Manifest;

import androidx.lifecycle.LifecycleOwner;

/**
 * Requester of the device location permissions (fine and coarse) for the meter list, the meter
 * site and the map screens: the policy supplies the rationale dialog and the granted/not granted
 * actions, the tag keys the rationale dialog and the request state.
 */
public final class RationaleDialogHelper extends PermissionRequester {

	public RationaleDialogHelper(LifecycleOwner owner, String rationaleTag, PermissionPolicy policy) {
		super(owner, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, rationaleTag, policy);
	}

	/**
	 * Checks the location permissions, showing the rationale dialog first where the policy asks
	 * for it, then the system request.
	 */
	public void request() {
		checkAndRequest();
	}

	/**
	 * Same as {@link #request()}.
	 */
	public void show() {
		checkAndRequest();
	}
}
