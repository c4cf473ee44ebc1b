package app.map.cluster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.x_2;
import androidx.lifecycle.u0_2;

import app.meter2.Checks;
import app.meter2.ContextFix;
import app.meter2.ViewModelFactories;
import component.ComponentProvider;
import hilt.ComponentContextWrapper;
import hilt.ComponentManager;

/**
 * Base class for injected fragments. {@link #mode} 0 injects an {@link InjectedFragment}, any other
 * value a {@link MarkerInfoDialog}.
 */
public abstract class HiltFragmentBase extends x_2 implements ComponentProvider {

    /**
     * volatile is needed for the double-checked creation in generatedComponent. Without it another
     * thread could see a partly built manager.
     */
    public volatile ComponentManager componentManager;
    /**
     * Guards only the one-time creation of componentManager.
     */
    public final Object lock;
    /**
     * Keeps injection to once per instance, even when both onAttach overloads run or attach
     * repeats.
     */
    public boolean injected;
    public ComponentContextWrapper componentContext;
    /**
     * Set from ContextFix.isDisabled. When true, getContext keeps returning the wrapper after
     * super.getContext() is null.
     */
    public boolean contextReady;
    /**
     * Fixed at construction. Mode 0 casts this to InjectedFragment, any other value to
     * MarkerInfoDialog, so a mismatched subclass throws ClassCastException on first attach.
     */
    public final int mode;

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
                // super runs first so super.getContext() is set before the wrapper is built around
                // it.
                super.onAttach(context);
                this.ensureComponentContext();
                if (!this.injected) {
                    this.injected = true;
                    FragmentInjector injector = (FragmentInjector) this.generatedComponent();
                    InjectedFragment fragment = (InjectedFragment) this;
                    // getClass() throws NullPointerException if the component is null.
                    injector.getClass();
                }
            }
            default -> {
                super.onAttach(context);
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
    public final void onAttach(Activity activity) {
        switch (mode) {
            case 0 -> {
                super.onAttach(activity);
                // Once the wrapper exists it is bound to its first activity, so attaching to a
                // different activity fails this check.
                boolean predicate = this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity;
                Checks.checkState(predicate, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.ensureComponentContext();
                if (!this.injected) {
                    this.injected = true;
                    FragmentInjector injector = (FragmentInjector) this.generatedComponent();
                    InjectedFragment fragment = (InjectedFragment) this;
                    injector.getClass();
                }
            }
            default -> {
                super.onAttach(activity);
                boolean predicate = this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity;
                Checks.checkState(predicate, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        // Returns null only while detached with contextReady false. Otherwise it returns the
        // wrapper, creating it on first use.
        ComponentContextWrapper resolved;
        switch (mode) {
            case 0 -> {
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
    public final u0_2 getDefaultViewModelProviderFactory() {
        switch (mode) {
            case 0 -> {
                // Both branches pass super's default factory on to ViewModelFactories.forFragment.
                return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
            }
            default -> {
                return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
            }
        }
    }

    /** Creates the component context wrapper on first use. */
    public void ensureComponentContext() {
        // Built once and kept, so later attaches reuse the first base context. The check in
        // onAttach(Activity) enforces that the activity matches.
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextReady = ContextFix.isDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (mode) {
            case 0 -> {
                LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
                // Every inflater gets a new wrapper around the base inflater, separate from
                // componentContext.
                return baseInflater.cloneInContext(new ComponentContextWrapper(baseInflater, this));
            }
            default -> {
                LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
                return baseInflater.cloneInContext(new ComponentContextWrapper(baseInflater, this));
            }
        }
    }

    /** Lazily creates the component manager with double-checked locking and returns its component. */
    @Override
    public final Object generatedComponent() {
        // Both branches are identical. After the locked check, componentManager is never null on
        // return.
        switch (mode) {
            case 0 -> {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            }
            default -> {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            }
        }
    }

    /** Creates the component context wrapper on first use. */
    public void ensureComponentContextAlt() {
        // Same as ensureComponentContext; called from the branches where mode is not 0.
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextReady = ContextFix.isDisabled(super.getContext());
        }
    }
}
