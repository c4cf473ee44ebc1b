/*
 * Receives font-loading results and reacts according to the kind given at construction. Kind 0
 * targets a Chip. On success it sets the chip's text again, then requests layout and a redraw. The
 * text comes from the drawable when that drawable draws text, and from the chip otherwise. Kind 0
 * ignores failure. Any other kind targets a FontRequestState. It marks the font as loaded and, if
 * the state's target reference still yields an object, has that ChipDrawable recompute its text
 * size and invalidate.
 */
package app.chip;

import app.text.FontRequestState;
import app.text.FontTarget;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.meter2.FontRequestCallback;

public final class FontCallback extends FontRequestCallback
{
    public final int kind;
    public final Object target;
    
    public FontCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    private final void handleFailure(final int n) {
    }
    
    @Override
    public final void onFontRetrievalFailed(final int n) {
        switch (this.kind) {
            default: {
                final FontRequestState state = (FontRequestState)this.target;
                state.fontLoaded = true;
                final FontTarget value = (FontTarget)state.targetRef.get();
                if (value != null) {
                    // The target is cast to ChipDrawable, so a FontTarget of any other type throws
                    // ClassCastException here.
                    final ChipDrawable drawable = (ChipDrawable)value;
                    drawable.onTextSizeChange();
                    drawable.invalidateSelf();
                }
                break;
            }
            case 0: {
                break;
            }
        }
    }
    
    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean b) {
        switch (this.kind) {
            default: {
                // For this kind a result with b true changes nothing; only b false marks the state
                // loaded and refreshes the drawable.
                if (!b) {
                    final FontRequestState state = (FontRequestState)this.target;
                    state.fontLoaded = true;
                    final FontTarget value = (FontTarget)state.targetRef.get();
                    if (value != null) {
                        final ChipDrawable drawable = (ChipDrawable)value;
                        drawable.onTextSizeChange();
                        drawable.invalidateSelf();
                    }
                }
                return;
            }
            case 0: {
                final Chip chip = (Chip)this.target;
                final ChipDrawable e = chip.e;
                CharSequence text;
                if (e.drawsText) {
                    text = e.text;
                }
                else {
                    text = chip.getText();
                }
                // Setting the text again, followed by requestLayout and invalidate, makes the chip
                // measure and draw once more after the typeface arrives.
                chip.setText(text);
                chip.requestLayout();
                chip.invalidate();
                return;
            }
        }
    }
}
