/*
 * Follows the start path that the manifest defines, from a fresh application to the login form.
 * AppHost.start gives the application, and its launch intent must name AppLauncher. Building that
 * launcher must start LoginActivity and finish itself. The login form built from that intent must
 * show a visible login button with the login text and both input fields.
 */
package com.norvovia.read;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvovia.read.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.keystore.AndroidKeyStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the manifest's application and launcher lead to the login form. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void keyStore() {
        // The stub AndroidKeyStore provider is installed once for the class, before AppHost.start
        // creates the application.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void launcherOpensTheLoginForm() {
        // AppHost.start clears the static singletons that earlier tests left and runs the startup
        // provider. serverUrl must already be set when it returns.
        HiltReadApplicationImpl app = AppHost.start();
        assertNotNull(app.serverUrl);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppLauncher.class.getName(), launch.getComponent().getClassName());

        Activity launcher = Robolectric.buildActivity(AppLauncher.class, launch).setup().get();
        // Robolectric records the started intent instead of launching it, so the next screen is
        // built by hand from that intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Idling lets posted UI work run before the button's visibility and text are checked.
        ShadowLooper.idleMainLooper();
        TextView button = login.findViewById(R.id.doLogin);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(login.getString(R.string.login), button.getText().toString());
        assertNotNull(login.findViewById(R.id.login));
        assertNotNull(login.findViewById(R.id.password));
    }
}
