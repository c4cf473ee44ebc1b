/*
 * Edits two linked preferences in one dialog: the base class handles the main text, and a second
 * EditText edits a dependent ExtendedEditTextPreference that is looked up by key in the target
 * preference fragment. onCreate resolves that second preference and seeds its text, either from
 * the preference or from saved state. onBindDialogView then fills the second field, and
 * onDialogClosed writes it back after the base class has handled the first value.
 */
package com.norvovia.common.preference.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.preference.EditTwoTextPreference;
import com.norvovia.common.preference.ExtendedEditTextPreference;

public class EditTwoTextPreferenceDialogFragment extends ExtendedEditTextPreferenceDialogFragment {
	/**
	 * Bundle key under which onSaveInstanceState stores mTextSecond and onCreate reads it back
	 * after recreation.
	 */
	private final static String SAVE_STATE_TEXT_SECOND = "EditTextDialogFragment.mTextSecond"; //$NON-NLS-1$
	/**
	 * Resolved in onCreate from the dependent key; it is null before then, so the bind and close
	 * methods rely on onCreate having run.
	 */
	protected ExtendedEditTextPreference mPreferenceSecond;
	protected CharSequence mTextSecond;
	protected EditText mEditTextSecond;

	/**
	 * Replaces any existing arguments with a bundle holding only "key", the argument the androidx
	 * preference dialog base uses to find its preference.
	 */
	public static void initDialog(final String key,
			final EditTwoTextPreferenceDialogFragment dialogFragment) {
		final Bundle b = new Bundle();
		b.putString("key", key);
		dialogFragment.setArguments(b);
	}

	public static EditTwoTextPreferenceDialogFragment newInstance(String key) {
		final EditTwoTextPreferenceDialogFragment fragment = new EditTwoTextPreferenceDialogFragment();
		initDialog(key, fragment);
		return fragment;
	}

	@Override
	public void onBindDialogView(final View view) {

		// The super call runs first so the base class binds the main field and sets mEditText
		// before the second field is configured.
		super.onBindDialogView(view);

		mEditTextSecond = view.findViewById(ResourceIds.id.editSecond);
		if (mEditTextSecond == null) {
			throw new IllegalStateException("Dialog view must contain a second EditText with id editSecond");
		}

		// mTextSecond can be null when the saved bundle lacked the entry; TextView shows null as
		// empty text.
		mEditTextSecond.setText(mTextSecond);

		// The input type and hint are applied only when the dependent preference defines them;
		// otherwise the layout's own values stay.
		if (mPreferenceSecond.getInputType() != null) {
			mEditTextSecond.setInputType(mPreferenceSecond.getInputType());
		}
		if (mPreferenceSecond.getInputHint() != null) {
			mEditTextSecond.setHint(mPreferenceSecond.getInputHint());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already cached mPreference as an ExtendedEditTextPreference; this
		// narrows the requirement to the two-text subtype, which carries the dependent key.
		if (!(mPreference instanceof EditTwoTextPreference)) {
			throw new IllegalStateException("Preference is not instance of EditTwoTextPreference");
		}
		// The target fragment must be a PreferenceFragmentCompat holding the dependent preference;
		// a null target fails at the findPreference call below.
		final PreferenceFragmentCompat lastFragment = (PreferenceFragmentCompat) getTargetFragment();
		final String dependentKey = ((EditTwoTextPreference) mPreference).getDependentKey();
		final Preference depPref = lastFragment.findPreference(dependentKey);
		// instanceof is also false for null, so a key that finds no preference ends up in this
		// exception too.
		if (!(depPref instanceof ExtendedEditTextPreference)) {
			throw new IllegalStateException("DependentPreference for dependentKey value  '" + dependentKey
					+ "' not provided or is not instanceof ExtendedEditTextPreference.");
		}
		mPreferenceSecond = (ExtendedEditTextPreference) depPref;

		// On first opening, the current stored value is shown; after recreation, the value saved
		// by onSaveInstanceState is restored instead.
		if (savedInstanceState == null) {
			// First-time opening of dialog:
			mTextSecond = mPreferenceSecond.getText();
		}
		else {
			mTextSecond = savedInstanceState.getCharSequence(SAVE_STATE_TEXT_SECOND);
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Returns the base dialog unchanged, which already has this fragment registered as its
		// show listener.
		Dialog result = super.onCreateDialog(savedInstanceState);
		return result;
	}

	@Override
	public void onDialogClosed(final boolean positiveResult) {
		// The main value is persisted first; the second value then passes through its own change
		// listener, which can veto it, and a negative close leaves the second preference
		// untouched.
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			final String value = mEditTextSecond.getText().toString();
			if (mPreferenceSecond.callChangeListener(value)) {
				mPreferenceSecond.setText(value);
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence(SAVE_STATE_TEXT_SECOND, mTextSecond);
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// Delegates to the base class, which wires validation and the neutral button once the
		// dialog's buttons exist.
		super.onShow(dialog);
	}

}
