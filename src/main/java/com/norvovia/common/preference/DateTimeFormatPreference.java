/*
 * Edit-text preference that stores a date or time format pattern. XML attributes choose the format
 * type and may attach a summary provider. validateFormat accepts a pattern only if both
 * SimpleDateFormat and Joda-Time can use it. That provider shows the current moment formatted with
 * the stored pattern, or the system-default label when the pattern is invalid. getDefaultFormat
 * supplies the locale's localized date or time pattern for the chosen type.
 */
package com.norvovia.common.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.norvovia.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.format.DateTimeFormat;

/**
 * An edit text preference that holds a date or time format pattern.
 */
public class DateTimeFormatPreference extends ExtendedEditTextPreference {

    /**
     * Matches any string that contains a digit, and validateFormat rejects such patterns. So
     * "dd.MM.yyyy" passes the check, while "dd 1 MM" fails it.
     */
    protected static final String VALIDATION_REGEXP = ".*[0-9].*";
    protected FormatType mFormatType = FormatType.DATE;

    public DateTimeFormatPreference(Context context, AttributeSet attributeSet, int styleAttr, int defStyleAttr) {
        super(context, attributeSet, styleAttr, defStyleAttr);
        init(attributeSet);
    }

    public DateTimeFormatPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public DateTimeFormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Unlike the other constructors, this one does not call init. The type stays DATE, and no
     * summary provider or custom dialog layout is applied.
     */
    public DateTimeFormatPreference(Context context) {
        super(context);
    }

    private void init(AttributeSet attributeSet) {
        // Returning here also skips setting the custom dialog layout at the end of init.
        if (attributeSet == null) return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DateTimePreference);

        try {
            // fromAttrVal maps 1 to TIME, and maps 0 or any other value to DATE.
            int ordinal = typedArray.getInt(R.styleable.DateTimePreference_formatType, 0);
            mFormatType = FormatType.fromAttrVal(ordinal);

            boolean useSummary = typedArray.getBoolean(R.styleable.DateTimePreference_useSimpleSummaryProvider, false);

            if (useSummary) {
                setSummaryProvider(SimpleSummaryProvider.getInstance());
            }
        } finally {
            // The TypedArray is recycled even when reading an attribute throws, which is why it
            // sits in a finally block.
            typedArray.recycle();
        }

        setDialogLayoutResource(R.layout.preference_dialog_datetime_format);
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean validateFormat(String format) {
        boolean isValid = false;

        try {
            // Null or blank text, and any pattern containing a digit, are rejected before parsing.
            // The pattern must then format the current date with SimpleDateFormat and also be
            // accepted by Joda-Time. Any Throwable from either step leaves it invalid.
            if (format != null && !format.trim().isEmpty() && !format.matches(VALIDATION_REGEXP)) {
                new SimpleDateFormat(format).format(new Date());
                DateTimeFormat.forPattern(format);
                isValid = true;
            }
        } catch (Throwable t) {
            // not valid
        }

        return isValid;
    }

    public String getDefaultFormat() {
        String defaultFormat;

        switch (getFormatType()) {
            case DATE:
            default:
                // DATE, and any other value reaching the switch, yields the locale's date pattern.
                // The cast expects the platform to return a SimpleDateFormat.
                defaultFormat = ((SimpleDateFormat) DateFormat.getDateFormat(getContext())).toLocalizedPattern();
                break;
            case TIME:
                defaultFormat = ((SimpleDateFormat) DateFormat.getTimeFormat(getContext())).toLocalizedPattern();
                break;
        }

        return defaultFormat;
    }

    public FormatType getFormatType() {
        return mFormatType;
    }

    public void setFormatType(FormatType formatType) {
        this.mFormatType = formatType;
    }

    public enum FormatType {
        DATE,
        TIME;

        public static FormatType fromAttrVal(int attrVal) {
            FormatType retVal;
            switch (attrVal) {
                case 1:
                    retVal = TIME;
                    break;
                case 0:
                default:
                    retVal = DATE;
                    break;
            }
            return retVal;
        }
    }

    public static final class SimpleSummaryProvider implements Preference.SummaryProvider {
        private static SimpleSummaryProvider sInstance;

        public static SimpleSummaryProvider getInstance() {
            if (sInstance == null) {
                sInstance = new SimpleSummaryProvider();
            }
            return sInstance;
        }

        private SimpleSummaryProvider() {
            // Only need one instance.
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public CharSequence provideSummary(Preference preference) {
            // Because of this cast, the provider can only serve DateTimeFormatPreference
            // instances. Any other Preference type throws ClassCastException.
            return provideSummary((DateTimeFormatPreference) preference);
        }

        @SuppressLint("SimpleDateFormat")
        public CharSequence provideSummary(DateTimeFormatPreference preference) {
            CharSequence summary;
            // A valid stored pattern is shown as a live sample, so "HH:mm" displays the current
            // hours and minutes. Otherwise the system_default string is shown.
            if (validateFormat(preference.getText())) {
                summary = new SimpleDateFormat(preference.getText()).format(new Date());
            } else {
                summary = preference.getContext().getString(R.string.system_default);
            }

            return summary;
        }

    }

}
