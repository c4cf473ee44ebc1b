package com.norvovia.read;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.startup.InitializationProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.norvovia.common.NorvoviaApplicationBase;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.read.login.LoginActivity;

import app.filter.FilterManager;
import app.meter.AppSettings;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The host's part for the screen tests: Android creates the manifest's startup provider for each
 * new application, which initializes WorkManager for it. Robolectric makes a new application per
 * test while WorkManager, the startup library, the view-model factory (AndroidViewModelFactory) and
 * Material's snackbar queue keep theirs in static fields, so the last test's ones are dropped first (a
 * snackbar of a screen that an earlier test left open would keep the next ones waiting). FileProvider keeps
 * the folders of the last test's application (its temporary ones), so they are dropped too.
 */
public final class AppHost {
    private AppHost() {
    }

    public static HiltReadApplicationImpl start() {
        try {
            for (Field field : new Field[]{WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance"),
                    ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            renewLocalBroadcastManager((HiltReadApplicationImpl) RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new process starts without the filter manager that an earlier test's meters screen left,
        // and with no connection being set up.
        FilterManager.instance = null;
        AppStateStorage.reset();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.norvovia.read.androidx-startup");
        return (HiltReadApplicationImpl) RuntimeEnvironment.getApplication();
    }

    /**
     * A new process starts with a new local broadcast manager. The last one keeps what the earlier tests'
     * applications and screens registered (their SIRT receivers answer this test's disconnect request and their
     * screens its connect request, each starting a connect of its own) and hands receivers the first test's
     * application. The receivers this application registered as it was created move to the new one.
     */
    @SuppressWarnings("unchecked")
    private static void renewLocalBroadcastManager(HiltReadApplicationImpl app) throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        instance.setAccessible(true);
        receivers.setAccessible(true);
        Map<BroadcastReceiver, List<Object>> last = (Map<BroadcastReceiver, List<Object>>) receivers.get(LocalBroadcastManager.getInstance(app));
        instance.set(null, null);
        for (BroadcastReceiver own : new BroadcastReceiver[]{app.sirtReceiver, app.usbManager.usbReceiver}) {
            for (Object record : last.getOrDefault(own, Collections.emptyList())) {
                Field filter = record.getClass().getDeclaredField("filter");
                filter.setAccessible(true);
                LocalBroadcastManager.getInstance(app).registerReceiver(own, (IntentFilter) filter.get(record));
            }
        }
    }

    /**
     * Ends the test's process as Android would: each screen still open is paused, stopped and destroyed. A map
     * tab's threads end with its screen; left running, they keep the CPU busy and slow the later tests down.
     */
    public static void stop() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(screen);
                }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    instrumentation.callActivityOnStop(screen);
                }
                instrumentation.callActivityOnDestroy(screen);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the login form, types the user's name and password and taps "Log in", as a user does. */
    public static ActivityController<LoginActivity> typeAndLogIn(HiltReadApplicationImpl app, String login, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        LoginActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.login)).setText(login);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.doLogin).performClick();
        return controller;
    }

    /** Waits for the jobs that the application hands its executor at start, such as installing "BC". */
    public static void awaitStartJobs() throws InterruptedException {
        ThreadPoolExecutor executor = ((NorvoviaApplicationBase) RuntimeEnvironment.getApplication()).getExecutor();
        while (executor.getCompletedTaskCount() < executor.getTaskCount()) {
            Thread.sleep(10);
        }
    }

    /**
     * start(), then what the server settings screen does: the read server's address and port, stored and
     * handed to the live server object (plain HTTP, the protocol setting that screen does not show).
     */
    public static HiltReadApplicationImpl start(int serverPort) {
        HiltReadApplicationImpl app = start();
        AppSettings.getPreferences().putStringForResource(R.string.key_server_address, "127.0.0.1");
        AppSettings.getPreferences().putStringForResource(R.string.key_server_port, String.valueOf(serverPort));
        app.serverUrl.address = "127.0.0.1";
        app.serverUrl.port = String.valueOf(serverPort);
        app.serverUrl.protocol = "http";
        return app;
    }

    /** Lets the main looper run until the probe gives a value (30 s at most). */
    public static <T> T await(Supplier<T> probe) throws InterruptedException {
        return await(probe, 0);
    }

    /** Waits until the work has ended (30 s at most) and gives what it ended with. */
    public static WorkInfo awaitWork(Context context, UUID id) throws InterruptedException {
        return await(() -> {
            try {
                WorkInfo info = WorkManager.getInstance(context).getWorkInfoById(id).get();
                return info != null && info.getState().isFinished() ? info : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * await, moving the main looper's clock on 100 ms each round, for screens whose work is delayed on that
     * clock (the meter list takes later snapshots 1 s apart).
     */
    public static <T> T awaitOnClock(Supplier<T> probe) throws InterruptedException {
        return await(probe, 100);
    }

    private static <T> T await(Supplier<T> probe, long clockStepMillis) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Whether a view on the screen shows the given text (snackbars included). */
    public static boolean shows(View view, CharSequence text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the given type that shows the text, a text field by its hint; null when none does. */
    public static <T extends View> T showing(View view, CharSequence text, Class<T> type) {
        CharSequence shown = view instanceof TextInputLayout ? ((TextInputLayout) view).getHint()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        if (type.isInstance(view) && shown != null && shown.toString().equals(text.toString())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = showing(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the activity's window out at a phone's size and draws it into a bitmap, as a device does. */
    public static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Waits until the activity's window shows the text, with the clock moving on: a snackbar shows only after
     * the one before it has slid away.
     */
    public static void awaitText(Activity activity, int textId) throws InterruptedException {
        CharSequence text = activity.getText(textId);
        awaitOnClock(() -> shows(activity.getWindow().getDecorView(), text) ? Boolean.TRUE : null);
    }
}
