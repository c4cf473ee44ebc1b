package app.shell;

import core.ReadApplicationInjector;

import com.norvovia.read.DaggerReadApplicationImpl_HiltComponents_SingletonC;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's singleton component: it builds the activity-retained components.
 */
public final class ServiceHost implements ReadApplicationInjector, SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    public final ApplicationContextModule client;
    public final ServiceHost self = this;

    public ServiceHost(ApplicationContextModule client) {
        this.client = client;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new DaggerReadApplicationImpl_HiltComponents_SingletonC.ActivityRetainedCBuilder(self);
    }
}
