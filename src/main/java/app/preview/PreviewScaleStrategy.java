package app.preview;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * An object that is able to compute score/affinity of a preview size with
 * respect to ideal preview size.
 *
 */
public abstract class PreviewScaleStrategy {
    /**
     * Scores/ranks given preview size based on target size
     *
     * @param preview preview size
     * @param target target size
     * @return score/affinity
     */
    public abstract float score(Size preview, Size target);

    /**
     * Computes framing rectangle that should be placed so that scaled preview
     * would occupy it fully.
     *
     * @param preview preview size
     * @param target target size
     * @return framing rectangle
     */
    public abstract Rect framingRect(Size preview, Size target);
}
