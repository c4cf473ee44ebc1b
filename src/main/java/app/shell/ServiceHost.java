package app.shell;

import core.ReadApplicationInjector;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceHost implements ReadApplicationInjector, SingletonComponent, GeneratedComponent {
    public final ApplicationContextModule client;
    public final ServiceHost self = this;

    public ServiceHost(ApplicationContextModule client) {
        this.client = client;
    }
}
