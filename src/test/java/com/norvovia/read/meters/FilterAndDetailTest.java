/*
 * Robolectric tests that log a user in against a local ReadServer, store one route with two meters
 * and a custom field straight into the app's database, and then drive the screens. Setup logs in
 * first, because the route is tied to the logged-in user's id read back from the database. Each
 * test opens the meters screen through MetersTest.openRoute and polls the list with
 * MetersTest.awaitRows. One test switches filter cards on and off and checks that the list follows
 * them and that the filter returns on a second visit. The other follows a row tap to the detail
 * screen and on to the readout screen, checking the shown text and the FDR list.
 */
package com.norvovia.read.meters;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.HistoricalReadoutValue;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import filterdialog.FilterDialogFragment;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.awaitOnClock;
import static com.norvovia.read.meters.MetersTest.awaitRows;
import static com.norvovia.read.meters.MetersTest.openRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The read app's filter dialog with its cards, and the cards of the meter detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VtmHost.MapViewShadow.class, VtmHost.GLMatrixShadow.class}, instrumentedPackages = "org.oscim")
public class FilterAndDetailTest {
    // Route id used for the saved route, each readout and each assignment; it has to equal
    // MetersTest.ROUTE, because openRoute loads the route by that constant (both are 7).
    private static final int ROUTE = 7;
    // JUnit builds a new instance for each test, so each test gets its own server, started in
    // setup and stopped in stopServer.
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;

