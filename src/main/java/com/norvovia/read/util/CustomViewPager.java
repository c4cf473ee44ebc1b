package com.norvovia.read.util;

import widget.PagerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.oscim.android.MapView;

public class CustomViewPager extends PagerView {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canScroll(int dx, int x, int y, View v, boolean checkV) {
        // Reports a MapView as still scrollable unless the touch x is within the left tenth of the
        // pager width (e.g. width 1080: x above 108).
        if (v instanceof MapView && x > getWidth() / 10) {
            return true;
        }

        return super.canScroll(dx, x, y, v, checkV);
    }

}
