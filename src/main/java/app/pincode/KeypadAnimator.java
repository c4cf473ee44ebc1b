/*
 * Keeps the state of one keypad key animation: its bounds, its label, and the offset and angle
 * that its update listener writes on each frame.
 */
package app.pincode;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.norvovia.common.components.pincode.PinCodeKeypadView;

public final class KeypadAnimator {
    /**
     * The keypad animation.
     */
    public final ValueAnimator animator;

    /**
     * The bounds to animate.
     */
    public final Rect bounds;

    /**
     * The keypad view.
     */
    public final PinCodeKeypadView keypad;

    public int offset = 0;
    public int angle;
    public boolean animating = true;

    public String text;

    public KeypadAnimator(PinCodeKeypadView keypad, Rect bounds, String text) {
        this.keypad = keypad;
        this.bounds = bounds;
        this.text = text;
        // c is a quarter of the width, and 180 / c uses integer division, so a width of 200 gives
        // c 50 and scale 3. Widths under 4 make c zero and throw ArithmeticException.
        int c = (bounds.right - bounds.left) / 4;
        animator = ValueAnimator.ofFloat(0, c);
        animator.setDuration(250);
        animator.addUpdateListener(new KeypadAnimatorUpdateListener(this, 180 / c));
        animator.addListener(new KeypadAnimatorListener(this, 0));
    }
}
