/*
 * Tests the map features end to end against a local ReadServer. Before each test, logIn starts the
 * server, starts the app pointed at it through AppHost, registers a user and one zipped map, and
 * waits for the login to move on; after each test, stopServer stops both. Settings tests open
 * SettingsActivity on the main settings and move to MapSettingsFragment through screen and tick.
 * Map-tab tests save a route and two meters directly in the database and open MetersActivity on
 * its map page. Waiting is done with awaitOnClock, whose lambdas return null until the expected
 * state appears.
 */
package com.norvovia.read.map;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Route;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.preference.SettingsTest;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.meters.DetailActivity;
import com.norvovia.read.meters.MetersActivity;
import com.norvovia.read.meters.VtmHost;
import com.norvovia.read.preference.fragment.MainSettingsFragment;
import com.norvovia.read.preference.fragment.MapSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.map.cluster.ClusterRenderer;
import app.map.cluster.MapFragment;
import app.map.cluster.TrackingStateCallbacks;
import com.graphhopper.GraphHopper;
import com.graphhopper.config.Profile;
import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.util.EncodingManager;
import org.oscim.backend.canvas.Bitmap;
import org.oscim.core.GeoPoint;
import org.oscim.renderer.GLViewport;
import org.oscim.renderer.bucket.SymbolBucket;
import org.oscim.renderer.bucket.TextureItem;
import app.map.cluster.MarkerInfoDialog;
import app.map.cluster.MarkerProvider;
import app.map.cluster.MeterMarker;
import app.meter.AppSettings;
import com.norvovia.common.ResourceIds;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.awaitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map: map files from the server, the map tab with the route's meters, the marker dialog, routing and the code scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VtmHost.MapViewShadow.class, VtmHost.GLMatrixShadow.class}, instrumentedPackages = "org.oscim")
public class MapTest {
    // The route id shared by the saved route and both assignments, and expected back in the detail
    // intent's ROUTE_ID extra.
    private static final int ROUTE = 7;
    // One server per test instance: logIn starts it and stopServer stops it.
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;
    // Set by openMapTab; tests read the activities it starts from this field.
    private MetersActivity meters;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void logIn() throws Exception {
        int port = server.start(0);
        // The port returned by the server is handed to the app, so its requests go to this server.
        app = AppHost.start(port);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        server.addUser("reader", "secret1");
        // The maps list offers "Town" under the file name town.ghz, and mapFiles serves that name
        // as a zip holding town.map and nodes; the download test expects it unpacked under
        // maps/town-gh.
        server.maps.put("town.ghz", "Town");
        server.mapFiles.put("town.ghz", zip("town.map", "a map".getBytes(), "nodes", new byte[]{1, 2, 3}));
        LoginActivity login = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        // Waits until the login screen starts its next activity, so each test begins with the user
        // logged in.
        awaitOnClock(() -> shadowOf(login).getNextStartedActivity());
    }

    @After
    public void stopServer() {
        AppHost.stop();
        server.stop();
    }

