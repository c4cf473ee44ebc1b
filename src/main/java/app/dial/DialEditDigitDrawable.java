/*
 * Paints the digit boxes behind a DialEdit's text, plus a dot between the before and after groups.
 * Horizontal placement comes from the shared metrics and DigitLayout, and vertical extent from the
 * editor's padding and text size. Alpha and colour filter set on the drawable are applied on each
 * draw.
 */
package app.dial;

import app.meter.DensityUtils;

import digits.DigitLayout;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.norvovia.common.components.dialedit.DialEdit;

/**
 * Drawable used to render digit separators (boxes)
 */
public final class DialEditDigitDrawable extends Drawable {

    /**
     * Style configuration
     */
    public final DialEditConfig style;

    /**
     * Metrics
     */
    public final DialEditDigitMetrics metrics;

    /**
     * Text paint
     */
    public final TextPaint textPaint;

    /**
     * Bound dial edit
     */
    public final DialEdit editor;

    /**
     * Alpha and colour filter set on this drawable
     */
    private int drawAlpha = 255;
    private ColorFilter drawColorFilter;

    /**
     * Constructor
     *
     */
    public DialEditDigitDrawable(DialEditConfig style, DialEditDigitMetrics metrics, DialEdit editor) {
        this.editor = editor;
        this.style = style;
        this.metrics = metrics;
        this.textPaint = new TextPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        TextPaint paint = this.textPaint;

        // Copying the editor's paint each draw keeps the text size and typeface in step with the
        // field; the colour filter is set again afterwards because set overwrites it.
        paint.set(this.editor.getPaint());
        paint.setColorFilter(this.drawColorFilter);

        final float borderWidth = DensityUtils.dpToPx(this.editor.getContext(), this.style.getBorderWidth());
        final float focusedBorderWidth = DensityUtils.dpToPx(this.editor.getContext(), this.style.getFocusedBorderWidth());

        final float edgeSpaceWidth = DigitLayout.digitBoxWidth(this.metrics, style);

        // Clamps the caret to the last box, e.g. 6 dials with the caret after the last digit at 6
        // highlights box 5.
        final int selectedDial = Math.min(this.editor.getSelectionStart(), this.style.getTotalDials() - 1);

        float currentX = DigitLayout.firstDigitCenterX(style, metrics, editor);

        final float startPaddingHalf = edgeSpaceWidth / 2;

        final float padTop = this.editor.getPaddingTop();
        // Frame padding is a fraction of the text size: text size 40 with factor 0.1 puts the box
        // top 4 px below the top padding.
        final float cTop = padTop + this.editor.getTextSize() * this.style.getDigitFramePaddingTop();
        final float cBottom = bounds.bottom - this.editor.getPaddingBottom() - this.editor.getTextSize() * this.style.getDigitFramePaddingBottom();

        RectF charBounds = new RectF(
                // left
                currentX - startPaddingHalf,

                // top
                cTop,

                // right
                currentX + startPaddingHalf,

                // bottom
                cBottom
        );

        for (int i = 0; i < this.style.getTotalDials(); i++) {
            paint.setStyle(Paint.Style.FILL);
            // Fill goes first and the border second, so the stroke is drawn over the background.
            setColorWithAlpha(paint, i < this.style.getBeforeDials() ? this.style.getBeforeBackground() : this.style.getAfterBackground());

            canvas.drawRect(charBounds, paint);

            final boolean selected = this.editor.isFocused() && i == selectedDial;
            paint.setStrokeWidth(selected ? focusedBorderWidth : borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            setColorWithAlpha(paint, selected ? this.style.getFocusedBorderColor() : this.style.getBorderColor());
            canvas.drawRect(charBounds, paint);

            // The dot is drawn once, at the first after-dial box, offset by spaceWidth from the
            // previous digit's centre and placed on the editor's baseline.
            if (i == this.style.getBeforeDials()) {
                paint.setStrokeWidth(DensityUtils.dpToPx(this.editor.getContext(), 1f));
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                setColorWithAlpha(paint, this.style.getBeforeColor());
                paint.setLetterSpacing(0);
                canvas.drawText(".", currentX - this.metrics.stepWidth + this.metrics.spaceWidth, this.editor.getBaseline(), paint);
            }

            // Advancing the centre and the rectangle by the same step keeps every box centred on
            // its digit.
            currentX += this.metrics.stepWidth;
            charBounds.offset(this.metrics.stepWidth, 0);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawAlpha = alpha;
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.drawColorFilter = colorFilter;
        this.textPaint.setColorFilter(colorFilter);
    }

    /**
     * Scales the colour's own alpha by the drawable alpha, e.g. colour alpha 200 with drawAlpha
     * 128 gives 200*128/255 = 100 in integer arithmetic.
     */
    private void setColorWithAlpha(TextPaint paint, int color) {
        paint.setColor(color);
        paint.setAlpha(paint.getAlpha() * this.drawAlpha / 255);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
