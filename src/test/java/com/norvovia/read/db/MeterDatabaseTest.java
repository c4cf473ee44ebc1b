/*
 * Tests the app's MeterDatabase through the instance that the Robolectric application holds.
 * Before each test, openUser inserts the user "jo" into the users database and opens that login's
 * own database, so routes, meters, assignments and keys saved afterwards go into that per-user
 * file, which olderSchemaIsUpgraded opens as User_jo.db. The first test writes a route, a meter
 * with a telegram readout and a key, and an assignment, then reads them back through the API and
 * also reads the raw key column. The second test rewinds the file's schema version and reopens it,
 * so the upgrade steps run.
 */
package com.norvovia.read.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvovia.common.SrfMeter;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Route;
import com.norvovia.common.model.TelegramPayload;
import com.norvovia.common.model.User;
import com.norvovia.read.BaseReadApplication;

import app.meter.HexUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.keystore.AndroidKeyStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The local database as the application opens it: users, routes, meters with readouts and telegrams, keys kept encrypted, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MeterDatabaseTest {

    /**
     * A plain hex key. The assertions compare it case-insensitively with the key returned by
     * getEncryptionKeys, and require that the stored column does not hold this text.
     */
    private static final String KEY = "000102030405060708090a0b0c0d0e0f";
    /**
     * Serves as both the meter's SRF address and the key's address, so that
     * getEncryptionKeys(ADDRESS, channel) finds the key saved with the meter.
     */
    private static final long ADDRESS = 305419896L;
    /**
     * The raw telegram stored as the readout payload; the test expects these exact bytes back from
     * getReceivedBytes, along with a value decoded from them.
     */
    private static final byte[] FRAME = HexUtil.hexToBytes("1141C8123456781E44AE4C7856341268077A140000002F2F04133930000002FD1704002F2F2F");

    private BaseReadApplication app;
    private MeterDatabase db;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void openUser() {
        app = (BaseReadApplication) RuntimeEnvironment.getApplication();
        db = app.database;
        User user = new User();
        user.setId(1);
        user.setLogin("jo");
        user.setPassword("pw");
        user.setSalt("salt");
        // Writes the user row straight into the users table with DbHelper.userToValues, without
        // any login step; openUserDatabase("jo") needs this row, and every save below goes into
        // the database it opens.
        db.usersDbHelper.getWritableDatabase().insert("users", null, DbHelper.userToValues(user));
        db.openUserDatabase("jo");
    }

    @Test
    public void storesAndReadsRouteMeterReadoutAndKeys() {
        assertEquals("salt", db.getUser("jo").getSalt());
        assertEquals(Arrays.asList("jo"), db.getUserLogins());

        Route route = new Route();
        route.setId(7);
        route.setName("R7");
        route.setUserId(1);
        route.setStartDate(1000L);
        route.setRequirePhoto(Route.RequirePhoto.NOT_REQUIRED);
        db.saveRoute(route);
        assertEquals("R7", db.getRoute(7).getName());

        Meter meter = new Meter();
        meter.setSiteId("S1");
        // Takes the first channel, whatever it is; the key lookup at the end uses the same index,
        // so both refer to the same channel.
        meter.setAmrChannel(Meter.AmrChannel.values()[0]);
        meter.setSrfAddress(ADDRESS);
        EncryptionKeys keys = new EncryptionKeys();
        keys.add(new EncryptionKey(ADDRESS, KEY));
        meter.setEncryptionKeys(keys);
        Readout readout = meter.getReadout();
        readout.setDate(5000L);
        readout.setReceiveTimestamp(5000L);
        readout.setRouteId(7);
        // The value 42 is not what comes back: the stored meter's value is decoded from the
        // telegram, so the assertion below checks the decoding, not this field.
        readout.setValue(42L);
        readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ);
        readout.setType(ReadoutType.WMBUS);
        readout.setPayload(new TelegramPayload(FRAME, 5000L, DeviceType.IPERL_868, TelegramType.WMBUS, false));
        db.saveMeter(meter);
        MeterAssignment assignment = new MeterAssignment();
        assignment.setSiteId("S1");
        assignment.setRouteId(7);
        assignment.setSequence(1);
        // Ties S1 to route 7; getMeter(7, "S1", true) and countReadMeters(7) both look the meter
        // up through this assignment, so without it they would find nothing.
        db.saveMeterAssignment(assignment);

        SrfMeter stored = db.getMeter(7, "S1", true);
        assertNotNull(stored);
        // the readout is decoded back from the stored telegram, whose primary counter reads 12345
        assertEquals(Long.valueOf(12345L), stored.getReadout().getValue());
        assertArrayEquals(FRAME, stored.getReadout().getPayload().getReceivedBytes());
        assertEquals(1, db.countReadMeters(7));

        // Reads the key column directly, without going through MeterDatabase, which is how the
        // test sees what is actually stored on disk.
        Cursor cursor = db.userDbHelper.getReadableDatabase().rawQuery("SELECT key FROM encryption_keys", null);
        assertTrue(cursor.moveToFirst());
        byte[] column = cursor.getBlob(0);
        cursor.close();
        // The stored bytes, read as text, must differ from the hex key, while the next line gets
        // the plain key back through the API, so the database decrypts on read.
        assertFalse(new String(column).equalsIgnoreCase(KEY));
        assertTrue(KEY.equalsIgnoreCase(db.getEncryptionKeys(ADDRESS, Meter.AmrChannel.values()[0]).get(0).getKey()));
    }

    @Test
    public void olderSchemaIsUpgraded() {
        // Gives encryption_keys one row whose address the raw update below can rewrite.
        db.saveMeter(meterWithKey());
        // Closes the helper's connection before the file is opened raw, edited and given a lower
        // version.
        db.userDbHelper.close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("User_jo.db").getPath(), null, 0);
        // Stores a negative address and then marks the file as version 57, so reopening runs the
        // upgrade from 57; read as unsigned 32-bit, -5 becomes 4294967296 - 5 = 4294967291.
        raw.execSQL("UPDATE encryption_keys SET address = -5");
        raw.setVersion(57);
        raw.close();

        db.openUserDatabase("jo");
        Cursor cursor = db.userDbHelper.getReadableDatabase().rawQuery("SELECT address FROM encryption_keys", null);
        assertTrue(cursor.moveToFirst());
        // version 58 stores addresses as unsigned 32-bit values
        assertEquals(4294967291L, cursor.getLong(0));
        cursor.close();
        // The version reaches 59, so the upgrade continues beyond the step for 58.
        assertEquals(59, db.userDbHelper.getReadableDatabase().getVersion());
    }

    private static Meter meterWithKey() {
        Meter meter = new Meter();
        meter.setSiteId("S2");
        meter.setAmrChannel(Meter.AmrChannel.values()[0]);
        meter.setSrfAddress(ADDRESS);
        meter.setEncryptionKeys(new EncryptionKeys(new EncryptionKey(ADDRESS, KEY)));
        return meter;
    }
}
