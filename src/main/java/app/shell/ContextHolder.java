package app.shell;

import app.component.ComponentMarker;
import app.map.cluster.ClusterFragmentInjector;
import app.map.cluster.FragmentInjectable;
import app.map.cluster.MapFragmentInjector;
import app.meters.MeterFragmentInjector;
import hilt.viewmodel.FragmentFactoryEntry;

public final class ContextHolder implements MeterFragmentInjector, ClusterFragmentInjector, MapFragmentInjector, FragmentInjectable, FragmentFactoryEntry, ComponentMarker {
    public final FunctionRegistry registry;
    public ContextHolder(FunctionRegistry registry) {
        this.registry = registry;
    }
}
