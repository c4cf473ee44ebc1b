/*
 * Forwards preference changes to LogSettingsFragment, choosing by kind between its loggingToggled
 * listener and its log selection handler.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

public final class LogSettingsDispatcher implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final LogSettingsFragment fragment;

    public LogSettingsDispatcher(LogSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final boolean onPreferenceChange(Preference p, Object o) {
        // Kind 0 reads the loggingToggled field at the moment of the change, so that field must be
        // set by then. Other kinds go to logSelectionChanged.
        return switch (kind) {
            case 0 -> fragment.loggingToggled.onPreferenceChange(p, o);
            default -> fragment.logSelectionChanged(p, o);
        };
    }
}
