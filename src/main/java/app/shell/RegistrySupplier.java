package app.shell;

import app.inject.InstanceSource;
import hilt.viewmodel.CloseableRegistry;

public final class RegistrySupplier implements InstanceSource {
    @Override
    public Object get() {
        return new CloseableRegistry();
    }
}
