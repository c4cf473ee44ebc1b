/*
 * Routes animator callbacks to one of several UI objects, chosen by an integer kind fixed at
 * construction, so one listener class serves many animations. Each callback switches on kind,
 * casts target to the matching type, and then updates that object's fields or notifies its
 * listeners. Kinds that a callback does not handle fall through to the empty adapter methods. The
 * exception is onAnimationEnd, where any unlisted kind is handled like kind 10. If kind and target
 * do not match, the callback fails with ClassCastException when it runs.
 */
package app.motion;

import state.StateController;

import slide.SlideHost;

import listeners.ListenerHost;

import app.extract.CrashlyticsHelper;

import V2.c_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.d_2;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import focus.FocusableField;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * Animator listener shared by several targets.
 * 
 * {@code kind} tells which type {@code target} has and how the animation
 * callbacks update it; unknown kinds are treated as an ActionBarOverlayLayout
 * when the animation ends.
 */
public final class DelegatingAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Selects the branch in every callback, so it must match the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public DelegatingAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only kind 10 reacts to cancellation. Android's Animator calls onAnimationEnd after
        // onAnimationCancel, so kind 10 then clears the same two fields again through the default
        // branch of onAnimationEnd.
        switch (kind) {
            case 10: { // ActionBarOverlayLayout: Clear animator reference.
                ActionBarOverlayLayout actionBarController = (ActionBarOverlayLayout) target;
                actionBarController.z = null;
                actionBarController.k = false;
                break;
            }
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: // HideBottomViewOnScrollBehavior: Clear animator reference.
                HideBottomViewOnScrollBehavior hideBehavior = (HideBottomViewOnScrollBehavior) target;
                hideBehavior.h = null;
                break;
            case 1: // BottomSheetBehavior: Switch to state 5 and relayout the view.
                BottomSheetBehavior sheetView = (BottomSheetBehavior) target;
                sheetView.H(5);
                Reference ref = sheetView.Q0;
                // The Reference may have been cleared, so both the reference and its referent are
                // checked before the relayout.
                if (ref != null && ref.get() != null) {
                    ((View) sheetView.Q0.get()).requestLayout();
                }
                break;
            case 2: // StateController: Reset transition state.
                StateController stateController = (StateController) target;
                stateController.state = 0;
                stateController.animator = null;
                break;
            case 3: // Clear animator reference if it matches.
                CrashlyticsHelper animHelper = (CrashlyticsHelper) target;
                // Compared by identity, so if another animator has been stored since this one
                // started, that newer reference is left in place.
                if ((ValueAnimator) animHelper.second == animation) {
                    animHelper.second = null;
                }
                break;
            case 4: // SlideHost: Reset transform properties.
                SlideHost slideHost = (SlideHost) target;
                slideHost.view.setTranslationY(0.0f);
                slideHost.setOffset(0.0f);
                break;
            case 5: // d_2: Delegate to p() and remove itself.
                d_2 slideTransition = (d_2) target;
                slideTransition.p();
                // Detaching stops p() from being called again if the same animator is started
                // later.
                animation.removeListener(this);
                break;
            case 6: { // ListenerHost: Notify all listeners.
                ListenerHost fabController = (ListenerHost) target;
                // Iterating a copy lets listeners add or remove themselves during the callback
                // without disturbing the loop. Listeners added during the loop are not called this
                // time.
                ArrayList<c_2> copy1 = new ArrayList<>(fabController.listeners);
                int count1 = copy1.size();
                // On end each listener gets a(...), while the start path calls b(...) on the same
                // copied list.
                for (int i = 0; i < count1; i++) {
                    ((c_2) copy1.get(i)).a(fabController);
                }
                break;
            }
            case 7: { // SideSheetBehavior: Switch to state 5 and relayout the view.
                SideSheetBehavior sideSheet = (SideSheetBehavior) target;
                sideSheet.x(5);
                Reference ref2 = sideSheet.r;
                if (ref2 != null && ref2.get() != null) {
                    ((View) sideSheet.r.get()).requestLayout();
                }
                break;
            }
            case 8: // FocusableField: Reset and restart animation.
                FocusableField transitionController = (FocusableField) target;
                // Reset runs before start so each run begins from the reset state. Every end of
                // this kind starts the field's animator again.
                transitionController.reset();
                transitionController.animator.start();
                break;
            case 9: // ExpandableTransformationBehavior: Clear animator reference.
                ExpandableTransformationBehavior expandBehavior = (ExpandableTransformationBehavior) target;
                expandBehavior.b = null;
                break;
            // Reached for kind 10 and for every kind outside 0 to 9.
            default: { // ActionBarOverlayLayout: Clear animator reference.
                ActionBarOverlayLayout actionBarController = (ActionBarOverlayLayout) target;
                actionBarController.z = null;
                actionBarController.k = false;
                break;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 2: // StateController: Make the view visible and record the running animator.
                StateController stateController = (StateController) target;
                // State 2 is set here and cleared to 0 in onAnimationEnd, so it marks an animation
                // in progress. Cancel for kind 2 goes to the adapter, but the end callback that
                // follows a cancel still resets state and animator.
                stateController.view.setVisibility(0, false);
                stateController.state = 2;
                stateController.animator = animation;
                break;
            case 6: { // ListenerHost: Notify all listeners.
                ListenerHost fabController = (ListenerHost) target;
                ArrayList<c_2> copy = new ArrayList<>(fabController.listeners);
                int count = copy.size();
                // The count comes from the copy, so removals from the host's list during
                // notification cannot shorten the loop.
                for (int i = 0; i < count; i++) {
                    ((c_2) copy.get(i)).b(fabController);
                }
                break;
            }
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
