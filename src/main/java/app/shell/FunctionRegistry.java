package app.shell;

import app.collect.CompactMap;
import app.component.ComponentMarker;
import app.entry.ActivityEntry;
import app.inject.KeyedMap;
import app.meters.MeterActivityInjector;
import app.scan.ScanCompleteCallback;
import hilt.viewmodel.ActivityFactoryEntry;
import org.apache.poi.ss.formula.functions.h_2;

public final class FunctionRegistry implements MeterActivityInjector, ActivityFactoryEntry, ActivityEntry, ComponentMarker {
    public final ServiceHost app;
    public final ProviderHolder config;
    public final FunctionRegistry self = this;
    public FunctionRegistry(ServiceHost app, ProviderHolder config) {
        this.app = app;
        this.config = config;
    }

    public h_2 createFunctionFinder() {
        CompactMap keys = CompactMap.create(4, new Object[]{"q6.k", Boolean.TRUE, "q6.P", Boolean.TRUE, "q6.Z", Boolean.TRUE, "o6.b0", Boolean.TRUE}, null);
        KeyedMap keyMap = new KeyedMap(keys);
        ProviderHolder config = this.config;
        ServiceHost app = this.app;
        ScanCompleteCallback hiltExpPool = new ScanCompleteCallback(app, config);
        return new h_2(keyMap, hiltExpPool, false);
    }
}
