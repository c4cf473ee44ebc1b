/*
 * Hosts the route list for a signed-in user and handles logging out. onCreate sends the user back
 * to LoginActivity when the application has no selected key. Otherwise it adds a loading fragment
 * and the route list, and registers listeners for the logout confirmation, the route deletion and
 * the biometric reminder dialogs. The logout menu item and back press while busy both lead to
 * showLogoutDialog. logout stops telegram collection, closes the sirt and the user database,
 * clears the session unless authentication is required, then opens LoginActivity and finishes.
 */
package com.norvovia.read.routes;

import app.extract.SirtManager;

import app.logs.AppLogger;

import auth.AuthenticationService;

import app.meter.AppSettings;
import app.meter.SirtHelper;
import app.meter.ProgressSnackbar;

import app.dialog.MessageOnlyDialogFragment;
import app.dialog.MessageDialogFragment;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.preference.fragment.MainSettingsFragment;

import androidx.biometric.BiometricManager;

import com.norvovia.read.server.exception.ServerException;

import login.AccessReason;

import fragments.LoadingFragment;

import routelist.RouteListFragment;
import routelist.ItemsResultListener;
import routelist.BackPressCallback;
import routelist.BiometricDialogListener;

public class RoutesActivity extends ToolbarActivity2 {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate, either new or found again by its tag after recreation. It stays null when
     * onCreate returns early for a missing key, so every use checks it for null.
     */
    public RouteListFragment routeListFragment;
    public BackPressCallback backPressCallback;

    @Override
    public final boolean isKeepDisplayOn() {
        return AppSettings.isKeepDisplayOn();
    }

    /**
     * The order is fixed: first stop collection and the sirt, then detach the list, then close the
     * database, then reset the session, and only then navigate away.
     */
    public final void logout(AccessReason reason) {
        TelegramCollectionService.stopCollection(this);
        SirtManager sirt = (SirtManager) SirtHelper.getSingleSirt(this);
        sirt.close();
        BaseReadApplication application = (BaseReadApplication) getApplicationContext();
        MeterDatabase database = application.database;
        AppLogger.ErrorReporter.debug("DbImpl", "Close db of current user");
        // The list binds its rows from the user's database, so it lets go of them before that closes.
        if (routeListFragment != null && routeListFragment.getView() != null) {
            routeListFragment.routeAdapter.changeCursor(null);
        }
        // Clearing the field after closing means a second logout finds null and does not close the
        // helper again.
        SQLiteOpenHelper helper = database.userDbHelper;
        if (helper != null) {
            helper.close();
            database.userDbHelper = null;
        }
        // For AUTHENTICATION_REQUIRED the keys and session flags are kept. For every other reason
        // they are cleared and a server logout is queued.
        if (reason != AccessReason.AUTHENTICATION_REQUIRED) {
            AuthenticationService service = application.serverUrl;
            BaseReadApplication owner = service.context;
            owner.selectedKey = null;
            owner.pendingKey = null;
            owner.notificationsEnabled = false;
            // The server call runs on the application's executor, so logout continues without
            // waiting for it.
            owner.getExecutor().execute(() -> {
                // Ends the session on the server; a failure only leaves the server session to expire.
                try {
                    service.logout();
                } catch (ServerException e) {
                    AppLogger.ErrorReporter.warn("RoutesActivity", "Server logout failed.", e);
                }
            });
            // The session is marked invalid at once, before the queued server logout has finished.
            owner.sessionState.invalidated = true;
        }

        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity receives the reason under this extra key.
        intent.putExtra("norvovia:LoginActivity:EXTRA_LOGOUT_REASON", reason);
        startActivity(intent);

        finish();
    }

