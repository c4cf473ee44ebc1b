/*
 * Concrete PermissionRequester with no added behaviour, usable for any permission set and policy.
 */
package app.permission;

import androidx.lifecycle.LifecycleOwner;

public final class PermissionRequest extends PermissionRequester {

	public PermissionRequest(LifecycleOwner owner, String[] permissions, String rationaleTag, PermissionPolicy policy) {
		super(owner, permissions, rationaleTag, policy);
	}
}
