/*
 * Builds the app's chain of dependency-injection components without generated code. Builder yields
 * the singleton ServiceHost. Each nested builder then wraps the component above it in the next
 * level's object: ServiceHost to ProviderHolder (activity-retained), then FunctionRegistry
 * (activity), then ContextHolder (fragment). The view-model builder yields a SlotPair. Every
 * builder requires its seed values before build. Only the parent components are handed to the
 * objects it creates; the activity, fragment, saved-state handle and lifecycle are checked but not
 * passed on.
 */
package com.norvovia.read;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.shell.ContextHolder;
import app.shell.FunctionRegistry;
import app.shell.ProviderHolder;
import app.shell.ServiceHost;
import app.shell.SlotPair;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

/**
 * The singleton component that Hilt generates for the application, written by hand: this build runs no
 * annotation processor. build() creates the component, app.shell.ServiceHost, around the application
 * context module; the application itself has no injected members. The builders of the components below
 * it (activity-retained, activity, fragment, view model) are nested here, as Hilt nests them.
 */
public final class DaggerReadApplicationImpl_HiltComponents_SingletonC {
    /**
     * The class is never instantiated; its only entry point is the static builder().
     */
    private DaggerReadApplicationImpl_HiltComponents_SingletonC() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // checkNotNull throws NullPointerException here, so a null module fails at the setter
            // rather than later in build.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public ServiceHost build() {
            // Throws IllegalStateException if applicationContextModule() was never called, so
            // build cannot return a host without its context module.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new ServiceHost(applicationContextModule);
        }
    }

    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        /**
         * The parent component that every retained component from this builder is created around.
         */
        private final ServiceHost singletonC;

        public ActivityRetainedCBuilder(ServiceHost singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Each call creates a new ProviderHolder, so calling build twice gives two separate
            // retained components over the same singleton.
            return new ProviderHolder(singletonC);
        }
    }

    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final ServiceHost singletonC;
        private final ProviderHolder activityRetainedC;
        /**
         * Set by activity() and required by build, but never read afterwards.
         */
        private Activity activity;

        public ActivityCBuilder(ServiceHost singletonC, ProviderHolder activityRetainedC) {
            this.singletonC = singletonC;
            this.activityRetainedC = activityRetainedC;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // The registry receives the singleton and retained components only; the checked
            // activity does not reach it.
            return new FunctionRegistry(singletonC, activityRetainedC);
        }
    }

    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        /**
         * The activity-level component that every fragment component from this builder wraps.
         */
        private final FunctionRegistry activityC;
        private Fragment fragment;

        public FragmentCBuilder(FunctionRegistry activityC) {
            this.activityC = activityC;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // ContextHolder is built from the activity component alone; the fragment only has to
            // be non-null.
            return new ContextHolder(activityC);
        }
    }

    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final ServiceHost singletonC;
        private final ProviderHolder activityRetainedC;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        /**
         * The view-model level hangs off the retained component, as in Hilt, not off an activity
         * component.
         */
        public ViewModelCBuilder(ServiceHost singletonC, ProviderHolder activityRetainedC) {
            this.singletonC = singletonC;
            this.activityRetainedC = activityRetainedC;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // SlotPair takes no arguments, so neither the parent components nor the two checked
            // values reach it; build still fails if either setter was skipped.
            return new SlotPair();
        }
    }
}
