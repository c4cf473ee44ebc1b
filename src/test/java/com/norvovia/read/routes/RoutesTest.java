/*
 * Robolectric tests that drive the routes screen end to end against a ReadServer running in the
 * same process. Each test's @Before starts the server, starts AppHost on the server's port and
 * seeds a user, a route with two meters, a meter key, a custom field and a comment, so the first
 * sync after login brings them down. Tests log in through the form, build RoutesActivity from the
 * intent the login starts, and wait for its automatic sync before acting. Every wait goes through
 * await, with lambdas that return null until the awaited state is reached and a value once it
 * holds.
 */
package com.norvovia.read.routes;

import android.content.Intent;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.CustomField;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Route;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.meters.MetersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.dialog.MultiChoiceDialogFragment;
import app.network.ServerUtil;
import app.provider2.RoutesContract;
import app.meter.AppSettings;
import app.meter.PhotoHelper;
import app.meters.ExtendedMeter;
import login.AccessReason;
import routelist.RouteListFragment;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The routes screen against the read server stand-in, from the login form on: the route list, finishing routes,
 * sync (both sides), removed routes, logout, the work progress and the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server and
     * seeded data does not carry over between tests.
     */
    private final ReadServer server = new ReadServer();
    /**
     * Set in startServer from AppHost.start and read by every helper that touches the database or
     * the current route.
     */
    private HiltReadApplicationImpl app;

    @BeforeClass
    public static void keyStore() {
        // Runs once for the class, before any @Before, so the key store provider is in place
        // before the app host starts.
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void startServer() throws Exception {
        // The port the server returns is the one AppHost.start gets, so the app's requests reach
        // this server.
        int port = server.start(0);
        app = AppHost.start(port);
        // The same credentials logIn types into the form.
        server.addUser("reader", "secret1");
        // North has the site ids S1 and S2 as its meters; the "0 of 2" progress and the finishing
        // confirmation in the tests both come from these two unread meters.
        ReadServer.Route north = server.addRoute("reader", "North", "S1", "S2");
        north.description = "Harbour street";
        // Checked after the first sync as Route.RequirePhoto.ALL_MANUAL.
        north.requirePhoto = "ALL_MANUAL";
        // The key-lookup assertion after the first sync queries this address and expects exactly
        // one key on the NORVOVIA_RF channel.
        server.meters.get("S1").srfAddress = 11111111L;
        server.meters.get("S1").key = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        // Arrives as the first custom field, with display name "Tariff"; the comment below lands
        // as one row of the custom_comments table.
        server.customFields.put("1", "Tariff");
        server.customComments.put(7, "Meter blocked");
    }

    @After
    public void stopServer() {
        AppHost.stop();
        server.stop();
    }


    /** Logs in on the form and opens the routes screen that the login starts, once its first sync has ended. */
    RoutesActivity logIn() throws InterruptedException {
        // Returns the LoginActivity after the credentials are typed and submitted; the routes
        // screen it starts is read back from the shadow's next started activity.
        LoginActivity login = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        // The login asks the routes screen to sync on start; awaitSyncEnd below waits for that
        // sync, so callers get a list already filled from the database.
        assertTrue(next.getBooleanExtra("RoutesActivity.auto_sync", false));
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class, next).setup().get();
        awaitSyncEnd(routes);
        return routes;
    }

    /** Waits until no sync runs and the list shows the routes of the database. */
    void awaitSyncEnd(RoutesActivity routes) throws InterruptedException {
        RouteListFragment list = routes.routeListFragment;
        // The wait ends only when all five conditions hold: the fragment has a view, the initial
        // load is over, no work id is tracked, the adapter takes taps, and its row count matches
        // the database. The count check keeps the wait from ending between a sync that changed the
        // database and the list's reload, e.g. 1 row still shown while 0 routes remain after a
        // finished route is removed.
        await(() -> list.getView() != null && !list.viewModel.initialLoad && list.workTracker.viewModel.workId.getValue() == null
                && list.routeAdapter.enabled && list.routeAdapter.getCount() == routeCount() ? Boolean.TRUE : null);
    }

    /** Taps Sync; on the metered network (Robolectric's default) picks "with" or "without photos" in the dialog. */
    static void tapSync(RouteListFragment list, boolean withPhotos) throws InterruptedException {
        // A menu item built from the id calls the fragment's handler directly, without inflating
        // the options menu.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        // The choice dialog is added to the list's child fragment manager after the tap, and its
        // Dialog exists only later, hence the two waits. Item 0 syncs with photos, item 1 without.
        DialogFragment choice = await(() -> (DialogFragment) list.getChildFragmentManager().findFragmentByTag("ItemsDialogFragment"));
        await(() -> choice.getDialog());
        ((AlertDialog) choice.getDialog()).getListView().performItemClick(null, withPhotos ? 0 : 1, 0);
    }

    /** Syncs from the menu and waits for the sync and the list's reload to end. */
    void sync(RoutesActivity routes, boolean withPhotos) throws InterruptedException {
        // Counts the sync works recorded before the tap. With 1 recorded before, for example, the
        // wait ends only once a second one exists and every work, old and new, is finished.
        int before = syncWorks().size();
        tapSync(routes.routeListFragment, withPhotos);
        await(() -> syncWorks().size() > before && syncWorks().stream().allMatch(work -> work.getState().isFinished()) ? Boolean.TRUE : null);
        awaitSyncEnd(routes);
    }

    /**
     * Returns all work infos tagged with SyncTask's class name, finished ones included.
     */
    static List<WorkInfo> syncWorks() {
        try {
            // get() blocks on the future; its checked exceptions are wrapped so this can be called
            // inside await lambdas.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(SyncTask.class.getName()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of the list at the given position, bound as the list shows it. */
    static View row(RoutesActivity routes, int position) {
        ListView list = routes.routeListFragment.getListView();
        // A null convertView makes the adapter inflate and bind a new row, so rows can be read
        // without the ListView being laid out.
        return routes.routeListFragment.routeAdapter.getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Route route() {
        // The first route the database returns; in tests with a single route, that is North.
        return (Route) app.database.getRoutes().get(0);
    }

    /** Saves a reading typed in by hand at a new location, as the meter detail screen does. */
    ExtendedMeter readByHand(int routeId, String siteId, long value) {
        // Wraps the database copy of the meter, then fills its readout as a manual reading with
        // the current time.
        ExtendedMeter meter = new ExtendedMeter(app.database.getMeter(routeId, siteId, true));
        meter.getReadout().setValue(value);
        meter.getReadout().setType(ReadoutType.MANUAL);
        meter.getReadout().setReadoutStatus(ReadoutStatus.MANUAL_READ);
        meter.getReadout().setDate(System.currentTimeMillis());
        meter.getReadout().setRouteId(routeId);
        // The server records these coordinates for S1 after the sync; the sync test checks
        // latitude 49.5.
        meter.setLatitude(49.5);
        meter.setLongitude(17.25);
        meter.cancelled = true;
        app.database.saveReadouts(routeId, new ArrayList<>(Collections.singletonList(meter)), true);
        return meter;
    }

    int routeCount() {
        return app.database.getRoutes().size();
    }

    /** Presses the given button of the confirmation dialog that the fragment manager shows. */
    static void press(FragmentManager manager, int button) throws InterruptedException {
        // Both waits are needed: the dialog fragment is added after the triggering click, and its
        // Dialog is created later still.
        DialogFragment dialog = await(() -> (DialogFragment) manager.findFragmentByTag("ConfirmationDialogFragment"));
        await(() -> dialog.getDialog());
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper before the caller checks the outcome.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeListShowsTheRoutesAndOpensTheMeters() throws Exception {
        RoutesActivity routes = logIn();
        assertEquals(1, routes.routeListFragment.routeAdapter.getCount());
        View row = row(routes, 0);
        assertEquals("North", text(row, R.id.routeName));
        assertEquals("Harbour street", text(row, R.id.routeDescription));
        // "0 of 2": neither seeded meter has a readout yet.
        assertEquals(routes.getString(R.string.count_n_of_m, 0, 2), text(row, R.id.readMetersProgress));
        assertFalse(text(row, R.id.scheduledDate).isEmpty());

        ListView list = routes.routeListFragment.getListView();
        // Tapping the row makes its route current and starts the meters screen, both checked
        // below.
        list.performItemClick(row, 0, routes.routeListFragment.routeAdapter.getItemId(0));
        Intent meters = shadowOf(routes).getNextStartedActivity();
        assertEquals(MetersActivity.class.getName(), meters.getComponent().getClassName());
        assertEquals("North", app.currentRoute.getName());
    }

    @Test
    public void routeIsMarkedFinishedAfterConfirmingAndReopened() throws Exception {
        RoutesActivity routes = logIn();
        // None of the two meters is read: finishing asks first.
        row(routes, 0).findViewById(R.id.switchFinished).performClick();
        // Tapping the switch only opened the confirmation; the route stays unfinished until the
        // positive button is pressed.
        assertNull(route().getFinishedDate());
        press(routes.routeListFragment.getChildFragmentManager(), AlertDialog.BUTTON_POSITIVE);
        // The row is rebuilt on each poll, so the checked state is what the adapter binds after
        // the database change.
        await(() -> ((CheckedTextView) row(routes, 0).findViewById(R.id.switchFinished)).isChecked() ? Boolean.TRUE : null);
        assertNotNull(route().getFinishedDate());

        // Unchecking a finished route asks nothing: no dialog is pressed, and the finished date
        // goes back to null.
        row(routes, 0).findViewById(R.id.switchFinished).performClick();
        await(() -> ((CheckedTextView) row(routes, 0).findViewById(R.id.switchFinished)).isChecked() ? null : Boolean.TRUE);
        assertNull(route().getFinishedDate());
    }

    @Test
    public void syncWithPhotosSendsReadoutsAndFinishedRoutes() throws Exception {
        RoutesActivity routes = logIn();
        // What came down with the first sync: the route (with its photo rule), its meters with their key, custom fields and comments.
        int routeId = route().getId();
        assertEquals(Route.RequirePhoto.ALL_MANUAL, route().getRequirePhoto());
        assertNotNull(app.database.getMeter(routeId, "S2", false));
        assertEquals(1, app.database.getEncryptionKeys(11111111L, Meter.AmrChannel.NORVOVIA_RF).size());
        assertEquals("Tariff", ((CustomField) app.database.getCustomFields().get(0)).getDisplayName());
        // Read straight from the user database, with a count of the custom_comments rows.
        try (Cursor comments = app.database.userDbHelper.getReadableDatabase().query("custom_comments", null, null, null, null, null, null)) {
            assertEquals(1, comments.getCount());
        }

        // The reader reads S1 by hand at a new location and takes a photo, as the meter screens do.
        ExtendedMeter meter = readByHand(routeId, "S1", 1234L);
        // Falls back to the app's files directory when no storage directory is set; the photo
        // check at the end uses the same folder.
        File storage = app.storageDir != null ? app.storageDir : app.getFilesDir();
        int userId = route().getUserId();
        // The photo file is named from the storage folder, route, site and user id. Four bytes are
        // written, and the server is expected to receive exactly those four.
        try (FileOutputStream photo = new FileOutputStream(PhotoHelper.createPhotoFile(storage, routeId, "S1", userId))) {
            photo.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        app.database.addPhoto(meter, routeId);
        // S2 is still unread, so finishing asks for confirmation again.
        row(routes, 0).findViewById(R.id.switchFinished).performClick();
        press(routes.routeListFragment.getChildFragmentManager(), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(route().getFinishedDate());

        // Picks "with photos", so the readout, the photo and the finished flag all go up in this
        // one sync.
        sync(routes, true);
        assertEquals(1, server.readouts.size());
        assertEquals("S1", server.readouts.get(0).get("siteId").getAsString());
        assertEquals(1234L, server.readouts.get(0).get("value").getAsLong());
        assertEquals(49.5, server.meters.get("S1").latitude, 0);
        assertEquals(1, server.photos.size());
        assertEquals(4, server.photos.get(0).bytes.length);
        assertTrue(server.routes.get("North").finished);
        // The finished route is gone from the app, its photos with it.
        assertEquals(0, routeCount());
        assertEquals(0, routes.routeListFragment.routeAdapter.getCount());
        assertFalse(PhotoHelper.hasPhotos(storage, routeId, "S1", userId));
    }

    @Test
    public void routesRemovedAtTheServerAreDeletedOnConfirm() throws Exception {
        // A second route with one meter, added before login so the first sync brings both routes
        // down.
        server.addRoute("reader", "South", "S3");
        RoutesActivity routes = logIn();
        assertEquals(2, routeCount());
        // Removed on the server only; the app keeps the route until the reader confirms.
        server.routes.remove("South");

        sync(routes, false);
        // This dialog is in the activity's fragment manager, not the list fragment's child manager
        // that tapSync and finishing use.
        FragmentManager manager = routes.getSupportFragmentManager();
        MultiChoiceDialogFragment dialog = await(() -> (MultiChoiceDialogFragment) manager.findFragmentByTag("ConfirmationDialogFragment"));
        await(() -> dialog.getDialog());
        ListView names = dialog.layout.findViewById(androidx.appcompat.R.id.select_dialog_listview);
        // The dialog lists the routes the server no longer has, here only South.
        assertEquals("South", names.getAdapter().getItem(0).toString());
        // Only checked names are deleted when the positive button is pressed.
        names.setItemChecked(0, true);
        press(manager, AlertDialog.BUTTON_POSITIVE);
        await(() -> routeCount() == 1 ? Boolean.TRUE : null);
        assertEquals("North", route().getName());
    }

    @Test
    public void accessDeniedAndExpiredSessionLogOut() throws Exception {
        RoutesActivity routes = logIn();
        // From here on the server denies this account.
        server.accounts.get("reader").accessDenied = true;
        tapSync(routes.routeListFragment, false);
        assertLoggedOut(routes, AccessReason.ACCESS_DENIED);
        assertNull(app.selectedKey);

        // Access is restored so the second login succeeds.
        server.accounts.get("reader").accessDenied = false;
        RoutesActivity again = logIn();
        // Ends every server session, so the next sync meets an expired session and logs out with
        // AUTHENTICATION_REQUIRED.
        server.endSessions();
        tapSync(again.routeListFragment, false);
        assertLoggedOut(again, AccessReason.AUTHENTICATION_REQUIRED);
    }

    @Test
    public void aForcedLogoutOffersNoBiometricLoginOnTheRecreatedLoginScreen() throws Exception {
        RoutesActivity routes = logIn();
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_biometric_login_switch), true);
        server.accounts.get("reader").accessDenied = true;
        tapSync(routes.routeListFragment, false);
        Intent intent = await(() -> shadowOf(routes).getNextStartedActivity());
        // The login screen is built from the intent the logout started, reason extra included.
        org.robolectric.android.controller.ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // a rotation
        login.recreate();
        // Lets the recreated activity run its posted work before the biometric fragment is looked
        // for.
        ShadowLooper.idleMainLooper();
        // Checked on the recreated instance, not the first one.
        assertNull(login.get().getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    private void assertLoggedOut(RoutesActivity routes, AccessReason reason) throws InterruptedException {
        // The logout starts the login screen, and its intent carries the reason under the extra
        // key read below.
        Intent login = await(() -> shadowOf(routes).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(reason, login.getSerializableExtra("norvovia:LoginActivity:EXTRA_LOGOUT_REASON"));
        assertTrue(routes.isFinishing());
        // The user database helper is null once logged out.
        assertNull(app.database.userDbHelper);
    }

    @Test
    public void backTwiceOrTheLogoutDialogLogsOut() throws Exception {
        RoutesActivity routes = logIn();
        routes.getOnBackPressedDispatcher().onBackPressed();
        // Runs what the first press posted before checking that the screen stays open.
        ShadowLooper.idleMainLooper();
        assertFalse(routes.isFinishing());
        // The second press logs out with reason USER.
        routes.getOnBackPressedDispatcher().onBackPressed();
        assertLoggedOut(routes, AccessReason.USER);
        assertNull(app.selectedKey);
        // Logging out also ends the session on the server.
        await(() -> server.sessionCount() == 0 ? Boolean.TRUE : null);

        RoutesActivity again = logIn();
        // The logout menu item asks for confirmation in the activity's fragment manager; the
        // positive button logs out with the same USER reason.
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        press(again.getSupportFragmentManager(), AlertDialog.BUTTON_POSITIVE);
        assertLoggedOut(again, AccessReason.USER);
    }

    @Test
    public void mapListRefreshesAtLoginAndSyncProgressShows() throws Exception {
        // The login's map refresh writes this map to the cache read below.
        server.maps.put("town.map", "Town");
        RoutesActivity routes = logIn();
        assertEquals("town.map", ServerUtil.loadMapsFromCache(app).get(0).getFileName());
        RouteListFragment list = routes.routeListFragment;
        // The server holds the sync on this latch until countDown, so the in-progress state can be
        // observed.
        server.syncHold = new CountDownLatch(1);
        tapSync(list, false);
        // The progress snackbar of the sync work, with the phase the work reports.
        String syncing = routes.getString(R.string.action_sync_data);
        // Waits until the work tracker holds a scanner config and shows the sync message;
        // scannerConfig is null again once the sync ends.
        await(() -> list.workTracker.scannerConfig != null && syncing.contentEquals(list.workTracker.viewModel.message.getValue()) ? Boolean.TRUE : null);
        assertTrue(list.isSyncInProgress());
        // The list takes no taps while the sync runs.
        await(() -> list.routeAdapter.isEnabled(0) ? null : Boolean.TRUE);
        // Releases the held sync; the list then reloads and the tracker's scanner config is
        // cleared.
        server.syncHold.countDown();
        awaitSyncEnd(routes);
        assertNull(list.workTracker.scannerConfig);
        assertFalse(list.isSyncInProgress());
    }

    @Test
    public void providerGivesRoutesTheCurrentRouteAndItsMeters() throws Exception {
        // South gives the provider a route other than the current one.
        server.addRoute("reader", "South", "S3");
        RoutesActivity routes = logIn();
        // Row order is not fixed, so North's position is found by its name.
        int position = "North".equals(text(row(routes, 0), R.id.routeName)) ? 0 : 1;
        // Tapping North makes it the current route that the current-route URI returns.
        routes.routeListFragment.getListView().performItemClick(row(routes, position), position, 0);
        int routeId = app.currentRoute.getId();
        readByHand(routeId, "S1", 1234L);

        ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();
        // A selection on name through the provider returns the single South row.
        try (Cursor south = resolver.query(RoutesContract.INSTANCE.getRoutesUri(), null, "name = ?", new String[]{"South"}, null)) {
            assertEquals(1, south.getCount());
            south.moveToFirst();
            assertEquals("South", south.getString(south.getColumnIndexOrThrow("name")));
        }
        // The current-route URI returns one row whose _id matches app.currentRoute and which
        // carries its description.
        try (Cursor current = resolver.query(RoutesContract.INSTANCE.getCurrentRouteUri(), null, null, null, null)) {
            assertEquals(1, current.getCount());
            current.moveToFirst();
            assertEquals(routeId, current.getInt(current.getColumnIndexOrThrow("_id")));
            assertEquals("Harbour street", current.getString(current.getColumnIndexOrThrow("description")));
        }
        // A route's meters are under routes/<route id>/meters.
        Uri meters = RoutesContract.INSTANCE.getRoutesUri().buildUpon().appendPath(String.valueOf(routeId)).appendPath("meters").build();
        try (Cursor read = resolver.query(meters, new String[]{"site_id", "value", "unit", "status"}, "site_id = ?", new String[]{"S1"}, null)) {
            assertEquals(1, read.getCount());
            read.moveToFirst();
            assertEquals("S1", read.getString(read.getColumnIndexOrThrow("site_id")));
            // The value saved as the long 1234 comes back as 1234.0 when read as a double.
            assertEquals(1234.0, read.getDouble(read.getColumnIndexOrThrow("value")), 0);
            // The status comes back as the enum name.
            assertEquals("MANUAL_READ", read.getString(read.getColumnIndexOrThrow("status")));
        }
        // The arguments bind in the order the caller wrote the columns in.
        try (Cursor read = resolver.query(meters, new String[]{"site_id"}, "site_id = ? AND status = ?", new String[]{"S1", "MANUAL_READ"}, null)) {
            assertEquals(1, read.getCount());
        }
    }
}
