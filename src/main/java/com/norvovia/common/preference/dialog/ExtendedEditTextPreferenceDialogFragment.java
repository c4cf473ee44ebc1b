/*
 * Provides a dialog base for ExtendedEditTextPreference that adds input type, hint, an optional
 * neutral button and optional validation on top of the androidx edit-text preference dialog.
 * onCreate checks and caches the preference, onCreateDialog adds the neutral button and registers
 * this fragment as the show listener, and onBindDialogView configures the edit field. onShow swaps
 * in the button handlers, because AlertDialog hands out its buttons only once the dialog is built.
 * With a validation listener, the positive button keeps the dialog open until the listener returns
 * no error.
 */
package com.norvovia.common.preference.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

import com.norvovia.common.preference.ExtendedEditTextPreference;
import com.norvovia.common.preference.ifc.PreferenceWithNeutralButton;
import com.norvovia.common.preference.ifc.PreferenceWithValidation;

public class ExtendedEditTextPreferenceDialogFragment extends EditTextPreferenceDialogFragmentCompat
		implements DialogInterface.OnShowListener {
	/**
	 * Cached in onCreate and used by subclasses as well, so it is valid only after super.onCreate
	 * has run.
	 */
	protected ExtendedEditTextPreference mPreference;

	/**
	 * Bound in onBindDialogView; the validation and neutral handlers read it when a button is
	 * clicked.
	 */
	protected EditText mEditText;

	/**
	 * The listener's message is shown as the field error; a null message means valid, so onClick
	 * records a positive result for the base class and dismiss closes the dialog, which saves the
	 * text, while a non-null message keeps it open.
	 */
	private void runValidation(PreferenceWithValidation.OnValidationListener onValidationListener,
			AlertDialog dialog, View view) {
		PreferenceWithValidation.OnValidationListener listener = onValidationListener;
		CharSequence errorMsg = listener.validate(mEditText.getText().toString());
		mEditText.setError(errorMsg);
		if (errorMsg == null) {
			onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			dismiss();
		}
	}

	/**
	 * Hands the listener both the dialog and the edit field; the dialog is not closed here,
	 * because the View click handler replaces AlertDialog's default click-then-dismiss behaviour.
	 */
	private void runNeutralClick(PreferenceWithNeutralButton.OnNeutralButtonClickListener onNeutralButtonClickListener,
			AlertDialog appAlertDialog, View view) {
		PreferenceWithNeutralButton.OnNeutralButtonClickListener listener = onNeutralButtonClickListener;
		listener.onClick(appAlertDialog, mEditText);
	}

	/** Entry for DialogClickListener kind 0: the validating positive button. */
	public static void validateOnClick(ExtendedEditTextPreferenceDialogFragment fragment,
			PreferenceWithValidation.OnValidationListener listener, AlertDialog dialog, View view) {
		// Forwards to the private method so code outside the class can run the same path with an
		// explicit fragment.
		fragment.runValidation(listener, dialog, view);
	}

	/** Entry for DialogClickListener kind 1: the neutral button. */
	public static void neutralButtonClick(ExtendedEditTextPreferenceDialogFragment fragment,
			PreferenceWithNeutralButton.OnNeutralButtonClickListener listener, AlertDialog dialog, View view) {
		fragment.runNeutralClick(listener, dialog, view);
	}

	/**
	 * Stores the preference key under "key", the argument the base class resolves the preference
	 * from.
	 */
	public static ExtendedEditTextPreferenceDialogFragment newInstance(String key) {
		final ExtendedEditTextPreferenceDialogFragment fragment = new ExtendedEditTextPreferenceDialogFragment();
		final Bundle b = new Bundle(1);
		b.putString("key", key);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onBindDialogView(final View view) {
		// The super call runs first so the base class puts the preference text into the field
		// before input type and hint are set.
		super.onBindDialogView(view);
		mEditText = view.findViewById(android.R.id.edit);

		// A null input type or hint keeps the value from the layout.
		if (mPreference.getInputType() != null) {
			mEditText.setInputType(mPreference.getInputType());
		}
		if (mPreference.getInputHint() != null) {
			mEditText.setHint(mPreference.getInputHint());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A key that resolves to no preference yields null, which fails instanceof and throws here
		// with the key in the message.
		if (!(getPreference() instanceof ExtendedEditTextPreference)) {
			throw new IllegalStateException("Preference for key value  '"
					+ requireArguments().getString("key")
					+ "' not provided or is not instanceof ExtendedEditTextPreference.");
		}
		mPreference = (ExtendedEditTextPreference) getPreference();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog result = (AlertDialog) super.onCreateDialog(savedInstanceState);
		// The neutral button is added only for non-empty text; its null listener means a click
		// just closes the dialog unless onShow attaches a handler.
		if (!TextUtils.isEmpty(mPreference.getNeutralButtonText())) {
			final CharSequence neutralButtonTextRes = mPreference.getNeutralButtonText();
			result.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonTextRes, (DialogInterface.OnClickListener) null);
		}
		result.setOnShowListener(this);
		return result;
	}

	@Override
	public void onPrepareDialogBuilder(final AlertDialog.Builder builder) {

	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// The cast holds because onCreateDialog returned the appcompat AlertDialog.
		AlertDialog appDialog = (AlertDialog) dialog;
		final PreferenceWithValidation.OnValidationListener onValidationListener = mPreference.getOnValidationListener();
		// Without a validation listener, the positive button keeps its default behaviour of saving
		// and closing.
		if (onValidationListener != null) {
			// The positive button validates first and only closes the dialog when the input is valid
			appDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
					view -> runValidation(onValidationListener, appDialog, view));

		}

		final PreferenceWithNeutralButton.OnNeutralButtonClickListener onNeutralButtonClickListener = mPreference
				.getOnNeutralButtonClickListener();
		// A handler is attached only when both a neutral listener and the button are present.
		final Button neutralButton = appDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		if (onNeutralButtonClickListener != null && neutralButton != null) {
			appDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
					view -> runNeutralClick(onNeutralButtonClickListener, appDialog, view));
		}

	}

}
