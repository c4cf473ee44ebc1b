package com.norvovia.common.preference.ifc;

/**
 * Implemented by LicenseDispatcher, which hands license key checks to LicenseFragment.
 */
public interface PreferenceWithValidation
{
    OnValidationListener getOnValidationListener();
    void setOnValidationListener(OnValidationListener uriOnValidationListener);

    /** An interface through which you can check accuracy of Preference input. */
    interface OnValidationListener {
        /**
         * Called when the {@link androidx.preference.Preference} is to validate the given text.
         *
         * @param input  The {@link android.widget.EditText}'s input text.
         *
         * @return  Error message that is displayed when the text is invalid.
         */
        CharSequence validate(CharSequence input);
    }
}
