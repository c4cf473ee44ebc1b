package app.shell;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The view model component: the providers of the view models that it creates, by class name (the
 * names that FunctionRegistry.getViewModelKeys lists).
 */
public final class SlotPair implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return Collections.emptyMap();
    }
}