    @BeforeClass
    public static void keyStore() {
        // Runs once for the class, before setup starts any app, so the stubbed key store provider
        // is registered first.
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void logInWithRoute() throws Exception {
        // Port 0 lets the server choose a free port; AppHost starts the app against the port it
        // returns.
        int port = server.start(0);
        app = AppHost.start(port);
        // The user must exist on the server before the login below is typed in.
        server.addUser("reader", "secret1");
        LoginActivity login = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        // The login is over once LoginActivity starts its next activity; the route below reads the
        // user's id from the database, so it must wait for this.
        awaitOnClock(() -> shadowOf(login).getNextStartedActivity());

        // The route, its meters and a custom field as a sync stores them.
        Route route = new Route();
        route.setId(ROUTE);
        route.setName("R7");
        route.setUserId(app.database.getUser("reader").getId());
        route.setStartDate(1000L);
        route.setRequirePhoto(Route.RequirePhoto.NOT_REQUIRED);
        app.database.saveRoute(route);
        // The row's _id 3 matches the "3" key of each meter's custom fields map, so the screens
        // can pair the label "Tariff" with the values TS1 and TS2.
        ContentValues field = new ContentValues();
        field.put("_id", 3);
        field.put("displayName", "Tariff");
        field.put("showInCmApp", 1);
        app.database.userDbHelper.getWritableDatabase().insert("custom_fields", null, field);
        // S1 has sequence 2, no readout and the street starting with Z; S2 has sequence 1, a
        // readout of 777 and the street starting with A, so the street filter and the no-value
        // filter each keep a different meter.
        addMeter("S1", 2, "Zeta street", null);
        addMeter("S2", 1, "Alpha street", 777L);
    }

    @After
    public void stopServer() {
        AppHost.stop();
        server.stop();
    }

    // Derives the meter's ids and custom field value from the site id, so "S2" gives MS2, EXS2 and
    // TS2, the strings the detail test looks for. A non-null value also fills the readout (date
    // 5000, this route, manual) and one FDR entry at time 4000 with counter 700. The meter is then
    // saved and assigned to the route at the given sequence.
    private void addMeter(String siteId, int sequence, String street, Long value) {
        Meter meter = new Meter();
        meter.setSiteId(siteId);
        meter.setMeterId("M" + siteId);
        meter.setExMeterId("EX" + siteId);
        meter.setStreet(street);
        meter.setAmrChannel(Meter.AmrChannel.MANUAL);
        meter.setCustomFields(Map.of("3", "T" + siteId));
        if (value != null) {
            Readout readout = meter.getReadout();
            readout.setDate(5000L);
            readout.setRouteId(ROUTE);
            readout.setValue(value);
            readout.setReadoutStatus(ReadoutStatus.MANUAL_READ);
            readout.setType(ReadoutType.MANUAL);
            List<HistoricalReadoutValue> fdr = new ArrayList<>();
            // The detail test asserts a counter of 700, so the third argument is the one shown as
            // the counter.
            fdr.add(new HistoricalReadoutValue(HistoricalReadoutValue.Type.FDR, 4000L, 700L));
            meter.setFdrReadout(fdr);
        }
        // The meter is saved before its assignment.
        app.database.saveMeter(meter);
        MeterAssignment assignment = new MeterAssignment();
        assignment.setSiteId(siteId);
        assignment.setRouteId(ROUTE);
        assignment.setSequence(sequence);
        app.database.saveMeterAssignment(assignment);
    }


    // Depth-first search for a TextView that is shown, meaning it and all its ancestors are
    // visible, and whose text equals the given text exactly. contentEquals compares characters, so
    // styled text still matches. A hidden match, or a tree with no match, gives false.
    private static boolean shows(View view, CharSequence text) {
        if (view instanceof TextView && view.isShown() && text.toString().contentEquals(((TextView) view).getText())) {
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

    /** The read app's filter dialog that the meters menu opens. */
    private static android.app.AlertDialog openFilters(MetersActivity activity) throws InterruptedException {
        // Selects the menu item directly, without opening the options menu. The dialog comes up
        // through a fragment transaction, so it is polled for.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_global_filter));
        return awaitOnClock(() -> {
            FilterDialogFragment shown = (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("finder_filter_dialog");
            // Returns null until the fragment under "finder_filter_dialog" has a showing dialog,
            // so awaitOnClock keeps polling until then.
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() ? (android.app.AlertDialog) shown.getDialog() : null;
        });
    }

    private static CompoundButton cardSwitch(android.app.AlertDialog dialog, int card) {
        // Every card has its own filter_switch, so the search starts from the card view and not
        // from the whole dialog.
        return dialog.findViewById(card).findViewById(R.id.filter_switch);
    }

    @Test
    public void filterCardsFilterTheListAndAreKept() throws Exception {
        MetersActivity activity = openRoute(app);
        awaitRows(activity, "S2", "S1");

        // A text card: meters in streets with "alpha".
        android.app.AlertDialog dialog = openFilters(activity);
        // performClick toggles the switch, so the same call turns this card on here and turns it
        // off again further down.
        cardSwitch(dialog, R.id.street_card).performClick();
        ((TextView) dialog.findViewById(R.id.street_card).findViewById(R.id.text_field)).setText("alpha");
        // The positive button applies the cards to the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "alpha" matches "Alpha street" of S2 and not "Zeta street", so S1 drops out.
        awaitRows(activity, "S2");

        // The next visit of the route reloads the filter; its card shows it.
        MetersActivity again = openRoute(app);
        // A new activity with a new dialog shows the filter, so it must have been stored and
        // loaded again for the route.
        awaitRows(again, "S2");
        dialog = openFilters(again);
        assertEquals("alpha", ((TextView) dialog.findViewById(R.id.street_card).findViewById(R.id.text_field)).getText().toString());
        assertTrue(cardSwitch(dialog, R.id.street_card).isChecked());

        // The street filter off, the no-value card on: only the meter not read yet.
        cardSwitch(dialog, R.id.street_card).performClick();
        // S1 is the meter with no readout value, so this card keeps S1 and drops S2 (value 777).
        cardSwitch(dialog, R.id.value_card).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(again, "S1");

        // The neutral button resets the filter; the list then comes back in the order S1, S2.
        openFilters(again).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        awaitRows(again, "S1", "S2");
    }

    @Test
    public void meterDetailShowsLastReadoutsFdrAndCustomFields() throws Exception {
        MetersActivity meters = openRoute(app);
        awaitRows(meters, "S2", "S1");
        RecyclerView list = meters.findViewById(R.id.meter_list);
        // After awaitRows the first child is S2; awaitRows has also laid the list out, so the
        // child exists and can be tapped.
        list.getChildAt(0).findViewById(R.id.meter_row_view).performClick();
        // getNextStartedActivity takes the intent off the queue; Robolectric does not launch
        // started activities, so the next line builds DetailActivity from it by hand.
        Intent intent = awaitOnClock(() -> shadowOf(meters).getNextStartedActivity());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();

        // Last readouts (the previous meter), the custom field and the FDR history, in view mode.
        awaitOnClock(() -> shows(screen, "EXS2") && shows(screen, "Tariff") && shows(screen, "TS2") ? Boolean.TRUE : null);
        // The FDR list can exist before it is shown, so it is polled until isShown is true.
        ListView fdr = awaitOnClock(() -> {
            View found = screen.findViewById(R.id.fdr_list);
            return found != null && found.isShown() ? (ListView) found : null;
        });
        // addMeter gave S2 one FDR entry, with counter 700.
        assertEquals(1, fdr.getAdapter().getCount());
        assertEquals(700L, ((HistoricalReadoutValue) fdr.getAdapter().getItem(0)).getCounter().longValue());

        // The readout screen has the custom fields card too.
        detail.findViewById(R.id.read_button).performClick();
        // The intent started by the read button is turned into the readout activity in the same
        // way as the detail intent.
        Intent read = awaitOnClock(() -> shadowOf(detail).getNextStartedActivity());
        EvreVanActivity readout = Robolectric.buildActivity(EvreVanActivity.class, read).setup().get();
        // Polls until the fragment tagged "CustomFieldsFragment" has a view, because requireView
        // below throws while it has none.
        Fragment card = awaitOnClock(() -> {
            Fragment shown = readout.getSupportFragmentManager().findFragmentByTag("CustomFieldsFragment");
            return shown != null && shown.getView() != null ? shown : null;
        });
        assertTrue(shows(card.requireView(), "Tariff") && shows(card.requireView(), "TS2"));
    }
}
