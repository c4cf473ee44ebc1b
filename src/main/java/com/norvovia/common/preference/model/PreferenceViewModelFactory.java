/*
 * Builds view models by reflection, handing each one the same Application and Preference given to
 * the factory; the two-argument constructor is looked up again on every create call, and the
 * extras are ignored.
 */
package com.norvovia.common.preference.model;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import java.lang.reflect.InvocationTargetException;

import androidx.lifecycle.viewmodel.CreationExtras;

public class PreferenceViewModelFactory implements ViewModelProvider.Factory {
    private final Application mApplication;
    private final Preference mPreference;

    public PreferenceViewModelFactory(Application application, Preference preference) {
        mApplication = application;
        mPreference = preference;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // View models built here must take (Application, Preference) in their constructor
        try {
            // getDeclaredConstructor also finds non-public constructors, but calling one that is
            // not accessible fails with IllegalAccessException.
            return modelClass.getDeclaredConstructor(Application.class, Preference.class).newInstance(mApplication, mPreference);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // Every reflection failure is rethrown as an unchecked exception, with the original
            // kept as the cause.
            throw new RuntimeException(e);
        }
    }
}
