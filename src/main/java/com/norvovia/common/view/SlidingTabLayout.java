package com.norvovia.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.filter.ClickHandler;
import app.meters.TabsPagerAdapter;

import com.norvovia.read.R;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.database.DataSetObserver;

import java.util.Locale;

/**
 * Horizontal tab strip bound to a {@link ViewPager}, showing a list tab and a map tab.
 * The colors can be customized in two ways: via a {@link ColorProvider} set with
 * {@link #setCustomTabColorizer(ColorProvider)}, or with
 * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}.
 */
@Deprecated
public class SlidingTabLayout extends HorizontalScrollView {
    public final TabIndicatorView tabStrip;
    public final int titleOffset;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public int titleColor = 0xffffffff;

    /**
     * Rebuilds the tabs when the pager's adapter reports a change.
     */
    public final DataSetObserver pageObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setViewPager(viewPager);
        }
    };
 
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // 24 dp in pixels, e.g. 48 px at a density of 2.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new TabIndicatorView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final void scrollToTab(int position, int offset) {
        TabIndicatorView tabIndicatorView = tabStrip;
        int firstTab = tabIndicatorView.getChildCount();

        // Out-of-range positions and an empty strip are ignored instead of scrolling.
        if (firstTab == 0 || position < 0 || position >= firstTab) {
            // No tabs in the tab strip, or the desired tab is outside of the set of tabs
            return;
        }

        View selectedTitle = tabIndicatorView.getChildAt(position);

        if (selectedTitle != null) {
            int lastTab = selectedTitle.getLeft() + offset;

            // Only the first tab with no offset scrolls flush left. With left 300, offset 0,
            // position 1 and titleOffset 48, the strip scrolls to 252.
            if (position > 0 || offset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                lastTab -= titleOffset;
            }

            scrollTo(lastTab, 0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab( viewPager.getCurrentItem(), 0 );
        }
    }
    
    /**
     * Sets the page change listener of this tab layout.
     */
    public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Set the custom {@link ColorProvider} which is responsible for providing the colors
     * for the selected tab indicator, and divider which appears between each tab.
     */
    public void setCustomTabColorizer( ColorProvider tabColorProvider) {
        tabStrip.colorProvider = tabColorProvider;
        tabStrip.invalidate();
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors( int... colors) {
        // Make sure that the custom colorizer is removed
        TabIndicatorView tabIndicatorView = tabStrip;

        // Clearing the provider is required, or it would keep supplying the colors and these
        // values would be ignored.
        tabIndicatorView.colorProvider = null;
        tabIndicatorView.defaultColors.indicatorColors = colors;
        tabIndicatorView.invalidate();
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors( int... colors) {
        // Make sure that the custom colorizer is removed
        TabIndicatorView tabIndicatorView = tabStrip;

        tabIndicatorView.colorProvider = null;
        tabIndicatorView.defaultColors.dividerColors = colors;
        tabIndicatorView.invalidate();
    }

    /**
     * Set {@code true} if tabs should fit their children (text).
     *
     * @param fittingChildren true to fit tabs to their children's text width, false otherwise
     */
    public void setFittingChildren( boolean fittingChildren) {
        tabStrip.autoWeight = fittingChildren;
    }

    public void setTitleColor(int titleColor) {
        // Read only when tab views are created, so it must be set before setViewPager to affect
        // the tabs.
        this.titleColor = titleColor;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detach from old ViewPager, if we have one
        ViewPager oldPager = this.viewPager;
        DataSetObserver observer = pageObserver;

        // The observer is removed from the old pager's adapter before the tabs are rebuilt, so
        // that adapter no longer drives this layout.
        if (oldPager != null && oldPager.getAdapter() != null) {
            oldPager.getAdapter().unregisterDataSetObserver(observer);
        }

        // Remove any children (i.e. tab views)
        TabIndicatorView tabIndicatorView = tabStrip;
        tabIndicatorView.removeAllViews();

        // Attach to the new ViewPager, if we have one
        this.viewPager = viewPager;

        if (viewPager != null) {
            // Add our custom OnPageChangeListener to the ViewPager
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
            // The adapter is cast to TabsPagerAdapter below, so any other adapter type throws
            // ClassCastException.
            PagerAdapter adapter = this.viewPager.getAdapter();

            // Create tab title views and add them to our view group
            ClickHandler clickHandler = new ClickHandler(this, 5 );

            // Exactly two tabs are always built, whatever the adapter holds: index 0 gets the list
            // title and index 1 the map title.
            for (int i = 0; i < 2; ++i) {
                // Create the tab title view
                Context context = getContext();
                TextView tabTitleView = new TextView(context);

                tabTitleView.setGravity(Gravity.CENTER);
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);

                TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                tabTitleView.setBackgroundResource(outValue.resourceId );
                tabTitleView.setAllCaps(true);

                // 16 dp in pixels on every side, e.g. 32 px at a density of 2.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabTitleView.setTextColor(titleColor);

                // Setting the text of the tab views
                TabsPagerAdapter pagerAdapter = (TabsPagerAdapter) adapter;
                Locale locale = Locale.getDefault();
                Context pagerAdapterContext = pagerAdapter.context;
                String title;

                if (i != 1) {
                    title = pagerAdapterContext.getString( R.string.tab_list ).toUpperCase( locale );
                } else {
                    title = pagerAdapterContext.getString( R.string.tab_map ).toUpperCase( locale );
                }

                tabTitleView.setText(title);
                tabTitleView.setOnClickListener(clickHandler);
                tabIndicatorView.addView(tabTitleView);
            }
        }

        // Register our observer on the new adapter
        oldPager = this.viewPager;

        if (oldPager != null && oldPager.getAdapter() != null) {
            oldPager.getAdapter().registerDataSetObserver(observer);
        }
    }

    /**
     * Moves the indicator with the pager, keeps the selected tab in view and forwards the events
     * to the listener set by setOnPageChangeListener.
     */
    private final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.selectedIndex = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Without a drag the indicator jumps straight to the new tab.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.selectedIndex = position;
                tabStrip.selectionOffset = 0f;
                tabStrip.invalidate();
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
