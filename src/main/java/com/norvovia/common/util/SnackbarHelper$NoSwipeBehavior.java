package com.norvovia.common.util;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * Snackbar behavior to prevent dismiss by swiping
 *
 */
public class SnackbarHelper$NoSwipeBehavior extends BaseTransientBottomBar.Behavior {
    @Override
    public final boolean canSwipeDismissView(final View child) {
        // Returns false for every view, so the bar closes only by timeout or code.
        return false;
    }
}
