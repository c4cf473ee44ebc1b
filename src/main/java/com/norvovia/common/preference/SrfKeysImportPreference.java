/*
 * A two-field text preference whose dialog uses the SRF key import layout. Every constructor that
 * takes attributes sets that layout through init. The context-only constructor keeps the parent's
 * dialog layout.
 */
package com.norvovia.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.norvovia.common.R;

public class SrfKeysImportPreference extends EditTwoTextPreference {
    public SrfKeysImportPreference(Context context) {
        super(context);
    }

    public SrfKeysImportPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public SrfKeysImportPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet);
    }

    public SrfKeysImportPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(attributeSet);
    }

    /**
     * The attributes are not read; only the dialog layout is set.
     */
    private void init(AttributeSet attributeSet) {
        this.setDialogLayoutResource(R.layout.preference_dialog_import_srf_keys);
    }
}
