package com.norvovia.read;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.norvovia.common.NorvoviaApplicationBase;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part for the screen tests: Android creates the manifest's startup provider for each
 * new application, which initializes WorkManager for it. Robolectric makes a new application per
 * test while WorkManager, the startup library and the view-model factory (AndroidViewModelFactory)
 * keep theirs in static fields, so the last test's ones are dropped first.
 */
public final class AppHost {
    private AppHost() {
    }

    public static HiltReadApplicationImpl start() {
        try {
            for (Field field : new Field[]{WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance"),
                    ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "com.norvovia.read.androidx-startup");
        return (HiltReadApplicationImpl) RuntimeEnvironment.getApplication();
    }

    /** Waits for the jobs that the application hands its executor at start, such as installing "BC". */
    public static void awaitStartJobs() throws InterruptedException {
        ThreadPoolExecutor executor = ((NorvoviaApplicationBase) RuntimeEnvironment.getApplication()).getExecutor();
        while (executor.getCompletedTaskCount() < executor.getTaskCount()) {
            Thread.sleep(10);
        }
    }
}
