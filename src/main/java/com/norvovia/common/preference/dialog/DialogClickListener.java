/*
 * Turns a view click into one of three behaviours chosen by switchId. Ids 0 and 1 pass the
 * fragment, the listener, the AlertDialog held in value and the clicked view to the validation or
 * the neutral-button handler of ExtendedEditTextPreferenceDialogFragment. Any other id builds a
 * single-choice dialog of custom comments and shows it inside the fragment. The types held in
 * listener and value depend on switchId, so a caller that passes the wrong types gets a
 * ClassCastException at click time, not at construction.
 */
package com.norvovia.common.preference.dialog;

import app.dialog.IndexEqualsPredicate;
import app.dialog.BaseDialogFragment;
import app.dialog.SingleChoiceDialogFragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvovia.common.preference.ifc.PreferenceWithNeutralButton;
import com.norvovia.common.preference.ifc.PreferenceWithValidation;
import com.norvovia.read.ReadResources;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.stream.IntStream;

import app.evrevan.EvreVanFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int switchId;
    public final Fragment fragment;
    /**
     * For switchId 0 and 1, the fragment must be an ExtendedEditTextPreferenceDialogFragment. Any
     * other id expects a EvreVanFragment.
     */
    public final Object listener; // listener or comment list, depending on switchId
    /**
     * Holds an AlertDialog for ids 0 and 1, and otherwise a String[] of values that pair by index
     * with the comment list.
     */
    public final Object value;

    public DialogClickListener(
        final Fragment fragment, final Object listener, final Object value, int switchId
    ) {
        this.switchId = switchId;
        this.fragment = fragment;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (switchId) {
            case 0: {
                final PreferenceWithValidation.OnValidationListener listener_validation =
                    (PreferenceWithValidation.OnValidationListener) this.listener;

                ExtendedEditTextPreferenceDialogFragment.validateOnClick(
                    (ExtendedEditTextPreferenceDialogFragment) this.fragment,
                    listener_validation,
                    (AlertDialog) this.value,
                    view
                );

                break;
            }
            case 1: {
                final PreferenceWithNeutralButton.OnNeutralButtonClickListener listener_neutral =
                    (PreferenceWithNeutralButton.OnNeutralButtonClickListener) this.listener;

                ExtendedEditTextPreferenceDialogFragment.neutralButtonClick(
                    (ExtendedEditTextPreferenceDialogFragment) this.fragment,
                    listener_neutral,
                    (AlertDialog) this.value,
                    view
                );

                break;
            }
            default: {
                final EvreVanFragment readoutFragment = (EvreVanFragment) this.fragment;
                final ArrayList<String> comments = (ArrayList<String>) this.listener;

                // The argument bundle starts from createArgs with a request key, and the comments
                // are then added to it as the dialog items.
                final Bundle args = BaseDialogFragment.createArgs("norvovia:EvreVanFragment:customComment");
                args.putCharSequenceArray(
                    "norvovia:BaseItemsDialogFragment:items",
                    comments.toArray(new String[0])
                );
                final SingleChoiceDialogFragment newFragment = new SingleChoiceDialogFragment();
                newFragment.setArguments(args);
                final SingleChoiceDialogFragment singleChoiceDialogFragment =
                    (SingleChoiceDialogFragment) newFragment.withTitleId(ReadResources.string.select_custom_comment);
                // The current custom comment is read here so that the matching value can be
                // pre-checked further down.
                final String selected = readoutFragment.viewModel2.customComment;
                final Bundle requireArguments = singleChoiceDialogFragment.requireArguments();

                // This call comes before the length check because that check reads the fragment's
                // items.
                singleChoiceDialogFragment.loadItems(requireArguments);

                final String[] strArr2 = (String[]) this.value;
                // Values pair with items by index. For example, three comments with three values
                // pass this check, while three comments with two values throw
                // IllegalArgumentException below and no dialog is shown.
                if (strArr2.length == singleChoiceDialogFragment.items.length) {
                    requireArguments.putSerializable("norvovia:BaseItemsDialogFragment:values", strArr2);

                    final int checkedItem;
                    if (selected != null) {
                        // The checked row is the first index that IndexEqualsPredicate accepts for
                        // the selected comment. If no index matches, row 0 is checked.
                        checkedItem = IntStream.range(0, strArr2.length).filter(
                            new IndexEqualsPredicate(selected, strArr2)
                        ).findFirst().orElse(0);
                    } else {
                        checkedItem = 0;
                    }

                    // The checked index goes into the same arguments bundle that already holds the
                    // items and the values.
                    singleChoiceDialogFragment.requireArguments().putInt(
                        "norvovia:BaseItemsDialogFragment:checkedItem", checkedItem
                    );
                    // The dialog is shown through the child fragment manager, so it is attached to
                    // the readout fragment and not to its activity.
                    singleChoiceDialogFragment.show(
                        readoutFragment.getChildFragmentManager(),
                        "SingleChoiceDialogFragment"
                    );

                    // Returning here means the exception below is reached only when the lengths
                    // differ.
                    return;
                }

                throw new IllegalArgumentException("Arg 'values' length does not match 'items' length!");
            }
        }
    }
}
