/*
 * Supplies a view outline from one of three sources, chosen by the kind given at construction.
 * Kind 0 asks the Chip's drawable for its outline. Kind 1 builds a rounded rectangle from a
 * RoundRectShape's mask bounds and corner radius. Any other kind uses a PathShape's path. Kinds 1
 * and 2 leave the outline unchanged when their source is empty.
 */
package app.chip;

import app.shape.PathShape;
import app.shape.RoundRectShape;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider
{
    public final int kind;
    public final Object target;
    
    public ChipOutlineProvider(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void getOutline(final View view, final Outline outline) {
        switch (this.kind) {
            default: {
                final Path e = ((PathShape)this.target).path;
                if (!e.isEmpty()) {
                    outline.setPath(e);
                }
                return;
            }
            case 1: {
                final RoundRectShape roundRectShape = (RoundRectShape)this.target;
                if (roundRectShape.shapeAppearance != null) {
                    // A missing shape appearance or empty mask bounds leaves the outline as passed
                    // in.
                    if (!roundRectShape.maskBounds.isEmpty()) {
                        final RectF d = roundRectShape.maskBounds;
                        // Float bounds are truncated to int, so a left of 3.7 becomes 3.
                        outline.setRoundRect((int)d.left, (int)d.top, (int)d.right, (int)d.bottom, roundRectShape.cornerRadius);
                    }
                }
                return;
            }
            case 0: {
                final ChipDrawable e2 = ((Chip)this.target).e;
                if (e2 != null) {
                    e2.getOutline(outline);
                }
                else {
                    // With no drawable the outline is kept, but alpha 0 makes any shadow drawn
                    // from it fully transparent.
                    outline.setAlpha(0.0f);
                }
                return;
            }
        }
    }
}
