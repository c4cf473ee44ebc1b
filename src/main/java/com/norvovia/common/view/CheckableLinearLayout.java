package com.norvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * {@link LinearLayout} implementing {@link android.widget.Checkable}.
 * Checking or toggling the layout is applied to all descendant views implementing
 * {@link android.widget.Checkable}, collected once the layout is inflated.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public final ArrayList<Checkable> checkables = new ArrayList<>();
    public boolean checked = false;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Pushes the same value to every collected child, keeping them in step with this layout.
        for (Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(ViewMarker listener) {
        // The listener is ignored.
    }

    @Override
    public final void toggle() {
        // Each child is toggled from its own state, not set to the new value of checked.
        this.checked = !checked;
        for (Checkable checkable : checkables) {
            checkable.toggle();
        }
    }

    @Override
    public final boolean performClick() {
        // Toggles before super.performClick so click listeners see the new state.
        toggle();
        return super.performClick();
    }

    /**
     * A Checkable ViewGroup is added and its children are searched as well, except in a nested
     * CheckableLinearLayout, which toggles its own.
     */
    public final void collectCheckables(final View view) {
        if (view instanceof Checkable) {
            checkables.add((Checkable) view);
        }

        if (view instanceof ViewGroup && !(view instanceof CheckableLinearLayout)) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int childrenCount = viewGroup.getChildCount();

            for (int i = 0; i < childrenCount; ++i) {
                collectCheckables(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Checkables are collected once here; children added after inflation are not included.
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            collectCheckables(getChildAt(i));
        }
    }
}
