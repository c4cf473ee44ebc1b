package app.permission;

import app.dialog.MessageDialogFragment;
import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Simple wrapper for handling a permission request feature.
 * <p>
 * This class creates and maintains all the necessary state for
 * handling permission requests, including requesting missing permissions
 * with the option to display a rationale dialog for the permission
 * and handle rationale dialog user input.
 * <p>
 * The classes implementing {@link PermissionPolicy} provide message and icon for the rationale dialog
 * and implement actions which should take place when the permission is granted and when it is not
 * granted by the user.
 * <p>
 * This allows to create pre-configured permission policies which can be used with an instance
 * of the PermissionRequester.
 */
public abstract class PermissionRequester {

	public final Fragment fragment;

	public final FragmentActivity activity;

	public final PermissionPolicy policy;

	// Tells whether we are already in the process of permission request.
	public PermissionState state;

	public final PermissionDialogCallback dialogCallback = new PermissionDialogCallback(this, 0);

	public final ActivityResultLauncher<String[]>  launcher;

	public final String[] permissions;
	public final String rationaleTag;

	public PermissionRequester(
			LifecycleOwner owner,
			String[] permissions,
			String rationaleTag,
			PermissionPolicy policy
	) {
		ActivityResultCallback<Map<String, Boolean>> callback = new ActivityResultCallback<Map<String, Boolean>>() {
			@Override
			public void onActivityResult(Map<String, Boolean> grantResults) {
				// The flag is cleared first so policy callbacks may start a new request.
				state.inProgress = false;
				Context context = getContext();
				boolean allGranted = !grantResults.isEmpty();
				for (Boolean result : grantResults.values()) {
					// Any false value means not granted. An empty map counts as not granted.
					allGranted &= result;
				}
				if (allGranted) {
					policy.onPermissionGranted(context);
				} else {
					policy.onPermissionNotGranted(context, grantResults, RationaleResult.SystemRequestRejected);
				}
			}
		};
		// Only Fragment and FragmentActivity owners are accepted. The AndroidX result API needs
		// registration before the owner starts, so construct requesters early.
		if (owner instanceof Fragment) {
			fragment = (Fragment) owner;
			activity =  null;
			launcher = ((Fragment) owner).registerForActivityResult(
							new ActivityResultContracts.RequestMultiplePermissions(),
							callback
			);
		} else if (owner instanceof FragmentActivity) {
			fragment = null;
			activity = (FragmentActivity) owner;
			launcher = ((FragmentActivity) owner).registerForActivityResult(
							new ActivityResultContracts.RequestMultiplePermissions(),
							callback
			);
		} else {
			throw new IllegalArgumentException("Unsupported owner type. Only Fragment or FragmentActivity are supported.");
		}
		this.permissions = permissions;
		this.rationaleTag = rationaleTag;
		this.policy = policy;
		// state is not assigned in this constructor, and checkAndRequest needs it set before use.
		owner.getLifecycle().addObserver(new PreferenceCallback(this));
		if (fragment != null && fragment.getRetainInstance()) {
			owner.getLifecycle().addObserver(new LicensePreferenceCallback(this));
		}
	}

	public final Context getContext() {
		if (fragment != null) {
			// requireContext throws if the fragment is not attached.
			return fragment.requireContext();
		}
		return activity;
	}

	public final FragmentManager getFragmentManager() {
		if (fragment != null) {
			return fragment.getChildFragmentManager();
		}
		return activity.getSupportFragmentManager();
	}

	/**
	 * As a side effect, granted permissions are marked as requested, so a rationale-first policy
	 * skips the first-time rationale after a later revocation.
	 */
	public final Set<String> getDeniedPermissions() {
		HashSet<String> deniedPermissions = new HashSet<String>();

		for (String permission : this.permissions) {
			int result = ContextCompat.checkSelfPermission(getContext(), permission);
			// record the permission as requested if it was already granted
			if (result == PackageManager.PERMISSION_GRANTED) {
				String pairKey = "permission_requested_".concat(permission);
				AppSettings.getPreferences().editorFor(pairKey).putBoolean(pairKey, true).apply();
			} else {
				deniedPermissions.add(permission);
			}
		}
		return Collections.unmodifiableSet(deniedPermissions);
	}

	/**
	 * Display the Android permission dialog with all the permissions of this requester.
	 */
	public void requestPermissions() {
		Set<String> deniedPermissions = getDeniedPermissions();
		// Marking before launch means that next time the system's rationale answer decides, not
		// the first-time rule.
		deniedPermissions.forEach(p -> {
			String pairKey = "permission_requested_" + p;
			AppSettings.getPreferences().editorFor(pairKey).putBoolean(pairKey, true).apply();
		});
		// This launches every permission of this requester, not only the denied ones.
		launcher.launch(permissions);
	}
	/**
	 * Starts the permission check process:
	 *
	 * Check all the permissions listed in this
	 * permissions requester.
	 * If any of the permissions is not granted, show rationale dialog to the user
	 * that informs about purpose of those permissions.
	 *
	 * If the user agrees, the permission request dialog is shown, otherwise, the configured action
	 * usually notifies the user that a certain feature is not available due to lack of permission
	 *
	 */
	public void checkAndRequest() {
		// Calls made while a rationale dialog or system request is open are dropped.
		if (state.inProgress) {
			return;
		}
		state.inProgress = true;
		Set<String> deniedPermissions = getDeniedPermissions();
		if (deniedPermissions.isEmpty()) {
			// When all are granted, the policy is notified without any dialog and the flag is
			// cleared at once.
			policy.onPermissionGranted(getContext());
			state.inProgress = false;
			return;
		}
		// The first denied permission needing a rationale shows one dialog for the whole set;
		// HashSet order decides which one.
		for (String permission : deniedPermissions) {
			boolean shouldShowRationale;
			if (policy.shouldDisplayRationaleForTheFirstTime()) {
				HybridPreferenceDataStore preferences = AppSettings.getPreferences();
				String pairKey = "permission_requested_" + permission;
				boolean alreadyRequested = preferences.prefsFor(pairKey).getBoolean(pairKey, false);
				// A permission never requested before always gets the rationale under a
				// rationale-first policy.
				if (!alreadyRequested) {
					shouldShowRationale = true;
				} else {
					shouldShowRationale =
									fragment != null
													? fragment.shouldShowRequestPermissionRationale(permission)
													: ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission);
				}
			} else {
				shouldShowRationale =
								fragment != null
												? fragment.shouldShowRequestPermissionRationale(permission)
												: ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission);
			}
			if (shouldShowRationale) {
				// Display informative message first and ask the user to grant the permission
				MessageDialogFragment dialog = MessageDialogFragment
								.ofMessageId(policy.getRationaleMessageId(), rationaleTag)
								.withTitleId(policy.getRationaleTitleId());
				dialog.requireArguments().putInt("norvovia:BaseDialogFragment:iconId", policy.getRationaleIconId());
				dialog
								.withButtonIds(
												policy.getRationalePositiveButtonTextId(),
												policy.getRationaleNeutralButtonTextId(),
												policy.getRationaleNegativeButtonTextId())
								.show(getFragmentManager(), rationaleTag);
				// inProgress stays true here. PermissionDialogCallback clears it on reject or
				// cancel, and the launcher result clears it after confirmation.
				return;
			}
		}

		// Otherwise, request permissions directly
		requestPermissions();
	}

}
