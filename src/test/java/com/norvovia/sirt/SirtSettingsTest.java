package com.norvovia.sirt;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.preference.SirtPreference;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.preference.dialog.SirtListPreferenceDialogFragment;
import com.norvovia.common.preference.fragment.BaseSirtSettingsFragment;
import com.norvovia.common.preference.fragment.DualSirt1ConfigFragment;
import com.norvovia.common.preference.fragment.DualSirtSettingsFragment;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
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

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.extract.SirtManager;
import app.meter.AppSettings;
import app.meter.SirtHelper;
import app.meters.ExtendedMeter;
import app.meters.ReadTask;
import app.scan2.BleCentral;
import com.norvovia.common.service.TelegramCollectionService;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;
import stubs.sirt.SimulatedSirt;

import static com.norvovia.read.AppHost.await;
import static com.norvovia.read.preference.SettingsTest.back;
import static com.norvovia.read.preference.SettingsTest.choose;
import static com.norvovia.read.preference.SettingsTest.pref;
import static com.norvovia.read.preference.SettingsTest.screen;
import static com.norvovia.read.preference.SettingsTest.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SIRT settings, reached from the status button after logging in: pick the SIRT from the bonded and the scanned
 * devices, connect and disconnect it with its switch on the dual SIRT screen, see the status read from it on its
 * config screen, and have the config chosen there sent to it when it reads; the single SIRT screen's switch and status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VtmHost.MapViewShadow.class, VtmHost.GLMatrixShadow.class}, instrumentedPackages = "org.oscim")
public class SirtSettingsTest {
    private static final String SIRT = "00:11:22:33:44:55";
    private static final String SIRT_NAME = "SIRT_10101234";
    private final ReadServer server = new ReadServer();
    private final SimulatedSirt sirt = new SimulatedSirt(SIRT);
    private HiltReadApplicationImpl app;
    private BluetoothAdapter adapter;
    private ActivityController<RoutesActivity> routesScreen;
    private ActivityController<SettingsActivity> settingsScreen;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void start() throws Exception {
        app = AppHost.start(server.start(0));
        server.addUser("reader", "secret1");
        server.addRoute("reader", "North", "S1");
        server.meters.get("S1").srfAddress = 11111111L;
        // Bluetooth on, the simulated SIRT a BLE device in reach
        adapter = SirtReadTest.bluetoothOnWith(app, sirt);
    }

    @After
    public void stop() {
        AppHost.stop();
        app.primarySirt.close();
        BleCentral.endpoint = null;
        server.stop();
    }

