package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Part of a small working replacement for the Android data binding runtime
 * (androidx.databinding:databinding-runtime, not served here): maps a layout id and its inflated root to
 * the binding class generated for that layout. The mappers of the app and of its libraries extend it.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The mappers of the modules this one depends on; they are merged in as well. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
