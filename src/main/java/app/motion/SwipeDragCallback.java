/*
 * Drives the swipe-to-dismiss gesture of a SwipeDismissBehavior as the callback of its drag
 * helper. onCaptured records the holding pointer and the view's starting left edge. Later
 * callbacks measure from that edge: horizontal motion is clamped to one view width on the allowed
 * side(s), vertical motion is locked, and alpha fades with distance. On release the code chooses
 * dismiss or snap-back from fling velocity or drag distance, then either posts a SettleRunnable or
 * reports the dismissal directly. Drag state changes pause or resume the dismiss target's callback
 * through ViewModelFactoryProvider.
 */
package app.motion;

import S.S_2;

import android.view.View;
import android.view.ViewParent;

import app.ui.DismissTarget;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.meter2.DragCallback;

import java.util.WeakHashMap;

import app.util3.ViewModelFactoryProvider;

import scan.ScanCompleteCallback;

/**
 * Drag helper callback for SwipeDismissBehavior.
 * 
 * Handles touch events for swipe-to-dismiss gesture detection.
 */
public final class SwipeDragCallback extends DragCallback {

    public final SwipeDismissBehavior behavior;
    /**
     * Id of the pointer holding the view, or -1 when none. It is set in onCaptured and reset in
     * onReleased.
     */
    public int pointerId;
    /**
     * Left edge of the view at capture time. Clamping, fading and the release decision all measure
     * from it.
     */
    public int startLeft;

