/*
 * Dialog fragment base that routes context, layout inflation and view model creation through a
 * Hilt component. The component manager is built lazily under a lock, the context wrapper is built
 * on the first attach or getContext call, and injection runs at most once per instance, guarded by
 * injected. Every mode-based switch takes the same steps in both branches; the mode only picks
 * which ensure method runs and which type the instance is cast to on attach.
 */
package app.map.cluster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base class for injected fragments. {@link #mode} 0 injects an {@link InjectedFragment}, any other
 * value a {@link MarkerInfoDialog}.
 */
public abstract class HiltFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a thread reading it outside the lock in generatedComponent sees a fully
     * constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock;
    /**
     * Set before the component is fetched on attach, so a second attach skips injection.
     */
    public boolean injected;
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even after the platform context has gone
     * null.
     */
    public boolean contextReady;
    public final int mode;

    /**
     * layoutId goes to DialogFragment as the content layout; variant stays fixed for the
     * instance's lifetime.
     */
    public HiltFragmentBase(int layoutId, int variant) {
        super(layoutId);
        this.mode = variant;
        this.lock = new Object();
        this.injected = false;
    }

    @Override
    public final void onAttach(Context context) {
        switch (mode) {
            case 0 -> {
                super.onAttach(context);
                this.ensureComponentContext();
                if (!this.injected) {
                    this.injected = true;
                    // The cast throws ClassCastException if the component does not implement
                    // FragmentInjectable; getClass below throws NullPointerException if it is
                    // null.
                    FragmentInjectable injector = (FragmentInjectable) this.generatedComponent();
                    DialogFragment fragment = this;
                    injector.getClass();
                }
            }
            default -> {
                super.onAttach(context);
                this.ensureComponentContextAlt();
                if (!this.injected) {
                    this.injected = true;
                    FragmentInjectable injector = (FragmentInjectable) this.generatedComponent();
                    // Throws ClassCastException when an instance with a nonzero mode is not a
                    // MarkerInfoDialog.
                    MarkerInfoDialog dialog = (MarkerInfoDialog) this;
                    injector.getClass();
                }
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (mode) {
            case 0 -> {
                super.onAttach(activity);
                // Passes on first attach, when no wrapper exists yet, or when the wrapper's
                // activity is this same activity; reattaching to another activity fails the check
                // before any wrapper is built.
                boolean predicate = this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity;
                Preconditions.checkState(predicate, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.ensureComponentContext();
                if (!this.injected) {
                    this.injected = true;
                    FragmentInjectable injector = (FragmentInjectable) this.generatedComponent();
                    DialogFragment fragment = this;
                    injector.getClass();
                }
            }
            default -> {
                super.onAttach(activity);
                boolean predicate = this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity;
                Preconditions.checkState(predicate, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.ensureComponentContextAlt();
                if (!this.injected) {
                    this.injected = true;
                    FragmentInjectable injector = (FragmentInjectable) this.generatedComponent();
                    MarkerInfoDialog dialog = (MarkerInfoDialog) this;
                    injector.getClass();
                }
            }
        }
    }

    @Override
    public final Context getContext() {
        ContextWrapper resolved;
        switch (mode) {
            case 0 -> {
                // Trace: before attach the super context is null and contextReady false, so null
                // is returned; after attach the wrapper is returned, and if contextReady was set
                // it is still returned after detach.
                if (super.getContext() == null && !this.contextReady) {
                    resolved = null;
                } else {
                    this.ensureComponentContext();
                    resolved = this.componentContext;
                }
                return resolved;
            }
            default -> {
                if (super.getContext() == null && !this.contextReady) {
                    resolved = null;
                } else {
                    this.ensureComponentContextAlt();
                    resolved = this.componentContext;
                }
                return resolved;
            }
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (mode) {
            case 0 -> {
                // Wraps the platform default factory with Hilt's fragment factory so view models
                // can be built through the component.
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
            default -> {
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
        }
    }

    /** Creates the component context wrapper on first use. */
    public void ensureComponentContext() {
        if (this.componentContext == null) {
            // Reads super.getContext() because the overridden getContext calls back into this
            // method and would recurse.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once together with the wrapper; it does not change while componentContext stays
            // set.
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (mode) {
            case 0 -> {
                LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
                // Clones the inflater into a component context wrapper so the views it inflates
                // see that context.
                return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
            }
            default -> {
                LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
                return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
            }
        }
    }

    /** Lazily creates the component manager with double-checked locking and returns its component. */
    @Override
    public final Object generatedComponent() {
        switch (mode) {
            case 0 -> {
                if (this.componentManager == null) {
                    // The second null check inside the lock keeps two threads from each creating a
                    // manager.
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            }
            default -> {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            }
        }
    }

    /** Creates the component context wrapper on first use. */
    public void ensureComponentContextAlt() {
        if (this.componentContext == null) {
            // Same steps as ensureComponentContext: uses the platform context directly and does
            // nothing once the wrapper exists.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
