/*
 * Horizontal tab strip that paints a full-width baseline, a coloured indicator bar under the
 * selected tab and vertical dividers between tabs. selectedIndex and selectionOffset, set from
 * outside, place the indicator and let it slide and blend its colour toward the next tab. Colours
 * come from colorProvider, or from defaultColors when that is null.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.util3.ColorPalette;

public final class TabIndicatorView extends LinearLayout {
    /**
     * When true, every added child is re-weighted so that all children share the width equally.
     */
    public boolean autoWeight;
    public ColorProvider colorProvider;
    public final ColorPalette defaultColors;
    public final Paint dividerPaint;
    public final int indicatorHeight;
    public final int dividerHeight;
    public int selectedIndex;
    /**
     * How far, from 0 to 1, the indicator has moved from selectedIndex toward the next tab; 0
     * means it sits on the selected tab.
     */
    public float selectionOffset;
    /**
     * Divider lines span this fraction of the view height, clamped to 0..1 in onDraw.
     */
    public final float fraction;
    public final Paint baselinePaint;
    public final Paint indicatorPaint;

    public TabIndicatorView(Context context) {
        super(context, null);
        this.autoWeight = false;
        setWillNotDraw(false);
        float f = getResources().getDisplayMetrics().density;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int i = typedValue.data;
        int argb = Color.argb(38, Color.red(i), Color.green(i), Color.blue(i));
        ColorPalette colorPalette = new ColorPalette();
        colorPalette.indicatorColors = new int[]{-13388315};
        colorPalette.dividerColors = new int[]{Color.argb(32, Color.red(i), Color.green(i), Color.blue(i))};
        this.defaultColors = colorPalette;
        // At density 2.0 this gives a 4 px baseline, an 8 px indicator and a 2 px divider stroke.
        this.dividerHeight = (int) (2.0f * f);
        Paint paint = new Paint();
        this.baselinePaint = paint;
        paint.setColor(argb);
        this.indicatorHeight = (int) (4.0f * f);
        this.indicatorPaint = new Paint();
        this.fraction = 0.5f;
        Paint paint2 = new Paint();
        this.dividerPaint = paint2;
        paint2.setStrokeWidth((int) (1.0f * f));
    }

    @Override
    public final void addView(View view) {
        super.addView(view);
        if (this.autoWeight) {
            int childCount = getChildCount();
            // With 4 children each gets weight 0.25; the layout params of every child are
            // replaced.
            float f = 1.0f / childCount;
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(-2, -2, f));
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        // Divider length: with fraction 0.5 and height 48 px it is 24 px, which i2 below places
        // from 12 to 36.
        int min = (int) (Math.min(Math.max(0.0f, this.fraction), 1.0f) * height);
        ColorProvider colorProvider = this.colorProvider;
        if (colorProvider == null) {
            colorProvider = this.defaultColors;
        }
        if (childCount > 0) {
            View childAt = getChildAt(this.selectedIndex);
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int colorForIndex = colorProvider.colorForIndex(this.selectedIndex);
            float f = this.selectionOffset;
            // While scrolling, blend color and bounds toward the next tab
            if (f > 0.0f && this.selectedIndex < getChildCount() - 1) {
                int colorForIndex2 = colorProvider.colorForIndex(this.selectedIndex + 1);
                // Per-channel blend: at offset 0.25, red 200 and red 100 give 0.25*100 + 0.75*200
                // = 175; Color.rgb yields an opaque colour.
                if (colorForIndex != colorForIndex2) {
                    float f2 = 1.0f - f;
                    colorForIndex = Color.rgb((int) ((Color.red(colorForIndex2) * f) + (Color.red(colorForIndex) * f2)), (int) ((Color.green(colorForIndex2) * f) + (Color.green(colorForIndex) * f2)), (int) ((f * Color.blue(colorForIndex2)) + (f2 * Color.blue(colorForIndex))));
                }
                View childAt2 = getChildAt(this.selectedIndex + 1);
                // Bounds slide the same way: left 0 and next left 100 at offset 0.5 give left 50.
                left = (int) ((this.selectionOffset * childAt2.getLeft()) + ((1.0f - this.selectionOffset) * left));
                right = (int) ((this.selectionOffset * childAt2.getRight()) + ((1.0f - this.selectionOffset) * right));
            }
            Paint paint = this.indicatorPaint;
            paint.setColor(colorForIndex);
            canvas.drawRect(left, height - this.indicatorHeight, right, height, paint);
        }
        // Drawn after the indicator, so the baseline covers the bottom dividerHeight pixels of the
        // indicator.
        canvas.drawRect(0.0f, height - this.dividerHeight, getWidth(), height, this.baselinePaint);
        int i2 = (height - min) / 2;
        // One divider at the right edge of each tab except the last.
        for (int i3 = 0; i3 < childCount - 1; i3++) {
            View childAt3 = getChildAt(i3);
            Paint paint2 = this.dividerPaint;
            paint2.setColor(colorProvider.dividerColorForIndex(i3));
            canvas.drawLine(childAt3.getRight(), i2, childAt3.getRight(), i2 + min, paint2);
        }
    }
}
