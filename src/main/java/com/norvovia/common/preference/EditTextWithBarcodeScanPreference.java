/*
 * Extended edit-text preference whose four constructors each swap in the
 * preference_dialog_edittext_with_barcode_scan dialog layout. All other behavior is inherited from
 * ExtendedEditTextPreference.
 */
package com.norvovia.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.norvovia.common.R;

public class EditTextWithBarcodeScanPreference extends ExtendedEditTextPreference {

    public EditTextWithBarcodeScanPreference(Context context, AttributeSet attributeSet, int styleAttr, int defStyleAttr) {
        super(context, attributeSet, styleAttr, defStyleAttr);
        init();
    }

    public EditTextWithBarcodeScanPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditTextWithBarcodeScanPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithBarcodeScanPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after the superclass constructor in every case, including the context-only one, so the
     * layout applies even without XML attributes.
     */
    private void init() {
        setDialogLayoutResource(R.layout.preference_dialog_edittext_with_barcode_scan);
    }

}
