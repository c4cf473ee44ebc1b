package com.norvovia.common.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import app.meter.InterfaceType;

import com.norvovia.common.model.appState.AppStateStorage;

import java.util.WeakHashMap;

import S.S_2;
import n.D_2;

// Shared attach-state listener; mode selects the kind of target it handles
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int mode;
    public final Object target;

    /**
     * Mode 0 always targets the activity's device-connect snackbar.
     */
    public AttachStateListener(ToolbarActivity2 toolbarActivity2) {
        this.mode = 0;
        this.target = ToolbarActivity2.getDeviceConnectSnackbar(toolbarActivity2);
    }

    private final void handleAttach(View view) {
    }

    private final void handleDetach(View view) {
    }

    private final void handleLayout(View view) {
    }

    public AttachStateListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // Acts only when no device connection is in progress.
                if (AppStateStorage.getConnectingToDevice().getValue() == InterfaceType.NONE) {
                    ((c3.k) obj).a(3);
                    return;
                }
                return;
            case 1:
                e3.m_2 accessibilityAwareView = (e3.m_2) obj;
                // Mode 1 needs both the listener and the AccessibilityManager, and does nothing if
                // either is null.
                if (accessibilityAwareView.x == null || accessibilityAwareView.w == null) {
                    return;
                }
                AccessibilityManager accessibilityManager = accessibilityAwareView.w;
                WeakHashMap weakHashMap = S_2.a;
                if (!accessibilityAwareView.isAttachedToWindow()) {
                    return;
                }
                accessibilityManager.addTouchExplorationStateChangeListener(new T.b_2(accessibilityAwareView.x));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Object obj = this.target;
        int i = this.mode;
        // Mode 0 does nothing on detach.
        if (i == 0) {
        } else if (i != 1) {
            // Mode 2 is handled as n.g_2; every mode other than 0, 1 or 2 is handled as D_2.
            if (i != 2) {
                D_2 layoutTracker = (D_2) obj;
                ViewTreeObserver viewTreeObserver = layoutTracker.q;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws on use, so the view's
                    // current observer is fetched first.
                    if (!viewTreeObserver.isAlive()) {
                        layoutTracker.q = view.getViewTreeObserver();
                    }
                    layoutTracker.q.removeGlobalOnLayoutListener(layoutTracker.j);
                }
                // Removes itself, so this cleanup runs at most once per registration.
                view.removeOnAttachStateChangeListener(this);
                return;
            }
            n.g_2 layoutWatcher = (n.g_2) obj;
            ViewTreeObserver viewTreeObserver2 = layoutWatcher.A;
            if (viewTreeObserver2 != null) {
                if (!viewTreeObserver2.isAlive()) {
                    layoutWatcher.A = view.getViewTreeObserver();
                }
                layoutWatcher.A.removeGlobalOnLayoutListener(layoutWatcher.j);
            }
            view.removeOnAttachStateChangeListener(this);
        } else {
            e3.m_2 accessibilityAwareView = (e3.m_2) obj;
            A0.a_2 listener = accessibilityAwareView.x;
            if (listener == null || accessibilityAwareView.w == null) {
                return;
            }
            accessibilityAwareView.w.removeTouchExplorationStateChangeListener(new T.b_2(listener));
        }
    }
}
