/*
 * Drives the app end to end from the login form to reading wM-Bus meters over USB, with the dongle
 * feeding frames that the test itself builds. Each test logs in, opens the single route and then
 * plugs in the dongle. The attach intent goes to UsbConnectActivity, and the test waits until
 * app.usbManager reports a connection. Reading starts through TelegramCollectionService, and
 * results are checked in app.database by route id and site id. The static D2xxManager.endpoint and
 * the connected USB state span the whole app, so they are set per test and undone in stop().
 */
package com.norvovia.sirt;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ftdi.j2xx.D2xxManager;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.Meter;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.service.usb.UsbConnectActivity;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.routes.RoutesActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.dialog.MessageDialogFragment;
import app.filter.FilterManager;
import app.meter.HexUtil;
import app.meters.ExtendedMeter;
import app.meters.FilterViewModel;
import app.meters.ReadTask;
import app.meters.WMbusUsbTelegramCollector;
import routelist.RouteListFragment;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;
import stubs.sirt.SimulatedUsbDongle;

import static com.norvovia.read.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a route's wM-Bus meters through the simulated USB dongle (stubs.sirt.SimulatedUsbDongle behind the
 * FTDI D2xx stand-in), from the login form on: the dongle's attach intent opens UsbConnectActivity, which connects
 * it; reading all meters of the route (as the meters screen's read-all does) saves the values the frames carry.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDongleTest {
    /**
     * Key that W2's meter encrypts with and that the server holds for W2.
     */
    private static final String KEY = "000102030405060708090A0B0C0D0E0F";
    private final ReadServer server = new ReadServer();
    /**
     * Receives the frames the tests push with receive() and serves them to the app once the
     * endpoint points at it.
     */
    private final SimulatedUsbDongle dongle = new SimulatedUsbDongle();
    private HiltReadApplicationImpl app;
    /**
     * Set by logInAndOpenRoute; the takeover test reads its fragments to find the USB dialog.
     */
    private ActivityController<RoutesActivity> routesScreen;

    /**
     * The key store provider is installed once per class, before any app instance starts.
     */
    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, which start returns and the app is pointed at.
        int port = server.start(0);
        app = AppHost.start(port);
        // Lets the collection service post its notification, whose Stop action the read test taps.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        server.addUser("reader", "secret1");
        // The reader's only route, with the three sites that wmbus() then turns into wM-Bus
        // meters.
        server.addRoute("reader", "North", "W1", "W2", "W3");
        // W1 has no key, so its frames are sent unencrypted.
        wmbus("W1", "87654321", null);
        wmbus("W2", "12345678", KEY);
        // the meter encrypts with KEY, the server holds another key
        wmbus("W3", "11223344", "0FC6D1207101BA3E6C3D096E4657EA9A");
    }

    /**
     * Marks a site that addRoute created as a wM-Bus meter with the given address and key. A null
     * key leaves the server holding no key for it.
     */
    void wmbus(String siteId, String id, String key) {
        ReadServer.Meter meter = server.meters.get(siteId);
        meter.amrChannel = "WMBUS";
        // the meter's address is its identification number (BCD) read as hex
        meter.srfAddress = Long.parseLong(id, 16);
        meter.key = key == null ? null : HexUtil.hexToBytes(key);
    }

    /**
     * Undoes the global state that start() and plugIn() set up, so later tests start with no app,
     * no USB connection and no endpoint.
     */
    @After
    public void stop() {
        AppHost.stop();
        app.usbManager.disconnect();
        // The endpoint is static, so clearing it keeps the next test from reaching this test's
        // dongle.
        D2xxManager.endpoint = null;
        app.primarySirt.close();
        server.stop();
    }


    /**
     * A wM-Bus frame (L-field first) of an iPERL water meter with this identification number and volume (litres), its data
     * AES-128-CBC encrypted (mode 5) with the key if one is given.
     */
    static byte[] frame(String id, int litres, String key) throws Exception {
        // The id's digit pairs are reversed, least significant first: "87654321" becomes
        // "21436587". Four fixed trailing bytes make the address six bytes long.
        String address = id.substring(6) + id.substring(4, 6) + id.substring(2, 4) + id.substring(0, 2) + "6807";
        // The volume goes in as four bytes, least significant first: 111 litres becomes 6F000000.
        // The top byte uses >>> so it stays in 0..255 and %02X prints exactly two digits.
        byte[] data = HexUtil.hexToBytes(String.format("2F2F0413%02X%02X%02X%02X02FD1704002F2F2F",
                litres & 0xFF, (litres >> 8) & 0xFF, (litres >> 16) & 0xFF, litres >>> 24));
        // The header length byte fits both cases: 4 + 6 + 5 + 16 bytes make 31, and without the
        // length byte itself that is 30, or 0x1E.
        if (key == null) {
            return HexUtil.hexToBytes("1E44AE4C" + address + "7A14000000" + HexUtil.bytesToHex(data));
        }
        // No padding is needed because the data is exactly one 16-byte AES block: 4 leading bytes,
        // 4 volume bytes and 8 trailing bytes.
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.hexToBytes(key), "AES"),
                new IvParameterSpec(HexUtil.hexToBytes("AE4C" + address + "1414141414141414")));
        // Only the header's last two bytes differ from the plain frame. The ciphertext has the
        // same length as the plaintext, so the length byte stays 0x1E.
        return HexUtil.hexToBytes("1E44AE4C" + address + "7A14001005" + HexUtil.bytesToHex(aes.doFinal(data)));
    }

    /** Logs in on the form, waits for the first sync on the routes screen and opens the route. */
    int logInAndOpenRoute() throws InterruptedException {
        ActivityController<LoginActivity> controller = AppHost.typeAndLogIn(app, "reader", "secret1");
        LoginActivity login = controller.get();
        // Waits for the login screen to start the next activity, which is the routes screen.
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        // The login screen is paused and stopped before the routes screen is built, as it would be
        // when the next activity covers it.
        controller.pause().stop();
        routesScreen = Robolectric.buildActivity(RoutesActivity.class, next).setup();
        RouteListFragment list = routesScreen.get().routeListFragment;
        // Waits until the first sync is over: the list view exists, the initial load is done, no
        // background work id is pending and the reader's one route is listed.
        await(() -> list.getView() != null && !list.viewModel.initialLoad && list.workTracker.viewModel.workId.getValue() == null
                && list.routeAdapter.getCount() == 1 ? Boolean.TRUE : null);
        ListView view = list.getListView();
        view.performItemClick(list.routeAdapter.getView(0, null, view), 0, list.routeAdapter.getItemId(0));
        // currentRoute is read right after the click, so the click has to set it synchronously.
        return app.currentRoute.getId();
    }

    /** The dongle is plugged in: the system hands its attach intent to UsbConnectActivity. */
    void plugIn() throws InterruptedException {
        attach();
        // Connecting happens asynchronously after the attach activity finishes, so the test polls
        // isConnected.
        await(() -> app.usbManager.isConnected() ? Boolean.TRUE : null);
    }

    /**
     * Delivers the attach intent without waiting for a connection. The takeover test needs that,
     * because there the connection only comes after the dialog.
     */
    void attach() {
        // Must be set before UsbConnectActivity is created, because the connection starts from its
        // create step.
        D2xxManager.endpoint = dongle;
        // UsbDevice has no public constructor, so Robolectric creates the instance and its name
        // field is set by reflection.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        // The device is added with permission already granted, so no USB permission prompt
        // appears.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setClass(app, UsbConnectActivity.class)
                .putExtra(UsbManager.EXTRA_DEVICE, device);
        ActivityController<UsbConnectActivity> activity = Robolectric.buildActivity(UsbConnectActivity.class, attached).create();
        // Only create() runs. The activity is expected to hand the device on and call finish()
        // within onCreate.
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void aDongleHeldByAnotherAppIsTakenOverWithTheDialogsDisconnect() throws Exception {
        // another app holds the dongle until it is told to let go (it does not abort the ordered query: Robolectric
        // would then skip the result receiver, which Android always calls)
        AtomicBoolean holds = new AtomicBoolean(true);
        // The other app listens for both the ordered who-is-connected query and the disconnect
        // request.
        IntentFilter filter = new IntentFilter("UsbHandlingBroadcastReceiver.WHO_IS_CONNECTED");
        filter.addAction("UsbHandlingBroadcastReceiver.DISCONNECT");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While it still holds the dongle, it answers the query with result code 0 and its
                // name and package in the result extras.
                if (intent.getAction().endsWith("WHO_IS_CONNECTED") && holds.get()) {
                    setResultCode(0);
                    getResultExtras(true).putString("UsbHandlingBroadcastReceiver.EXTRA_APP_NAME", "Other Reader");
                    getResultExtras(true).putString("UsbHandlingBroadcastReceiver.SENDER_PACKAGE", "com.other.reader");
                } else if ("com.other.reader".equals(intent.getPackage())) {
                    holds.set(false);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
        logInAndOpenRoute();
        attach();
        // the routes screen shows who holds it; its Disconnect makes the other app let go, and this app connects
        String named = app.getString(R.string.dialog_usb_already_connected_description, "Other Reader");
        // Searches the routes screen's fragments for a MessageDialogFragment whose dialog is
        // showing with that exact message.
        MessageDialogFragment dialog = await(() -> routesScreen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialogFragment && ((MessageDialogFragment) f).getDialog() != null && ((MessageDialogFragment) f).getDialog().isShowing()
                        && named.equals(String.valueOf(((TextView) ((MessageDialogFragment) f).getDialog().findViewById(android.R.id.message)).getText())))
                .map(f -> (MessageDialogFragment) f).findFirst().orElse(null));
        // While the dialog is up, the other app still holds the dongle and this app is not
        // connected.
        assertFalse(app.usbManager.isConnected());
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.usbManager.isConnected() ? Boolean.TRUE : null);
        // The connection came after the other app received the disconnect sent to its package.
        assertFalse(holds.get());
    }

    /** Starts the collection as the read buttons do; the host then starts the service. */
    static void startReading(ReadTask task) {
        TelegramCollectionService.startCollection(task.context, task);
        Robolectric.buildService(TelegramCollectionService.class, shadowOf((android.app.Application) task.context).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @Test
    public void readingTheRoutesWmbusMetersThroughTheDongleSavesTheirValues() throws Exception {
        int routeId = logInAndOpenRoute();
        plugIn();
        // The connected dongle reports its serial number as the device's secondary text.
        assertEquals("SIM0001", app.usbManager.attachedDevice.secondaryText);
        // the meters screen's filtered meters, then its read-all
        new FilterViewModel(app);
        await(() -> FilterManager.instance.getSortedItems().size() == 3 ? Boolean.TRUE : null);
        // A null meter requests all filtered meters. With a wM-Bus route and a connected dongle,
        // the task comes back as the USB telegram collector.
        ReadTask task = ReadTask.create(app, null, true);
        assertTrue(task instanceof WMbusUsbTelegramCollector);
        startReading(task);
        dongle.receive(frame("87654321", 111, null));
        dongle.receive(frame("12345678", 222, KEY));
        // W3's meter encrypts with KEY, but the server holds a different key for it, so decryption
        // fails and W3 is marked WRONG_KEY.
        dongle.receive(frame("11223344", 333, KEY));
        Supplier<Meter> w3 = () -> app.database.getMeter(routeId, "W3", true);
        // W3 is awaited first; the values of W1 and W2 are then polled separately, since frames
        // are handled asynchronously.
        await(() -> w3.get().getReadout().getReadoutStatus() == ReadoutStatus.WRONG_KEY ? Boolean.TRUE : null);
        Meter plain = await(() -> {
            Meter m = app.database.getMeter(routeId, "W1", true);
            return m.getReadout().getValue() != null ? m : null;
        });
        assertEquals(Long.valueOf(111), plain.getReadout().getValue());
        // The saved readout is tagged as a wM-Bus reading.
        assertEquals(ReadoutType.WMBUS, plain.getReadout().getType());
        assertEquals(Long.valueOf(222), await(() -> app.database.getMeter(routeId, "W2", true).getReadout().getValue()));
        assertNull(w3.get().getReadout().getValue());
        // the meter with the wrong key stays pending: the reader taps Stop on the notification
        Notification shown = await(() -> {
            Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
            return n != null && n.actions != null && n.actions.length > 0 ? n : null;
        });
        // Sending the action's PendingIntent is what tapping Stop does.
        shown.actions[0].actionIntent.send();
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        // Stopping keeps W3's failed status rather than clearing it.
        assertEquals(ReadoutStatus.WRONG_KEY, w3.get().getReadout().getReadoutStatus());
    }

    @Test
    public void unpluggingTheDongleDuringAReadEndsItWithTheUsbError() throws Exception {
        int routeId = logInAndOpenRoute();
        plugIn();
        // Holds the string resource id carried by the error broadcast; 0 means no error has
        // arrived yet.
        AtomicInteger error = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                error.set(intent.getIntExtra("ReadTask.READ_ERROR", 0));
            }
        }, new IntentFilter("ReadTask.READ_ERROR"));
        // Reads only W1. No frame is ever sent, so the read is still waiting when the dongle is
        // unplugged.
        startReading(ReadTask.create(app, new ExtendedMeter(app.database.getMeter(routeId, "W1", true)), true));
        await(() -> TelegramCollectionService.running ? Boolean.TRUE : null);
        // The detach broadcast alone ends the running collection.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
        // the read screens are told the USB error (they show it as a toast)
        int told = await(() -> error.get() != 0 ? error.get() : null);
        // The broadcast carries a resource id from the common module's R. The resolved strings are
        // compared, not the ids.
        assertEquals(app.getString(com.norvovia.common.R.string.usb_communication_error), app.getString(told));
        // An interrupted read saves no value for the meter.
        assertNull(app.database.getMeter(routeId, "W1", true).getReadout().getValue());
    }
}
