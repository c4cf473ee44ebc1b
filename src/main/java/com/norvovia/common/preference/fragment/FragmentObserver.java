/*
 * Forwards observed values to static handlers on four settings fragments, with kind choosing the
 * handler and the types that the fragment and the value are cast to.
 */
package com.norvovia.common.preference.fragment;

import androidx.lifecycle.Observer;

import app.meter.InterfaceType;
import androidx.work.WorkInfo;

public final class FragmentObserver implements Observer {

    public final int kind;
    public final BasePreferenceFragment fragment;

    public FragmentObserver(BasePreferenceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object t) {
        // Kind must match the fragment subclass and the value type: kind 1, for example, needs a
        // BaseEncryptionSettingsFragment and a WorkInfo, or a cast throws ClassCastException. Any
        // kind above 2 takes the log branch.
        switch (kind) {
            case 0 -> SirtSettingsFragment.dispatchConnectionStateChanged((SirtSettingsFragment)fragment, (InterfaceType)t);
            case 1 -> BaseEncryptionSettingsFragment.onSksStatusUpdate((BaseEncryptionSettingsFragment)fragment, (WorkInfo)t);
            case 2 -> DualSirtSettingsFragment.onSirtStateChanged((DualSirtSettingsFragment)fragment, (InterfaceType)t);
            default -> LogSettingsFragment.onConnectionStateChanged((LogSettingsFragment)fragment, (WorkInfo)t);
        }
    }
}
