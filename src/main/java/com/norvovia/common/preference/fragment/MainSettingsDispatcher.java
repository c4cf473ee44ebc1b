/*
 * Lets BaseMainSettingsFragment attach one class as change listener, summary provider and
 * activity-result callback, with kind choosing the fragment method each callback reaches.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import androidx.activity.result.ActivityResultCallback;

public final class MainSettingsDispatcher implements
        Preference.OnPreferenceChangeListener,
        ActivityResultCallback<String>,
        Preference.SummaryProvider<Preference> {

    public final int kind;
    public final BaseMainSettingsFragment fragment;

    public MainSettingsDispatcher(BaseMainSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceChange(Preference p, Object o) {
        // Only kind 7 is routed to the scanner handler, and every other kind goes to the language
        // handler, whatever summary it uses.
        return switch (kind) {
            case 7 -> fragment.onScannerPreferenceChange(p, o);
            default -> fragment.onLanguagePreferenceChange(p, o);
        };
    }

    /**
     * Ignores kind: any instance registered for an activity result passes the returned string to
     * securityPinChanged.
     */
    @Override public void onActivityResult(String o) {
        fragment.securityPinChanged(o);
    }

    @Override public CharSequence provideSummary(Preference p) {
        // Kinds 3, 7 and 9, negative kinds and kinds above 11 have no case here, so they all get
        // the SMTP summary.
        return switch (kind) {
            case 0 -> fragment.sirtSummary(p);
            case 1 -> fragment.importExportSummary(p);
            case 2 -> fragment.aboutSummary(p);
            case 4 -> fragment.sensorySummary(p);
            case 5 -> fragment.loginSummary(p);
            case 6 -> fragment.logSummary(p);
            case 8 -> fragment.displaySummary(p);
            case 10 -> fragment.licenseSummary(p);
            case 11 -> fragment.ftpSummary(p);
            default -> fragment.smtpSummary(p);
        };
    }
}
