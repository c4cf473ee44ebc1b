/*
 * Lets a MapView keep horizontal drags that start beyond the leftmost tenth of the pager, so the
 * pager does not turn the page.
 */
package com.norvovia.read.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.oscim.android.MapView;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager the child scrolls itself. A drag with x inside the first
        // tenth of the pager width still falls through to the default check, e.g. under 100 px on
        // a 1000 px pager.
        if (v instanceof MapView && x > getWidth() / 10) {
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

}
