/*
 * Attaches a DualSirtFragmentDispatcher to a preference through one of two static fragment
 * helpers, chosen by kind.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

public final class DualSirtNestedDispatcher implements DualSirtSettingsFragment.Call {

    public final int kind;
    public final DualSirtFragmentDispatcher parent;

    public DualSirtNestedDispatcher(DualSirtFragmentDispatcher parent, int kind) {
        this.kind = kind;
        this.parent = parent;
    }

    @Override public final void call(Preference p) {
        // Only kind 0 uses bindChangeListener, and every other kind binds through
        // bindSirt2Listener.
        switch (kind) {
            case 0 -> DualSirtSettingsFragment.bindChangeListener(parent, p);
            default -> DualSirtSettingsFragment.bindSirt2Listener(parent, p);
        }
    }
}
