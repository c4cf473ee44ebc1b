package app.shell;

import com.norvovia.read.DaggerReadApplicationImpl_HiltComponents_SingletonC;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

/**
 * The activity component: it gives the activity its view model factory and builds the fragment
 * components.
 */
public final class FunctionRegistry implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    public final ServiceHost app;
    public final ProviderHolder config;
    public final FunctionRegistry self = this;

    public FunctionRegistry(ServiceHost app, ProviderHolder config) {
        this.app = app;
        this.config = config;
    }

    /**
     * Names of the view models that the view model component creates; every other view model comes
     * from the activity's or fragment's default factory. The app has none of its own.
     */
    public Set<String> getViewModelKeys() {
        return Collections.emptySet();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                new DaggerReadApplicationImpl_HiltComponents_SingletonC.ViewModelCBuilder(app, config));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new DaggerReadApplicationImpl_HiltComponents_SingletonC.FragmentCBuilder(self);
    }
}
