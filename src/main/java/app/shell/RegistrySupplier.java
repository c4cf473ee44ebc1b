/*
 * Asks Hilt's lifecycle module for a new activity-retained lifecycle on every get call;
 * ProviderHolder wraps it in DoubleCheck, so each holder makes that call at most once.
 */
package app.shell;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import javax.inject.Provider;

/**
 * Creates the retained lifecycle of an activity-retained component.
 */
public final class RegistrySupplier implements Provider<ActivityRetainedLifecycle> {
    @Override
    public ActivityRetainedLifecycle get() {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
