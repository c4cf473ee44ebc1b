/*
 * Gives DialogPreference subclasses a neutral button whose text comes from XML and whose clicks go
 * to an OnNeutralButtonClickListener. DefaultOnNeutralButtonClickListener is a shared listener
 * that empties the text field.
 */
package com.norvovia.common.preference.ifc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.preference.DialogPreference;

import com.norvovia.common.R;

import androidx.appcompat.app.AlertDialog;

public interface PreferenceWithNeutralButton
{
    CharSequence getNeutralButtonText();
    void setNeutralButtonText(CharSequence text);
    OnNeutralButtonClickListener getOnNeutralButtonClickListener();
    void setOnNeutralButtonClickListener(OnNeutralButtonClickListener listener);

    static <P extends DialogPreference & PreferenceWithNeutralButton> void loadAttributes(P preference, AttributeSet attrs)
    {
        // No Reading
        if (attrs == null)
            return;

        // Read
        Context context = preference.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PreferenceWithNeutralButton);
        try
        {
            // Neutral Button Text
            CharSequence hint = array.getText(R.styleable.PreferenceWithNeutralButton_neutralButtonText);
            // The text is set even when the attribute is missing, so in that case it becomes null
            // and replaces any earlier text.
            preference.setNeutralButtonText(hint);
        }
        finally { array.recycle(); }
    }

    /** A callback that is invoked when the neutral button is clicked. */
    interface OnNeutralButtonClickListener
    {
        /**
         * Receives the dialog together with an EditText, so an implementation can change that
         * field's input directly.
         */
        void onClick(AlertDialog dialog, EditText editText);
    }
    class DefaultOnNeutralButtonClickListener implements OnNeutralButtonClickListener
    {
        /**
         * Created on the first getInstance call and returned by every later call, and the private
         * constructor stops other code from making more instances.
         */
        private static DefaultOnNeutralButtonClickListener sInstance;
        private DefaultOnNeutralButtonClickListener() { }
        public static DefaultOnNeutralButtonClickListener getInstance()
        {
            if (sInstance == null)
                sInstance = new DefaultOnNeutralButtonClickListener();
            return sInstance;
        }

        @Override
        public void onClick(AlertDialog dialog, EditText editText) {
            // Passing null to setText leaves the field empty.
            editText.setText(null);
        }
    }
}
