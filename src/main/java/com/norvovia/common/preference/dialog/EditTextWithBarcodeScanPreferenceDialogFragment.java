package com.norvovia.common.preference.dialog;

import contract.ResultContract;
import app.scan.CodeScannerController;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norvovia.common.ResourceIds;

import barcode.ScanResult;

/**
 * PreferenceDialogFragment that adds a barcode scan button to the edittext.
 * The fragment uses CodeScannerController to initiate a barcode scan from the scan button within the dialog.
 * handleScanResult is called when the scan has been completed.
 */
public class EditTextWithBarcodeScanPreferenceDialogFragment extends ExtendedEditTextPreferenceDialogFragment {

	private EditText mEditText;
	private ImageButton mScanButton; 
	
	private static final String REQ_RATIONALE_BARCODE = "norvovia:EditTextWithBarcodeScanPreferenceDialogFragment:rationaleBarcode";
	/**
	 * Created in onCreate, so it exists before onBindDialogView wires the scan button to it.
	 */
	private CodeScannerController mScanner;

	void startScanFromButton(View v) {
		mScanner.startScan();
	}

	/**
	 * Handles a completed scan.
	 * @param result Scan result
	 */
	void handleScanResult(ScanResult result) {
		// A scan result without text leaves the field unchanged.
		if (result.text != null) {
			mEditText.setText(result.text);
		}
	}

	public static EditTextWithBarcodeScanPreferenceDialogFragment newInstance(String key) {
		EditTextWithBarcodeScanPreferenceDialogFragment fragment;
		fragment = new EditTextWithBarcodeScanPreferenceDialogFragment();
		Bundle args = new Bundle(1);
		args.putString("key", key);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Unlike handleScanResult, this sets the text even when it is null.
	 */
	void updateScannedText(String text) {
		mEditText.setText(text);
	}

	@Override
	public void onBindDialogView(View view) {
		mEditText = view.findViewById(android.R.id.edit);
		mScanButton = view.findViewById(ResourceIds.id.barcode_scan_button);
		mScanButton.setOnClickListener(this::startScanFromButton);
		super.onBindDialogView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerForActivityResult has to be called while the fragment is being created. That is
		// why the controller is built here and not when the view is bound.
		mScanner = new CodeScannerController(this, requireContext(), REQ_RATIONALE_BARCODE,
				registerForActivityResult(new ResultContract(3), this::handleScanResult),
				this::updateScannedText);
	}
}
