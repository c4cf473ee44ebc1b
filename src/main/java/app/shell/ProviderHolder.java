/*
 * Activity-retained Hilt component built from the singleton ServiceHost. It hands out activity
 * component builders that carry both the singleton and this holder, so each FunctionRegistry can
 * reach both. It also wraps RegistrySupplier in DoubleCheck, which caches the first lifecycle it
 * produces; every getActivityRetainedLifecycle call on this holder then returns that same object.
 */
package app.shell;

import com.norvovia.read.DaggerReadApplicationImpl_HiltComponents_SingletonC;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The activity-retained component (one per activity, kept across configuration changes): it
 * builds the activity components and holds the retained lifecycle, created once on first use.
 */
public final class ProviderHolder implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    public final ServiceHost app;
    public final Provider<ActivityRetainedLifecycle> registry;
    public final ProviderHolder self = this;

    public ProviderHolder(ServiceHost app) {
        this.app = app;
        // The supplier is wrapped here, at construction, so the lifecycle it makes belongs to this
        // holder alone.
        this.registry = DoubleCheck.provider(new RegistrySupplier());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new DaggerReadApplicationImpl_HiltComponents_SingletonC.ActivityCBuilder(app, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return registry.get();
    }
}