    private void chooseTheSirt() {
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt, SIRT);
        AppSettings.getPreferences().putStringForResource(R.string.key_sirt_name, SIRT_NAME);
    }

    /** The settings screen that the intent starts covers the routes screen. */
    private SettingsActivity settingsOverRoutes(Intent next) {
        routesScreen.pause().stop();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        return settingsScreen.get();
    }

    /** The settings screen that the routes screen started (the status button's action). */
    private SettingsActivity settingsFromRoutes() throws InterruptedException {
        Intent next = await(() -> shadowOf(routesScreen.get()).getNextStartedActivity());
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return settingsOverRoutes(next);
    }

    /** The bound row of a preference of the screen (laid out as on a phone). */
    private static View row(PreferenceFragmentCompat screen, int keyId) {
        RecyclerView list = screen.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (((PreferenceGroupAdapter) list.getAdapter()).getItem(holder.getBindingAdapterPosition()) == pref(screen, keyId)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for " + screen.getString(keyId));
    }

    /** The SIRT switched on is connected: the "connecting" snackbar shows on the settings screen while it is opened, and goes when it is done. */
    private void awaitConnected(SettingsActivity settings) throws InterruptedException {
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(settings));
        await(() -> ToolbarActivity2.getDeviceConnectSnackbar(settings) == null ? Boolean.TRUE : null);
        assertTrue(SirtHelper.isSirtConnectedAt(app, 1));
        assertTrue(sirt.isConnected());
    }

    /** The status line of a connected SIRT: its firmware versions and band (read from its registers) and its status byte. */
    private String statusLine(int status) throws Exception {
        return app.getString(R.string.sirt_status_message, SirtManager.formatVersionString(sirt.registers.get(0x11001814)),
                SirtManager.formatVersionString(sirt.registers.get(0x12005C04)), SirtHelper.getSirtTypeName(app.primarySirt), status);
    }

    @Test
    public void statusButtonOpensTheSirtScreenWhereTheSirtIsPickedFromBondedAndScannedDevices() throws Exception {
        // a bonded 433 MHz SIRT; the simulated one is not bonded but advertises itself
        BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(bonded).setName("SIRT_10111111");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        routesScreen = SirtReadTest.logIn(app);
        // no SIRT chosen yet: the status button opens the SIRT settings
        routesScreen.get().toggleCollectDevice();
        SettingsActivity settings = settingsFromRoutes();
        DualSirtSettingsFragment screen = screen(settings, DualSirtSettingsFragment.class);
        SirtPreference sirt1 = (SirtPreference) pref(screen, R.string.key_sirt);
        sirt1.performClick();
        AlertDialog dialog = await(() -> {
            for (Fragment f : screen.getParentFragmentManager().getFragments()) {
                Dialog shown = f instanceof SirtListPreferenceDialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (shown != null) {
                    return (AlertDialog) shown;
                }
            }
            return null;
        });
        byte[] name = SIRT_NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] advertisement = new byte[name.length + 2];
        advertisement[0] = (byte) (name.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(name, 0, advertisement, 2, name.length);
        // (the host's scanner passes the advertisement to the scans running)
        ScanResult heard = new ScanResult(adapter.getRemoteDevice(SIRT), ScanRecord.parseFromBytes(advertisement), -50, System.nanoTime());
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, heard);
        }
        ListView list = dialog.getListView();
        await(() -> list.getAdapter().getCount() == 2 ? Boolean.TRUE : null);
        assertEquals("SIRT_10111111", list.getAdapter().getItem(0));
        assertEquals(SIRT_NAME, list.getAdapter().getItem(1));
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // the address is stored with the name; the screen shows the name and the SIRT's band
        await(() -> SIRT.equals(AppSettings.getString2(R.string.key_sirt, null)) ? Boolean.TRUE : null);
        assertEquals(SIRT_NAME, AppSettings.getSirtName());
        assertEquals(SIRT_NAME, String.valueOf(sirt1.getSummary()));
        assertEquals(SirtPreference.getSirtTitle(app, 1, DeviceType.SIRT_868), sirt1.getTitle().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dualSirtScreenSwitchesTheSirtAndItsConfigShowsTheStatusReadFromIt() throws Exception {
        chooseTheSirt();
        sirt.registers.put(0x200000B2, new byte[]{7});
        routesScreen = SirtReadTest.logIn(app);
        SirtReadTest.connect(routesScreen.get());
        // connected: the status button opens the SIRT settings, slot 1 switched on and its selector locked
        routesScreen.get().toggleCollectDevice();
        SettingsActivity settings = settingsFromRoutes();
        DualSirtSettingsFragment screen = screen(settings, DualSirtSettingsFragment.class);
        SwitchCompat connection = row(screen, R.string.key_sirt).findViewById(R.id.connection_switch);
        assertTrue(connection.isChecked());
        assertFalse(row(screen, R.string.key_sirt).isClickable());

        // its config button opens SIRT 1's config, whose status line is read from the SIRT
        row(screen, R.string.key_sirt).findViewById(R.id.config_button).performClick();
        DualSirt1ConfigFragment config = screen(settings, DualSirt1ConfigFragment.class);
        assertEquals(statusLine(7), pref(config, R.string.key_sirt_status_key).getTitle().toString());
        back(settings);

        // switched off, the SIRT is let go; switched on, it is connected again
        DualSirtSettingsFragment again = screen(settings, DualSirtSettingsFragment.class);
        ((SwitchCompat) row(again, R.string.key_sirt).findViewById(R.id.connection_switch)).performClick();
        await(() -> sirt.isConnected() ? null : Boolean.TRUE);
        assertFalse(SirtHelper.isSirtConnectedAt(app, 1));
        ((SwitchCompat) row(again, R.string.key_sirt).findViewById(R.id.connection_switch)).performClick();
        awaitConnected(settings);
    }

    @Test
    public void singleSirtScreenSwitchesTheSirtAndShowsItsStatus() throws Exception {
        chooseTheSirt();
        sirt.registers.put(0x200000B2, new byte[]{3});
        routesScreen = SirtReadTest.logIn(app);
        SettingsActivity settings = settingsOverRoutes(SettingsActivity.makeStartIntent(app, BaseSirtSettingsFragment.class));
        BaseSirtSettingsFragment screen = screen(settings, BaseSirtSettingsFragment.class);
        assertEquals(SIRT_NAME, pref(screen, R.string.key_sirt).getSummary().toString());
        assertEquals(settings.getString(R.string.sirt_status_sirt_not_connected), pref(screen, R.string.key_sirt_status_key).getTitle().toString());
        // the SIRT switch connects the chosen SIRT, and the status line is read from it
        pref(screen, R.string.key_sirt_switch).performClick();
        awaitConnected(settings);
        String connected = statusLine(3);
        await(() -> connected.equals(pref(screen, R.string.key_sirt_status_key).getTitle().toString()) ? Boolean.TRUE : null);
        // switched off, the SIRT is let go
        pref(screen, R.string.key_sirt_switch).performClick();
        await(() -> sirt.isConnected() ? null : Boolean.TRUE);
        assertFalse(((SwitchPreferenceCompat) pref(screen, R.string.key_sirt_switch)).isChecked());
    }

    @Test
    public void configChosenForTheSirtIsSentToItWhenItReads() throws Exception {
        chooseTheSirt();
        routesScreen = SirtReadTest.logIn(app);
        // SIRT 1's config: the external antenna used for wM-Bus, a wake-up interval of 7 s
        SettingsActivity settings = settingsOverRoutes(SettingsActivity.makeStartIntent(app, DualSirtSettingsFragment.class));
        DualSirtSettingsFragment screen = screen(settings, DualSirtSettingsFragment.class);
        row(screen, R.string.key_sirt).findViewById(R.id.config_button).performClick();
        DualSirt1ConfigFragment config = screen(settings, DualSirt1ConfigFragment.class);
        choose(config, R.string.key_external_antenna_usage, 2);
        typeInto(config, R.string.key_wake_up_interval, "7");
        assertEquals(settings.getString(R.string.external_antena_wmbus_value), AppSettings.getString2(R.string.key_external_antenna_usage, null));
        // the settings closed, the routes screen is back
        settingsScreen.pause().stop().destroy();
        routesScreen.restart().resume();

        // a read of the route's meter activates the SIRT with that config
        int routeId = SirtReadTest.openRouteAndConnect(routesScreen.get());
        SirtReadTest.startReading(app, ReadTask.create(app, new ExtendedMeter(app.database.getMeter(routeId, "S1", true)), true));
        assertEquals(7, sirt.registers.get(0x20000007)[0]);
        // the transmitter path on the external antenna (high nibble 2), the receiver path on the internal one
        assertEquals(0x20, sirt.registers.get(0x20000003)[0] & 0xF0);
        assertEquals(0x00, sirt.registers.get(0x20000002)[0] & 0xF0);
        sirt.radiate(SirtReadTest.bup(app.database.getMeter(routeId, "S1", true), 42));
        await(() -> TelegramCollectionService.running ? null : Boolean.TRUE);
    }
}
