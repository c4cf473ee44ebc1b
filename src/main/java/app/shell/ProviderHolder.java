package app.shell;

import app.component.ComponentMarker;
import app.entry.LifecycleEntry;
import app.entry.RetainedEntry;
import app.inject.CachingSource;
import app.inject.InstanceSource;

public final class ProviderHolder implements RetainedEntry, LifecycleEntry, ComponentMarker {
    public final ServiceHost app;
    public final InstanceSource registry;
    public final ProviderHolder self = this;
    public ProviderHolder(ServiceHost app) {
        this.app = app;
        RegistrySupplier closableCreator = new RegistrySupplier();
        CachingSource memoized = new CachingSource();
        memoized.instance = CachingSource.UNSET;
        memoized.source = closableCreator;
        this.registry = memoized;
    }
}
