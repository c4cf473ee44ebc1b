/*
 * Forwards observed values to one of three SRF keys import dialog handlers, for URI list changes,
 * error message changes and import worker state, chosen by the action fixed at construction.
 */
package com.norvovia.common.preference.dialog;

import androidx.lifecycle.Observer;

import androidx.work.WorkInfo;

import java.util.List;

/**
 * Because the Observer is raw, onChanged receives an Object and each branch casts it to the type
 * its handler needs.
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
            // Action 0 expects a List, action 1 a String and any other value a WorkInfo. A
            // mismatch throws ClassCastException.
            case 0: {
                this.fragment.onUriChanged((List) obj);
                break;
            }
            case 1: {
                this.fragment.onErrorMessageChanged((String) obj);
                break;
            }
            default: {
                // This branch handles every action other than 0 and 1, including negative ones.
                this.fragment.onImportWorkerChanged((WorkInfo) obj);
                break;
            }
        }
    }
}
