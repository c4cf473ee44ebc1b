package com.norvovia.common.preference.dialog;

import androidx.lifecycle.Observer;

import app.work.ConnectionState;

import java.util.List;

/**
 * One observer for three LiveData sources. action decides how the emitted value is cast.
 */
public final class SrfKeysImportObserver implements Observer {
    public final int action;
    public final SrfKeysImportPreferenceDialogFragment fragment;

    public SrfKeysImportObserver(final SrfKeysImportPreferenceDialogFragment fragment, final int switch_id) {
        this.action = switch_id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            // Action 0 expects a List, action 1 a String and any other value a ConnectionState. A
            // mismatch throws ClassCastException.
            case 0: {
                SrfKeysImportPreferenceDialogFragment.dispatchUriChanged(
                    this.fragment, (List) obj);
                break;
            }
            case 1: {
                SrfKeysImportPreferenceDialogFragment.dispatchErrorMessageChanged(
                    this.fragment, (String) obj);
                break;
            }
            default: {
                SrfKeysImportPreferenceDialogFragment.dispatchImportWorkerChanged(
                    this.fragment, (ConnectionState) obj);
                break;
            }
        }
    }
}
