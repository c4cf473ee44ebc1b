package app.permission;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Implemented by classes providing permission request dialogs configuration for the PermissionRequester.
 */
public abstract class PermissionPolicy {

	/**
	 * @return true if the rationale dialog should be displayed to the user before the first attempt to request
	 *  dangerous permission in order to inform the user about the reasons to grant the permission. If false
	 *  is returned, the rationale dialog with the specified message is displayed only if the user previously
	 *  denied the permission.
	 */
	public boolean shouldDisplayRationaleForTheFirstTime() {
		return false;
	}

	/**
	 * Returning 0 suppresses the not-granted toast in onPermissionNotGranted.
	 */
	public abstract int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions);

	public int getRationaleTitleId() {
		return ResourceIds.string.rationale_dialog_title;
	}

	public abstract @StringRes int getRationaleMessageId();

	public abstract @DrawableRes int getRationaleIconId();

	public int getRationalePositiveButtonTextId() {
		return ResourceIds.string.rationale_dialog_ok;
	}

	public int getRationaleNeutralButtonTextId() {
		return android.R.string.cancel;
	}

	public int getRationaleNegativeButtonTextId() {
		return 0;
	}

	/**
	 * This is called when nothing was denied and no dialog showed, and also after the system
	 * grants everything.
	 */
	public abstract void onPermissionGranted(Context context);

	/**
	 * Overrides should call super to keep the toast. permissions is empty when the rationale
	 * dialog was rejected or cancelled.
	 */
	public void onPermissionNotGranted(Context context, Map<String, Boolean> permissions, RationaleResult rationaleResult) {
		int descriptionId = getPermissionNotGrantedMsgId(permissions);
		if (descriptionId != 0) {
			Toast.makeText(context, getPermissionNotGrantedMsgId(permissions), Toast.LENGTH_LONG).show();
		}
	}
}
