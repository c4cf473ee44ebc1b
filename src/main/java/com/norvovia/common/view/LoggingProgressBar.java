/*
 * Horizontal progress bar drawn with a circular layer drawable whose progress layer color can be
 * changed; it runs from 0 to 100 with the secondary layer kept full.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.norvovia.common.R;

public class LoggingProgressBar extends ProgressBar {
    public final LayerDrawable progressLayers;

    public LoggingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_DeviceDefault_Light_ProgressBar_Horizontal);

        // mutate gives this bar its own drawable state, so setColor does not recolor other users
        // of the same resource.
        progressLayers = (LayerDrawable) getResources().getDrawable(R.drawable.circular_progressbar, null).mutate();
        setProgressDrawable(progressLayers);
        setIndeterminate(false);
        setMax(100);
        setSecondaryProgress(100);
        setProgress(0);
    }

    /**
     * The progress layer must be a GradientDrawable, or the cast throws.
     */
    public void setColor(int color) {
        ((GradientDrawable) progressLayers.findDrawableByLayerId(android.R.id.progress)).setColor(color);
    }
}