    public final void showLogoutDialog() {
        // During a sync only an information dialog is shown, with no confirm request key, so
        // logging out cannot go ahead until the sync ends.
        if (routeListFragment != null && routeListFragment.isSyncInProgress()) {
            String message = getString(R.string.log_out_sync_in_progress_message);

            Bundle args = new Bundle();
            args.putCharSequence("norvovia:BaseDialogFragment:message", message);

            MessageOnlyDialogFragment fragment = new MessageOnlyDialogFragment();
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "InformationDialogFragment");
        } else {
            String message = getString(R.string.logout_dialog_message);
            // A running telegram collection replaces the plain prompt with a warning text.
            if (TelegramCollectionService.running) {
                message = getString(R.string.warning_log_out_message);
            }

            // The request key matches the listener registered in onCreate. Only the log-out button
            // id is given; the other two ids are 0.
            MessageDialogFragment dialog = (MessageDialogFragment) MessageDialogFragment
                    .ofMessage(message, "norvovia:RoutesActivity:REQ_CONFIRM_LOGOUT")
                    .withButtonIds(R.string.log_out, 0, 0);
            dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        }
    }

    /**
     * Back while a sync or telegram collection runs does not log out at once; it asks as the
     * logout menu item does.
     */
    public final void onBackPressedWhileBusy() {
        showLogoutDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registering with this activity as the lifecycle owner removes the callback when the
        // activity is destroyed.
        backPressCallback = new BackPressCallback(this);
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        super.onCreate(savedInstanceState);

        // With no selected key the activity restarts the login flow and returns before
        // setContentView, so nothing below runs.
        if (((BaseReadApplication) getApplicationContext()).selectedKey == null) {
            AppLogger.ErrorReporter.info("RoutesActivity", "RESTARTING APPLICATION");
            // Restart flow from the Login page
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
            return;
        }

        setContentView(R.layout.activity_routes);
        Bundle extras = getIntent().getExtras();
        // Fragments are added only on first creation. After recreation the FragmentManager has
        // restored them, so the list is found by its tag instead.
        if (savedInstanceState == null) {
            routeListFragment = new RouteListFragment();

            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .add(R.id.main_container, new LoadingFragment(), null)
                    .add(R.id.main_container, routeListFragment, "FRAGMENT_ROUTE_LIST")
                    .commit();

            if (extras != null && extras.getBoolean("RoutesActivity.server.versionMismatch")) {
                ProgressSnackbar.makeSnackbar(this, getString(R.string.login_server_version_mismatch_offline_login), 0)
                        .show();
                //handle mismatch version when the server is unavailable
            }
        } else {
            routeListFragment = (RouteListFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_ROUTE_LIST");
        }

        // The listeners are bound to this activity's lifecycle, so they are registered again on
        // every creation, recreation included.
        getSupportFragmentManager().setFragmentResultListener("norvovia:RoutesActivity:REQ_CONFIRM_LOGOUT", this,
                new BiometricDialogListener(this, 0));

        getSupportFragmentManager().setFragmentResultListener("norvovia:RoutesActivity:REQ_CONFIRM_DELETE_ROUTES", this,
                new ItemsResultListener(this));

        getSupportFragmentManager().setFragmentResultListener("BiometricUtils_reminder_dialog", this,
                new BiometricDialogListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to the superclass, whose return value is passed
        // back.
        if (item.getItemId() == R.id.action_logout) {
            showLogoutDialog();
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(SettingsActivity.makeStartIntent(getApplicationContext(), MainSettingsFragment.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Offers the reminder only when biometrics can authenticate, the user was not asked
        // before, and biometric login is off. The tag check stops a second dialog from stacking
        // while the logout confirmation or an earlier reminder with the same tag is showing.
        if (BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                && !AppSettings.getBoolean2(com.norvovia.common.R.string.key_asked_for_biometric, false)
                && !AppSettings.isBiometricLoginEnabled()
                && getSupportFragmentManager().findFragmentByTag("ConfirmationDialogFragment") == null) {
            ((MessageDialogFragment) ((MessageDialogFragment) MessageDialogFragment
                    .ofMessage(getText(com.norvovia.common.R.string.enable_biometric_settings_reminder),
                            "BiometricUtils_reminder_dialog")
                    .withTitleId(com.norvovia.common.R.string.enable_biometric_settings_reminder_title))
                    .withButtonIds(com.norvovia.common.R.string.enable, android.R.string.cancel, 0))
                    .show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        }
    }

}
