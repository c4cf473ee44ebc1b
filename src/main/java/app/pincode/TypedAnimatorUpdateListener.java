package app.pincode;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import androidx.drawerlayout.widget.DrawerLayout;

import app.animation.AnimationMath;
import androidx.core.graphics.ColorUtils;
import app.motion.MotionDefaults;
import app.textfield.EndIconHandler;
import app.textfield.FocusableField;

/**
 * kind selects the target type; a target of another type throws ClassCastException.
 */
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
                // Each frame adds the current animated value to both edges, so the width stays
                // constant while shifts add up across frames. Needs an integer animator.
                rect.left = rect.left + (Integer)animation.getAnimatedValue();
                rect.right = rect.right + (Integer)animation.getAnimatedValue();
                self.keypad.invalidate();
                break;
            }

            case 1: {
                // Scrim alpha is interpolated from the animated fraction between
                // MotionDefaults.SCRIM_ALPHA and 0.
                int color = ColorUtils.setAlphaComponent(-1728053248, AnimationMath.lerp(animation.getAnimatedFraction(), MotionDefaults.SCRIM_ALPHA, 0));
                DrawerLayout drawer = (DrawerLayout)target;
                drawer.setScrimColor(color);
                break;
            }

            // Every kind other than 0 and 1 lands here.
            default: {
                EndIconHandler animator = (FocusableField)target;
                // Throws NullPointerException when target is null.
                animator.getClass();
                float _alpha = (Float) animation.getAnimatedValue();
                animator.iconView.setAlpha(_alpha);
                break;
            }
        }
    }
}
