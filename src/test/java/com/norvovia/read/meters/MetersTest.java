/*
 * Robolectric tests of a route's meters screen and of the screens it opens, the meter detail and
 * the readout screen. Each test starts a local ReadServer, logs a user in, and writes one route,
 * with a signature required, and two meters straight into the app's database. A tap is followed
 * step by step: the intent each screen starts is captured and turned into the next activity by
 * hand (openRoute, then openDetail, then openReadout), so each step waits on the previous screen.
 * openRoute, rows and awaitRows are static and package-visible, so FilterAndDetailTest uses them
 * too. The tests cover sorting, the detail header buttons, photo and signature rules, dial input,
 * a scanned meter id and the filter kept across visits.
 */
package com.norvovia.read.meters;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Route;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.evrevan.EvreVanFragment;
import app.filter.FilterDialog;
import app.meter.PhotoHelper;
import app.meter.StatusResources;
import app.meters.MeterListAdapter;
import app.meters.SignatureDialogFragment;
import cards.FilterCardBase;
import com.github.gcacace.signaturepad.views.SignaturePad;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.shows;
import static com.norvovia.read.AppHost.awaitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meters of a route: list, sort, filter, detail and a readout typed in by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VtmHost.MapViewShadow.class, VtmHost.GLMatrixShadow.class}, instrumentedPackages = "org.oscim")
public class MetersTest {
    // Package-private because openRoute, which FilterAndDetailTest also calls, loads the route by
    // this id.
    static final int ROUTE = 7;
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;
    /** What the meters screen started for a tapped meter. */
    private Intent detailIntent;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void logInWithRoute() throws Exception {
        // Port 0 lets the server choose a free port, which AppHost then points the app at.
        int port = server.start(0);
        app = AppHost.start(port);
        server.addUser("reader", "secret1");
        LoginActivity login = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        // The route below reads the user's id from the database, so it waits until the login has
        // started the next activity.
        awaitOnClock(() -> shadowOf(login).getNextStartedActivity());

        // The route and its meters as a sync stores them.
        Route route = new Route();
        route.setId(ROUTE);
        route.setName("R7");
        route.setUserId(app.database.getUser("reader").getId());
        route.setStartDate(1000L);
        route.setRequirePhoto(Route.RequirePhoto.NOT_REQUIRED);
        // A signature is required here; manualReadoutIsTypedInSavedAndListed signs before it
        // saves, and the photo test switches this off.
        route.setRequireSignature(true);
        app.database.saveRoute(route);
        // S1 sits at 50.10, 14.40 with no readout and the Z street; S2 sits at 50.00, 14.00 with
        // readout 777 and the A street. The distance, street and progress checks depend on these
        // values.
        addMeter("S1", 2, "Zeta street", 50.10, 14.40, null, Meter.AmrChannel.MANUAL);
        addMeter("S2", 1, "Alpha street", 50.00, 14.00, 777L, Meter.AmrChannel.NORVOVIA_RF);
    }

    @After
    public void stopServer() {
        AppHost.stop();
        server.stop();
    }

    // Same as FilterAndDetailTest's helper but with coordinates and an AMR channel, and without
    // custom fields or FDR history; only a non-null value creates a readout (date 5000, this
    // route, manual).
    private void addMeter(String siteId, int sequence, String street, double lat, double lon, Long value, Meter.AmrChannel channel) {
        Meter meter = new Meter();
        meter.setSiteId(siteId);
        meter.setMeterId("M" + siteId);
        meter.setExMeterId("EX" + siteId);
        meter.setStreet(street);
        meter.setLatitude(lat);
        meter.setLongitude(lon);
        meter.setAmrChannel(channel);
        if (value != null) {
            Readout readout = meter.getReadout();
            readout.setDate(5000L);
            readout.setRouteId(ROUTE);
            readout.setValue(value);
            readout.setReadoutStatus(ReadoutStatus.MANUAL_READ);
            readout.setType(ReadoutType.MANUAL);
        }
        app.database.saveMeter(meter);
        MeterAssignment assignment = new MeterAssignment();
        assignment.setSiteId(siteId);
        assignment.setRouteId(ROUTE);
        assignment.setSequence(sequence);
        app.database.saveMeterAssignment(assignment);
    }


