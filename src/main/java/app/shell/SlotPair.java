package app.shell;

import app.component.ComponentMarker;
import app.inject.InstanceSource;
import hilt.viewmodel.ViewModelEntry;

public final class SlotPair implements ViewModelEntry, ComponentMarker {
    public InstanceSource firstFactory;
    public Slot first;
    public InstanceSource secondFactory;
    public Slot second;
}