    // Builds a two-entry zip in memory. The try block closes the ZipOutputStream before
    // toByteArray, and closing writes the archive's trailing directory, without which the bytes
    // would not form a complete zip.
    private static byte[] zip(String name1, byte[] bytes1, String name2, byte[] bytes2) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name1));
            zip.write(bytes1);
            zip.putNextEntry(new ZipEntry(name2));
            zip.write(bytes2);
        }
        return out.toByteArray();
    }


    /** The settings screen shown now, once it is of the given type. */
    private static <T extends PreferenceFragmentCompat> T screen(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // A fragment counts only once it is of the wanted type and has a view, so callers can find
        // and click its preferences straight away.
        return awaitOnClock(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(ResourceIds.id.activity_content_stub);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }

    /** The map settings, opened from the main settings screen. */
    private MapSettingsFragment openMapSettings() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeStartIntent(app, MainSettingsFragment.class)).setup().get();
        MainSettingsFragment main = screen(settings, MainSettingsFragment.class);
        // Clicking the maps header swaps the content stub to MapSettingsFragment, which the
        // following screen call waits for.
        main.findPreference(main.getString(R.string.key_maps_header)).performClick();
        return screen(settings, MapSettingsFragment.class);
    }

    /** Taps a list preference, ticks the entry at index and taps OK. */
    private static void tick(PreferenceFragmentCompat screen, int keyId, int index) throws InterruptedException {
        screen.findPreference(screen.getString(keyId)).performClick();
        // Waits for the preference's dialog, as found by SettingsTest.openDialog.
        AlertDialog dialog = (AlertDialog) awaitOnClock(() -> SettingsTest.openDialog(screen)).getDialog();
        ListView list = dialog.getListView();
        // Makes the list create its item views under Robolectric, so that getChildAt(index)
        // returns a view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        // The positive button commits the ticked entries, and idling the main looper runs the work
        // this posts before the test checks the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String selectedMap() {
        // Returns an empty string when nothing is selected; the tests treat "" as no map chosen
        // for navigation.
        return AppSettings.getString2(R.string.key_selected_map_for_navigation, "");
    }

    @Test
    public void mapIsDownloadedSelectedAndDeleted() throws Exception {
        MapSettingsFragment maps = openMapSettings();
        MultiSelectListPreference available = maps.findPreference(maps.getString(R.string.key_available_maps));
        assertEquals("Town", available.getEntries()[0].toString());

        // The storage has room for the map.
        ShadowStatFs.registerStats(app.storageDir, 100_000, 50_000, 50_000);
        // Ticked in the server's list, the map is fetched, unpacked into the maps folder and chosen for navigation.
        tick(maps, R.string.key_available_maps, 0);
        File installed = new File(app.storageDir, "maps/town-gh/town.map");
        // Waits for both the unpacked file and the selection, since one may be done before the
        // other.
        awaitOnClock(() -> installed.isFile() && !selectedMap().isEmpty() ? Boolean.TRUE : null);
        assertEquals("maps/town-gh/town.map", selectedMap());
        // Only the unpacked folder remains; the downloaded .ghz is not kept in maps.
        assertFalse(new File(app.storageDir, "maps/town.ghz").exists());
        MultiSelectListPreference installedMaps = maps.findPreference(maps.getString(R.string.key_maps_to_delete));
        // The delete list is enabled only once an installed map is found, so the test waits for
        // that before reading its entries.
        awaitOnClock(() -> installedMaps.isEnabled() ? Boolean.TRUE : null);
        assertEquals("Town", installedMaps.getEntries()[0].toString());

        // Deleted, it leaves the disk and the navigation choice.
        tick(maps, R.string.key_maps_to_delete, 0);
        assertFalse(installed.exists());
        assertEquals("", selectedMap());
        assertFalse(installedMaps.isEnabled());
    }

    @Test
    public void worldMapInAMapFolderIsNotOfferedForDeletion() throws Exception {
        File world = new File(app.storageDir, "maps/base/world.map");
        File town = new File(app.storageDir, "maps/town-gh/town.map");
        world.getParentFile().mkdirs();
        town.getParentFile().mkdirs();
        // Two empty map files, one in maps/base and one in maps/town-gh; only one entry, Town, may
        // be offered, so world.map is left out even though it sits in a folder.
        world.createNewFile();
        town.createNewFile();
        MapSettingsFragment maps = openMapSettings();
        MultiSelectListPreference installedMaps = maps.findPreference(maps.getString(R.string.key_maps_to_delete));
        awaitOnClock(() -> installedMaps.isEnabled() ? Boolean.TRUE : null);
        assertEquals(1, installedMaps.getEntries().length);
        assertEquals("Town", installedMaps.getEntries()[0].toString());
    }

    private void addMeter(String siteId, int sequence, double lat, double lon) {
        Meter meter = new Meter();
        meter.setSiteId(siteId);
        meter.setMeterId("M" + siteId);
        meter.setStreet("Street " + siteId);
        meter.setLatitude(lat);
        meter.setLongitude(lon);
        // A MANUAL channel, so the meter carries no radio address or key.
        meter.setAmrChannel(Meter.AmrChannel.MANUAL);
        app.database.saveMeter(meter);
        MeterAssignment assignment = new MeterAssignment();
        assignment.setSiteId(siteId);
        assignment.setRouteId(ROUTE);
        assignment.setSequence(sequence);
        // The sequence becomes the number the marker dialog shows, for example "2" for S2.
        app.database.saveMeterAssignment(assignment);
    }

    /** A route with two meters as a sync stores it, opened in the meters screen on its map tab. */
    private MapFragment openMapTab() throws InterruptedException {
        Route route = new Route();
        route.setId(ROUTE);
        route.setName("R7");
        // Uses the id stored for "reader" at login, so the route belongs to the logged-in user.
        route.setUserId(app.database.getUser("reader").getId());
        route.setStartDate(1000L);
        route.setRequirePhoto(Route.RequirePhoto.NOT_REQUIRED);
        app.database.saveRoute(route);
        addMeter("S1", 1, 50.0010, 14.0010);
        addMeter("S2", 2, 50.0030, 14.0040);
        // Set before the activity is built, so MetersActivity loads this route.
        app.currentRoute = app.database.getRoute(ROUTE);
        meters = Robolectric.buildActivity(MetersActivity.class, new Intent(app, MetersActivity.class)).setup().get();
        ((androidx.viewpager.widget.ViewPager) meters.findViewById(R.id.main_container)).setCurrentItem(1);
        return awaitOnClock(() -> {
            for (Fragment f : meters.getSupportFragmentManager().getFragments()) {
                if (f instanceof MapFragment && f.isResumed()) {
                    return (MapFragment) f;
                }
            }
            return null;
        });
    }

    private static List<String> markedSites(MapFragment map) {
        List<String> sites = new ArrayList<>();
        // Reads the marker list while holding the overlay's monitor, and copies only the site ids
        // out.
        synchronized (map.markerOverlay) {
            for (MarkerProvider marker : map.markerOverlay.getItemList()) {
                // Only meter markers are counted; any other marker in the overlay is skipped.
                if (marker instanceof MeterMarker) {
                    sites.add(((MeterMarker) marker).getDevice().getSiteId());
                }
            }
        }
        return sites;
    }

    @Test
    public void mapTabShowsTheMetersAsMarkers() throws Exception {
        MapFragment map = openMapTab();
        // Markers are added after the tab opens, so the test waits until both are present.
        awaitOnClock(() -> markedSites(map).size() == 2 ? Boolean.TRUE : null);
        assertEquals(Set.of("S1", "S2"), Set.copyOf(markedSites(map)));
        assertTrue(map.map.layers().contains(map.markerOverlay));

        // Zoomed out, the two meters 300 m apart share a grid cell: one group icon is drawn in their place.
        VtmHost.noGl();
        Bitmap meterIcon = map.markerOverlay.getItemList().get(0).getMarker().getBitmap();
        TextureItem drawn = drawnAt(map, 10);
        // At 6 indices per symbol, 6 means a single symbol drawn, the group icon, while 12 at zoom
        // 16 means two meter symbols.
        assertEquals(6, drawn.indices);
        assertNotSame(meterIcon, drawn.bitmap);
        // No second texture follows, so that one bitmap is all the frame draws.
        assertNull(drawn.next);
        // Zoomed in, each has a cell of its own and is drawn with its meter icon.
        drawn = drawnAt(map, 16);
        assertSame(meterIcon, drawn.bitmap);
        assertEquals(12, drawn.indices);
    }

    /** The symbols (as textures with 6 indices per symbol) that a frame draws with the map over both meters at the zoom level. */
    private static TextureItem drawnAt(MapFragment map, int zoom) {
        // The centre is the midpoint of S1 and S2: (50.0010 + 50.0030) / 2 = 50.0020 and (14.0010
        // + 14.0040) / 2 = 14.0025. The scale is 1 << zoom, so zoom 10 gives 1024 and zoom 16
        // gives 65536.
        map.map.setMapPosition(50.0020, 14.0025, 1 << zoom);
        GLViewport frame = new GLViewport();
        frame.pos.copy(map.map.getMapPosition());
        ClusterRenderer clusters = (ClusterRenderer) map.markerOverlay.getRenderer();
        // A changed zoom regroups the markers first; the next frame draws the groups.
        clusters.update(frame);
        clusters.update(frame);
        // Returns the head of the texture chain in the renderer's symbol bucket.
        return ((SymbolBucket) clusters.buckets.get()).textures;
    }

    /** The info dialog of a meter's marker, opened by what a tap on the marker runs (hit-testing needs the GL viewport, not drawn here). */
    private static MarkerInfoDialog tapMarker(MapFragment map, String siteId) throws InterruptedException {
        try {
            awaitOnClock(() -> markedSites(map).size() == 2 ? Boolean.TRUE : null);
        } catch (AssertionError e) {
            // Rethrows with the sites actually marked, so a failed wait shows what the map held.
            throw new AssertionError("the map marks " + markedSites(map));
        }
        // The dispatcher takes an index into the marker list, taken here from the order
        // markedSites reports, and must return true to open the dialog.
        assertTrue(map.markerOverlay.getGroupMarkerDispatcher().run(markedSites(map).indexOf(siteId)));
        return awaitOnClock(() -> {
            Fragment shown = map.getChildFragmentManager().findFragmentByTag("MarkerInfoDialog");
            return shown != null && shown.getView() != null ? (MarkerInfoDialog) shown : null;
        });
    }

    @Test
    public void markerDialogOpensTheMeterAndNavigatesToIt() throws Exception {
        MapFragment map = openMapTab();
        MarkerInfoDialog info = tapMarker(map, "S2");
        // Opening the dialog selects that meter's site id in the view model.
        assertEquals("S2", map.getMapViewModel().getSelectedItem().getValue());
        // the dialog shows the meter's sequence number and street
        awaitOnClock(() -> "2".contentEquals(((TextView) info.requireView().findViewById(R.id.site_name)).getText())
                && ((TextView) info.requireView().findViewById(R.id.address)).getText().toString().contains("Street S2") ? Boolean.TRUE : null);

        // Navigate hands the meter's position to the maps app.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=50.003,14.004&mode=d")).setPackage("com.google.android.apps.maps");
        ResolveInfo mapsApp = new ResolveInfo();
        mapsApp.activityInfo = new ActivityInfo();
        mapsApp.activityInfo.packageName = "com.google.android.apps.maps";
        mapsApp.activityInfo.name = "Navigation";
        // Registers an activity for that exact intent in Robolectric's package manager, so the
        // intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(navigation, mapsApp);
        info.requireView().findViewById(R.id.button_navigate).performClick();
        Intent started = awaitOnClock(() -> shadowOf(meters).getNextStartedActivity());
        assertEquals(navigation.getData(), started.getData());
        assertEquals("com.google.android.apps.maps", started.getPackage());
        // Waits for the dialog to close after Navigate before tapping the next marker.
        awaitOnClock(() -> map.getChildFragmentManager().findFragmentByTag("MarkerInfoDialog") == null ? Boolean.TRUE : null);

        // Select opens the meter's detail.
        tapMarker(map, "S1").requireView().findViewById(R.id.button_select).performClick();
        Intent detail = awaitOnClock(() -> shadowOf(meters).getNextStartedActivity());
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the site id and the route id as extras.
        assertEquals("S1", detail.getStringExtra("METER_SITE_ID"));
        assertEquals(ROUTE, detail.getIntExtra("ROUTE_ID", 0));
    }

    @Test
    public void mapTabWithoutMapFilesOffersTheMapSettings() throws Exception {
        // The world map that the app fetches by itself is there, so no download runs; it is no map of the area.
        File maps = new File(app.storageDir, "maps");
        maps.mkdirs();
        // A one-byte world.map is enough for the app to count as having it, yet it does not count
        // as a map of the area.
        java.nio.file.Files.write(new File(maps, "world.map").toPath(), new byte[]{0});
        openMapTab();
        AppHost.awaitText(meters, R.string.map_is_not_selected);
        AppHost.draw(meters);
        AppHost.showing(meters.getWindow().getDecorView(), app.getString(com.norvovia.common.R.string.open_settings), android.widget.Button.class).performClick();
        Intent next = awaitOnClock(() -> shadowOf(meters).getNextStartedActivity());
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The settings activity built from the started intent opens on MapSettingsFragment.
        screen(Robolectric.buildActivity(SettingsActivity.class, next).setup().get(), MapSettingsFragment.class);

        // With a map of the area the map tab opened again says nothing of the settings.
        AppHost.stop();
        java.nio.file.Files.write(new File(maps, "town.map").toPath(), new byte[]{0});
        MapFragment map = openMapTab();
        assertTrue(awaitOnClock(() -> map.getMapViewModel().getHasMapFilesState().getValue()));
        // Runs pending main-thread work so the view reflects the map-files state before the text
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(AppHost.shows(meters.getWindow().getDecorView(), app.getString(R.string.map_is_not_selected)));
    }

    /** A road past both meters, as an OSM file, built into the routing graph beside an installed map. */
    private void installRoutingMap() throws IOException {
        File folder = new File(app.storageDir, "maps/town-gh");
        folder.mkdirs();
        File osm = new File(app.storageDir, "town.osm");
        // Nodes 1 and 3 sit on S1 and S2, node 2 at their midpoint and node 4 past S2; the
        // residential highway tag lets the car profile route over way 10.
        java.nio.file.Files.writeString(osm.toPath(), "<?xml version='1.0' encoding='UTF-8'?>\n<osm version='0.6'>\n"
                + "<node id='1' lat='50.0010' lon='14.0010'/><node id='2' lat='50.0020' lon='14.0025'/><node id='3' lat='50.0030' lon='14.0040'/><node id='4' lat='50.0040' lon='14.0055'/>\n"
                + "<way id='10'><nd ref='1'/><nd ref='2'/><nd ref='3'/><nd ref='4'/><tag k='highway' v='residential'/></way>\n</osm>\n");
        // Builds the graph into maps/town-gh, the folder of the selected map, and close releases
        // its files before the app opens them.
        GraphHopper hopper = new GraphHopperOSM();
        hopper.setDataReaderFile(osm.getPath());
        hopper.setGraphHopperLocation(folder.getPath());
        hopper.setEncodingManager(EncodingManager.create("car"));
        hopper.setProfiles(new Profile("car").setVehicle("car").setWeighting("fastest"));
        hopper.importOrLoad();
        hopper.close();
        // A one-byte town.map beside the graph, then selected for navigation through the
        // preference, so the app uses this folder for both.
        java.nio.file.Files.write(new File(folder, "town.map").toPath(), new byte[]{0});
        String key = app.getString(R.string.key_selected_map_for_navigation);
        AppSettings.getPreferences().editorFor(key).putString(key, "maps/town-gh/town.map").apply();
    }

    @Test
    public void pathToAMeterIsWorkedOutOfflineAndDrawn() throws Exception {
        installRoutingMap();
        MapFragment map = openMapTab();
        // The fix that the location client reports.
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(50.0010);
        fix.setLongitude(14.0010);
        // Calls the tracking callbacks directly with the location, as the location client would.
        new TrackingStateCallbacks(map).onLocationUpdated(app, fix);

        tapMarker(map, "S2").requireView().findViewById(R.id.button_show_path).performClick();
        // The route points stay empty until the path is worked out, and the wait returns them once
        // there are any.
        List<GeoPoint> path = awaitOnClock(() -> map.getMapViewModel().getRoutePoints().getValue().isEmpty() ? null : map.getMapViewModel().getRoutePoints().getValue());
        assertEquals(50.0010, path.get(0).getLatitude(), 1e-4);
        // The path ends at S2, whose longitude is 14.0040.
        assertEquals(14.0040, path.get(path.size() - 1).getLongitude(), 1e-4);
        // The path layer of the map draws it.
        awaitOnClock(() -> map.radiusLayer.isEnabled() ? Boolean.TRUE : null);
        assertTrue(map.map.layers().contains(map.radiusLayer));
    }
}
