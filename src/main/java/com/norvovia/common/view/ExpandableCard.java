/*
 * Base for a collapsible card. The constructor finds the title and toggle button, optionally
 * inflates a content layout into the inner container, and gives both views one shared click
 * listener. collapse and expand set the expanded flag and the arrow icon, and either animate the
 * container height through applyAnimatedHeight or change visibility at once. Subclasses supply a
 * card name.
 */
package com.norvovia.common.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.filter.ClickHandler;
import app.pincode.KeypadAnimatorListener;

import com.norvovia.common.R;

public abstract class ExpandableCard {
    public ViewGroup contentContainer;
    public boolean expanded = true;
    public final View root;
    public final TextView titleView;
    public final ImageButton toggleButton;

    public ExpandableCard(View view, int i) {
        ClickHandler clickListener = new ClickHandler(this, 4);
        this.root = view;
        this.titleView = (TextView) view.findViewById(R.id.expandable_card_title);
        this.toggleButton = (ImageButton) view.findViewById(R.id.toggle_button);
        // A layout id of 0 inflates nothing and leaves contentContainer null, so collapse and
        // expand need a nonzero id because both use the container.
        if (i != 0) {
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.common_inner_content);
            this.contentContainer = viewGroup;
            LayoutInflater.from(view.getContext()).inflate(i, this.contentContainer, true);
        }
        this.titleView.setOnClickListener(clickListener);
        this.toggleButton.setOnClickListener(clickListener);
    }

    public final void collapse(boolean z) {
        this.expanded = false;
        if (z) {
            // Height runs from its current pixel value down to 0, for example 300 to 0, applied
            // frame by frame by applyAnimatedHeight.
            ValueAnimator ofInt = ValueAnimator.ofInt(this.contentContainer.getHeight(), 0);
            ofInt.addUpdateListener(this::applyAnimatedHeight);
            ofInt.addListener(new KeypadAnimatorListener(this, 1));
            ofInt.start();
        } else {
            // 8 is View.GONE, so the hidden content takes no layout space.
            this.contentContainer.setVisibility(8);
        }
        Drawable drawable = this.root.getResources().getDrawable(R.drawable.arrow_down_black);
        this.toggleButton.setImageDrawable(drawable);
    }

    public abstract String getCardName();

    /**
     * Sets the content height to the animated value.
     */
    private void applyAnimatedHeight(ValueAnimator animator) {
        this.contentContainer.getLayoutParams().height = (Integer) animator.getAnimatedValue();
        // requestLayout is needed because changing the LayoutParams height alone does not lay the
        // view out again.
        this.contentContainer.requestLayout();
    }

    public void expand(boolean z) {
        this.expanded = true;
        // 0 is View.VISIBLE; it is set before measuring so the content shows even without
        // animation.
        this.contentContainer.setVisibility(0);
        if (z) {
            // Measure with unspecified specs to get the full content height as the animation target
            this.contentContainer.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            // Grows from the current height, which is 0 after an animated collapse, to the full
            // measured height.
            ValueAnimator ofInt = ValueAnimator.ofInt(this.contentContainer.getHeight(), this.contentContainer.getMeasuredHeight());
            ofInt.addUpdateListener(this::applyAnimatedHeight);
            ofInt.start();
        }
        Drawable drawable = this.root.getResources().getDrawable(R.drawable.arrow_up_black);
        this.toggleButton.setImageDrawable(drawable);
    }
}
