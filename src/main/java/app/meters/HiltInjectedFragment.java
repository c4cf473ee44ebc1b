/*
 * Base fragment that supplies a Hilt component, a wrapping context and a view-model factory,
 * branching on the componentType fixed by the chosen constructor; both branches run the same steps
 * in each method. The component manager is created lazily under a double-checked lock, so
 * componentManager() and generatedComponent() share one instance, and onAttach creates the
 * component once, guarded by injected. getContext wraps the base context once and returns null
 * before attach unless hasBaseContext is set; onGetLayoutInflater clones the inflater into a
 * component-aware context.
 */
package app.meters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/** A {@link Fragment} that injects its members using a Hilt component. */
public abstract class HiltInjectedFragment extends Fragment implements GeneratedComponentManagerHolder {
    /** 0 for the meter list fragment, 1 for the map fragment. */
    public final int componentType;

    /** Creates a {@link HiltInjectedFragment} using the given layout. */
    public HiltInjectedFragment(int contentLayoutId) {
        // The layout constructor selects the map branch.
        super(contentLayoutId); componentType=1;
    }

    /** Creates a {@link HiltInjectedFragment}. */
    public HiltInjectedFragment() {
        // The no-arg constructor selects the meter list branch.
        super(); componentType=0;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the recheck under the lock stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Lazily creates the component manager and returns its component.
     */
    @Override
    public final Object generatedComponent() {
        // Each branch creates the manager the same way componentManager() does, so both methods
        // hand out the same instance.
        switch(componentType) {
            case 0:
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return componentManager.generatedComponent();
            default:
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return componentManager.generatedComponent();
        }
    }

    /**
     * Returns the default view model factory, wrapped for this {@link HiltInjectedFragment}.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch(componentType) {
            case 0:
                // Wraps the default factory so Hilt can supply view models for this fragment.
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Volatile for the unlocked first check in the double-checked creation; it is written only
     * while holding lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();

    /**
     * Flips to true on the first attach so the component is created only once per instance.
     */
    public boolean injected = false;

    /**
     * Read from the library flag when the wrapper is built; when true, getContext keeps returning
     * the wrapper even while the base context is null.
     */
    public boolean hasBaseContext;
    public ContextWrapper componentContext;

    /**
     * Builds the wrapper only once, so later attaches keep the first context; the Activity
     * onAttach checks that it belongs to the same activity.
     */
    public void ensureFragmentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same steps as ensureFragmentContext; the componentType 0 branches call this one.
     */
    public void ensureActivityContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        switch(componentType) {
            case 0:
                // Returns null while detached unless hasBaseContext allows the stored wrapper to
                // be returned.
                if (super.getContext() == null && !hasBaseContext) {
                    return null;
                }
                ensureActivityContext();
                return componentContext;
            default:
                if (super.getContext() == null && !hasBaseContext) {
                    return null;
                }
                ensureFragmentContext();
                return componentContext;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        switch(componentType) {
            case 0:
                super.onAttach(activity);
                // Fails when the fragment is attached again to a different activity than the one
                // its wrapper was built on.
                Preconditions.checkState(
                        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments "
                                + "should not be retained.");
                ensureActivityContext();
                if (!injected) {
                    injected = true;
                    // MeterListFragment has no injected members: the component is only created.
                    generatedComponent();
                }
                break;
            default:
                super.onAttach(activity);
                Preconditions.checkState(
                        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments "
                                + "should not be retained.");
                ensureFragmentContext();
                if (!injected) {
                    injected = true;
                    // MapFragment has no injected members: the component is only created.
                    generatedComponent();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        switch(componentType) {
            case 0:
                // Unlike the Activity overload, this one skips the same-activity check before
                // building the wrapper.
                super.onAttach(context);
                ensureActivityContext();
                if (!injected) {
                    injected = true;
                    // MeterListFragment has no injected members: the component is only created.
                    generatedComponent();
                }
                break;
            default:
                super.onAttach(context);
                ensureFragmentContext();
                if (!injected) {
                    injected = true;
                    // MapFragment has no injected members: the component is only created.
                    generatedComponent();
                }
                break;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        switch(componentType) {
            case 0:
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                // Clones the inflater into a Hilt wrapper so views inflated for this fragment see
                // its component.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            default:
                LayoutInflater inflater1 = super.onGetLayoutInflater(savedInstanceState);
                return inflater1.cloneInContext(FragmentComponentManager.createContextWrapper(inflater1, this));
        }
    }
}
