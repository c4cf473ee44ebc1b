/*
 * Root Hilt component holding the application context module. The components shown form a chain.
 * ProviderHolder takes this singleton. FunctionRegistry takes both this singleton and a
 * ProviderHolder. FunctionRegistry's fragment builder receives the registry itself, which
 * ContextHolder then wraps. Each level keeps a reference upward, so lower components can reach
 * application-wide bindings.
 */
package app.shell;

import core.ReadApplicationInjector;

import com.norvovia.read.DaggerReadApplicationImpl_HiltComponents_SingletonC;

import java.util.Collections;
import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's singleton component: it builds the activity-retained components and answers
 * Hilt's fragment get-context flag.
 */
public final class ServiceHost implements ReadApplicationInjector, SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public final ApplicationContextModule client;
    public final ServiceHost self = this;

    public ServiceHost(ApplicationContextModule client) {
        this.client = client;
    }

    /** No module binds the flag: Hilt fragments keep the get-context fix. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new builder tied to this component.
        return new DaggerReadApplicationImpl_HiltComponents_SingletonC.ActivityRetainedCBuilder(self);
    }
}
