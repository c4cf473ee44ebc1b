/*
 * Routes value changes of a map settings preference to the map fragment: kind 0 goes to deleting
 * the selected maps and every other kind to the available-maps handler, whose boolean decides
 * whether the new value is kept.
 */
package com.norvovia.read.preference.fragment;

import androidx.preference.Preference;

public final class MapSettingsListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final MapSettingsFragment fragment;

    public MapSettingsListener(MapSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        switch (kind) {
            case 0: return fragment.deleteSelectedMaps(pref, newValue);
            default:
                return fragment.onAvailableMapsChanged(pref, newValue);
        }
    }
}
