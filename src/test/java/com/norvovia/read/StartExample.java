package com.norvovia.read;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.meter.AppSettings;
import auth.AuthenticationService;
import com.norvovia.read.login.LoginActivity;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the host's part of starting the app. Android (here Robolectric) creates the Application
 * named in the manifest and the launcher activity, then follows each activity that one starts; every screen is
 * printed (activity and visible texts) and saved as a picture under target/screens. It adds no app logic.
 * Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void start() throws Exception {
        // The read server stand-in on this machine, with one user; the app's server settings point at it.
        ReadServer server = new ReadServer();
        server.addUser("reader", "reader2026");
        // One route of two meters for the user; the routes screen gets it with its first sync.
        server.addRoute("reader", "Route 1", "0001", "0002").description = "Main street";
        String port = String.valueOf(server.start(0));
        System.out.println("Read server stand-in: http://127.0.0.1:" + port + ", user reader, password reader2026");
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's startup provider, which initializes WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.norvovia.read.androidx-startup");
        System.out.println("Application: " + app.getClass().getName());
        AppSettings.getPreferences().putStringForResource(R.string.key_server_address, "127.0.0.1");
        AppSettings.getPreferences().putStringForResource(R.string.key_server_port, port);
        AppSettings.getPreferences().putStringForResource(R.string.key_server_protocol, "http");
        AuthenticationService session = ((BaseReadApplication) app).serverUrl;
        session.address = "127.0.0.1";
        session.port = port;
        session.protocol = "http";
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        for (int screens = 0; screens < 5; screens++) {
            if (activity instanceof LoginActivity) {
                // The user types the name and password and taps "Log in".
                System.out.println("Logging in as reader");
                ((TextView) activity.findViewById(R.id.login)).setText("reader");
                ((TextView) activity.findViewById(R.id.password)).setText("reader2026");
                activity.findViewById(R.id.doLogin).performClick();
                for (int wait = 0; wait < 300 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = show(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        }
    }

    private static Activity show(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        // The background work that the screen started (such as the first sync) ends before it is shown.
        WorkManager workManager = WorkManager.getInstance(activity);
        WorkQuery running = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED);
        for (int wait = 0; wait < 300 && !workManager.getWorkInfos(running).get().isEmpty(); wait++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int settle = 0; settle < 10; settle++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        if (!activity.isFinishing()) {
            Bitmap bitmap = AppHost.draw(activity);
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file.getPath());
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
