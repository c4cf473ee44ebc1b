/*
 * Extended edit-text preference that also carries a dependent key and shows the two-text edit
 * dialog layout. The attributes are passed to DependentPreference.loadAttributes during
 * construction, and the key is exposed through the DependentPreference getter and setter.
 */
package com.norvovia.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.norvovia.common.R;
import com.norvovia.common.preference.ifc.DependentPreference;

/**
 * Preference to Edit two similar things in separate <EditText> fields.
 */
public class EditTwoTextPreference extends ExtendedEditTextPreference implements DependentPreference {

    private String mDependentKey;

    public EditTwoTextPreference(Context context, AttributeSet attributeSet, int styleAttr, int defStyleAttr) {
        super(context, attributeSet, styleAttr, defStyleAttr);
        init(attributeSet);
    }

    public EditTwoTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public EditTwoTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * This constructor skips init. No attributes are read, the dependent key stays null until
     * setDependentKey is called, and the superclass's dialog layout is kept.
     */
    public EditTwoTextPreference(Context context) {
        super(context);
    }

    private void init(AttributeSet attributeSet) {
        DependentPreference.loadAttributes(this, attributeSet);
        setDialogLayoutResource(R.layout.preference_dialog_edit_two_text);
    }

    @Override
    public String getDependentKey() {
        return mDependentKey;
    }

    @Override
    public void setDependentKey(String dependentKey) {
        mDependentKey = dependentKey;
    }

}
