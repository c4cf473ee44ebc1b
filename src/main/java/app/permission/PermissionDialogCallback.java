/*
 * Routes the buttons of several dialogs, choosing the action by type and casting target to the
 * class that type expects. Type 0 drives a PermissionRequester rationale. Types 1 and 2 send a
 * local broadcast asking another app to disconnect. Types 3 and 4 mark certificate errors as
 * ignored and retry login or the password change. Any other type restarts the meter location
 * permission check. A target of the wrong class throws ClassCastException when a button is
 * handled.
 */
package app.permission;

import android.content.Intent;
import android.os.Bundle;

import app.dialog.DialogResultListener;
import app.evrevan.MeterSiteFragment;

import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.common.view.ToolbarActivity;
import com.norvovia.read.BaseReadApplication;

import java.util.Collections;

import login.ChangePasswordFragment;
import login.LoginFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Dialog callback used to handle the user response in a dialog. The type selects the target:
 * 0 handles the rationale message and reports it to the PermissionRequester.
 */
public final class PermissionDialogCallback extends DialogResultListener {

	/**
	 * Only types 0 and 4 are handled on reject or cancel; every other type falls to the base
	 * listener there.
	 */
	public final int type;
	public final Object target;

	public PermissionDialogCallback(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onConfirmed(Bundle arguments) {
		switch (type) {
			case 0:
				((PermissionRequester) target).requestPermissions();
				return;
			case 1: {
				Intent intent = new Intent("UsbHandlingBroadcastReceiver.DISCONNECT_THE_OTHER_APP");
				// The dialog arguments are forwarded unchanged as intent extras for the receiver.
				intent.putExtras(arguments);
				LocalBroadcastManager.getInstance((ToolbarActivity) target).sendBroadcast(intent);
				return;
			}
			case 2: {
				Intent intent = new Intent("SirtHandlingBroadcastReceiver.DISCONNECT_THE_OTHER_APP");
				intent.putExtras(arguments);
				LocalBroadcastManager.getInstance((ToolbarActivity2) target).sendBroadcast(intent);
				return;
			}
			case 3:
				// Set before the simulated click, so the retried login runs with the flag already
				// set.
				BaseReadApplication.certErrorsIgnored = true;
				((LoginFragment) target).binding.nextLayout.callOnClick();
				return;
			case 4:
				BaseReadApplication.certErrorsIgnored = true;
				((ChangePasswordFragment) target).binding.changeButton.callOnClick();
				return;
			default: {
				MeterSiteFragment fragment = (MeterSiteFragment) target;
				// Set before checkAndRequest, which calls onPermissionGranted at once when nothing
				// is denied.
				fragment.meterLocationInProgress = true;
				fragment.getLocationPermissionRequester().checkAndRequest();
				return;
			}
		}
	}

	@Override
	public void onRejected(Bundle arguments) {
		switch (type) {
			case 0: {
				PermissionRequester pr = (PermissionRequester) target;
				// Reports with an empty map, so the policy's message lookup must accept one.
				pr.policy.onPermissionNotGranted(pr.getContext(), Collections.emptyMap(), RationaleResult.RationaleDialogRejected);
				// Clearing the flag lets the next checkAndRequest run; without it, every later
				// check would return early.
				pr.state.inProgress = false;
				return;
			}
			// Rejecting or canceling the password dialog resets the new password field to its
			// default.
			case 4:
				((ChangePasswordFragment) target).viewModel.getNewPassword().setDefault();
				return;
			default:
				super.onRejected(arguments);
				return;
		}
	}

	@Override
	public void onCanceled(Bundle arguments) {
		switch (type) {
			case 0: {
				PermissionRequester pr = (PermissionRequester) target;
				pr.policy.onPermissionNotGranted(pr.getContext(), Collections.emptyMap(), RationaleResult.RationaleDialogCanceled);
				pr.state.inProgress = false;
				return;
			}
			case 4:
				((ChangePasswordFragment) target).viewModel.getNewPassword().setDefault();
				return;
			default:
				super.onCanceled(arguments);
				return;
		}
	}
}
