package com.norvovia.sirt;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.Meter;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.routes.RoutesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import app.meter.AppSettings;
import app.meter.HexUtil;
import app.meter.TelegramEncoder;
import app.meters.ExtendedMeter;
import app.meters.ReadTask;
import app.meter.SirtHelper;
import app.scan2.BleCentral;
import routelist.RouteListFragment;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;
import stubs.sirt.SimulatedSirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading meters over the air through the simulated SIRT (BLE, stubs.sirt.SimulatedSirt), from the login form on:
 * connect the SIRT chosen in the settings (the status button's action, taken on the routes screen while the meters
 * screen does not start under Robolectric), read one meter whose telegram the SIRT radiates, stop a read.
 */
@RunWith(RobolectricTestRunner.class)
public class SirtReadTest {
    private static final String SIRT = "00:11:22:33:44:55";
    private final ReadServer server = new ReadServer();
    private final SimulatedSirt sirt = new SimulatedSirt(SIRT);
    private HiltReadApplicationImpl app;
    private ActivityController<RoutesActivity> routesScreen;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void start() throws Exception {
        int port = server.start(0);
        app = AppHost.start(port);
        server.addUser("reader", "secret1");
        server.addRoute("reader", "North", "S1", "S2");
        server.meters.get("S1").srfAddress = 11111111L;
        server.meters.get("S2").srfAddress = 22222222L;

        // Bluetooth on, the SIRT a BLE device in reach, and chosen in the settings
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(SIRT)).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        BleCentral.endpoint = sirt;
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt, SIRT);
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt_name, "SIRT-1");
    }

    @After
    public void stop() {
        // the screen goes, with the receivers it registered (the local broadcast manager outlives the test)
        if (routesScreen != null) {
            routesScreen.pause().stop().destroy();
        }
        app.primaryCache.close();
        BleCentral.endpoint = null;
        server.stop();
    }

    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Logs in on the form and waits on the routes screen for the first sync (routes and meters down). */
    RoutesActivity logIn() throws InterruptedException {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        ShadowLooper.idleMainLooper();
        ((TextView) login.findViewById(R.id.login)).setText("reader");
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.doLogin).performClick();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        // the routes screen covers the login form
        controller.pause().stop();
        routesScreen = Robolectric.buildActivity(RoutesActivity.class, next).setup();
        RoutesActivity routes = routesScreen.get();
        RouteListFragment list = routes.routeListFragment;
        await(() -> list.getView() != null && !list.viewModel.initialLoad && list.workTracker.viewModel.workId.getValue() == null
                && list.routeAdapter.getCount() == 1 ? Boolean.TRUE : null);
        return routes;
    }

    /** The status button's action (ToolbarActivity2.toggleCollectDevice), then waits for the connection. */
    void connect(RoutesActivity routes) throws InterruptedException {
        routes.toggleCollectDevice();
        // the "connecting" snackbar shows while the SIRT is opened, and goes when it is done
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(routes));
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(routes) == null ? Boolean.TRUE : null);
    }

    @Test
    public void statusButtonConnectsTheChosenSirt() throws Exception {
        RoutesActivity routes = logIn();
        connect(routes);
        assertTrue(SirtHelper.isSirtConnectedAt(app, 1));
        assertTrue(sirt.isConnected());
        // open read the device type register: a 868 MHz SIRT
        assertEquals(DeviceType.SIRT_868, app.primaryCache.state.deviceType);
    }

    /** A BUP of the meter with this value, as the meter radiates it (the project's encoder, as DbOpenHelper uses it). */
    static byte[] bup(Meter meter, long value) {
        meter.getReadout().setValue(value);
        meter.getReadout().setAlarms(0);
        meter.getReadout().setRssi(-40.0);
        String frame = TelegramEncoder.buildHeader(meter, "0d");
        return HexUtil.hexToBytes(frame + TelegramEncoder.computeCrc(0x0d, 0x01, frame));
    }

    /** Opens the route from the list (it becomes the current route) and connects the SIRT. */
    int openRouteAndConnect(RoutesActivity routes) throws InterruptedException {
        ListView list = routes.routeListFragment.getListView();
        list.performItemClick(routes.routeListFragment.routeAdapter.getView(0, null, list), 0, routes.routeListFragment.routeAdapter.getItemId(0));
        connect(routes);
        return app.currentRoute.getId();
    }

    /** Starts the collection as the meter's read button does; the host then starts the service. */
    void startReading(ReadTask task) throws InterruptedException {
        TelegramCollectionService.startCollection(app, task);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TelegramCollectionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TelegramCollectionService.class, service).create().startCommand(0, 1);
        // the SIRT is activated for the read
        await(() -> app.primaryCache.activated ? Boolean.TRUE : null);
    }

    @Test
    public void readingOneMeterSavesTheValueItRadiates() throws Exception {
        RoutesActivity routes = logIn();
        int routeId = openRouteAndConnect(routes);
        ExtendedMeter meter = new ExtendedMeter(app.database.getMeter(routeId, "S1", true));
        ReadTask task = ReadTask.create(app, meter, true);
        startReading(task);
        // another meter's telegram first: not this read's
        sirt.radiate(bup(app.database.getMeter(routeId, "S2", true), 999));
        sirt.radiate(bup(app.database.getMeter(routeId, "S1", true), 4711));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        Meter read = app.database.getMeter(routeId, "S1", true);
        assertEquals(Long.valueOf(4711), read.getReadout().getValue());
        assertEquals(ReadoutType.BUP, read.getReadout().getType());
        assertNull(app.database.getMeter(routeId, "S2", true).getReadout().getValue());
        // back on the routes screen, the route counts the meter as read
        routesScreen.pause().stop().restart().resume();
        String oneOfTwo = routes.getString(R.string.count_n_of_m, 1, 2);
        await(() -> {
            ListView list = routes.routeListFragment.getListView();
            View row = routes.routeListFragment.routeAdapter.getView(0, null, list);
            return oneOfTwo.equals(((TextView) row.findViewById(R.id.readMetersProgress)).getText().toString()) ? Boolean.TRUE : null;
        });
    }

    @Test
    public void stopOnTheNotificationEndsTheReadOfAMeterOutOfReach() throws Exception {
        RoutesActivity routes = logIn();
        int routeId = openRouteAndConnect(routes);
        startReading(ReadTask.create(app, new ExtendedMeter(app.database.getMeter(routeId, "S2", true)), true));
        // S2 is out of reach: nothing is heard, and the reader taps Stop on the notification
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = await(() -> {
            Notification n = shadowOf(manager).getNotification(1);
            return n != null && n.actions != null && n.actions.length > 0 ? n : null;
        });
        assertEquals(app.getString(R.string.notification_action_stop), shown.actions[0].title.toString());
        shown.actions[0].actionIntent.send();
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        assertNull(app.database.getMeter(routeId, "S2", true).getReadout().getValue());
        // the SIRT is deactivated after the read and stays connected
        assertFalse(app.primaryCache.activated);
        assertTrue(SirtHelper.isSirtConnectedAt(app, 1));
    }
}
