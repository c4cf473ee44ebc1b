/*
 * EditTextPreference extended with XML-configurable input hint and type, neutral-button text and
 * listener, a validation listener, set and unset summaries, and license gating. During
 * construction, each interface's loadAttributes helper receives this preference and the
 * attributes. If either custom summary is non-empty, the shared ExtendedSummaryProvider then
 * chooses the summary from the current text. For a licensed feature whose license is inactive,
 * isEnabled returns false and getSummary returns the license expiry message.
 */
package com.norvovia.common.preference;

import license.LicenseMessages;
import license.LicenseUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.R;

import com.norvovia.common.preference.ifc.ExtendedInputPreference;
import com.norvovia.common.preference.ifc.ExtendedSummaryPreference;
import com.norvovia.common.preference.ifc.LicensedFeaturePreference;
import com.norvovia.common.preference.ifc.PreferenceWithNeutralButton;
import com.norvovia.common.preference.ifc.PreferenceWithValidation;

public class ExtendedEditTextPreference extends EditTextPreference implements LicensedFeaturePreference,
        ExtendedSummaryPreference, ExtendedInputPreference, PreferenceWithNeutralButton, PreferenceWithValidation {

    private CharSequence mInputHint;
    private Integer mInputType;

    private boolean mLicensedFeature;
    private CharSequence mSummaryWhenSet;
    private CharSequence mSummaryWhenNotSet;

    private CharSequence mDefaultButtonText;
    /**
     * Defaults to the shared DefaultOnNeutralButtonClickListener instance rather than null, and
     * keeps it until setOnNeutralButtonClickListener replaces it.
     */
    private OnNeutralButtonClickListener mOnNeutralButtonClickListener = DefaultOnNeutralButtonClickListener.getInstance();

    /**
     * Stays null unless setOnValidationListener is called.
     */
    private OnValidationListener mOnValidationListener;

    public ExtendedEditTextPreference(Context context, AttributeSet attributeSet, int styleAttr, int defStyleAttr) {
        super(context, attributeSet, styleAttr, defStyleAttr);
        init(attributeSet);
    }

    public ExtendedEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ExtendedEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The context-only constructor skips init. No attributes are read and no
     * ExtendedSummaryProvider is attached.
     */
    public ExtendedEditTextPreference(Context context) {
        super(context);
    }

    private void init(AttributeSet attributeSet) {
        // LicensedFeaturePreference
        LicensedFeaturePreference.loadAttributes(this, attributeSet);
        // ExtendedSummaryPreference
        ExtendedSummaryPreference.loadAttributes(this, attributeSet);
        // ExtendedInputPreference
        ExtendedInputPreference.loadAttributes(this, attributeSet);
        // PreferenceWithNeutralButton
        PreferenceWithNeutralButton.loadAttributes(this, attributeSet);

        // Set the summary provider only if the ExtendedSummary was set
        if (!TextUtils.isEmpty(mSummaryWhenSet) || !TextUtils.isEmpty(mSummaryWhenNotSet)) {
            // Attached only when at least one custom summary text exists. Otherwise the summary
            // provider configured by the superclass is left as is.
            setSummaryProvider(ExtendedSummaryProvider.getInstance());
        }
    }

    @Override
    public CharSequence getInputHint() {
        return mInputHint;
    }

    @Override
    public Integer getInputType() {
        return mInputType;
    }

    @Override
    public CharSequence getNeutralButtonText() {
        return mDefaultButtonText;
    }

    @Override
    public OnNeutralButtonClickListener getOnNeutralButtonClickListener() {
        return mOnNeutralButtonClickListener;
    }

    @Override
    public OnValidationListener getOnValidationListener() {
        return mOnValidationListener;
    }

    @Override
    public CharSequence getSummary() {
        // The license state is read on every call rather than cached, so the summary follows
        // license changes the next time it is requested.
        if (!mLicensedFeature || LicenseUtil.getLicenseInfo().isActive()) {
            return super.getSummary();
        }

        // If the preference represents a licensed feature and the license is not valid,
        // then display the license message as the summary of the preference.
        return LicenseMessages.getExpiryMessage(getContext(), LicenseUtil.getLicenseInfo());
    }

    @Override
    public CharSequence getSummaryWhenNotSet() {
        return mSummaryWhenNotSet;
    }

    @Override
    public CharSequence getSummaryWhenSet() {
        return mSummaryWhenSet;
    }

    @Override
    public boolean isEnabled() {
        // Reported as disabled while the license is inactive, whatever setEnabled was given. The
        // stored enabled flag is left untouched and takes effect again once the license is active.
        if (mLicensedFeature && !LicenseUtil.getLicenseInfo().isActive()) {
            return false;
        }
        return super.isEnabled();
    }

    @Override
    public boolean isLicensedFeature() {
        return mLicensedFeature;
    }

    @Override
    public void setInputHint(CharSequence inputHint) {
        mInputHint = inputHint;
    }

    @Override
    public void setInputType(Integer inputType) {
        mInputType = inputType;
    }

    @Override
    public void setLicensedFeature(boolean licensedFeature) {
        mLicensedFeature = licensedFeature;
    }

    @Override
    public void setNeutralButtonText(CharSequence defaultButtonText) {
        mDefaultButtonText = defaultButtonText;
    }

    @Override
    public void setOnNeutralButtonClickListener(OnNeutralButtonClickListener onNeutralButtonClickListener) {
        mOnNeutralButtonClickListener = onNeutralButtonClickListener;
    }

    @Override
    public void setOnValidationListener(OnValidationListener onValidationListener) {
        mOnValidationListener = onValidationListener;
    }

    @Override
    public void setSummaryWhenNotSet(CharSequence summaryWhenNotSet) {
        mSummaryWhenNotSet = summaryWhenNotSet;
    }

    @Override
    public void setSummaryWhenSet(CharSequence summaryWhenSet) {
        mSummaryWhenSet = summaryWhenSet;
    }

    public static final class ExtendedSummaryProvider implements Preference.SummaryProvider {
        private static ExtendedSummaryProvider sInstance;

        public static ExtendedSummaryProvider getInstance() {
            if (sInstance == null) {
                sInstance = new ExtendedSummaryProvider();
            }
            return sInstance;
        }

        private ExtendedSummaryProvider() {
            // Only need one instance.
        }

        @Override
        public CharSequence provideSummary(Preference preference) {
            // This cast limits the provider to ExtendedEditTextPreference and its subclasses.
            return provideSummary((ExtendedEditTextPreference) preference);
        }

        public CharSequence provideSummary(ExtendedEditTextPreference preference) {
            boolean hasText = !TextUtils.isEmpty(preference.getText());
            boolean hasSummaryWhenSet = !TextUtils.isEmpty(preference.getSummaryWhenSet());
            boolean hasSummaryWhenNotSet = !TextUtils.isEmpty(preference.getSummaryWhenNotSet());

            // With text "abc" and summaryWhenSet "Configured", the summary is "Configured". With
            // empty text and summaryWhenNotSet "Missing", it is "Missing". Any other combination
            // falls through to the simple fallback.
            if (hasText && hasSummaryWhenSet) {
                return preference.getSummaryWhenSet();
            }

            if (!hasText && hasSummaryWhenNotSet) {
                return preference.getSummaryWhenNotSet();
            }

            // Fall back to the simple summary of EditTextPreference
            EditTextPreference.SimpleSummaryProvider.getInstance();
            // Shows the entered text itself, or the library's not_set string when the text is
            // empty. For example, text "abc" with no summaryWhenSet shows "abc".
            return TextUtils.isEmpty(preference.getText())
                    ? preference.getContext().getString(R.string.not_set) : preference.getText();
        }

    }

}
