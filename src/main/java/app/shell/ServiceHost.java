package app.shell;

import app.component.ComponentMarker;
import app.entry.SingletonEntry;
import app.modules.ContextModule;
import app.start.StartupEntry;

public final class ServiceHost implements ApplicationInjector, StartupEntry, SingletonEntry, ComponentMarker {
    public final ContextModule client;
    public final ServiceHost self = this;

    public ServiceHost(ContextModule client) {
        this.client = client;
    }
}
