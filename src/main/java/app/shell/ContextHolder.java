/*
 * Keeps the activity-level registry that built it and forwards the Hilt factory request there, so
 * it holds no state of its own.
 */
package app.shell;

import app.map.cluster.FragmentInjectable;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragment component: it gives the fragment its view model factory, the activity's.
 */
public final class ContextHolder implements FragmentInjectable, FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint {
    public final FunctionRegistry registry;

    public ContextHolder(FunctionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The registry builds a new factory on each call rather than returning a cached one.
        return registry.getHiltInternalFactoryFactory();
    }
}
