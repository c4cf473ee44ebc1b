/*
 * Holds the flag PermissionRequester uses to ignore overlapping checkAndRequest calls.
 */
package app.permission;

import androidx.lifecycle.ViewModel;

public class PermissionState extends ViewModel {
	public boolean inProgress;
}
