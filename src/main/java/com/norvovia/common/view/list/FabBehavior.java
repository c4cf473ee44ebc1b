/*
 * Custom CoordinatorLayout behavior for a FloatingActionButton: it declares a dependency on
 * RecyclerView siblings, and when the parent reports a dependency change it moves the button
 * vertically to keep it above a snackbar's top edge.
 */
package com.norvovia.common.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class FabBehavior extends FloatingActionButton.Behavior {
    public FabBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton target, View dependency) {
        return dependency instanceof RecyclerView;
    }

    // R8's erased bridge of onDependentViewChanged; a plain method here
    public final boolean h(CoordinatorLayout parent, View child, View dependency) {
        return onDependentViewChanged(parent, (FloatingActionButton) child, dependency);
    }

    // Moves the FAB up so that a shown snackbar does not cover it
    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton fab, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // The snackbar's top lies its height minus its translation above the resting bottom;
            // for example, height 48 and translation 0 give -48, which lifts the FAB 48 px, while
            // translation 48 during slide-out gives 0, and min never moves the FAB below its rest.
            final float trns = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            fab.setTranslationY(trns);
        }
        // Returns true for every dependency, so the parent always treats the button as moved.
        return true;
    }
}
