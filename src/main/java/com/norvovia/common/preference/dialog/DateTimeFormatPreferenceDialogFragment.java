package com.norvovia.common.preference.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.preference.DateTimeFormatPreference;
import com.norvovia.common.view.EditComboBox;
import com.norvovia.common.view.ObjectPair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateTimeFormatPreferenceDialogFragment extends ExtendedEditTextPreferenceDialogFragment {

    /**
     * Suggestion for EditText.
     */
    private EditComboBox mEditText;
    
    /**
     * Example output while editing a format.
     */
    private TextView mPreview;
    
    /**
     * The cast assumes this fragment is only opened for a DateTimeFormatPreference. Any other
     * preference type throws ClassCastException here.
     */
    private DateTimeFormatPreference getDateTimeFormatPreference() {
        return (DateTimeFormatPreference) getPreference();
    }
        
    /**
     * Creates a fragment instance associated with a given preference key.
     * @param key key of the associated preference, <code>null</code> for a preference without a key
     * @return created fragment instance
     */
    public static DateTimeFormatPreferenceDialogFragment newInstance(String key) {
        DateTimeFormatPreferenceDialogFragment fragment = new DateTimeFormatPreferenceDialogFragment();
        Bundle args = new Bundle(1);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets choices for the combo box.
     * @return choices for the combo box
     */
    public ObjectPair[] getComboChoices() {
        int entries;
        // Every format type other than TIME uses the date format suggestions.
        switch (getDateTimeFormatPreference().getFormatType()) {
            case TIME:
                entries = ResourceIds.array.custom_time_format_entries;
                break;
            default:
                entries = ResourceIds.array.custom_date_format_entries;
                break;
        }
        ArrayList<ObjectPair> list = new ArrayList<>();
        for (String s : getResources().getStringArray(entries)) {
            // Each resource string is used for both halves of the pair.
            list.add(new ObjectPair(s, s));
        }
        return list.toArray(new ObjectPair[0]);
    }

    @Override
    public void onBindDialogView(View view) {
        mPreview = view.findViewById(ResourceIds.id.preview);
        mEditText = view.findViewById(android.R.id.edit);
        mEditText.addTextChangedListener(new TextWatcherAdapter(mEditText, mPreview));
        mEditText.setChoices(getComboChoices());
        // The hint shows the default format, which is also what the preview uses when the field is
        // empty.
        mEditText.setHint(getDateTimeFormatPreference().getDefaultFormat());
        super.onBindDialogView(view);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // A positive close with non-empty, invalid text returns without calling super, so nothing
        // is stored. Empty text is accepted.
        if (positiveResult) {
            String text = mEditText.getText().toString();
            if (!text.isEmpty() && !DateTimeFormatPreference.validateFormat(text)) {
                return;
            }
        }
        super.onDialogClosed(positiveResult);
    }
    
    /**
     * A simple text watcher which updates the preview text while typing,
     * show an error message if the format text is not valid.
     */
    public class TextWatcherAdapter implements TextWatcher {

        /**
         * Observed edit text.
         */
        EditText edit;
        
        /**
         * Used example preview.
         */
        TextView example;
        
        /**
         * Creates an instance of {@link TextWatcherAdapter}
         * @param edit observed edit text
         * @param example example preview text view
         */
        public TextWatcherAdapter(EditText edit, TextView example) {
            this.edit = edit;
            this.example = example;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        
        /**
         * Changes the status of Ok button of this dialog.
         * @param status true to enable Ok button, false to disable
         */
        private void enableOkButton(boolean status) {
            // getDialog() can return null before the dialog exists. In that case the button state
            // is left as it is.
            AlertDialog alertDialog = (AlertDialog) getDialog();
            if (alertDialog != null) {
                Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setEnabled(status);
            }
        }
        
        public void afterTextChanged(Editable s) {
            String format = edit.getText().toString();
            // Validity is checked on the typed text, before an empty value is replaced by the
            // default format.
            boolean validFormat = DateTimeFormatPreference.validateFormat(format);
            boolean empty = format.isEmpty();
            if (empty) {
                format = getDateTimeFormatPreference().getDefaultFormat();
            }
            if (validFormat || empty) {
                // The preview formats the current time with either the typed pattern or the
                // default format.
                DateFormat dateFormat = new SimpleDateFormat(format);
                String preview = edit.getContext().getString(ResourceIds.string.custom_format_example_text);
                edit.setError(null);
                example.setText(String.format(preview, dateFormat.format(new Date())));
            } else {
                String s2 = edit.getContext().getString(ResourceIds.string.custom_format_invalid);
                edit.setError(s2);
                example.setText(null);
            }
            // The OK button is enabled exactly when a preview is shown and no error is set.
            enableOkButton(validFormat || empty);
        }
    }

}
