/*
 * Reacts to animation start and end for two kinds of target. Kind 0 drives a KeypadAnimator's
 * animating flag and its final redraw, and any other kind hides an ExpandableCard's content once
 * its animation ends.
 */
package app.pincode;

import android.animation.Animator;
import android.view.View;

public final class KeypadAnimatorListener implements Animator.AnimatorListener {
    /**
     * 0 means the target is a KeypadAnimator, and any other value means an ExpandableCard.
     */
    public final int kind;
    public final Object target;

    public KeypadAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Cancel needs nothing here, since a cancelled Android animator still calls onAnimationEnd,
     * which resets the state.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        
    }

    private void onAnimationCompleted(Animator animation) {}

    private void onAnimationIgnored(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        
        switch (kind) {
            case 0: {
                KeypadAnimator _self = (KeypadAnimator)target;
                // Clearing animating first makes the update listener ignore any frame that still
                // arrives.
                _self.animating = false;
                _self.offset = 0;
                // Throws NullPointerException when no callback is set.
                // The key is drawn once more at rest.
                _self.keypad.invalidate();
                break;
            }

            default: {
                com.norvovia.common.view.ExpandableCard _card = (com.norvovia.common.view.ExpandableCard)target;
                _card.contentContainer.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void onAnimationPaused(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }

    private void onAnimationResumed(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {
        
        // Other kinds have no start behaviour.
        switch (kind) {
            case 0: {
                KeypadAnimator _self = (KeypadAnimator)target;
                _self.animating = true;
                break;
            }
        }
    }

    private void onAnimationStopped(Animator animation) {}
}
