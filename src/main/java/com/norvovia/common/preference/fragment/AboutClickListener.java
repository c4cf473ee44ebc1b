/*
 * Routes a view click to one AboutFragment handler, picked by the index fixed at construction, so
 * several views can share this class with a different index each.
 */
package com.norvovia.common.preference.fragment;

import android.view.View;

/**
 * One listener class serves several views. index picks the AboutFragment handler, and any index
 * outside 0–3 goes to onWebClicked.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final int index;
    public final AboutFragment fragment;

    /**
     * Both fields are final, so a listener's target fragment and handler choice never change after
     * it is built.
     */
    public AboutClickListener(AboutFragment aboutFragment, int index) {
        this.index = index;
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        AboutFragment aboutFragment = this.fragment;
        // Each case returns right after its handler, so one click never runs two handlers.
        switch (index) {
            case 0: {
                aboutFragment.onAddressClicked(view);
                return;
            }
            case 1: {
                aboutFragment.onTelephoneClicked(view);
                return;
            }
            case 2: {
                aboutFragment.onFaxClicked(view);
                return;
            }
            case 3: {
                aboutFragment.onEmailClicked(view);
                return;
            }
        }
        aboutFragment.onWebClicked(view);
    }
}