    public SwipeDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.pointerId = -1;
    }

    @Override
    public final int clampHorizontal(View child, int left) {

        // Calculate drag bounds based on RTL layout.
        WeakHashMap viewCompat = S_2.a;
        // Layout direction 1 is right-to-left, which mirrors the allowed side for the two one-way
        // directions.
        boolean isRtl = child.getLayoutDirection() == 1;
        int fixedLeft;
        int fixedRight;
        int direction = behavior.e;

        // Example: startLeft 100, width 300, direction 0. Left-to-right allows 100..400, while
        // right-to-left allows -200..100.
        if (direction == 0) { // start to end
            if (isRtl) {
                fixedLeft = startLeft - child.getWidth();
                fixedRight = startLeft;
            } else {
                fixedLeft = startLeft;
                fixedRight = startLeft + child.getWidth();
            }
        } else if (direction == 1) { // end to start
            if (isRtl) {
                fixedLeft = startLeft;
                fixedRight = startLeft + child.getWidth();
            } else {
                fixedLeft = startLeft - child.getWidth();
                fixedRight = startLeft;
            }
        } else { // either direction
            fixedLeft = startLeft - child.getWidth();
            fixedRight = startLeft + child.getWidth();
        }

        // Clamps left into [fixedLeft, fixedRight]. With the range 100..400, a requested left of
        // 50 becomes 100 and 500 becomes 400.
        return Math.min(Math.max(fixedLeft, left), fixedRight);
    }

    @Override
    public final int clampVertical(View child, int top) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }

    /**
     * Reports swipe state changes (drag, settling, idle).
     */
    @Override
    public final void onDragStateChanged(int state) {
        ScanCompleteCallback dismissCallback = behavior.b;
        // With no callback on the behavior nothing is reported. States other than 0, 1 and 2 are
        // ignored.
        if (dismissCallback != null) {
            DismissTarget listener = (DismissTarget) dismissCallback.target;

            // Handle state-specific notifications
            if (state == 0) { // idle
                ViewModelFactoryProvider.getInstance().resume(listener.callback);
            } else if (state == 1 || state == 2) { // dragging or settling
                ViewModelFactoryProvider.getInstance().pause(listener.callback);
            }
        }
    }

    /**
     * Captures the view when no other pointer holds it and the behavior allows it.
     */
    @Override
    public final boolean tryCapture(View child, int pointer) {
        // A second pointer cannot take a view already held by another pointer, but the same
        // pointer may capture it again.
        return (pointerId == -1 || pointerId == pointer)
                && behavior.w(child);
    }

    @Override
    public final int getHorizontalRange(View child) {
        return child.getWidth();
    }

    /**
     * Called when drag starts - captures initial state and disallows parent
     * intercepting touches.
     */
    @Override
    public final void onCaptured(View view, int ptrId) {
        this.pointerId = ptrId;
        startLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // behavior.d is true only while the parent call runs and is false again right after
            // it.
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    /**
     * Updates view alpha during drag based on swipe distance.
     */
    @Override
    public final void onPositionChanged(View view, int left, int top) {
        // f and g are fractions of the width. Example: width 200, f 0.1, g 0.6 give thresholds 20
        // and 120, so a distance of 70 yields alpha 1 - 50/100 = 0.5.
        float dismissThreshold = view.getWidth()
                * behavior.f;
        float fadeOutDistance = view.getWidth()
                * behavior.g;
        float swipeDistance = Math.abs(left - startLeft);

        // The outer branches take the equal cases, so the division below runs only when its
        // denominator is positive.
        if (swipeDistance <= dismissThreshold) {
            view.setAlpha(1.0f);
        } else if (swipeDistance >= fadeOutDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - (swipeDistance - dismissThreshold)
                    / (fadeOutDistance - dismissThreshold)), 1.0f));
        }
    }

    /**
     * Handles drag release and determines dismiss vs. snap-back.
     */
    @Override
    public final void onReleased(View view, float xVelocity, float yVelocity) {
        boolean shouldDismiss;
        int targetX;
        // Cleared first so the next tryCapture accepts any pointer.
        this.pointerId = -1;

        int viewWidth = view.getWidth();
        if (xVelocity != 0.0f) {
            WeakHashMap viewCompat = S_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = behavior.e;

            // On a fling only the velocity sign matters. Direction 2 dismisses on any fling, and 0
            // and 1 each accept one sign depending on layout direction. Any other direction value
            // never dismisses.
            if (direction == 2) {
                shouldDismiss = true;
            } else if (direction == 0) {
                if (isRtl) {
                    shouldDismiss = xVelocity < 0.0f;
                } else {
                    shouldDismiss = xVelocity > 0.0f;
                }
            } else if (direction == 1) {
                if (isRtl) {
                    shouldDismiss = xVelocity > 0.0f;
                } else {
                    shouldDismiss = xVelocity < 0.0f;
                }
            } else {
                shouldDismiss = false;
            }
        } else {
            int dragDistance = view.getLeft() - startLeft;
            // Without velocity, dismissal needs a drag of at least half the width. For example,
            // width 301 gives round(150.5) = 151.
            int dismissThreshold = Math.round(view.getWidth()
                    * 0.5f);

            if (Math.abs(dragDistance) >= dismissThreshold) {
                shouldDismiss = true;
            } else {
                shouldDismiss = false;
            }
        }

        if (shouldDismiss) {
            // The dismiss target is one width off startLeft. A negative velocity always goes left;
            // otherwise the view goes to the side it sits on, and exactly at startLeft it goes
            // right.
            if (xVelocity < 0.0f) {
                targetX = startLeft - viewWidth;
            } else if (view.getLeft() >= startLeft) {
                targetX = startLeft + viewWidth;
            } else {
                targetX = startLeft - viewWidth;
            }
        } else {
            targetX = startLeft;
        }

        // When s(...) returns true, a SettleRunnable carrying the dismiss flag is posted for the
        // next animation frame. Otherwise a dismiss is reported to the callback at once, and a
        // snap-back needs nothing more.
        if (behavior.a.s(targetX, view.getTop())) {
            SettleRunnable settleTask = new SettleRunnable(behavior, view, shouldDismiss == true);
            WeakHashMap viewCompat2 = S_2.a;
            view.postOnAnimation(settleTask);
        } else if (shouldDismiss == true) {
            ScanCompleteCallback dismissCallback = behavior.b;
            if (dismissCallback != null) {
                dismissCallback.onDismiss(view);
            }
        }
    }
}
