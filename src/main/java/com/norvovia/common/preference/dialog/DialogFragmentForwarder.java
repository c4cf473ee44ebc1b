/*
 * Adapts one preference dialog fragment to three callback interfaces. Activity results and scanned
 * text go to the barcode-scan edit-text dialog, and change notifications from the SIRT list model
 * refresh that dialog's list adapter. Only the callbacks that match the wrapped fragment's type
 * can be used.
 */
package com.norvovia.common.preference.dialog;

import app.scan.ScanEvents;

import androidx.preference.PreferenceDialogFragmentCompat;

import barcode.ScanResult;

import androidx.activity.result.ActivityResultCallback;

/**
 * Forwards callbacks to the preference dialog fragment it was created for.
 */
public final class DialogFragmentForwarder implements ActivityResultCallback<Object>, ScanEvents,
    SirtListPreferenceDialogModel.ChangeListener
{
    /**
     * The fragment is stored as the base type, and each callback casts it. Calling a callback that
     * belongs to the other fragment type throws ClassCastException.
     */
    public final PreferenceDialogFragmentCompat fragment;

    public DialogFragmentForwarder(final PreferenceDialogFragmentCompat obj) {
        this.fragment = obj;
    }

    // EditTextWithBarcodeScanPreferenceDialogFragment
    @Override
    public void onActivityResult(Object o) {
        // The result object must be a ScanResult.
        ((EditTextWithBarcodeScanPreferenceDialogFragment) this.fragment).handleScanResult((ScanResult) o);
    }

    // EditTextWithBarcodeScanPreferenceDialogFragment
    @Override
    public void onTextScanned(String s) {
        ((EditTextWithBarcodeScanPreferenceDialogFragment) this.fragment).updateScannedText(s);
    }

    // SirtListPreferenceDialogFragment
    @Override
    public void onChange() {
        ((SirtListPreferenceDialogFragment) this.fragment).mAdapter.notifyDataSetChanged();
    }
}
