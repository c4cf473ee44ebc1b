package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import g.c_2;

/**
 * One instance per callback site. Kind picks the fragment handler, and the same value means
 * different things in each interface method.
 */
public final class MainSettingsDispatcher implements
        Preference.OnPreferenceChangeListener,
        c_2,
        Preference.SummaryProvider<Preference> {

    public final int kind;
    public final BaseMainSettingsFragment fragment;

    public MainSettingsDispatcher(BaseMainSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceChange(Preference p, Object o) {
        return switch (kind) {
            // Only kind 7 reaches the scanner handler. Every other kind, even negative or unused
            // ones, is treated as a language change.
            case 7 -> BaseMainSettingsFragment.scannerPreferenceChange(fragment, p, o);
            default -> BaseMainSettingsFragment.languagePreferenceChange(fragment, p, o);
        };
    }

    @Override public void a(Object o) {
        // Casts the argument, so it must be a String or a ClassCastException is thrown.
        BaseMainSettingsFragment.onSecurityPinChanged(fragment, (String) o);
    }

    @Override public CharSequence provideSummary(Preference p) {
        return switch (kind) {
            case 0 -> BaseMainSettingsFragment.getSirtSummary(fragment, p);
            case 1 -> BaseMainSettingsFragment.getImportExportSummary(fragment, p);
            case 2 -> BaseMainSettingsFragment.getAboutSummary(fragment, p);
            case 4 -> BaseMainSettingsFragment.getSensorySummary(fragment, p);
            case 5 -> BaseMainSettingsFragment.getLoginSummary(fragment, p);
            case 6 -> BaseMainSettingsFragment.getLogSummary(fragment, p);
            case 8 -> BaseMainSettingsFragment.getDisplaySummary(fragment, p);
            case 10 -> BaseMainSettingsFragment.getLicenseSummary(fragment, p);
            case 11 -> BaseMainSettingsFragment.getFtpSummary(fragment, p);
            default -> BaseMainSettingsFragment.getMiscSummary(fragment, p);
        };
    }
}