    /** What a tap on the route in the routes list does. */
    static MetersActivity openRoute(HiltReadApplicationImpl app) {
        // The intent carries no extras, so the route reaches the activity through
        // app.currentRoute, which has to be set before the activity is built; setup() creates,
        // starts and resumes it.
        app.currentRoute = app.database.getRoute(ROUTE);
        return Robolectric.buildActivity(MetersActivity.class, new Intent(app, MetersActivity.class)).setup().get();
    }

    /** The site ids the meter list shows, top to bottom (laid out, so its rows can be tapped). */
    static List<String> rows(MetersActivity activity) {
        RecyclerView list = activity.findViewById(R.id.meter_list);
        // Without a measure and layout pass the RecyclerView has no child views to read or tap;
        // 480 by 2000 pixels gives room for both rows here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is mapped to its adapter position and then to the adapter's meter list,
            // so the ids come out in on-screen order even if the children are not in adapter
            // order.
            ids.add(((MeterListAdapter) list.getAdapter()).getMeters().get(list.getChildAdapterPosition(list.getChildAt(i))).getSiteId());
        }
        return ids;
    }

    // Polls until the list equals the given ids, in that order; with no ids it waits for an empty
    // list.
    static void awaitRows(MetersActivity activity, String... siteIds) throws InterruptedException {
        try {
            awaitOnClock(() -> rows(activity).equals(List.of(siteIds)) ? Boolean.TRUE : null);
        } catch (AssertionError e) {
            // On timeout the assertion is thrown again with the rows actually shown, which makes a
            // failed order readable.
            throw new AssertionError("the list shows " + rows(activity) + ", not " + List.of(siteIds));
        }
    }


    @Test
    public void meterListShowsSortsAndOpensDetail() throws Exception {
        MetersActivity activity = openRoute(app);
        awaitRows(activity, "S2", "S1");
        // S2 is the one meter of two with a readout, so the progress text is formatted with 1 and
        // 2.
        String progress = activity.getString(com.norvovia.common.R.string.count_n_of_m, 1, 2);
        awaitOnClock(() -> shows(activity.getWindow().getDecorView(), progress) ? Boolean.TRUE : null);
        RecyclerView list = activity.findViewById(R.id.meter_list);
        // The first row is S2, whose readout status is MANUAL_READ, so its status icon must come
        // from that status's resource.
        assertEquals(StatusResources.getReadoutIconRes(ReadoutStatus.MANUAL_READ, true),
                shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.status_icon)).getDrawable()).getCreatedFromResId());

        // Sorting by distance follows the fix that the location provider gives: near S1 first.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The sort is chosen before any location exists; the list reorders once the simulated
        // location arrives.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_distance));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.09);
        fix.setLongitude(14.39);
        fix.setTime(System.currentTimeMillis());
        // S1 (50.10, 14.40) is about 0.01 degrees from 50.09, 14.39 in each direction, while S2
        // (50.00, 14.00) is about 0.09 and 0.39 away, so S1 comes first.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        awaitRows(activity, "S1", "S2");

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_street));
        // "Alpha street" sorts before "Zeta street", so S2 is back on top.
        awaitRows(activity, "S2", "S1");

        // After the street sort, child 0 is S2.
        list.getChildAt(0).findViewById(R.id.meter_row_view).performClick();
        Intent detail = awaitOnClock(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S2", detail.getStringExtra("METER_SITE_ID"));
        assertEquals(ROUTE, detail.getIntExtra("ROUTE_ID", 0));
        // S2 has a readout, so this extra is true.
        assertTrue(detail.getBooleanExtra("METER_HAS_READOUT", false));
    }

    /** The detail screen of a meter, opened by a tap on its row as the list does it. */
    private DetailActivity openDetail(MetersActivity meters, String siteId) throws InterruptedException {
        // Waits for the default order S2, S1 before looking up the tapped row's index.
        awaitRows(meters, "S2", "S1");
        RecyclerView list = meters.findViewById(R.id.meter_list);
        list.getChildAt(rows(meters).indexOf(siteId)).findViewById(R.id.meter_row_view).performClick();
        // Kept in the field because the map test passes the same intent to receiveResult on the
        // meters activity.
        detailIntent = awaitOnClock(() -> shadowOf(meters).getNextStartedActivity());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        // Runs work that the detail screen posted during setup, before the test touches its views.
        ShadowLooper.idleMainLooper();
        return detail;
    }

    /** The readout screen that the detail's read button opens, once its readout card is shown. */
    private EvreVanFragment openReadout(DetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.read_button).performClick();
        // peekNextStartedActivity leaves the intent on the queue, unlike getNextStartedActivity,
        // which takes it off.
        Intent intent = awaitOnClock(() -> shadowOf(detail).peekNextStartedActivity());
        assertEquals(EvreVanActivity.class.getName(), intent.getComponent().getClassName());
        EvreVanActivity readout = Robolectric.buildActivity(EvreVanActivity.class, intent).setup().get();
        // Polls until the fragment tagged "EvreVanFragment" has a view, so callers can call
        // requireView on it.
        return awaitOnClock(() -> {
            androidx.fragment.app.Fragment shown = readout.getSupportFragmentManager().findFragmentByTag("EvreVanFragment");
            return shown != null && shown.getView() != null ? (EvreVanFragment) shown : null;
        });
    }

    @Test
    public void meterDetailShowsTheMeterAndItsHeaderButtonsWork() throws Exception {
        MetersActivity meters = openRoute(app);
        DetailActivity detail = openDetail(meters, "S2");
        View screen = detail.getWindow().getDecorView();
        // MS2 and "Alpha street" are S2's meter id and street, set by addMeter.
        awaitOnClock(() -> shows(screen, "MS2") && shows(screen, "Alpha street") ? Boolean.TRUE : null);

        // A photo: the camera app is asked to write into a file the FileProvider hands out.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The CAMERA permission is granted before the tap.
        detail.findViewById(R.id.camera_button).performClick();
        answerCamera(detail);
        // answerCamera has written one file, so one photo is listed for this route, site and user.
        assertEquals(1, PhotoHelper.listAllPhotos(app.storageDir, ROUTE, "S2", detail.userId).size());

        // Reading the meter over the air first asks for a connected reader.
        EvreVanFragment card = openReadout(detail);
        // No reader device is connected in the test, so the read button shows the "not connected"
        // text.
        card.requireView().findViewById(R.id.read_meter_button).performClick();
        String noReader = app.getString(com.norvovia.common.R.string.sirt_not_connected);
        awaitOnClock(() -> shows(card.requireActivity().getWindow().getDecorView(), noReader) ? Boolean.TRUE : null);

        // Show on map: back on the meters screen the map tab comes up.
        detail.findViewById(R.id.map_button).performClick();
        assertTrue(detail.isFinishing());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("MapViewFragment.move_to_location", result.getAction());
        // 50.00 is S2's latitude from addMeter.
        assertEquals(50.00, result.getDoubleExtra("MapViewFragment.latitude", 0), 1e-9);
        // Hands the result to the meters screen against the intent that started the detail; the
        // ViewPager then switches to page 1.
        shadowOf(meters).receiveResult(detailIntent, android.app.Activity.RESULT_OK, result);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) meters.findViewById(R.id.main_container)).getCurrentItem());
    }

    /** The camera app that the activity started writes its picture into the file behind the provider's address. */
    private void answerCamera(android.app.Activity activity) throws Exception {
        // Takes the camera intent off the queue, so a later getNextStartedActivity does not see it
        // again.
        Intent camera = awaitOnClock(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Strips "/photos/" from the output URI's path and writes the rest under the external
        // files directory, where the test expects the provider's file to be.
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(app.getExternalFilesDir(null), target.getPath().substring("/photos/".length())))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // RESULT_OK with no data, because the picture is already in the file.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // Runs the work the activity posted on receiving the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void manualReadoutOnARouteThatRequiresAPhotoIsSavedOnceThePhotoIsTaken() throws Exception {
        // The route is changed before any screen opens: a photo is required for manual readouts,
        // and the signature is off so that the photo is the one thing blocking the save.
        Route route = app.database.getRoute(ROUTE);
        route.setRequirePhoto(Route.RequirePhoto.ALL_MANUAL);
        route.setRequireSignature(false);
        app.database.saveRoute(route);
        EvreVanFragment card = openReadout(openDetail(openRoute(app), "S1"));
        EvreVanActivity readout = (EvreVanActivity) card.requireActivity();
        View screen = readout.getWindow().getDecorView();
        ((TextView) card.requireView().findViewById(R.id.new_value)).setText("1234");

        // Without a photo the banner asks for one and nothing is saved.
        readout.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        String needed = readout.getString(R.string.photos_fragment_validation_error);
        // The validation text stands for the refused save.
        awaitOnClock(() -> shows(screen, needed) ? Boolean.TRUE : null);
        AppHost.draw(readout);
        assertFalse(readout.isFinishing());
        // No readout value has been stored for S1 yet.
        assertEquals(null, app.database.getMeter(ROUTE, "S1", true).getReadout().getValue());

        // The banner's action takes the photo; then the same save goes through.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Finds the shown Button whose text is the "take photo" string.
        AppHost.showing(screen, readout.getString(R.string.take_photo), android.widget.Button.class).performClick();
        answerCamera(readout);
        // The same save menu action as before now passes and finishes the screen.
        readout.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        awaitOnClock(() -> readout.isFinishing() ? Boolean.TRUE : null);
        assertEquals(Long.valueOf(1234L), app.database.getMeter(ROUTE, "S1", true).getReadout().getValue());
    }

    @Test
    public void digitsPastedOverTheLastDialsAreCutToTheDials() throws Exception {
        // The meter is changed and saved before the screens open, so the readout screen sees six
        // dials.
        Meter meter = app.database.getMeter(ROUTE, "S1", false);
        meter.setDialsBeforeDecimalPoint(6);
        app.database.saveMeter(meter);
        EvreVanFragment card = openReadout(openDetail(openRoute(app), "S1"));
        EditText dial = card.requireView().findViewById(R.id.new_value);
        dial.setText("111111");
        dial.setSelection(4, 6);
        // Replacing positions 4 to 6 of "111111" with "234" would make "1111234", seven digits;
        // with six dials the result is cut to "111123", the first four digits followed by "23".
        dial.getText().replace(4, 6, "234");
        assertEquals("111123", dial.getText().toString());
    }

    @Test
    public void manualReadoutIsTypedInSavedAndListed() throws Exception {
        MetersActivity meters = openRoute(app);
        DetailActivity detail = openDetail(meters, "S1");
        EvreVanFragment card = openReadout(detail);
        EvreVanActivity readout = (EvreVanActivity) card.requireActivity();
        View screen = readout.getWindow().getDecorView();
        // the card of the last readouts shows the meter that was there before
        awaitOnClock(() -> shows(screen, "EXS1") ? Boolean.TRUE : null);

        // A value longer than the dials allow is refused: the screen stays and says why.
        TextView dial = card.requireView().findViewById(R.id.new_value);
        // Ten digits is more than this meter's dials allow, so the save must be refused.
        dial.setText("1234567890");
        readout.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        String invalid = readout.getString(com.norvovia.common.R.string.value_not_valid);
        awaitOnClock(() -> shows(screen, invalid) ? Boolean.TRUE : null);
        assertFalse(readout.isFinishing());
        // A refused save leaves S1's readout value unset.
        assertEquals(null, app.database.getMeter(ROUTE, "S1", true).getReadout().getValue());

        // Four digits fit the dials; the save further down stores this value.
        dial.setText("1234");

        // The customer signs on the pad; the signature goes with the readout.
        card.requireView().findViewById(R.id.signature_ico).performClick();
        // The cast of a null fragment is null, so awaitOnClock keeps polling until the dialog
        // fragment is added.
        SignatureDialogFragment signing = awaitOnClock(() -> (SignatureDialogFragment) card.getChildFragmentManager().findFragmentByTag("SignatureDialog"));
        // Lets the dialog build its views, so signaturePad is set before it is read.
        ShadowLooper.idleMainLooper();
        SignaturePad pad = signing.signaturePad;
        // The pad is measured and laid out at 400 by 200, so the touch points below land inside
        // it.
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        // All three events share one down time; the stroke goes from 20,20 through 200,120 to
        // 380,180, inside the 400 by 200 pad.
        long now = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 380, 180, 0));
        ((androidx.appcompat.app.AlertDialog) signing.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog fragment has been removed, so the signature is handed over before
        // saving.
        awaitOnClock(() -> card.getChildFragmentManager().findFragmentByTag("SignatureDialog") == null ? Boolean.TRUE : null);
        readout.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        awaitOnClock(() -> readout.isFinishing() ? Boolean.TRUE : null);
        // The readout screen reports RESULT_OK to the screen that started it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(readout).getResultCode());
        com.norvovia.common.model.Meter stored = app.database.getMeter(ROUTE, "S1", true);
        assertEquals(ReadoutStatus.MANUAL_READ, stored.getReadout().getReadoutStatus());
        assertEquals(Long.valueOf(1234L), stored.getReadout().getValue());
        assertTrue(stored.getReadout().hasSignature());

        // The list shows the meter read now.
        String progress = meters.getString(com.norvovia.common.R.string.count_n_of_m, 2, 2);
        // The meters activity is still alive and now counts both meters as read, so its progress
        // reads 2 of 2.
        awaitOnClock(() -> shows(meters.getWindow().getDecorView(), progress) ? Boolean.TRUE : null);
    }

    @Test
    @Config(shadows = {PlayServicesHost.AvailabilityShadow.class, PlayServicesHost.ScanningShadow.class},
            instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability", "com.google.mlkit.vision.codescanner.GmsBarcodeScanning"})
    public void scannedMeterIdLandsInTheReadoutAndIsSaved() throws Exception {
        // A device, not Robolectric's build, so the code scanner is set up; Play services reads this SRF address.
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk/emu:15/AP3A/1:user/release-keys");
        // startScan reads this field when it runs, so it is set before the scan button is pressed.
        PlayServicesHost.code = "10101234567";
        EvreVanFragment card = openReadout(openDetail(openRoute(app), "S1"));
        EvreVanActivity readout = (EvreVanActivity) card.requireActivity();
        card.requireView().findViewById(R.id.scan_new_meter_id).performClick();
        // The test expects the scanned "10101234567" to appear in the field as "8SEN0101234567".
        TextView meterId = card.requireView().findViewById(R.id.new_meter_id);
        // An SRF address of a meter becomes its meter id.
        awaitOnClock(() -> meterId.getText().toString().equals("8SEN0101234567") ? Boolean.TRUE : null);

        // Saved without a value: the warning about it is confirmed.
        readout.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // With no value typed in, saving opens the confirmation dialog under the tag
        // "ConfirmationDialogFragment" instead of finishing.
        androidx.fragment.app.DialogFragment warning = awaitOnClock(() -> (androidx.fragment.app.DialogFragment) readout.getSupportFragmentManager().findFragmentByTag("ConfirmationDialogFragment"));
        // Lets the dialog create its AlertDialog before its button is pressed.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) warning.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitOnClock(() -> readout.isFinishing() ? Boolean.TRUE : null);
        Readout stored = app.database.getMeter(ROUTE, "S1", true).getReadout();
        // The scanned id is stored on the readout, and the status is still MANUAL_READ.
        assertEquals("8SEN0101234567", stored.getMeterId());
        assertEquals(ReadoutStatus.MANUAL_READ, stored.getReadoutStatus());
    }

    /** The filter dialog that the meters menu opens. */
    private static android.app.AlertDialog openFilters(MetersActivity activity) throws InterruptedException {
        // Same as FilterAndDetailTest's helper, but it casts the fragment to FilterDialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_global_filter));
        return awaitOnClock(() -> {
            FilterDialog shown = (FilterDialog) activity.getSupportFragmentManager().findFragmentByTag("finder_filter_dialog");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() ? (android.app.AlertDialog) shown.getDialog() : null;
        });
    }

    @Test
    public void filterIsAppliedSavedReloadedAndReset() throws Exception {
        MetersActivity activity = openRoute(app);
        awaitRows(activity, "S2", "S1");

        // Only meters with an alarm: none of them has one.
        android.app.AlertDialog dialog = openFilters(activity);
        // Reads the first card straight from the dialog fragment and treats it as the alarm card.
        FilterCardBase alarms = (FilterCardBase) ((FilterDialog) activity.getSupportFragmentManager().findFragmentByTag("finder_filter_dialog")).cards.get(0);
        // setChecked sets the switch and its box directly, without a click on the views.
        alarms.filterSwitch.setChecked(true);
        alarms.checkBoxes.get(alarms.items.indexOf(com.norvovia.common.enums.AlarmType.ANY)).setChecked(true);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Neither meter has an alarm, so the list goes empty.
        awaitRows(activity);

        // Cancel changes nothing; the filter is kept for the next visit of the route.
        openFilters(activity).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button keeps the filter, so the list stays empty.
        awaitRows(activity);
        MetersActivity again = openRoute(app);
        // A new activity loads the stored filter, so it is empty too.
        awaitRows(again);

        // Reset shows every meter again.
        openFilters(again).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // Reset brings both meters back, in the order S1, S2.
        awaitRows(again, "S1", "S2");
    }
}
