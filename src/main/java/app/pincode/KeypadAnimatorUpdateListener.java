/*
 * Turns each animated value into the key's offset and angle and redraws the keypad.
 */
package app.pincode;

import android.animation.ValueAnimator;

public final class KeypadAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final KeypadAnimator owner;
    public final int scale;

    public KeypadAnimatorUpdateListener(KeypadAnimator owner, int scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.animating) {
            float value = (Float)animation.getAnimatedValue();
            owner.offset = (int) value;
            // With scale 3, a value of 20.7 gives offset 20 and angle 180 - 62.1, which truncates
            // to 117.
            owner.angle = (int) (180f - value * scale);
            owner.keypad.invalidate();
        }
    }
}
