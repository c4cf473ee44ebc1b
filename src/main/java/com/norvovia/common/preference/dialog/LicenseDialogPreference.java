/*
 * Shows a form dialog where the user enters distributor, company, country, name, phone, email and,
 * for the productive license type, a serial number, then sends these details as a license request
 * email. A caller gets an instance from newInstance, which stores the title in the fragment
 * arguments. onCreateDialog then inflates the form, setState binds the fields and reads the
 * current license, and initializeDialog builds the AlertDialog. Text watchers revalidate each
 * field as it is edited, and pressing Send reruns all checks in sendLicenseRequest. That method
 * builds the message from string resources and hands it to an email app through sendRequest. A
 * static pilot-only flag, shared by all instances, hides the type choice and serial number and
 * switches to the pilot-only message.
 */
package com.norvovia.common.preference.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.logs.AppLogger;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import license.LicenseInfo;
import license.LicenseUtil;

import java.text.DateFormat;

/**
 * Allows to request a new serial number.
 * <br><br>
 * Notice that this is a {@link DialogFragment} and <u>not</u> a {@link android.preference.DialogPreference}.
 */
public class LicenseDialogPreference extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the dialog title and setState reads it back.
     */
    private static final String PREF_TITLE = "LicenseDialogPreference.pref_title";

    /**
     * Static, so one setting applies to every instance; setState and sendLicenseRequest read it,
     * so it must be set before the dialog is created to affect the layout.
     */
    private static boolean allowPilotOnly;
    // preference title that will be shown on the dialog
    private String mTitle;

    /**
     * License read once in setState; getTypeFromLicenseInfo uses its type, expiry and active state
     * to describe it in the request.
     */
    private LicenseInfo mLicense;
    /**
     * Prefilled with the license owner in setState, and required and validated only when the
     * productive type is selected.
     */
    private EditText mSerialNumberEditText;
    private TextView mSerialNumberTextView;
    private EditText mDistributorEditText;
    private EditText mCompanyEditText;
    private EditText mCountryEditText;
    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mEmailEditText;
    /**
     * Its selected item is compared to the productive type string to decide whether the serial
     * number is required.
     */
    private Spinner mTypeSpinner;

    /**
     * Returns a fixed string resource; the context only resolves it.
     */
    public static String getSummary(Context context) {
        return context.getString(ResourceIds.string.summary_title_custom_date_time_format);
    }

    /**
     * Maps the license type to a descriptive text. Type 1 gives the limited-feature text, types 2
     * and 3 give an until text with the expiry date or an expired text depending on isActive, and
     * type 4 gives the infinite-validity text. For example, type 3 with an active license yields
     * the license until text, filled with the expiry date in the default locale's date format. Any
     * other type is reported through the error reporter and yields an empty string.
     */
    private String getTypeFromLicenseInfo() {
        // Formatted up front, although only the two active cases use it.
        String expireDate = DateFormat.getDateInstance().format(mLicense.getExpiryMillis());
        switch (mLicense.type - 1) {
            case 0: {
                return getString(ResourceIds.string.license_email_trial_limited_feature);
            }
            case 1: {
                if (mLicense.isActive()) {
                    return getResources().getString(ResourceIds.string.license_email_trial_until, expireDate);
                } else {
                    return getResources().getString(ResourceIds.string.license_email_trial_expired);
                }
            }
            case 2: {
                if (mLicense.isActive())
                    return getResources().getString(ResourceIds.string.license_email_until, expireDate);
                else {
                    return getResources().getString(ResourceIds.string.license_email_expired);
                }
            }
            case 3:
                return getString(ResourceIds.string.license_email_infinite_valid);
            default:
                AppLogger.ErrorReporter.e(new NorvoviaRuntimeException(
                        "Unexpected license type ".concat(String.valueOf(mLicense.type))), "");
                break;
        }
        return "";
    }

    /**
     * Checks that the last of exactly 12 characters matches a weighted sum of the first 11. The
     * characters are weighted 11 down to 1; digits count by their numeric value, and any other
     * character counts by its code minus 65, so 'A' counts 0 and 'R' counts 17. The sum modulo 26,
     * plus 65, gives the expected letter from 'A' to 'Z'. For 300RF123456 the sum is
     * 33+0+0+136+35+6+10+12+12+10+6 = 260, and 260 % 26 = 0, so 300RF123456A passes.
     */
    private boolean hasValidCrc(String serialId) {
        if (serialId == null || serialId.length() != 12)
            return false;
        int checksum = 0;
        for (int i = 0; i < 11; i++) {
            try {
                // parseInt throws for a single letter, which sends letters to the catch branch.
                checksum += ((11 - i) * Integer.parseInt(String.valueOf(serialId.charAt(i))));
            } catch (NumberFormatException e) {
                checksum += ((11 - i) * (serialId.charAt(i) - 65));
            }
        }
        char check = (char) (checksum % 26 + 65);
        return check == serialId.charAt(11);
    }

    /**
     * Fragment arguments survive recreation, so setState can read the title again after, for
     * example, a configuration change.
     */
    private static void initDialog(String title, Fragment obj) {
        Bundle b = new Bundle();
        b.putString(PREF_TITLE, title);
        obj.setArguments(b);
    }

    /**
     * Returns true when a required field is empty. The four unconditional calls first mark every
     * empty field, because the final || chain stops at the first empty field and would leave later
     * ones unmarked. The serial number is required only for the productive type, and an empty
     * serial returns at once. Phone and email are not checked here; sendLicenseRequest validates
     * them separately.
     */
    private boolean isAnyFieldEmpty() {
        isFieldEmpty(mDistributorEditText);
        isFieldEmpty(mCompanyEditText);
        isFieldEmpty(mCountryEditText);
        isFieldEmpty(mNameEditText);

        if (getString(ResourceIds.string.license_type_productive).equals(mTypeSpinner.getSelectedItem())) {
            if (isFieldEmpty(mSerialNumberEditText)) {
                return true;
            }
        }

        // Repeats the checks to compute the result; the second calls only set the same error state
        // again.
        return isFieldEmpty(mDistributorEditText)
                || isFieldEmpty(mCompanyEditText)
                || isFieldEmpty(mCountryEditText)
                || isFieldEmpty(mNameEditText);
    }

    /**
     * Sets or clears the error marker, so the returned flag and the visible marker agree. Only a
     * zero-length value counts as empty, so a field holding just spaces passes.
     */
    private boolean isFieldEmpty(EditText editText) {
        String value = editText.getText().toString();
        if (value.isEmpty()) {
            editText.setError(getString(ResourceIds.string.license_form_error_empty_field));
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }

    /**
     * Requires a non-empty value that matches Android's email pattern, and sets or clears the
     * error on the email field as a side effect.
     */
    private boolean isValidEmail(String email) {
        if (email == null || email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailEditText.setError(getString(ResourceIds.string.license_form_error_invalid_email));
            return false;
        }
        mEmailEditText.setError(null);
        return true;
    }

    /**
     * Same scheme as isValidEmail, but uses Android's phone pattern and marks the phone field.
     */
    private boolean isValidPhone(String phone) {
        if (phone == null || phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches()) {
            mPhoneEditText.setError(getString(ResourceIds.string.license_form_error_invalid_phone));
            return false;
        }
        mPhoneEditText.setError(null);
        return true;
    }

    /**
     * A serial must start with 300RF or 400DV, followed by six digits and one more character, 12
     * in all, and that last character must match hasValidCrc. The || chain short-circuits, so
     * hasValidCrc only sees strings that already matched the pattern.
     */
    private boolean isValidSerial(String serial) {
        if (serial == null || serial.isEmpty() || !serial.matches("(300RF|400DV)\\d{6}.{1}") ||
                !hasValidCrc(serial)) {
            mSerialNumberEditText.setError(getString(ResourceIds.string.license_form_error_invalid_serial_number));
            return false;
        }
        mSerialNumberEditText.setError(null);
        return true;
    }

    /**
     * Allows to create a {@link LicenseDialogPreference} instance with a
     * given set of attributes.
     *
     * @param title related dialog title.
     * @return a {@link LicenseDialogPreference} instance.
     */
    public static LicenseDialogPreference newInstance(String title) {
        LicenseDialogPreference instance = new LicenseDialogPreference();
        initDialog(title, instance);
        return instance;
    }

    /**
     * Builds an ACTION_SEND email to the request address with the given body. The mailto selector
     * limits the chooser to apps that handle mailto links, while the extras still carry the
     * recipient, subject and text.
     */
    private void sendRequest(String msg) {
        Intent mailTo = new Intent(Intent.ACTION_SENDTO);
        mailTo.setData(Uri.parse("mailto:"));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{getString(ResourceIds.string.license_request_address)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(ResourceIds.string.license_request_subject, getString(ResourceIds.string.app_name)));
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        emailIntent.setSelector(mailTo);

        try {
            startActivity(Intent.createChooser(emailIntent,
                    getString(ResourceIds.string.license_request_subject, getString(ResourceIds.string.app_name))));
        } catch (ActivityNotFoundException ex) {
            // With no email app the request is dropped and only a toast is shown; the caller still
            // dismisses the dialog afterwards.
            Toast.makeText(getActivity(), ResourceIds.string.email_app_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set to true to make sure the license request is for a pilot license only.
     *
     * @param pilotOnly true to make sure the license request is for a pilot license only.
     */
    public static void setOnlyAllowPilotLicenseRequest(boolean pilotOnly) {
        // Affects dialogs created afterwards and stays set until changed, because the field is
        // static.
        allowPilotOnly = pilotOnly;
    }

    /**
     * The Send button is created with no listener, and a listener is attached straight to the
     * button once the dialog is shown. AlertDialog closes itself after a builder-supplied button
     * listener runs, so attaching the listener directly keeps the dialog open when validation
     * fails.
     */
    public AlertDialog initializeDialog(AlertDialog.Builder builder, View view) {
        builder.setTitle(mTitle);
        builder.setPositiveButton(ResourceIds.string.button_send, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // getButton returns the button only after the dialog is shown, which is why the listener
        // is attached in the show callback.
        dialog.setOnShowListener(di -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sendLicenseRequest();
            }
        }));
        // resize the dialog when the soft keyboard is shown
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setState must run before initializeDialog, because it loads the title that
        // initializeDialog uses.
        View view = View.inflate(getActivity(), ResourceIds.layout.license_form_layout, null);
        setState(view);
        return initializeDialog(new AlertDialog.Builder(getActivity(), getTheme()), view);
    }

    /**
     * Validate the inputs to prepare a request to be sent via email.
     */
    public void sendLicenseRequest() {
        String serialNumber = mSerialNumberEditText.getText().toString();
        String distributor = mDistributorEditText.getText().toString();
        String company = mCompanyEditText.getText().toString();
        String country = mCountryEditText.getText().toString();
        String name = mNameEditText.getText().toString();
        String phone = mPhoneEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        // &= is used instead of && so every validator runs and marks its field, even after an
        // earlier one has failed.
        boolean valid = true;
        valid &= !isAnyFieldEmpty();
        valid &= isValidEmail(email);
        valid &= isValidPhone(phone);
        // The serial is checked only for the productive type, matching the rule in
        // isAnyFieldEmpty.
        if (getString(ResourceIds.string.license_type_productive).equals(mTypeSpinner.getSelectedItem())) {
            valid &= isValidSerial(serialNumber);
        }
        // On failure the dialog stays open with the error markers shown.
        if (!valid) {
            return;
        }
        // Holds the license description from getTypeFromLicenseInfo, which is empty for an unknown
        // type.
        String expireDate = getTypeFromLicenseInfo();
        // Send request
        try {
            String msg;
            // Each message resource takes its arguments in a fixed order. The pilot-only one omits
            // the selected type and the serial, and the productive one adds the serial after the
            // type. The name is passed twice, once among the form values and once as the last
            // argument.
            if (allowPilotOnly) {
                msg = getString(ResourceIds.string.license_request_pilot_type_hidden,
                        LicenseUtil.getFingerprint(), getString(ResourceIds.string.app_name_full), distributor,
                        company, country, name, phone, email, expireDate, name);
            } else {
                if (getString(ResourceIds.string.license_type_productive).equals(mTypeSpinner.getSelectedItem())) {
                    msg = getString(ResourceIds.string.license_request_productive, LicenseUtil.getFingerprint(),getString(ResourceIds.string.app_name_full),
                            mTypeSpinner.getSelectedItem(), serialNumber, distributor, company, country, name,
                            phone, email, expireDate, name);
                } else {
                    msg = getString(ResourceIds.string.license_request_pilot,
                            LicenseUtil.getFingerprint(), getString(ResourceIds.string.app_name_full), mTypeSpinner.getSelectedItem(), distributor,
                            company, country, name, phone, email, expireDate, name);
                }
            }
            sendRequest(msg);
        } catch (Exception e){
            // Any exception while building or sending the message ends in this toast instead of a
            // sent request.
            Toast.makeText(getActivity(), ResourceIds.string.unable_to_generate_serial_id, Toast.LENGTH_LONG).show();
        }

        // Reached after every send attempt, whether it succeeded or not.
        dismiss();
    }

    /**
     * Set the UI elements according to the modifier done to the Preference.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setState(View view) {
        // retrieve the name of the preference that is being modified.
        mTitle = getArguments().getString(PREF_TITLE);
        // getArguments must hold the bundle from newInstance, or the title lookup above fails.
        mLicense = LicenseUtil.getLicenseInfo();

        // Set serial number
        mSerialNumberEditText = (EditText) view.findViewById(ResourceIds.id.serial_number);
        // The watcher is added after setText, so the prefilled owner text is not checked until it
        // is edited or sent.
        mSerialNumberEditText.setText(mLicense.owner);
        mSerialNumberEditText.addTextChangedListener(new SerialTextWatcher(mSerialNumberEditText));

        // Set distributor
        mDistributorEditText = (EditText) view.findViewById(ResourceIds.id.distributor);
        // Each required field revalidates after every edit, so its error marker appears or clears
        // as the user types.
        mDistributorEditText.addTextChangedListener(new EmptyTextWatcher(mDistributorEditText));

        // Set company
        mCompanyEditText = (EditText) view.findViewById(ResourceIds.id.company);
        mCompanyEditText.addTextChangedListener(new EmptyTextWatcher(mCompanyEditText));

        // Set country
        mCountryEditText = (EditText) view.findViewById(ResourceIds.id.country);
        mCountryEditText.addTextChangedListener(new EmptyTextWatcher(mCountryEditText));

        // Set name
        mNameEditText = (EditText) view.findViewById(ResourceIds.id.name);
        mNameEditText.addTextChangedListener(new EmptyTextWatcher(mNameEditText));

        // Set phone
        mPhoneEditText = (EditText) view.findViewById(ResourceIds.id.phone);
        mPhoneEditText.addTextChangedListener(new PhoneTextWatcher(mPhoneEditText));

        // Set email
        mEmailEditText = (EditText) view.findViewById(ResourceIds.id.email);
        mEmailEditText.addTextChangedListener(new EmailTextWatcher(mEmailEditText));

        mSerialNumberTextView = (TextView) view.findViewById(ResourceIds.id.serial_number_text);

        mTypeSpinner = (Spinner) view.findViewById(ResourceIds.id.type);
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
                // Position 0 shows the serial field and its label, and any other position hides
                // both. Hidden fields keep their text, but sendLicenseRequest checks the serial
                // only for the productive type.
                if (arg2 == 0) {
                    mSerialNumberEditText.setVisibility(View.VISIBLE);
                    mSerialNumberTextView.setVisibility(View.VISIBLE);
                } else {
                    mSerialNumberEditText.setVisibility(View.GONE);
                    mSerialNumberTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Pilot-only mode selects position 1 and hides the type chooser, its label and the serial
        // fields; sendLicenseRequest then uses the pilot-only message whatever the selection.
        if (allowPilotOnly) {
            mTypeSpinner.setSelection(1);
            view.findViewById(ResourceIds.id.type_text).setVisibility(View.GONE);
            mTypeSpinner.setVisibility(View.GONE);
            mSerialNumberEditText.setVisibility(View.GONE);
            mSerialNumberTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reruns the empty check on its field after every edit; the other two callbacks do nothing.
     */
    public class EmptyTextWatcher implements TextWatcher {

        EditText target;

        public EmptyTextWatcher(EditText target) {
            this.target = target;
        }

        @Override
        public void onTextChanged(CharSequence argCharacter, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence argCharacter, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            isFieldEmpty(target);
        }
    }

    /**
     * Revalidates the phone field after every edit, showing or clearing its error.
     */
    public class PhoneTextWatcher implements TextWatcher {

        EditText phoneEdit;

        public PhoneTextWatcher(EditText editText) {
            this.phoneEdit = editText;
        }

        @Override
        public void onTextChanged(CharSequence argCharacter, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence argCharacter, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            String phone = phoneEdit.getText().toString();
            isValidPhone(phone);
        }
    }

    /**
     * Revalidates the email field after every edit, showing or clearing its error.
     */
    public class EmailTextWatcher implements TextWatcher {

        EditText emailEdit;

        public EmailTextWatcher(EditText emailEdit) {
            this.emailEdit = emailEdit;
        }

        @Override
        public void onTextChanged(CharSequence argCharacter, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence argCharacter, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            String email = emailEdit.getText().toString();
            isValidEmail(email);
        }
    }

    /**
     * Runs the full pattern and checksum check after every edit, so the error stays until all 12
     * characters form a valid serial.
     */
    public class SerialTextWatcher implements TextWatcher {

        EditText serialEdit;

        public SerialTextWatcher(EditText serialEdit) {
            this.serialEdit = serialEdit;
        }

        @Override
        public void onTextChanged(CharSequence argCharacter, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence argCharacter, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            String serial = serialEdit.getText().toString();
            isValidSerial(serial);
        }
    }
}
