/*
 * Slides a KeypadAnimator's bounds sideways frame by frame and redraws the keypad.
 */
package app.pincode;

import android.animation.ValueAnimator;
import android.graphics.Rect;


public final class TypedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public TypedAnimatorUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        
        switch (kind) {
            case 0: {
                KeypadAnimator self = (KeypadAnimator)target;
                Rect rect = self.bounds;
                // The shift adds to the current rect, not to the start, so values 2 then 5 move it
                // 7 pixels. The animator must yield Integer values or the cast fails.
                rect.left = rect.left + (Integer)animation.getAnimatedValue();
                rect.right = rect.right + (Integer)animation.getAnimatedValue();
                self.keypad.invalidate();
                break;
            }

        }
    }
}
