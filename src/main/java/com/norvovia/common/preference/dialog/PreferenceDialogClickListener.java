/*
 * Maps a view click to one fragment method chosen by action: 0 opens the file picker, 1 and 2
 * handle the OK and neutral buttons of the SRF keys import dialog, and any other value starts a
 * barcode scan.
 */
package com.norvovia.common.preference.dialog;

import android.view.View;

public final class PreferenceDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ExtendedEditTextPreferenceDialogFragment fragment;

    public PreferenceDialogClickListener(final ExtendedEditTextPreferenceDialogFragment fragment, final int switch_id) {
        this.action = switch_id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every branch casts the field to a more specific fragment type, so the action given to
        // the constructor must match the fragment that was passed in.
        switch (this.action) {
            case 0: {
                ((SrfKeysImportPreferenceDialogFragment) this.fragment).openFilePicker(view);
                break;
            }
            case 1: {
                ((SrfKeysImportPreferenceDialogFragment) this.fragment).onOkPressed(view);
                break;
            }
            case 2: {
                ((SrfKeysImportPreferenceDialogFragment) this.fragment).onNeutralPressed(view);
                break;
            }
            default: {
                ((EditTextWithBarcodeScanPreferenceDialogFragment) this.fragment).startScanFromButton(view);
                break;
            }
        }
    }
}
