package com.norvovia.sirt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.model.Meter;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.meters.DetailActivity;
import com.norvovia.read.meters.EvreVanActivity;
import com.norvovia.read.meters.MetersActivity;
import com.norvovia.read.meters.VtmHost;
import com.norvovia.read.routes.RoutesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import app.cache.TelegramCache;
import app.meter.AppSettings;
import app.meter.HexUtil;
import app.meter.TelegramEncoder;
import app.evrevan.EvreVanFragment;
import app.filter.FilterManager;
import app.meters.BottomBarFragment;
import app.meters.ExtendedMeter;
import app.meters.MeterListAdapter;
import app.meters.ReadTask;
import app.meter.SirtHelper;
import app.meter2.SirtApiFactory;
import app.telegram.RawTelegram;
import app.dialog.MessageDialogFragment;
import app.scan2.BleCentral;
import routelist.RouteListFragment;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;
import stubs.sirt.SimulatedSirt;
import stubs.sirt.SimulatedSrfMeter;

import static com.norvovia.read.AppHost.shows;
import static com.norvovia.read.AppHost.await;
import static com.norvovia.read.AppHost.awaitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading meters over the air through the simulated SIRT (BLE, stubs.sirt.SimulatedSirt), from the login form on:
 * connect the SIRT chosen in the settings (the status button's action, taken on the routes screen), read one meter
 * whose telegram the SIRT radiates, stop a read; on the meters screen read all filtered meters with the bottom bar's
 * toggle, and one meter from its detail screen's read button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VtmHost.MapViewShadow.class, VtmHost.GLMatrixShadow.class}, instrumentedPackages = "org.oscim")
public class SirtReadTest {
    private static final String SIRT = "00:11:22:33:44:55";
    private final ReadServer server = new ReadServer();
    private final SimulatedSirt sirt = new SimulatedSirt(SIRT);
    private HiltReadApplicationImpl app;
    private ActivityController<RoutesActivity> routesScreen;
    private ActivityController<EvreVanActivity> readoutScreen;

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
        bluetoothOnWith(app, sirt);
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt, SIRT);
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt_name, "SIRT-1");
    }

    /** Bluetooth on with its permissions granted, and the SIRT a BLE device in reach; returns the adapter. */
    static BluetoothAdapter bluetoothOnWith(HiltReadApplicationImpl app, SimulatedSirt sirt) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(sirt.address)).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        BleCentral.endpoint = sirt;
        return adapter;
    }

    @After
    public void stop() {
        // the screens go, with the receivers they registered
        AppHost.stop();
        app.primarySirt.close();
        BleCentral.endpoint = null;
        server.stop();
    }


    RoutesActivity logIn() throws InterruptedException {
        routesScreen = logIn(app);
        return routesScreen.get();
    }

    /** Logs in on the form and waits on the routes screen for the first sync (routes and meters down). */
    static ActivityController<RoutesActivity> logIn(HiltReadApplicationImpl app) throws InterruptedException {
        ActivityController<LoginActivity> controller = AppHost.typeAndLogIn(app, "reader", "secret1");
        LoginActivity login = controller.get();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        // the routes screen covers the login form
        controller.pause().stop();
        ActivityController<RoutesActivity> routesScreen = Robolectric.buildActivity(RoutesActivity.class, next).setup();
        RoutesActivity routes = routesScreen.get();
        RouteListFragment list = routes.routeListFragment;
        await(() -> list.getView() != null && !list.viewModel.initialLoad && list.workTracker.viewModel.workId.getValue() == null
                && list.routeAdapter.getCount() == 1 ? Boolean.TRUE : null);
        return routesScreen;
    }

    /** The status button's action (ToolbarActivity2.toggleCollectDevice), then waits for the connection. */
    static void connect(RoutesActivity routes) throws InterruptedException {
        routes.toggleCollectDevice();
        // the "connecting" snackbar shows while the SIRT is opened, and goes when it is done
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(routes));
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(routes) == null ? Boolean.TRUE : null);
    }

    @Test
    public void aTelegramReceivedBeforeTheFirstPollIsRead() {
        TelegramCache cache = SirtApiFactory.create(app).state.telegramSink;
        RawTelegram telegram = new RawTelegram(new byte[16], 0L);
        cache.store(telegram);
        // as SirtManager.pollResponse asks
        assertTrue(cache.hasNewTelegram(cache.telegramBuffer, cache.telegramIndex));
        assertSame(telegram, cache.nextTelegram(cache.telegramBuffer, cache.telegramIndex));
    }

    @Test
    public void aCollectionThatFailsToStartDoesNotBlockTheNext() {
        // no task: the foreground notification cannot be built
        TelegramCollectionService.collectionTask = null;
        Robolectric.buildService(TelegramCollectionService.class).create().startCommand(0, 1);
        assertFalse(TelegramCollectionService.running);
    }

    @Test
    public void statusButtonConnectsTheChosenSirt() throws Exception {
        RoutesActivity routes = logIn();
        connect(routes);
        assertTrue(SirtHelper.isSirtConnectedAt(app, 1));
        assertTrue(sirt.isConnected());
        // open read the device type register: a 868 MHz SIRT
        assertEquals(DeviceType.SIRT_868, app.primarySirt.state.deviceType);
    }

    /**
     * Another reading app as its V2 receiver answers: it holds the SIRT until it is told to let go. (It does not abort
     * the ordered broadcast as the app does: Robolectric then skips the result receiver, which Android always calls.)
     */
    static final class OtherApp extends BroadcastReceiver {
        static final String PACKAGE = "com.other.reader";
        volatile boolean holds = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith("WHO_IS_CONNECTED") && holds) {
                setResultCode(Activity.RESULT_CANCELED);
                Bundle answer = getResultExtras(true);
                answer.putString("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME", "Other Reader");
                answer.putString("SirtHandlingBroadcastReceiver.SIRT_NAME", intent.getStringExtra("SirtHandlingBroadcastReceiver.SIRT_NAME"));
                answer.putString("SirtHandlingBroadcastReceiver.SENDER_PACKAGE", PACKAGE);
            } else if (intent.getAction().endsWith("DISCONNECT") && PACKAGE.equals(intent.getPackage())) {
                holds = false;
            }
        }
    }

    /** Sends an ordered broadcast as another app does; returns the result code it ends with. */
    int askAsOtherApp(Intent request) throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<Integer> code = new java.util.concurrent.atomic.AtomicReference<>();
        app.sendOrderedBroadcast(request, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code.set(getResultCode());
            }
        }, null, Activity.RESULT_OK, null, null);
        return await(code::get);
    }

    @Test
    public void theSirtIsSharedWithAnotherApp() throws Exception {
        OtherApp other = new OtherApp();
        IntentFilter filter = new IntentFilter("SirtHandlingBroadcastReceiverV2.WHO_IS_CONNECTED");
        filter.addAction("SirtHandlingBroadcastReceiverV2.DISCONNECT");
        app.registerReceiver(other, filter, Context.RECEIVER_EXPORTED);
        RoutesActivity routes = logIn();
        // the other app holds the SIRT: the dialog names it, and its Disconnect makes it let go and ours connect
        routes.toggleCollectDevice();
        // (the biometric reminder may show under the same tag: the one asking about the SIRT is taken)
        String named = routes.getString(R.string.dialog_sirt_already_connected_description, "Other Reader");
        MessageDialogFragment dialog = await(() -> routes.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialogFragment && ((MessageDialogFragment) f).getDialog() != null && ((MessageDialogFragment) f).getDialog().isShowing()
                        && named.equals(String.valueOf(((TextView) ((MessageDialogFragment) f).getDialog().findViewById(android.R.id.message)).getText())))
                .map(f -> (MessageDialogFragment) f).findFirst().orElse(null));
        assertFalse(sirt.isConnected());
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> SirtHelper.isSirtConnectedAt(app, 1) ? Boolean.TRUE : null);
        assertFalse(other.holds);
        assertTrue(sirt.isConnected());
        // now the other app asks who holds the SIRT: this app answers (and ends the broadcast), then lets go when asked to
        app.sendOrderedBroadcast(new Intent("SirtHandlingBroadcastReceiverV2.WHO_IS_CONNECTED").putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", "SIRT-1")
                .putExtra("SirtHandlingBroadcastReceiver.SENDER_PACKAGE", OtherApp.PACKAGE), null);
        BroadcastReceiver answered = app.sirtReceiver;
        await(() -> ((org.robolectric.shadows.ShadowBroadcastReceiver) org.robolectric.shadow.api.Shadow.extract(answered)).isBroadcastAborted() ? Boolean.TRUE : null);
        assertEquals(Activity.RESULT_CANCELED, answered.getResultCode());
        assertEquals(app.getString(R.string.app_name), answered.getResultExtras(false).getString("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME"));
        assertEquals(Activity.RESULT_OK, askAsOtherApp(new Intent("SirtHandlingBroadcastReceiverV2.DISCONNECT").setPackage(app.getPackageName())
                .putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", "SIRT-1")));
        await(() -> sirt.isConnected() ? null : Boolean.TRUE);
        assertFalse(SirtHelper.isSirtConnectedAt(app, 1));
    }

    /** A BUP of the meter with this value, as the meter radiates it (the project's encoder, as DbOpenHelper uses it), heard well. */
    static byte[] bup(Meter meter, long value) {
        meter.getReadout().setValue(value);
        meter.getReadout().setAlarms(0);
        meter.getReadout().setRssi(80.0);
        return heard(meter);
    }

    /** The BUP the meter radiates as it is now. */
    static byte[] heard(Meter meter) {
        String frame = TelegramEncoder.buildHeader(meter, "0d");
        return HexUtil.hexToBytes(frame + TelegramEncoder.computeCrc(0x0d, 0x01, frame));
    }

    /** Opens the route from the list (it becomes the current route) and connects the SIRT. */
    static int openRouteAndConnect(RoutesActivity routes) throws InterruptedException {
        ListView list = routes.routeListFragment.getListView();
        list.performItemClick(routes.routeListFragment.routeAdapter.getView(0, null, list), 0, routes.routeListFragment.routeAdapter.getItemId(0));
        connect(routes);
        return ((HiltReadApplicationImpl) routes.getApplication()).currentRoute.getId();
    }

    /** Starts the collection as the meter's read button does; the host then starts the service. */
    void startReading(ReadTask task) throws InterruptedException {
        startReading(app, task);
    }

    static void startReading(HiltReadApplicationImpl app, ReadTask task) throws InterruptedException {
        TelegramCollectionService.startCollection(app, task);
        runService(app);
    }

    /** The host starts the collection service that the app asked for; waits until the SIRT is activated. */
    void runService() throws InterruptedException {
        runService(app);
    }

    static void runService(HiltReadApplicationImpl app) throws InterruptedException {
        // (WorkManager's foreground service may come first)
        Intent service = await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            return next == null || TelegramCollectionService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        Robolectric.buildService(TelegramCollectionService.class, service).create().startCommand(0, 1);
        // the SIRT is activated for the read
        await(() -> app.primarySirt.activated ? Boolean.TRUE : null);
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
        assertNotNull(shown.getSmallIcon().loadDrawable(app));
        shown.actions[0].actionIntent.send();
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        assertNull(app.database.getMeter(routeId, "S2", true).getReadout().getValue());
        // the SIRT is deactivated after the read and stays connected
        assertFalse(app.primarySirt.activated);
        assertTrue(SirtHelper.isSirtConnectedAt(app, 1));
    }

    /** Opens the route from the list and connects the SIRT, then the meters screen that the tap started, once it lists the route's meters. */
    MetersActivity openMeters(RoutesActivity routes) throws InterruptedException {
        openRouteAndConnect(routes);
        Intent next = await(() -> shadowOf(routes).getNextStartedActivity());
        assertEquals(MetersActivity.class.getName(), next.getComponent().getClassName());
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class, next).setup().get();
        await(() -> FilterManager.instance.sortedItems.size() == 2 ? Boolean.TRUE : null);
        return meters;
    }

    @Test
    public void readAllToggleReadsTheFilteredMetersOfTheRoute() throws Exception {
        RoutesActivity routes = logIn();
        // S1 is expected near 100 (ten days ago 90, 1 a day give or take half): the 111 it radiates is out of range
        Meter expected = app.database.getMeter(server.routes.get("North").id, "S1", true);
        expected.setExValue(90L);
        expected.setExDate(System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(10));
        expected.setExUnit(expected.getUnit());
        expected.setAverageDailyConsumption(1.0);
        expected.setAdcUnit(expected.getUnit());
        expected.setPermissibleRelativeDeviation(0.5);
        app.database.saveMeter(expected);
        MetersActivity meters = openMeters(routes);
        int routeId = app.currentRoute.getId();
        BottomBarFragment bar = (BottomBarFragment) meters.getSupportFragmentManager().findFragmentByTag("BottomBarFragment");
        bar.readAllButton.performClick();
        assertTrue(bar.readAllButton.isChecked());
        runService();
        sirt.radiate(bup(app.database.getMeter(routeId, "S2", true), 222));
        sirt.radiate(bup(app.database.getMeter(routeId, "S1", true), 111));
        // both meters heard: the read ends by itself
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        assertEquals(Long.valueOf(111), app.database.getMeter(routeId, "S1", true).getReadout().getValue());
        assertEquals(Long.valueOf(222), app.database.getMeter(routeId, "S2", true).getReadout().getValue());
        // the bottom bar counts them, the list shows them read and the toggle is off again
        String twoOfTwo = meters.getString(R.string.count_n_of_m, 2, 2);
        await(() -> shows(meters.getWindow().getDecorView(), twoOfTwo) ? Boolean.TRUE : null);
        MeterListAdapter list = (MeterListAdapter) ((androidx.recyclerview.widget.RecyclerView) meters.findViewById(R.id.meter_list)).getAdapter();
        // (the list takes its snapshots 1 s apart on the main looper's clock)
        awaitOnClock(() -> list.getMeters().size() == 2 && list.getMeters().stream().allMatch(m -> m.getReadout().getValue() != null) ? Boolean.TRUE : null);
        assertFalse(bar.readAllButton.isChecked());
        // the value out of range is flagged, in the database and on S1's row
        assertEquals(ValueStatus.EXCEPTIONAL_ABOVE, app.database.getMeter(routeId, "S1", true).getReadout().getValueStatus());
        androidx.recyclerview.widget.RecyclerView rows = meters.findViewById(R.id.meter_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < 2; i++) {
            boolean s1 = list.getMeters().get(i).getSiteId().equals("S1");
            assertEquals(s1, rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.wrong_value_icon).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aMeterWhoseTelegramHasAnotherKeyIsFlaggedAndTheOtherIsRead() throws Exception {
        // S2 is a wM-Bus meter that encrypts with a key other than the one the server holds
        ReadServer.Meter s2 = server.meters.get("S2");
        s2.amrChannel = "WMBUS";
        s2.srfAddress = 0x11223344L;
        s2.key = HexUtil.hexToBytes("0F0E0D0C0B0A09080706050403020100");
        MetersActivity meters = openMeters(logIn());
        int routeId = app.currentRoute.getId();
        ((BottomBarFragment) meters.getSupportFragmentManager().findFragmentByTag("BottomBarFragment")).readAllButton.performClick();
        runService();
        ExtendedMeter wrongKey = await(() -> {
            java.util.List<?> pending = (java.util.List<?>) ((ReadTask) TelegramCollectionService.collectionTask).meterBySrfAddress.get(0x11223344L);
            return pending == null ? null : (ExtendedMeter) pending.get(0);
        });
        sirt.radiate(bup(app.database.getMeter(routeId, "S1", true), 4242));
        // the SIRT passes S2's wM-Bus frame on (RSSI byte, the meter's id, the frame): each time it fails to decrypt,
        // the third time ends S2's read
        byte[] frame = UsbDongleTest.frame("11223344", 333, "000102030405060708090A0B0C0D0E0F");
        java.nio.ByteBuffer heard = java.nio.ByteBuffer.allocate(3 + 4 + frame.length).put(new byte[]{0x11, 0, (byte) 200});
        heard.put(SirtHelper.headerFor(java.util.Arrays.copyOfRange(frame, 1, frame.length))).put(frame);
        for (int attempt = 1; attempt <= 3; attempt++) {
            int n = attempt;
            sirt.radiate(heard.array());
            await(() -> wrongKey.pamIndex >= n ? Boolean.TRUE : null);
        }
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        Meter read = app.database.getMeter(routeId, "S2", true);
        assertEquals(ReadoutStatus.WRONG_KEY, read.getReadout().getReadoutStatus());
        assertNull(read.getReadout().getValue());
        assertEquals(Long.valueOf(4242), app.database.getMeter(routeId, "S1", true).getReadout().getValue());
    }

    /** S1's row opens its detail screen. */
    static DetailActivity openDetail(MetersActivity meters) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = meters.findViewById(R.id.meter_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        int row = ((MeterListAdapter) list.getAdapter()).getMeters().indexOf(
                ((MeterListAdapter) list.getAdapter()).getMeters().stream().filter(m -> m.getSiteId().equals("S1")).findFirst().get());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.meter_row_view).performClick();
        return Robolectric.buildActivity(DetailActivity.class, await(() -> shadowOf(meters).getNextStartedActivity())).setup().get();
    }

    /** S1's detail screen's read button opens the readout screen; returns its readout card. */
    EvreVanFragment openReadoutScreen(MetersActivity meters) throws InterruptedException {
        DetailActivity detail = openDetail(meters);
        detail.findViewById(R.id.read_button).performClick();
        readoutScreen = Robolectric.buildActivity(EvreVanActivity.class, await(() -> shadowOf(detail).getNextStartedActivity())).setup();
        EvreVanFragment card = await(() -> {
            androidx.fragment.app.Fragment shown = readoutScreen.get().getSupportFragmentManager().findFragmentByTag("EvreVanFragment");
            return shown != null && shown.getView() != null ? (EvreVanFragment) shown : null;
        });
        return card;
    }

    @Test
    public void readButtonOfTheDetailScreenReadsTheMeter() throws Exception {
        // S1 counts litres
        server.meters.get("S1").unitBase = "MILLI_LITER";
        server.meters.get("S1").unitExponent = 3;
        RoutesActivity routes = logIn();
        MetersActivity meters = openMeters(routes);
        int routeId = app.currentRoute.getId();
        // the read starts from the button alone (no automatic read as the screen opens)
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_read_automatically), false);
        EvreVanFragment card = openReadoutScreen(meters);
        card.requireView().findViewById(R.id.read_meter_button).performClick();
        runService();
        assertTrue(((ReadTask) TelegramCollectionService.collectionTask).started);
        sirt.radiate(bup(app.database.getMeter(routeId, "S1", true), 5150));
        await(() -> Long.valueOf(5150).equals(app.database.getMeter(routeId, "S1", true).getReadout().getValue()) ? Boolean.TRUE : null);
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        // the readout screen shows the value read in cubic metres (its refresh runs on the main looper's clock)
        awaitOnClock(() -> shows(readoutScreen.get().getWindow().getDecorView(), "5.15") ? Boolean.TRUE : null);
        // the meter's detail screen shows the value followed by its unit's symbol
        DetailActivity detail = openDetail(meters);
        AppHost.draw(detail);
        assertEquals("5.15 m³", ((TextView) detail.findViewById(R.id.value_card)).getText().toString());
    }

    @Test
    public void readFdrsOfTheReadoutScreenAsksTheMeterForItsFixedDateReadings() throws Exception {
        MetersActivity meters = openMeters(logIn());
        int routeId = app.currentRoute.getId();
        // S1 holds two fixed-date readings, which it sends when the SIRT passes it the request
        Meter state = app.database.getMeter(routeId, "S1", true);
        bup(state, 700);
        SimulatedSrfMeter s1 = new SimulatedSrfMeter(state);
        java.time.ZonedDateTime firstOfMonth = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault());
        s1.fixedDateReadings.add(new long[]{firstOfMonth.toInstant().toEpochMilli(), 650});
        s1.fixedDateReadings.add(new long[]{firstOfMonth.minusMonths(1).toInstant().toEpochMilli(), 600});
        sirt.meters.put(11111111L, s1);
        openReadoutScreen(meters);
        shadowOf(readoutScreen.get()).clickMenuItem(R.id.action_read_fdrs);
        runService();
        // S1 is heard: the read writes the FDR request to the SIRT's PAM pool; heard again, the SIRT passes it on
        sirt.radiate(bup(state, 700));
        await(() -> sirt.pamPool.containsKey(11111111L) ? Boolean.TRUE : null);
        sirt.radiate(bup(state, 700));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        java.util.List<com.norvovia.common.model.HistoricalReadoutValue> fdrs = app.database.getMeter(routeId, "S1", true).getFdrReadout();
        assertEquals(2, fdrs.size());
        assertEquals(java.util.Arrays.asList(600L, 650L), java.util.Arrays.asList(fdrs.get(0).getCounter(), fdrs.get(1).getCounter()));
        // the FDR card of the readout screen lists them
        awaitOnClock(() -> {
            View card = readoutScreen.get().getSupportFragmentManager().findFragmentByTag("MeterFdrFragment").getView();
            return card.findViewById(R.id.fdr_card).getVisibility() == View.VISIBLE
                    && ((ListView) card.findViewById(R.id.fdr_list)).getAdapter().getCount() == 2 ? Boolean.TRUE : null;
        });
    }

    @Test
    public void readSemiOfTheReadoutScreenAsksAMeterNotReadYetForItsSemiData() throws Exception {
        MetersActivity meters = openMeters(logIn());
        int routeId = app.currentRoute.getId();
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_read_automatically), false);
        Meter state = app.database.getMeter(routeId, "S1", true);
        sirt.meters.put(11111111L, new SimulatedSrfMeter(state));
        openReadoutScreen(meters);
        // S1 has no readout yet, so the read starts with no question asked
        shadowOf(readoutScreen.get()).clickMenuItem(R.id.action_read_semi);
        runService();
        sirt.radiate(bup(state, 750));
        await(() -> sirt.pamPool.containsKey(11111111L) ? Boolean.TRUE : null);
        sirt.radiate(heard(state));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        assertEquals("[REQUEST_SEMI SUCCESS]", pamResults(app.database.getMeter(routeId, "S1", true).getReadout()));
    }

    @Test
    public void withFastModeOffAndAlarmResetOnTheReadAsksTheMeterAndResetsItsAlarms() throws Exception {
        // the read options: no fast mode (the meter is asked for its SEMI data), alarms reset
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_fast_mode_switch), false);
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_reset_alarms_switch), true);
        int routeId = openRouteAndConnect(logIn());
        Meter state = app.database.getMeter(routeId, "S1", true);
        bup(state, 800);
        state.getReadout().setAlarms(0x04);
        // the SEMI request, then the alarm reset
        readS1PassingCommands(routeId, state, 2);
        assertEquals(Integer.valueOf(0), state.getReadout().getAlarms());
        assertEquals("[REQUEST_SEMI SUCCESS, RESET_ALARMS SUCCESS]", pamResults(app.database.getMeter(routeId, "S1", true).getReadout()));
    }

    /**
     * Reads S1, whose state the simulated meter holds, as its read button does: each of the commands the read sends
     * waits in the SIRT's pool until S1 is heard next; heard once more, the read ends. Returns the simulated meter.
     */
    SimulatedSrfMeter readS1PassingCommands(int routeId, Meter state, int commands) throws InterruptedException {
        SimulatedSrfMeter s1 = new SimulatedSrfMeter(state);
        sirt.meters.put(11111111L, s1);
        startReading(ReadTask.create(app, new ExtendedMeter(app.database.getMeter(routeId, "S1", true)), true));
        for (int command = 0; command < commands; command++) {
            sirt.radiate(heard(state));
            await(() -> sirt.pamPool.containsKey(11111111L) ? Boolean.TRUE : null);
        }
        sirt.radiate(heard(state));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        return s1;
    }

    /** The readout's PAM results, type and status each, in order. */
    static String pamResults(com.norvovia.common.model.Readout readout) {
        return readout.getPamResults().stream().map(r -> r.getType() + " " + r.getStatus()).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void aUserWhoMayChangeKeysGivesTheMeterItsNewKey() throws Exception {
        // the user may change keys (permission bit 1), and the server holds a new key for S1
        server.accounts.get("reader").permissions = 1;
        byte[] newKey = HexUtil.hexToBytes("00112233445566778899AABBCCDDEEFF");
        server.meters.get("S1").newKey = newKey;
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_fast_mode_switch), false);
        AppSettings.getPreferences().putBoolean(app.getString(R.string.key_change_encryption_key_switch), true);
        int routeId = openRouteAndConnect(logIn());
        Meter state = app.database.getMeter(routeId, "S1", true);
        assertEquals(HexUtil.bytesToHex(newKey), state.getNewSrfKey().getKey());
        bup(state, 900);
        // the SEMI request, then the key update
        SimulatedSrfMeter s1 = readS1PassingCommands(routeId, state, 2);
        assertEquals(HexUtil.bytesToHex(newKey), s1.key);
        com.norvovia.common.model.Readout readout = app.database.getMeter(routeId, "S1", true).getReadout();
        assertEquals("[REQUEST_SEMI SUCCESS, CHANGE_SRF_KEY SUCCESS]", pamResults(readout));
        assertEquals(com.norvovia.common.enums.CommandStatus.SUCCESS, readout.getCommandStatus());
    }
}
