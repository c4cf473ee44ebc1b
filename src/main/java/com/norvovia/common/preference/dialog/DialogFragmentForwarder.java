package com.norvovia.common.preference.dialog;

import app.scan.ScanEvents;

import androidx.preference.PreferenceDialogFragmentCompat;

import barcode.BarcodeResult;

import result.ResultCallback;

/**
 * Forwards callbacks to the preference dialog fragment it was created for.
 */
public final class DialogFragmentForwarder implements ResultCallback, ScanEvents,
    SirtListPreferenceDialogModel.ChangeListener
{
    /**
     * Each callback casts this fragment to the type it serves. A mismatched fragment throws
     * ClassCastException.
     */
    public final PreferenceDialogFragmentCompat fragment;

    public DialogFragmentForwarder(final PreferenceDialogFragmentCompat obj) {
        this.fragment = obj;
    }

    // EditTextWithBarcodeScanPreferenceDialogFragment
    @Override
    public void onResult(Object o) {
        // The result object must be a BarcodeResult.
        EditTextWithBarcodeScanPreferenceDialogFragment.
            scanResultReceived((EditTextWithBarcodeScanPreferenceDialogFragment) this.fragment, (BarcodeResult) o);
    }

    // EditTextWithBarcodeScanPreferenceDialogFragment
    @Override
    public void onTextScanned(String s) {
        EditTextWithBarcodeScanPreferenceDialogFragment.
            setScannedText((EditTextWithBarcodeScanPreferenceDialogFragment) this.fragment, s);
    }

    // SirtListPreferenceDialogFragment
    @Override
    public void onChange() {
        // Lets the dialog refresh its list after the model adds a device.
        SirtListPreferenceDialogFragment.notifyAdapterDataChanged(
            (SirtListPreferenceDialogFragment) this.fragment);
    }
}
