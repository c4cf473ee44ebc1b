package app.meters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentSource;
import app.hilt.fragment.ComponentContextWrapper;
import app.hilt.fragment.FragmentComponentHolder;
import app.map.cluster.MapFragment;
import app.map.cluster.MapInjector;
import app.meter2.ContextPolicy;
import app.meter2.Preconditions;
import app.meter2.ViewModelFactories;

/** A {@link Fragment} that injects its members using a Hilt component. */
public abstract class HiltInjectedFragment extends Fragment implements ComponentSource {
    /** 0 for the meter list fragment, 1 for the map fragment. */
    public final int componentType;

    /** Creates a {@link HiltInjectedFragment} using the given layout. */
    public HiltInjectedFragment(int contentLayoutId) {
        // The layout constructor selects the map branch, where onAttach casts this to MapFragment.
        super(contentLayoutId); componentType=1;
    }

    /** Creates a {@link HiltInjectedFragment}. */
    public HiltInjectedFragment() {
        // The no-arg constructor selects the meter list branch, where onAttach casts this to
        // MeterListFragment. Any other subclass fails with ClassCastException.
        super(); componentType=0;
    }

    /**
     * Lazily creates the component manager and returns its component.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked creation. The unlocked check is fast, and the check under lock ensures
        // concurrent callers share a single holder.
        switch(componentType) {
            case 0:
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentHolder(this);
                        }
                    }
                }
                return componentManager.component();
            default:
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentHolder(this);
                        }
                    }
                }
                return componentManager.component();
        }
    }

    /**
     * Returns the default view model factory, wrapped for this {@link HiltInjectedFragment}.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch(componentType) {
            case 0:
                return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
            default:
                return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Volatile, so the unlocked check in generatedComponent sees a fully built holder.
     */
    public volatile FragmentComponentHolder componentManager;
    public final Object lock = new Object();

    public boolean injected = false;

    /**
     * When set, getContext keeps returning the wrapper even after the base context is gone.
     */
    public boolean hasBaseContext;
    public ComponentContextWrapper componentContext;

    /**
     * Wraps the base context once; later calls keep the first wrapper.
     */
    public void ensureFragmentContext() {
        if (componentContext == null) {
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            hasBaseContext = ContextPolicy.retainsContext(super.getContext());
        }
    }

    /**
     * Same once-only wrapping as ensureFragmentContext, used by the meter list branch.
     */
    public void ensureActivityContext() {
        if (componentContext == null) {
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            hasBaseContext = ContextPolicy.retainsContext(super.getContext());
        }
    }

    /**
     * Returns null before attach unless the base context was retained. Otherwise returns the
     * component-wrapping context.
     */
    @Override
    public final Context getContext() {
        switch(componentType) {
            case 0:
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

    /**
     * Rejects attaching to a different activity than the one already wrapped. Members are injected
     * only on the first attach.
     */
    @Override
    public void onAttach(Activity activity) {
        switch(componentType) {
            case 0:
                super.onAttach(activity);
                Preconditions.checkState(
                        componentContext == null || FragmentComponentHolder.unwrapActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments "
                                + "should not be retained.");
                ensureActivityContext();
                if (!injected) {
                    injected = true;
                    MeterListInjector injector = (MeterListInjector) generatedComponent();
                    MeterListFragment fragment = (MeterListFragment) this;
                    injector.injectMeterListFragment(fragment);
                }
                break;
            default:
                super.onAttach(activity);
                Preconditions.checkState(
                        componentContext == null || FragmentComponentHolder.unwrapActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments "
                                + "should not be retained.");
                ensureFragmentContext();
                if (!injected) {
                    injected = true;
                    MapInjector injector = (MapInjector) generatedComponent();
                    MapFragment fragment = (MapFragment) this;
                    injector.injectMapFragment(fragment);
                }
                break;
        }
    }

    /**
     * Injects once per instance. The injected flag is set before injecting, so a repeated attach
     * skips injection.
     */
    @Override
    public void onAttach(Context context) {
        switch(componentType) {
            case 0:
                super.onAttach(context);
                ensureActivityContext();
                if (!injected) {
                    injected = true;
                    MeterListInjector injector = (MeterListInjector) generatedComponent();
                    MeterListFragment fragment = (MeterListFragment) this;
                    injector.injectMeterListFragment(fragment);
                }
                break;
            default:
                super.onAttach(context);
                ensureFragmentContext();
                if (!injected) {
                    injected = true;
                    MapInjector injector = (MapInjector) generatedComponent();
                    MapFragment fragment = (MapFragment) this;
                    injector.injectMapFragment(fragment);
                }
                break;
        }
    }

    /**
     * The inflater is cloned with a component wrapper, so views inflated through it can reach the
     * component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        switch(componentType) {
            case 0:
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
            default:
                LayoutInflater inflater1 = super.onGetLayoutInflater(savedInstanceState);
                return inflater1.cloneInContext(new ComponentContextWrapper(inflater1, this));
        }
    }
}
