/*
 * Creates, opens and migrates the app's SQLite database through SQLiteOpenHelper. onCreate builds
 * the current schema in one go: users, routes, meters, readouts, encryption keys, custom fields,
 * change-tracking tables, a full-text meter table and custom comments, then the indexes. onUpgrade
 * enters a fall-through switch at the stored version, so every later step runs in order. Those
 * steps rebuild tables by rename, create, copy and drop, move data from the old singular tables to
 * the plural ones, and rename photo folders on disk. migrateSchema and renameMeterFiles are steps
 * of that chain and read storageDir through appContext. onOpen turns foreign keys on for writable
 * connections.
 */
package com.norvovia.read.db;

import app.logs.AppLogger;
import app.readout.ReadoutMapper;
import app.readout.ReadoutRecord;
import app.util3.TaskHelper;
import storage.FileNames;
import app.meter2.TableUtils;
import app.telegram.DeviceTelegram;
import app.telegram.MeterTelegram;
import app.meter.HexUtil;
import app.meter.NorvoviaUtil;
import app.meter.TelegramEncoder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Repeater;
import com.norvovia.common.model.Route;
import com.norvovia.common.model.TelegramPayload;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.model.WMbusReadout;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.ValueUnitVisualizer;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance is bound to one database file and reports DB_VERSION to the base class. The base
 * class calls onCreate when the file has no schema yet, and onUpgrade when the stored version is
 * lower than DB_VERSION.
 */
public final class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version written into the file. The upgrade switch has a path for stored versions 0
     * through 58, ending at the break under 58. Raising this number needs a case for the previous
     * top version that carries the new step and a new break case after it. Without that, the
     * stored value falls into the default branch and the upgrade throws.
     */
    private static final int DB_VERSION = 59;

    /**
     * Application passed to the base class as its Context. During upgrades it also supplies
     * storageDir and string resources, which the steps use to delete or rename folders on disk.
     */
    public final BaseReadApplication appContext;

    /**
     * DDL for the current routes table, kept as a shared constant and used by onCreate.
     * photoRequired holds an enum name, and new rows default to NOT_REQUIRED. The version 52
     * rebuild writes that same text for existing routes that had no photo flag set.
     */
    public static final String routesTable =
            "CREATE TABLE routes (_id INTEGER PRIMARY KEY,"
                    + "name TEXT UNIQUE NOT NULL,"
                    + "description TEXT,"
                    + "userId INTEGER,"
                    + "date INTEGER,"
                    + "signatureRequired INTEGER,"
                    + "startDate INTEGER,"
                    + "finishedDate INTEGER,"
                    + "photoRequired TEXT NOT NULL DEFAULT '" + Route.RequirePhoto.NOT_REQUIRED.name() + "',"
                    + "readingDate INTEGER,"
                    + "forceReadoutLocation INTEGER,"
                    + "prefillReadoutValue INTEGER"
                    + " )";

    /**
     * Passes no cursor factory and the fixed DB_VERSION. The database is not opened here; the base
     * class opens it on the first getReadableDatabase or getWritableDatabase call.
     */
    public DbOpenHelper(BaseReadApplication appContext, String dbName) {
        super(appContext, dbName, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * Runs the statements one by one in argument order. If one throws, the rest are skipped and
     * the exception reaches the caller, which fails the whole onCreate or onUpgrade call it
     * belongs to.
     */
    private static void execAll(SQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    /**
     * Builds the latest schema directly instead of replaying the upgrade steps. The base class
     * calls it for a file with no schema, and the upgrade branch for versions 0 to 17 calls it
     * after dropping every table. So any column a new upgrade case adds must also be added here,
     * or fresh installs and upgraded files will differ.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Logs the file path so that a fresh creation can be told apart from an upgrade in the
        // error reports.
        AppLogger.ErrorReporter.log("DbOpenHelper", "Creating new DB " + db.getPath());

        db.execSQL("CREATE TABLE users ("
                + "_id INTEGER PRIMARY KEY,"
                + "login TEXT UNIQUE,"
                + "password TEXT,"
                + "salt TEXT,"
                + "lastLogin INTEGER"
                + " )");

        // Other tables reach meters through siteId, which is UNIQUE NOT NULL, not through _id.
        // readouts, route_meters, changed_meters and custom_field_values all point at siteId.
        // Deleting a repeater sets its meters' repeaterId to NULL. encryption_keys can hold
        // several keys per address, told apart by version and timestamp in the composite primary
        // key. They default to 1 and 0, the same values the version 56 step writes for keys it
        // moves out of meters.
        execAll(db,
                routesTable,
                "CREATE TABLE repeaters ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "repeaterAddress INTEGER,"
                        + "repeaterLatitude REAL,"
                        + "repeaterLongitude REAL"
                        + ")",
                "CREATE TABLE meters ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "siteId TEXT UNIQUE NOT NULL,"
                        + "siteNo TEXT,"
                        + "street TEXT,"
                        + "stN1 TEXT,"
                        + "stN2 TEXT,"
                        + "city TEXT,"
                        + "zip TEXT,"
                        + "siteRemark TEXT,"
                        + "meterLocation TEXT,"
                        + "latitude REAL,"
                        + "longitude REAL,"
                        + "customerName TEXT,"
                        + "customerInfo TEXT,"
                        + "unit TEXT,"
                        + "unitExponent INTEGER,"
                        + "pulseWeight INTEGER,"
                        + "amrChannel TEXT NOT NULL,"
                        + "amrDevice TEXT,"
                        + "amrMeterId TEXT,"
                        + "srfAddress INTEGER,"
                        + "repeaterId INTEGER NULL"
                        + ", averageDailyConsumption REAL"
                        + ", permissibleRelativeDeviation REAL"
                        + ", adcUnit TEXT"
                        + ", adcUnitExponent INTEGER"
                        + ", newEncryptionKey TEXT"
                        + ", newEncryptionKeyIV BLOB"
                        + ", exMeterId TEXT"
                        + ", exValue INTEGER"
                        + ", exDate INTEGER"
                        + ", exUnit TEXT"
                        + ", exUnitExponent INTEGER"
                        + ", locationSet INTEGER"
                        + ", meterId TEXT"
                        + ", dialsBeforeDp INTEGER"
                        + ", dialsAfterDp INTEGER"
                        + ", displayUnit TEXT"
                        + ", displayExponent INTEGER"
                        + ", FOREIGN KEY(repeaterId) REFERENCES repeaters (_id) ON DELETE SET NULL"
                        + " )",
                "CREATE TABLE encryption_keys (address INTEGER, key TEXT NOT NULL, key_iv TEXT NOT NULL, version INTEGER NOT NULL DEFAULT (1), timestamp LONG NOT NULL DEFAULT (0), PRIMARY KEY (address,version,timestamp ) )"
        );

        // readouts stores manual and telegram-based reads alike. ownerId is the owning meter's
        // siteId, and routeId is the route the read belongs to. Deleting either the meter or the
        // route cascades to the readout while foreign keys are on. For rows that existed at
        // version 37, rUnit, rUnitExponent and rPulseWeight were copied from the owning meter.
        // custom_field_values allows only one value per meter and field because of its composite
        // primary key.
        execAll(db,
                "CREATE TABLE readouts ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "type TEXT,"
                        + "timestamp DATE,"
                        + "receiver TEXT,"
                        + "encrypted INTEGER DEFAULT 1,"
                        + "bytes TEXT,"
                        + "meterId TEXT,"
                        + "readoutStatus TEXT," // value from enum
                        + "value INTEGER,"
                        + "comment TEXT,"
                        + "configurationStatus TEXT," // as serialized JSON array of configuration update status
                        + "ownerId TEXT NOT NULL," // e.g. meter siteID
                        + "reader TEXT,"
                        + "photos INTEGER, "
                        + "hasSignature INTEGER DEFAULT 0, "
                        + "signature TEXT, "
                        + "rUnit TEXT,"
                        + "rUnitExponent INTEGER,"
                        + "rPulseWeight INTEGER,"
                        + "receiveTimestamp INTEGER,"
                        + "measuredDeviation REAL,"
                        + "valueStatus TEXT,"
                        + "routeId INTEGER,"
                        + "commentCode TEXT,"
                        + "readerLatitude REAL,"
                        + "readerLongitude REAL,"
                        + "readerAccuracy REAL,"
                        + "readerDistance REAL,"
                        + "customComment TEXT,"
                        + "syncedPhotos INTEGER, "
                        + "firmwareVersion INTEGER,"
                        + "radioFirmwareVersion INTEGER,"
                        + "hardwareVersion INTEGER,"
                        + "FOREIGN KEY(ownerId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE "
                        + " )",
                "CREATE TABLE route_meters ("
                        + "routeId INTEGER NOT NULL,"
                        + "siteId TEXT NOT NULL,"
                        + "sequence INTEGER," // position in route
                        + "FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE"
                        + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE"
                        + " )",
                "CREATE TABLE custom_fields ("
                        + "_id INTEGER PRIMARY KEY, "
                        + "displayName TEXT UNIQUE NOT NULL, "
                        + "exportOnly INTEGER, "
                        + "importMandatory INTEGER, "
                        + "showInCmApp INTEGER "
                        + ")",
                "CREATE TABLE custom_field_values ("
                        + "siteId TEXT NOT NULL, "
                        + "customFieldId INTEGER NOT NULL, "
                        + "value TEXT, "
                        + "PRIMARY KEY (siteId, customFieldId),"
                        + " CONSTRAINT meterDelete FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + " CONSTRAINT customFieldDelete FOREIGN KEY(customFieldId) REFERENCES custom_fields (_id) ON DELETE CASCADE"
                        + " )"
        );


        // changed_meters pairs a siteId with a routeId and allows repeated pairs. changed_routes
        // allows each routeId only once, and sync_timestamps holds one timestamp per login.
        execAll(db,
                "CREATE TABLE changed_meters ("
                        + "siteId TEXT,"
                        + "routeId INTEGER,"
                        + " FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE"
                        + " )",
                "CREATE TABLE changed_routes ("
                        + "routeId INTEGER UNIQUE)",
                "CREATE TABLE sync_timestamps ("
                        + "login TEXT UNIQUE,"
                        + "timestamp INTEGER "
                        + ")"
        );

        // FTS3 virtual table over the text columns used for searching meters. Its columns carry no
        // types or constraints. Only the table is created here; no rows are written into it.
        execAll(db,
                "CREATE VIRTUAL TABLE meters_fts " +
                        "USING FTS3(" +
                        "_id, meterId, siteId, street, stN1, stN2, city, customerName" +
                        ", customerInfo, readoutStatus, comment, siteRemark, meterLocation, amrChannel )"
        );

        // Comments are unique by their text. photoRequired and valueRequired are 0/1 flags that
        // default to 0, the same defaults the version 48 and 53 steps use when they add these
        // columns to existing tables.
        db.execSQL("CREATE TABLE custom_comments ("
                + "_id INTEGER PRIMARY KEY, "
                + "comment TEXT UNIQUE NOT NULL, "
                + "commentCode TEXT"
                + ", photoRequired INTEGER NOT NULL DEFAULT 0"
                + ", valueRequired INTEGER NOT NULL DEFAULT 0"
                + " )");


        // Indexes are created last, after every table they cover exists.
        createIndexes(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so the method can run any number of times. It is called
     * from onCreate, from the version 52 step and again at the end of each upgrade that reaches
     * the bottom of the switch. It refers to route_meters, readouts and meters by name, so those
     * tables must exist when it is called.
     */
    public static void createIndexes(SQLiteDatabase db) {
        execAll(db,
                "CREATE INDEX IF NOT EXISTS METER_ROUTEID_SITEID_IDX ON route_meters (routeId, siteId)",
                "CREATE INDEX IF NOT EXISTS TELEGRAMS_OWNER_ID_AND_TYPE_IDX ON readouts (ownerId, type)",
                "CREATE INDEX IF NOT EXISTS READOUTS_OWNER_ID_IDX ON readouts (ownerId)",
                "CREATE INDEX IF NOT EXISTS METER_ROUTE_ID_IDX ON route_meters (routeId)"
        );

        db.execSQL("CREATE INDEX IF NOT EXISTS METER_SITE_ID_IDX ON meters (siteId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS MR_SITE_ID_IDX ON route_meters (siteId)");
    }

    /**
     * No case ends with break before 58, so control enters at oldVersion and falls through every
     * later case. For example, a stored version of 31 runs steps 31, 32 and so on through 57, and
     * stops at the break under 58. Each step assumes the schema the previous step left behind, so
     * steps cannot be reordered. Versions 0 to 17 return early after a full rebuild, and any value
     * the cases do not list throws from default.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.ErrorReporter
                .log("DbOpenHelper", "Upgrading DB " + oldVersion + "->" + newVersion + ", path: " + db.getPath());

        switch (oldVersion) {
            // Files at versions 0 to 17 are not migrated. Every table is dropped and the current
            // schema is created from scratch, so all of their data is discarded.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // IF EXISTS lets these drops succeed whichever of the tables a very old file
                // actually has.
                execAll(db,
                        "DROP TABLE IF EXISTS custom_field_values",
                        "DROP TABLE IF EXISTS custom_fields",
                        "DROP TABLE IF EXISTS meters",
                        "DROP TABLE IF EXISTS encryption_keys");

                execAll(db,
                        "DROP TABLE IF EXISTS readouts",
                        "DROP TABLE IF EXISTS repeaters",
                        "DROP TABLE IF EXISTS routes",
                        "DROP TABLE IF EXISTS users");

                execAll(db,
                        "DROP TABLE IF EXISTS changed_meters",
                        "DROP TABLE IF EXISTS changed_routes",
                        "DROP TABLE IF EXISTS sync_timestamps",
                        "DROP TABLE IF EXISTS custom_comments");

                // onCreate already calls createIndexes, and IF NOT EXISTS makes this second call
                // change nothing. The return then skips the sanitising updates at the bottom,
                // which would find nothing to change in the freshly created, empty tables.
                onCreate(db);
                AppLogger.ErrorReporter.log("DbOpenHelper", "Recreating indexes if not exist...");
                createIndexes(db);
                return;
            // Indexes on the singular meter and fdr tables used at this version.
            // METER_SEQUENCE_IDX is unique, so two meter rows with the same sequence value make
            // this statement fail.
            case 18:
                db.execSQL("CREATE INDEX METER_READOUT_STATUS_IDX ON meter (readoutStatus);\n"
                        + "CREATE INDEX METER_ROUTE_ID_IDX ON meter (routeId);\n"
                        + "CREATE INDEX METER_AMR_CHANNEL_IDX ON meter (amrChannel);\n"
                        + "CREATE INDEX FDR_METER_ID_IDX ON fdr (meterId);\n"
                        + "CREATE UNIQUE INDEX METER_SEQUENCE_IDX ON meter (sequence ASC);");
            // The user table is dropped and recreated with the same columns. Its rows are not
            // copied into the new table.
            case 19:
                db.execSQL("DROP TABLE user");
                db.execSQL("CREATE TABLE user (\n"
                        + "_id INTEGER PRIMARY KEY,\n"
                        + "login TEXT UNIQUE,\n"
                        + "password TEXT,\n"
                        + "salt TEXT,\n"
                        + "lastLogin INTEGER\n"
                        + " )");
            // Exponents are shifted before the unit names are rewritten, because these UPDATEs
            // match on the old names. For example, a JOULE row with exponent 0 first gets exponent
            // -3, and the rename then gives it unit KILO_JOULE. If the renames ran first, the
            // exponent updates would match nothing. LITER and CUBIC_FOOT rows gain 3 and become
            // MILLI_LITER and MILLI_CUBIC_FOOT.
            case 20:
                execAll(db,
                        "UPDATE meter SET exReadoutExponent=exReadoutExponent-3 WHERE exUnit=\"JOULE\"",
                        "UPDATE meter SET exReadoutExponent=exReadoutExponent+3 WHERE exUnit=\"CUBIC_FOOT\"",
                        "UPDATE meter SET exReadoutExponent=exReadoutExponent+3 WHERE exUnit=\"LITER\"",
                        "UPDATE meter SET exUnit=\"KILO_JOULE\" WHERE exUnit=\"JOULE\"",
                        "UPDATE meter SET exUnit=\"MILLI_LITER\" WHERE exUnit=\"LITER\"");
                // The same shift and rename are applied to semiReadout, whose columns are unit and
                // readoutExponent rather than exUnit and exReadoutExponent.
                execAll(db,
                        "UPDATE meter SET exUnit=\"MILLI_CUBIC_FOOT\" WHERE exUnit=\"CUBIC_FOOT\"",
                        "UPDATE semiReadout SET readoutExponent=readoutExponent-3 WHERE unit=\"JOULE\"",
                        "UPDATE semiReadout SET readoutExponent=readoutExponent+3 WHERE unit=\"LITER\"",
                        "UPDATE semiReadout SET readoutExponent=readoutExponent+3 WHERE unit=\"CUBIC_FOOT\"");
                db.execSQL("UPDATE semiReadout SET unit=\"KILO_JOULE\" WHERE unit=\"JOULE\"");
                db.execSQL("UPDATE semiReadout SET unit=\"MILLI_LITER\" WHERE unit=\"LITER\"");
                db.execSQL("UPDATE semiReadout SET unit=\"MILLI_CUBIC_FOOT\" WHERE unit=\"CUBIC_FOOT\"");
            // Adds exPulseWeight, then fills it one row at a time. It queries every meter row and
            // issues one UPDATE per _id while the cursor is still open.
            case 21: {
                db.execSQL("ALTER TABLE meter ADD COLUMN exPulseWeight REAL NULL;");

                final Cursor cursor = db.query("meter", null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        // Defaults for a missing or NULL column are the milli-litre unit and a
                        // pulse weight of 1. exPulseWeight was only added by the ALTER above, so
                        // on this pass it reads NULL and the weight stays 1.
                        MeterUnit unit = MeterUnit.MILLI_LITER_UNIT;
                        Integer pulseWeight = Integer.valueOf(1);

                        final int pulseWeightIndex = cursor.getColumnIndex("exPulseWeight");
                        if (pulseWeightIndex > -1 && !cursor.isNull(pulseWeightIndex)) {
                            pulseWeight = Integer.valueOf(cursor.getInt(pulseWeightIndex));
                        }

                        // The stored exponent picks a unit on the milli-litre base through
                        // MeterUnit.from.
                        final int unitIndex = cursor.getColumnIndex("exReadoutExponent");
                        if (unitIndex > -1 && !cursor.isNull(unitIndex)) {
                            unit = MeterUnit.from(MeterUnit.Base.MILLI_LITER, cursor.getInt(unitIndex));
                        }

                        final int idIndex = cursor.getColumnIndex("_id");
                        final int id = idIndex > -1 ? cursor.getInt(idIndex) : 0;

                        // The weight is set to 10 decimals with rounding mode 4 (half-up), then
                        // its decimal point moves by the unit's multiplier exponent minus 3.
                        // Example: with a multiplier exponent of 0, a weight of 1 becomes 0.001;
                        // with an exponent of 3 it stays 1.0.
                        double value = (new BigDecimal(pulseWeight.intValue())).setScale(10, 4)
                                .movePointRight(ValueUnitVisualizer.INSTANCE.getValueMultiplierExponent(unit) - 3).doubleValue();

                        // The double is concatenated into the SQL text, giving for example UPDATE
                        // meter SET exPulseWeight = 0.001 WHERE _id = 12.
                        db.execSQL("UPDATE meter SET exPulseWeight = " + Double.valueOf(value) + " WHERE _id = " + id + " ;");
                    }
                } finally {
                    // The close is in finally, so an exception from one of the UPDATEs does not
                    // leave the cursor open.
                    cursor.close();
                }
            }
            // fdr is rebuilt to add AUTOINCREMENT and a reference to meter(_id) that cascades on
            // delete. SELECT * copies by position, so the new column order _id, meterId,
            // timestamp, counter must match the old table's. migrateSchema later reads fdr_old by
            // these same positions.
            case 22:
                execAll(db,
                        "ALTER TABLE fdr RENAME TO fdr_old",
                        "CREATE TABLE fdr (\n"
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                                + "meterId INTEGER NOT NULL, \n"
                                + "timestamp INTEGER NOT NULL, \n"
                                + "counter INTEGER NOT NULL, \n"
                                + "FOREIGN KEY(meterId) \n"
                                + "REFERENCES meter ( _id) ON DELETE CASCADE \n"
                                + ")",
                        "INSERT INTO fdr SELECT * FROM fdr_old",
                        "DROP TABLE fdr_old");

            // Only the unit names change here, with no exponent shift. MILLI_CUBIC_FOOT written by
            // the version 20 step goes back to CUBIC_FOOT, and GRAM becomes KILO_GRAM, in both
            // meter and semiReadout.
            case 23:
                execAll(db,
                        "UPDATE meter SET exUnit=\"CUBIC_FOOT\" WHERE exUnit=\"MILLI_CUBIC_FOOT\"",
                        "UPDATE meter SET exUnit=\"KILO_GRAM\" WHERE exUnit=\"GRAM\"",
                        "UPDATE semiReadout SET unit=\"CUBIC_FOOT\" WHERE unit=\"MILLI_CUBIC_FOOT\"",
                        "UPDATE semiReadout SET unit=\"KILO_GRAM\" WHERE unit=\"GRAM\"");
            // semiReadout is rebuilt with the same columns but with NOT NULL on most of them. A
            // row with NULL in one of those columns makes the INSERT fail, and the upgrade fails
            // with it. The SELECT names every column, so the copy does not depend on the old
            // table's column order.
            case 24:
                execAll(db,
                        "ALTER TABLE semiReadout RENAME TO semiReadout_old",
                        "CREATE TABLE semiReadout ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "semiType TEXT NOT NULL, "
                                + "unit TEXT NOT NULL, "
                                + "readoutExponent INTEGER NOT NULL, "
                                + "mBusStatus INTEGER NOT NULL, "
                                + "mBusTransmissionInterval INTEGER NOT NULL, "
                                + "alarmActiveInformation INTEGER NOT NULL, "
                                + "leakageParams INTEGER NOT NULL, "
                                + "brokenPipeParams INTEGER NOT NULL, "
                                + "batteryRemaining INTEGER NOT NULL, "
                                + "batteryEndDetected INTEGER, "
                                + "maximumFlow INTEGER NOT NULL, "
                                + "timeOfMaximumFlow INTEGER NOT NULL, "
                                + "batteryLowDetected INTEGER, "
                                + "leakStart INTEGER, "
                                + "leakEnd INTEGER, "
                                + "magneticTamperStart INTEGER, "
                                + "magneticTamperEnd INTEGER, "
                                + "backflowStart INTEGER, "
                                + "backflowEnd INTEGER, "
                                + "brokenPipeStart INTEGER, "
                                + "brokenPipeEnd INTEGER, "
                                + "logContent INTEGER NOT NULL, "
                                + "loggingInterval INTEGER NOT NULL, "
                                + "fixedDateReadingContent INTEGER NOT NULL, "
                                + "dayOfTheMonth INTEGER NOT NULL, "
                                + "actualDateAndTime INTEGER NOT NULL, "
                                + "historicalErrorLimit INTEGER NOT NULL, "
                                + "customerSpecificText TEXT NOT NULL, "
                                + "timeOfFDRReset INTEGER, "
                                + "timeOfLogReset INTEGER, "
                                + "numberOfDials INTEGER, "
                                + "meterSerialId INTEGER, "
                                + "airInServiceStart INTEGER, "
                                + "airInServiceEnd INTEGER, "
                                + "moduleRemovedStart INTEGER, "
                                + "moduleRemovedEnd INTEGER, "
                                + "meterSizeId INTEGER, "
                                + "directionDetection INTEGER, "
                                + "pulseWeight INTEGER, "
                                + "enhancedMbusAddress INTEGER, "
                                + "transmissionInterval INTEGER NOT NULL, "
                                + "latInterval INTEGER NOT NULL, "
                                + "currentFlow INTEGER NOT NULL, "
                                + "backwardVolume INTEGER NOT NULL"
                                + ")",
                        "INSERT INTO semiReadout SELECT _id, semiType, unit, readoutExponent, mBusStatus, "
                                + "mBusTransmissionInterval, alarmActiveInformation, leakageParams, brokenPipeParams, "
                                + "batteryRemaining, batteryEndDetected, maximumFlow, timeOfMaximumFlow, batteryLowDetected, "
                                + "leakStart, leakEnd, magneticTamperStart, magneticTamperEnd, backflowStart, backflowEnd, "
                                + "brokenPipeStart, brokenPipeEnd, logContent, loggingInterval, fixedDateReadingContent, "
                                + "dayOfTheMonth, actualDateAndTime, historicalErrorLimit, customerSpecificText, "
                                + "timeOfFDRReset, timeOfLogReset, numberOfDials, meterSerialId, airInServiceStart, airInServiceEnd, "
                                + "moduleRemovedStart, moduleRemovedEnd, meterSizeId, directionDetection, pulseWeight, "
                                + "enhancedMbusAddress, transmissionInterval, latInterval, currentFlow, backwardVolume "
                                + "FROM semiReadout_old",
                        "DROP TABLE semiReadout_old");
            // The same rebuild again, except that unit, readoutExponent and pulseWeight are
            // renamed to semiUnit, semiUnitExponent and semiPulseWeight. The INSERT has no column
            // list, so each value selected under its old name lands in the new column at the same
            // position.
            case 25:
                execAll(db,
                        "ALTER TABLE semiReadout RENAME TO semiReadout_old",
                        "CREATE TABLE semiReadout ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "semiType TEXT NOT NULL, "
                                + "semiUnit TEXT NOT NULL, "
                                + "semiUnitExponent INTEGER NOT NULL, "
                                + "mBusStatus INTEGER NOT NULL, "
                                + "mBusTransmissionInterval INTEGER NOT NULL, "
                                + "alarmActiveInformation INTEGER NOT NULL, "
                                + "leakageParams INTEGER NOT NULL, "
                                + "brokenPipeParams INTEGER NOT NULL, "
                                + "batteryRemaining INTEGER NOT NULL, "
                                + "batteryEndDetected INTEGER, "
                                + "maximumFlow INTEGER NOT NULL, "
                                + "timeOfMaximumFlow INTEGER NOT NULL, "
                                + "batteryLowDetected INTEGER, "
                                + "leakStart INTEGER, "
                                + "leakEnd INTEGER, "
                                + "magneticTamperStart INTEGER, "
                                + "magneticTamperEnd INTEGER, "
                                + "backflowStart INTEGER, "
                                + "backflowEnd INTEGER, "
                                + "brokenPipeStart INTEGER, "
                                + "brokenPipeEnd INTEGER, "
                                + "logContent INTEGER NOT NULL, "
                                + "loggingInterval INTEGER NOT NULL, "
                                + "fixedDateReadingContent INTEGER NOT NULL, "
                                + "dayOfTheMonth INTEGER NOT NULL, "
                                + "actualDateAndTime INTEGER NOT NULL, "
                                + "historicalErrorLimit INTEGER NOT NULL, "
                                + "customerSpecificText TEXT NOT NULL, "
                                + "timeOfFDRReset INTEGER, "
                                + "timeOfLogReset INTEGER, "
                                + "numberOfDials INTEGER, "
                                + "meterSerialId INTEGER, "
                                + "airInServiceStart INTEGER, "
                                + "airInServiceEnd INTEGER, "
                                + "moduleRemovedStart INTEGER, "
                                + "moduleRemovedEnd INTEGER, "
                                + "meterSizeId INTEGER, "
                                + "directionDetection INTEGER, "
                                + "semiPulseWeight INTEGER, "
                                + "enhancedMbusAddress INTEGER, "
                                + "transmissionInterval INTEGER NOT NULL, "
                                + "latInterval INTEGER NOT NULL, "
                                + "currentFlow INTEGER NOT NULL, "
                                + "backwardVolume INTEGER NOT NULL"
                                + ")",
                        "INSERT INTO semiReadout SELECT _id, semiType, unit, readoutExponent, mBusStatus, "
                                + "mBusTransmissionInterval, alarmActiveInformation, leakageParams, brokenPipeParams, "
                                + "batteryRemaining, batteryEndDetected, maximumFlow, timeOfMaximumFlow, batteryLowDetected, "
                                + "leakStart, leakEnd, magneticTamperStart, magneticTamperEnd, backflowStart, backflowEnd, "
                                + "brokenPipeStart, brokenPipeEnd, logContent, loggingInterval, fixedDateReadingContent, "
                                + "dayOfTheMonth, actualDateAndTime, historicalErrorLimit, customerSpecificText, "
                                + "timeOfFDRReset, timeOfLogReset, numberOfDials, meterSerialId, airInServiceStart, airInServiceEnd, "
                                + "moduleRemovedStart, moduleRemovedEnd, meterSizeId, directionDetection, pulseWeight, "
                                + "enhancedMbusAddress, transmissionInterval, latInterval, currentFlow, backwardVolume "
                                + "FROM semiReadout_old",
                        "DROP TABLE semiReadout_old");
                // meter first gains unit and unitExponent with defaults, so that the INSERT below
                // can select them from meter_old. It is then rebuilt. The INSERT has no column
                // list, so exReadoutExponent and exPulseWeight land in exUnitExponent and
                // pulseWeight by position. After the copy, unit and unitExponent are overwritten
                // from exUnit and exUnitExponent.
                execAll(db,
                        "ALTER TABLE meter ADD COLUMN unit TEXT NOT NULL DEFAULT 'MILLI_LITER'",
                        "ALTER TABLE meter ADD COLUMN unitExponent INTEGER NOT NULL DEFAULT 3",
                        "ALTER TABLE meter RENAME TO meter_old",
                        "CREATE TABLE meter ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "siteId TEXT NOT NULL,"
                                + "siteNo TEXT,"
                                + "routeId INTEGER,"
                                + "sequence INTEGER,"
                                + "street TEXT,"
                                + "stN1 TEXT,"
                                + "stN2 TEXT,"
                                + "city TEXT,"
                                + "zip TEXT,"
                                + "siteRemark TEXT,"
                                + "meterLocation TEXT,"
                                + "latitude REAL,"
                                + "longitude REAL,"
                                + "customerName TEXT,"
                                + "customerInfo TEXT,"
                                + "exMeterId TEXT,"
                                + "exDate INTEGER,"
                                + "exValue INTEGER,"
                                + "exUnit TEXT,"
                                + "exUnitExponent INTEGER,"
                                + "pulseWeight REAL,"
                                + "amrChannel TEXT NOT NULL,"
                                + "amrDevice TEXT,"
                                + "amrMeterId TEXT,"
                                + "srfAddress INTEGER,"
                                + "srfKey TEXT,"
                                + "date INTEGER,"
                                + "meterId TEXT,"
                                + "readoutStatus TEXT,"
                                + "value INTEGER,"
                                + "comment TEXT,"
                                + "alarms INTEGER,"
                                + "semiReadoutId INTEGER NULL, "
                                + "repeaterId INTEGER NULL, "
                                + "averageDailyConsumption REAL, "
                                + "permissibleRelativeDeviation REAL, "
                                + "photos INTEGER, "
                                + "hasSignature INTEGER DEFAULT 0, "
                                + "signature TEXT, "
                                + "unit TEXT NOT NULL,"
                                + "unitExponent INTEGER NOT NULL,"
                                + "FOREIGN KEY(routeId) REFERENCES route (_id) ON DELETE CASCADE,"
                                + " FOREIGN KEY(semiReadoutId) REFERENCES semiReadout (_id) ON DELETE SET NULL,"
                                + " FOREIGN KEY(repeaterId) REFERENCES repeater (_id) ON DELETE SET NULL"
                                + " )",
                        "INSERT INTO meter SELECT _id, siteId, siteNo, routeId, sequence, street, stN1, "
                                + "stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName, "
                                + "customerInfo, exMeterId, exDate, exValue, exUnit, exReadoutExponent, exPulseWeight,"
                                + " amrChannel, amrDevice, amrMeterId, srfAddress, srfKey, date, meterId,"
                                + " readoutStatus, value, comment, alarms, semiReadoutId, repeaterId,"
                                + " averageDailyConsumption, permissibleRelativeDeviation, photos, hasSignature,"
                                + " signature, unit, unitExponent FROM meter_old",
                        "UPDATE meter SET unit=exUnit",
                        "UPDATE meter SET unitExponent=exUnitExponent",
                        "DROP TABLE meter_old");
                db.execSQL("CREATE INDEX METER_READOUT_STATUS_IDX ON meter (readoutStatus);"
                        + "CREATE INDEX METER_ROUTE_ID_IDX ON meter (routeId);"
                        + "CREATE INDEX METER_AMR_CHANNEL_IDX ON meter (amrChannel);"
                        + "CREATE UNIQUE INDEX METER_SEQUENCE_IDX ON meter (sequence ASC);");
            // The readout fields move out of meter into a new readout table that reuses each
            // meter's _id. The rebuilt meter stores its own _id as readoutId. From here on,
            // readout._id equals meter._id, and the joins and the ownerId fill in the version 31
            // step depend on that.
            case 26:
                execAll(db,
                        "CREATE TABLE readout (_id INTEGER PRIMARY KEY, date DATE, meterId TEXT, readoutStatus TEXT, value INTEGER, unit TEXT NOT NULL, unitExponent INTEGER NOT NULL, comment TEXT, alarms INTEGER, pulseWeight INTEGER, rssi REAL)",
                        "INSERT INTO readout (_id, date, meterId, readoutStatus, value, unit, unitExponent, comment, alarms, pulseWeight) SELECT _id, date, meterId, readoutStatus, value, unit, unitExponent, comment, alarms, pulseWeight FROM meter",
                        "ALTER TABLE meter RENAME TO meter_old",
                        "CREATE TABLE meter (_id INTEGER PRIMARY KEY,siteId TEXT NOT NULL,siteNo TEXT,routeId INTEGER,sequence INTEGER,street TEXT,stN1 TEXT,stN2 TEXT,city TEXT,zip TEXT,siteRemark TEXT,meterLocation TEXT,latitude REAL,longitude REAL,customerName TEXT,customerInfo TEXT,exMeterId TEXT,exDate INTEGER,exValue INTEGER,exUnit TEXT,exUnitExponent INTEGER,amrChannel TEXT NOT NULL,amrDevice TEXT,amrMeterId TEXT,srfAddress INTEGER,srfKey TEXT,semiReadoutId INTEGER NULL, readoutId INTEGER NOT NULL, repeaterId INTEGER NULL, averageDailyConsumption REAL, permissibleRelativeDeviation REAL, photos INTEGER, hasSignature INTEGER DEFAULT 0, signature TEXT,FOREIGN KEY(routeId) REFERENCES route (_id) ON DELETE CASCADE, FOREIGN KEY(semiReadoutId) REFERENCES semiReadout (_id) ON DELETE SET NULL, FOREIGN KEY(readoutId) REFERENCES readout (_id) ON DELETE SET NULL, FOREIGN KEY(repeaterId) REFERENCES repeater (_id) ON DELETE SET NULL )");
                execAll(db,
                        "INSERT INTO meter (_id, siteId, siteNo, routeId, sequence, street, stN1, stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, amrChannel, amrDevice, amrMeterId, srfAddress, semiReadoutId,readoutId, repeaterId, averageDailyConsumption, permissibleRelativeDeviation, photos, hasSignature, signature)SELECT _id, siteId, siteNo, routeId, sequence, street, stN1, stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, amrChannel, amrDevice, amrMeterId, srfAddress, semiReadoutId, _id, repeaterId, averageDailyConsumption,permissibleRelativeDeviation, photos, hasSignature, signature FROM meter_old",
                        "DROP TABLE meter_old",
                        "CREATE INDEX METER_READOUT_STATUS_IDX ON readout (readoutStatus);CREATE INDEX METER_ROUTE_ID_IDX ON meter (routeId);CREATE INDEX METER_AMR_CHANNEL_IDX ON meter (amrChannel);CREATE UNIQUE INDEX METER_SEQUENCE_IDX ON meter (sequence ASC);",
                        "UPDATE readout SET unit = (SELECT semiUnit FROM semiReadout WHERE semiReadout._id = readout._id),unitExponent = (SELECT semiUnitExponent FROM semiReadout WHERE semiReadout._id = readout._id) WHERE EXISTS (SELECT * FROM semiReadout WHERE semiReadout._id = readout._id);");
                // Where a semiReadout row has the same _id as a readout, that row's unit and
                // exponent replace the readout's, as does its pulse weight when it is not NULL.
                // The first two updates run in the statement group just above, the pulse weight
                // update here. semiReadout is then rebuilt without those three columns.
                execAll(db,
                        "UPDATE readout SET pulseWeight = (SELECT semiPulseWeight FROM semiReadout WHERE semiPulseWeight IS NOT NULL AND semiReadout._id = readout._id)WHERE EXISTS (SELECT * FROM semiReadout WHERE semiPulseWeight IS NOT NULL AND semiReadout._id = readout._id);",
                        "ALTER TABLE semiReadout RENAME TO semiReadout_old",
                        "CREATE TABLE semiReadout (_id INTEGER PRIMARY KEY,semiType TEXT NOT NULL, mBusStatus INTEGER NOT NULL, mBusTransmissionInterval INTEGER NOT NULL, alarmActiveInformation INTEGER NOT NULL, leakageParams INTEGER NOT NULL, brokenPipeParams INTEGER NOT NULL, batteryRemaining INTEGER NOT NULL, batteryEndDetected INTEGER, maximumFlow INTEGER NOT NULL, timeOfMaximumFlow INTEGER NOT NULL, batteryLowDetected INTEGER, leakStart INTEGER, leakEnd INTEGER, magneticTamperStart INTEGER, magneticTamperEnd INTEGER, backflowStart INTEGER, backflowEnd INTEGER, brokenPipeStart INTEGER, brokenPipeEnd INTEGER, logContent INTEGER NOT NULL, loggingInterval INTEGER NOT NULL, fixedDateReadingContent INTEGER NOT NULL, dayOfTheMonth INTEGER NOT NULL, actualDateAndTime INTEGER NOT NULL, historicalErrorLimit INTEGER NOT NULL, customerSpecificText TEXT NOT NULL, timeOfFDRReset INTEGER, timeOfLogReset INTEGER, numberOfDials INTEGER, meterSerialId INTEGER, airInServiceStart INTEGER, airInServiceEnd INTEGER, moduleRemovedStart INTEGER, moduleRemovedEnd INTEGER, meterSizeId INTEGER, directionDetection INTEGER, enhancedMbusAddress INTEGER, transmissionInterval INTEGER NOT NULL, latInterval INTEGER NOT NULL, currentFlow INTEGER NOT NULL, backwardVolume INTEGER NOT NULL)",
                        "INSERT INTO semiReadout SELECT _id, semiType, mBusStatus, mBusTransmissionInterval, alarmActiveInformation, leakageParams, brokenPipeParams, batteryRemaining, batteryEndDetected, maximumFlow, timeOfMaximumFlow, batteryLowDetected, leakStart, leakEnd, magneticTamperStart, magneticTamperEnd, backflowStart, backflowEnd, brokenPipeStart, brokenPipeEnd, logContent, loggingInterval, fixedDateReadingContent, dayOfTheMonth, actualDateAndTime, historicalErrorLimit, customerSpecificText, timeOfFDRReset, timeOfLogReset, numberOfDials, meterSerialId, airInServiceStart, airInServiceEnd, moduleRemovedStart, moduleRemovedEnd, meterSizeId, directionDetection, enhancedMbusAddress, transmissionInterval, latInterval, currentFlow, backwardVolume FROM semiReadout_old");
                // Adds a wmbusReadout table and rebuilds meter once more with a nullable
                // wmbusReadoutId. The copy does not list that column, so it starts as NULL for
                // every meter.
                execAll(db,
                        "DROP TABLE semiReadout_old",
                        "CREATE TABLE wmbusReadout ( _id INTEGER PRIMARY KEY, currentFlow INTEGER, device INTEGER, flowUnit TEXT, flowUnitExponent INTEGER, generation INTEGER,manufacturer TEXT, medium INTEGER, serial TEXT, userManufacturer TEXT, userSerial TEXT, version INTEGER )",
                        "ALTER TABLE meter RENAME TO meter_old",
                        "CREATE TABLE meter (_id INTEGER PRIMARY KEY,siteId TEXT NOT NULL,siteNo TEXT,routeId INTEGER,sequence INTEGER,street TEXT,stN1 TEXT,stN2 TEXT,city TEXT,zip TEXT,siteRemark TEXT,meterLocation TEXT,latitude REAL,longitude REAL,customerName TEXT,customerInfo TEXT,exMeterId TEXT,exDate INTEGER,exValue INTEGER,exUnit TEXT,exUnitExponent INTEGER,amrChannel TEXT NOT NULL,amrDevice TEXT,amrMeterId TEXT,srfAddress INTEGER,srfKey TEXT,semiReadoutId INTEGER NULL, wmbusReadoutId INTEGER NULL,readoutId INTEGER NOT NULL, repeaterId INTEGER NULL, averageDailyConsumption REAL, permissibleRelativeDeviation REAL, photos INTEGER, hasSignature INTEGER DEFAULT 0, signature TEXT,FOREIGN KEY(routeId) REFERENCES route (_id) ON DELETE CASCADE, FOREIGN KEY(semiReadoutId) REFERENCES semiReadout (_id) ON DELETE SET NULL, FOREIGN KEY(wmbusReadoutId) REFERENCES wmbusReadout (_id) ON DELETE SET NULL,FOREIGN KEY(readoutId) REFERENCES readout (_id) ON DELETE SET NULL, FOREIGN KEY(repeaterId) REFERENCES repeater (_id) ON DELETE SET NULL )");
                db.execSQL("INSERT INTO meter (_id, siteId, siteNo, routeId, sequence, street, stN1, stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, amrChannel, amrDevice, amrMeterId, srfAddress, semiReadoutId,readoutId, repeaterId, averageDailyConsumption, permissibleRelativeDeviation, photos, hasSignature, signature)SELECT _id, siteId, siteNo, routeId, sequence, street, stN1, stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, amrChannel, amrDevice, amrMeterId, srfAddress, semiReadoutId, _id, repeaterId, averageDailyConsumption,permissibleRelativeDeviation, photos, hasSignature, signature FROM meter_old");
                db.execSQL("DROP TABLE meter_old");
                db.execSQL("CREATE INDEX METER_ROUTE_ID_IDX ON meter (routeId);CREATE INDEX METER_AMR_CHANNEL_IDX ON meter (amrChannel);CREATE UNIQUE INDEX METER_SEQUENCE_IDX ON meter (sequence ASC);");
            // Multiplies pulse weights by 1000 for every readout except those whose semiReadout
            // row has semiType PULSE_RF. A weight of 5 becomes 5000. A readout with no semiReadout
            // row at all is also scaled.
            case 27:
                db.execSQL("UPDATE readout SET pulseWeight = pulseWeight * 1000 "
                        + "WHERE NOT EXISTS (SELECT * FROM semiReadout WHERE semiReadout._id = readout._id) "
                        + "OR EXISTS (SELECT * FROM semiReadout WHERE semiReadout._id = readout._id AND semiReadout.semiType != 'PULSE_RF');");
            // Adds the singular custom field tables, keyed by meter _id. It also deletes the
            // folder named by pref_map_folder under storageDir, with everything in it. That file
            // deletion is outside the database transaction, so it stays done even if a later step
            // fails.
            case 28:
                db.execSQL("CREATE TABLE customField (_id INTEGER PRIMARY KEY, displayName TEXT UNIQUE NOT NULL, exportOnly INTEGER, importMandatory INTEGER, showInCmApp INTEGER )");
                db.execSQL("CREATE TABLE customFieldValue (meterId INTEGER NOT NULL, customFieldId INTEGER NOT NULL, value TEXT, PRIMARY KEY (meterId, customFieldId), CONSTRAINT meterDelete FOREIGN KEY(meterId) REFERENCES meter (_id) ON DELETE CASCADE, CONSTRAINT customFieldDelete FOREIGN KEY(customFieldId) REFERENCES customField (_id) ON DELETE CASCADE)");
                NorvoviaUtil.deleteRecursively(
                        appContext,
                        NorvoviaUtil.resolveFile(appContext.storageDir,
                                appContext.getString(R.string.pref_map_folder)));
            // wmbusCounter holds the counters of one wmbusReadout, ordered by orderIdx and deleted
            // together with it. wmbusReadout is rebuilt without currentFlow, flowUnit and
            // flowUnitExponent, and the remaining columns are copied by name.
            case 29: {
                execAll(db,
                        "CREATE TABLE wmbusCounter (\n"
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, \n"
                                + "wmbusReadoutId INTEGER NOT NULL, \n"
                                + "orderIdx INTEGER NOT NULL, \n"
                                + "storage INTEGER NOT NULL, \n"
                                + "tariff INTEGER NOT NULL, \n"
                                + "subUnit INTEGER NOT NULL, \n"
                                + "type INTEGER NOT NULL, \n"
                                + "vif INTEGER NOT NULL, \n"
                                + "customDescription TEXT, \n"
                                + "value INTEGER, \n"
                                + "FOREIGN KEY(wmbusReadoutId) \n"
                                + "REFERENCES wmbusReadout (_id) ON DELETE CASCADE\n"
                                + " )",
                        "ALTER TABLE wmbusReadout RENAME TO wmbusReadout_old",
                        "CREATE TABLE wmbusReadout (\n"
                                + "_id INTEGER PRIMARY KEY,\n"
                                + "device INTEGER,\n"
                                + "generation INTEGER,\n"
                                + "manufacturer TEXT,\n"
                                + "medium INTEGER,\n"
                                + "serial TEXT,\n"
                                + "userManufacturer TEXT,\n"
                                + "userSerial TEXT,\n"
                                + "version INTEGER\n"
                                + " )",
                        "INSERT INTO wmbusReadout (_id, device, generation, manufacturer, medium, serial, userManufacturer, userSerial, version)" +
                                "SELECT _id, device, generation, manufacturer, medium, serial, userManufacturer, userSerial, version " +
                                "FROM wmbusReadout_old");
            }
            // These statements sit in case 29 after its block, so they run for every start version
            // up to 29 and are skipped from 30 on. wmbusReadout_old, which the block created, is
            // dropped here.
            execAll(db,
                    "DROP TABLE wmbusReadout_old",
                    "UPDATE readout SET unitExponent=unitExponent-3 WHERE unit=\"KILO_GRAM\"");
            // Exponents for KILO_GRAM, US_GALLON, UK_GALLON and CUBIC_FOOT drop by 3 in both
            // readout and meter, while the unit names stay the same. An exponent of 0 becomes -3.
            execAll(db,
                    "UPDATE readout SET unitExponent=unitExponent-3 WHERE unit=\"US_GALLON\"",
                    "UPDATE readout SET unitExponent=unitExponent-3 WHERE unit=\"UK_GALLON\"",
                    "UPDATE readout SET unitExponent=unitExponent-3 WHERE unit=\"CUBIC_FOOT\"",
                    "UPDATE meter SET exUnitExponent=exUnitExponent-3 WHERE exUnit=\"KILO_GRAM\"",
                    "UPDATE meter SET exUnitExponent=exUnitExponent-3 WHERE exUnit=\"US_GALLON\"",
                    "UPDATE meter SET exUnitExponent=exUnitExponent-3 WHERE exUnit=\"UK_GALLON\"");
            db.execSQL("UPDATE meter SET exUnitExponent=exUnitExponent-3 WHERE exUnit=\"CUBIC_FOOT\"");
            // Adds nullable ADC unit columns. Existing meters get NULL in both.
            case 30: {
                db.execSQL("ALTER TABLE meter ADD COLUMN adcUnit TEXT");
                db.execSQL("ALTER TABLE meter ADD COLUMN adcUnitExponent INTEGER");
            }
            // Turns stored readings into raw telegram rows. It collects one Meter per readout id
            // from three sources: automatic readouts, semiReadout rows, and wmbusReadout rows
            // together with their counters. It encodes a telegram for each one. It then rebuilds
            // readout with an ownerId column and meter without its per-type links, and drops the
            // three type tables. Because readout ids equal meter ids since version 26, the map
            // keys serve as both.
            case 31: {
                final Map<Integer, Meter> readoutIdToMeter = new HashMap<>();

                // Each telegram row belongs to a meter _id and stores its bytes as hex text.
                db.execSQL("CREATE TABLE telegrams ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "ownerId INTEGER NOT NULL,"
                        + "telegramTimeStamp LONG NOT NULL,"
                        + "telegramType TEXT NOT NULL,"
                        + "telegramReceiver TEXT,"
                        + "telegramEncrypted INTEGER DEFAULT 1, "
                        + "telegramBytes TEXT NOT NULL,"
                        + " FOREIGN KEY(ownerId) REFERENCES meter (_id) ON DELETE CASCADE);");

                Cursor cursor = null;
                try {
                    // Only readouts with status AUTOMATIC_READ or AUTOMATIC_READ_ALARM are
                    // fetched. The columns are read by position in the listed order, with index 0
                    // being readout._id.
                    cursor = db.query("readout INNER JOIN meter ON readout._id = meter._id", new String[]{
                                    "readout._id",
                                    "meter.srfAddress",
                                    "readout.date",
                                    "readout.value",
                                    "readout.alarms",
                                    "readout.rssi",
                                    "readout.pulseWeight",
                                    "readout.unit",
                                    "readout.unitExponent",
                                    "readout.readoutStatus",
                                    "meter.srfKey"},
                            "(readout.readoutStatus='AUTOMATIC_READ_ALARM' OR readout.readoutStatus='AUTOMATIC_READ')",
                            null, null, null, null);

                    while (cursor.moveToNext()) {
                        final Meter meter = new Meter();

                        final Long srfAddress = cursor.getLong(1);
                        final Long timestamp = cursor.getLong(2);
                        final Long value = cursor.getLong(3);
                        final Integer alarms = cursor.getInt(4);
                        final Double rssi = cursor.getDouble(5);
                        final Integer pulseWeight = cursor.getInt(6);
                        // The unit name and the status text must both be present and known. Enum
                        // valueOf throws on a NULL or unrecognised name, and that aborts the
                        // upgrade.
                        final MeterUnit unit = MeterUnit.from(MeterUnit.Base.valueOf(cursor.getString(7)), cursor.getInt(8));
                        final ReadoutStatus readoutStatus = ReadoutStatus.valueOf(cursor.getString(9));
                        final String srfKey = cursor.getString(10);

                        meter.setSrfAddress(srfAddress);

                        final Readout readout = new Readout();
                        readout.setId(cursor.getInt(0));
                        readout.setDate(timestamp);
                        readout.setValue(value);
                        readout.setAlarms(alarms);
                        readout.setRssi(rssi);

                        meter.setUnit(unit);
                        meter.setPulseWeight(pulseWeight);
                        readout.setReadoutStatus(readoutStatus);

                        meter.setReadout(readout);
                        meter.setEncryptionKey(new EncryptionKey(srfAddress, srfKey));
                        readoutIdToMeter.put(readout.getId(), meter);
                    }
                } finally {
                    cursor.close();
                }

                // In this result set, semiReadout.* begins at index 2 with semiReadout._id. A semi
                // row whose readout was not fetched above gets a fresh Meter holding only its
                // address, key and semi data.
                try {
                    cursor = db.query("semiReadout INNER JOIN meter ON semiReadout._id = meter._id", new String[]{
                            "meter.srfAddress", "meter.srfKey",
                            "semiReadout.*"}, null, null, null, null, null);

                    while (cursor.moveToNext()) {
                        final Long srfAddress = cursor.getLong(0);
                        final String srfKey = cursor.getString(1);
                        final Integer readoutId = cursor.getInt(2);

                        Meter meter = readoutIdToMeter.get(readoutId);
                        if (meter == null) {
                            meter = new Meter();
                        }

                        meter.setSrfAddress(srfAddress);
                        meter.setEncryptionKey(new EncryptionKey(srfAddress, srfKey));
                        meter.setSemiReadout(LegacySchemaReaders.readSemiReadout(cursor));

                        readoutIdToMeter.put(readoutId, meter);
                    }
                } finally {
                    cursor.close();
                }


                // Follows the same pattern for wM-Bus rows, but the counters of each row are
                // loaded and attached to its data before the meter is stored in the map.
                try {
                    cursor = db.query("wmbusReadout INNER JOIN meter ON wmbusReadout._id = meter._id", new String[]{
                            "meter.srfAddress", "meter.srfKey",
                            "wmbusReadout.*"}, null, null, null, null, null);

                    while (cursor.moveToNext()) {
                        final Long srfAddress = cursor.getLong(0);
                        final String srfKey = cursor.getString(1);
                        final Integer readoutId = cursor.getInt(2);

                        Meter meter = readoutIdToMeter.get(readoutId);
                        if (meter == null) {
                            meter = new Meter();
                        }

                        meter.setSrfAddress(srfAddress);
                        meter.setEncryptionKey(new EncryptionKey(srfAddress, srfKey));

                        WMbusReadout data = LegacySchemaReaders.readWMbusReadout(cursor);

                        ArrayList<WMbusCounter> counters = new ArrayList<>();
                        // The id is passed as a bound string argument. The nested cursor is closed
                        // in its own finally before the outer cursor moves on.
                        Cursor cursor1 = db.query("wmbusCounter", null, "wmbusReadoutId=?", new String[]{"" + readoutId}, null, null, null);
                        try {
                            while (cursor1.moveToNext()) {
                                counters.add(LegacySchemaReaders.readWMbusCounter(cursor1));
                            }
                        } finally {
                            cursor1.close();
                        }
                        data.setCounters(counters);

                        meter.setWMbusReadout(data);

                        readoutIdToMeter.put(readoutId, meter);
                    }
                } finally {
                    cursor.close();
                }

                // The encoder is chosen by data source: semi data first, then wM-Bus data, and
                // otherwise a plain header telegram for readouts that were read automatically.
                for (Meter meter : readoutIdToMeter.values()) {

                    DeviceTelegram telegram;
                    if (meter.hasSemi()) {
                        telegram = TelegramEncoder.buildTelegram(meter);
                    } else if (meter.getWMbusReadout() != null) {
                        if (meter.getReadout() != null && meter.getWMbusReadout() != null) {
                            // Assembles the telegram as hex text, in this order: fixed segments
                            // taken from the code, the RSSI converted for SIRT_433 as one byte,
                            // the address as eight hex digits, a two-character XX placeholder, the
                            // encoded manufacturer, the byte-reversed serial, then version and
                            // device at one byte each.
                            DeviceType deviceType = DeviceType.SIRT_433;
                            String baseEncoded =
                                    "1141" + HexUtil.toHexPadded(TelegramEncoder.convertRssi(deviceType, meter.getReadout().getRssi()), 2);

                            baseEncoded += HexUtil.toHexPadded(meter.getSrfAddress(), 8) + "XX" + "44"
                                    + TelegramEncoder.encodeManufacturer(meter.getWMbusReadout().getManufacturer())
                                    + TelegramEncoder.reverseHexBytes(meter.getWMbusReadout().getSerial())
                                    + HexUtil.toHexPadded(meter.getWMbusReadout().getVersion(), 2)
                                    + HexUtil.toHexPadded(meter.getWMbusReadout().getDevice(), 2);

                            WMbusReadout wmbusData = meter.getWMbusReadout();

                            // With no user manufacturer, a single fixed segment follows. Otherwise
                            // a different fixed segment follows, then the byte-reversed user
                            // serial, the user manufacturer, and generation and medium at one byte
                            // each.
                            if (wmbusData.getUserManufacturer() == null || wmbusData.getUserManufacturer().isEmpty()) {
                                baseEncoded += "7a";
                            } else {
                                baseEncoded += "72"
                                        + TelegramEncoder.reverseHexBytes(wmbusData.getUserSerial())
                                        + TelegramEncoder.encodeManufacturer(wmbusData.getUserManufacturer())
                                        + HexUtil.toHexPadded(wmbusData.getGeneration(), 2)
                                        + HexUtil.toHexPadded(wmbusData.getMedium(), 2);
                            }

                            // Next come a fixed segment and the alarms byte. After them comes
                            // either a four-zero segment, when the meter has no srfKey, or the
                            // counters encoded with the flag true plus a fixed suffix. Last, the
                            // counters encoded with false sit between fixed filler segments.
                            baseEncoded += "14"
                                    + HexUtil.toHexPadded(meter.getReadout().getAlarms(), 2)
                                    + (!meter.hasSrfKey() ? "0000" : TelegramEncoder.encodeWMbusCounters(meter, true) + "05")
                                    + "2f2f" + TelegramEncoder.encodeWMbusCounters(meter, false) + "2f2f2f2f";

                            // the "XX" placeholder takes the payload length
                            String completeEncoded = baseEncoded.replace("XX", Integer.toHexString((baseEncoded.length() / 2) - 8));

                            // The length written in place of XX is the byte count of baseEncoded,
                            // placeholder included, minus 8. For example, 80 hex characters are 40
                            // bytes, which gives 32, written as 20. The completed text is then
                            // turned into raw bytes.
                            final byte[] telegramBytes = HexUtil.hexToBytes(completeEncoded);
                            // The telegram is stamped with the readout's date, not with the time
                            // of the migration.
                            telegram = new WMbusTelegram(telegramBytes, meter.getReadout().getDate());
                            telegram.deviceType = deviceType;
                        } else {
                            telegram = null;
                        }
                    } else {
                        // Meters with neither semi nor wM-Bus data get a telegram only when their
                        // readout was read automatically. The others are skipped and get no
                        // telegram row.
                        if (!meter.getReadout().isReadAutomatically()) {
                            continue;
                        }
                        if (meter.getReadout() != null) {
                            // The header is built for the fixed receiver string, and the result of
                            // computeCrc over that header is appended to it.
                            final String receiver = "0d";
                            final String baseEncoded = TelegramEncoder.buildHeader(meter, receiver);
                            final String payload = baseEncoded + TelegramEncoder.computeCrc(0x0d, 0x01, baseEncoded);
                            final byte[] telegramBytes = HexUtil.hexToBytes(payload);
                            telegram = new MeterTelegram(telegramBytes, meter.getReadout().getDate());
                            telegram.deviceType = DeviceType.SIRT_433;
                        } else {
                            telegram = null;
                        }
                    }

                    // Rows are inserted with bound string arguments. ownerId is the readout id,
                    // which equals the meter id. telegramReceiver holds the device type's name,
                    // and telegramEncrypted is always 0.
                    db.execSQL("INSERT INTO telegrams ("
                                    + "ownerId, telegramTimeStamp, telegramType, telegramReceiver, telegramEncrypted, telegramBytes"
                                    + ") VALUES (?, ?, ?, ?, ?, ?);",
                            new String[]{
                                    "" + meter.getReadout().getId(),
                                    "" + telegram.timestamp,
                                    telegram.getTelegramType().name(),
                                    telegram.deviceType.name(),
                                    "0",
                                    HexUtil.bytesToHex(telegram.bytes)});
                }

                // readout gains ownerId, a cascading reference to meter, filled from each row's
                // own _id because readout and meter ids coincide.
                execAll(db,
                        "ALTER TABLE readout RENAME TO readout_old",
                        "CREATE TABLE readout ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "date DATE,"
                                + "meterId TEXT,"
                                + "readoutStatus TEXT,"
                                + "value INTEGER,"
                                + "unit TEXT NOT NULL,"
                                + "unitExponent INTEGER NOT NULL,"
                                + "comment TEXT,"
                                + "alarms INTEGER,"
                                + "pulseWeight INTEGER,"
                                + "rssi REAL,"
                                + "ownerId INTEGER NOT NULL,"
                                + "FOREIGN KEY(ownerId) REFERENCES meter (_id) ON DELETE CASCADE"
                                + " )",
                        "INSERT INTO readout ("
                                + "_id, date, meterId, readoutStatus, value, unit, unitExponent, "
                                + "comment, alarms, pulseWeight, rssi, ownerId)"
                                + "SELECT "
                                + "_id, date, meterId, readoutStatus, value, unit, unitExponent, "
                                + "comment, alarms, pulseWeight, rssi, _id FROM readout_old",
                        "DROP TABLE readout_old");

                // meter is rebuilt without semiReadoutId, wmbusReadoutId and readoutId. The three
                // type tables are then dropped, since their data now lives in telegrams.
                execAll(db,
                        "ALTER TABLE meter RENAME TO meter_old",
                        "CREATE TABLE meter ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "siteId TEXT NOT NULL,"
                                + "siteNo TEXT,"
                                + "routeId INTEGER,"
                                + "sequence INTEGER,"
                                + "street TEXT,"
                                + "stN1 TEXT,"
                                + "stN2 TEXT,"
                                + "city TEXT,"
                                + "zip TEXT,"
                                + "siteRemark TEXT,"
                                + "meterLocation TEXT,"
                                + "latitude REAL,"
                                + "longitude REAL,"
                                + "customerName TEXT,"
                                + "customerInfo TEXT,"
                                + "exMeterId TEXT,"
                                + "exDate INTEGER,"
                                + "exValue INTEGER,"
                                + "exUnit TEXT,"
                                + "exUnitExponent INTEGER,"
                                + "amrChannel TEXT NOT NULL,"
                                + "amrDevice TEXT,"
                                + "amrMeterId TEXT,"
                                + "srfAddress INTEGER,"
                                + "srfKey TEXT,"
                                + "repeaterId INTEGER NULL, "
                                + "averageDailyConsumption REAL, "
                                + "permissibleRelativeDeviation REAL, "
                                + "photos INTEGER, "
                                + "hasSignature INTEGER DEFAULT 0, "
                                + "signature TEXT, "
                                + "adcUnit TEXT, "
                                + "adcUnitExponent INTEGER, "
                                + "FOREIGN KEY(routeId) REFERENCES route (_id) ON DELETE CASCADE,"
                                + " FOREIGN KEY(repeaterId) REFERENCES repeater (_id) ON DELETE SET NULL"
                                + " )",
                        "INSERT INTO meter ("
                                + "_id, siteId, siteNo, routeId, sequence, street, stN1, "
                                + "stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,"
                                + "customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, "
                                + "amrChannel, amrDevice, amrMeterId, srfAddress, srfKey,"
                                + "repeaterId, averageDailyConsumption, permissibleRelativeDeviation, photos, "
                                + "hasSignature, signature, adcUnit, adcUnitExponent"
                                + ")"
                                + "SELECT "
                                + "_id, siteId, siteNo, routeId, sequence, street, stN1, "
                                + "stN2, city, zip, siteRemark, meterLocation, latitude, longitude, customerName,"
                                + "customerInfo, exMeterId, exDate, exValue, exUnit, exUnitExponent, "
                                + "amrChannel, amrDevice, amrMeterId, srfAddress, srfKey, "
                                + "repeaterId, averageDailyConsumption,permissibleRelativeDeviation, photos, "
                                + "hasSignature, signature, adcUnit, adcUnitExponent "
                                + "FROM meter_old",
                        "DROP TABLE meter_old");

                db.execSQL("DROP TABLE semiReadout");
                db.execSQL("DROP TABLE wmbusReadout");
                db.execSQL("DROP TABLE wmbusCounter");
            }
            // Indexes for the tables of this version. IF NOT EXISTS lets the step run even where
            // some of them already exist.
            case 32:
                execAll(db,
                        "CREATE INDEX IF NOT EXISTS METER_ID_IDX ON meter (_id)",
                        "CREATE INDEX IF NOT EXISTS METER_ROUTEID_SITEID_IDX ON meter (routeId, siteId)",
                        "CREATE INDEX IF NOT EXISTS READOUT_ID_IDX ON readout (_id)",
                        "CREATE INDEX IF NOT EXISTS TELEGRAMS_ID_IDX ON telegrams (_id)"
                );
            // readout gains a nullable configurationStatus column. The copy does not list it, so
            // every existing readout starts with NULL there.
            case 33:
                execAll(db,
                        "ALTER TABLE readout RENAME TO readout_old",
                        "CREATE TABLE readout ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "date DATE,"
                                + "meterId TEXT,"
                                + "readoutStatus TEXT,"
                                + "value INTEGER,"
                                + "unit TEXT NOT NULL,"
                                + "unitExponent INTEGER NOT NULL,"
                                + "comment TEXT,"
                                + "alarms INTEGER,"
                                + "pulseWeight INTEGER,"
                                + "rssi REAL,"
                                + "configurationStatus TEXT,"
                                + "ownerId INTEGER NOT NULL,"
                                + "FOREIGN KEY(ownerId) REFERENCES meter (_id) ON DELETE CASCADE"
                                + " )",
                        "INSERT INTO readout ("
                                + "_id, date, meterId, readoutStatus, value, unit, unitExponent, "
                                + "comment, alarms, pulseWeight, rssi, ownerId)"
                                + "SELECT "
                                + "_id, date, meterId, readoutStatus, value, unit, unitExponent, "
                                + "comment, alarms, pulseWeight, rssi, ownerId FROM readout_old",
                        "DROP TABLE readout_old");
                // Adds owner indexes on telegrams and readout, and the fdr index again. IF NOT
                // EXISTS skips any that the version 18 step already created.
                execAll(db,
                        "CREATE INDEX IF NOT EXISTS METER_ROUTEID_SITEID_IDX ON meter (routeId, siteId)",
                        "CREATE INDEX IF NOT EXISTS TELEGRAMS_OWNER_ID_IDX ON telegrams (ownerId)",
                        "CREATE INDEX IF NOT EXISTS TELEGRAMS_OWNER_ID_AND_TYPE_IDX ON telegrams (ownerId, telegramType)",
                        "CREATE INDEX IF NOT EXISTS READOUTS_OWNER_ID_IDX ON readout (ownerId)");
                db.execSQL("CREATE INDEX IF NOT EXISTS METER_ROUTE_ID_IDX ON meter (routeId)");
                db.execSQL("CREATE INDEX IF NOT EXISTS FDR_METER_ID_IDX ON fdr (meterId)");
            case 34:
                db.execSQL("ALTER TABLE meter ADD COLUMN newEncryptionKey TEXT NULL;");
            // migrateSchema replaces all singular tables with the plural ones. Every step after
            // this one refers only to the plural names.
            case 35:
                migrateSchema(db);
            case 36:
                db.execSQL("ALTER TABLE meters ADD COLUMN locationSet INTEGER;");
            // Correlated subqueries copy the unit, exponent and pulse weight from the meter whose
            // siteId equals the readout's ownerId. A readout with no such meter gets NULL in all
            // three.
            case 37:
                execAll(db,
                        "ALTER TABLE readouts "
                                + "ADD COLUMN rUnit TEXT;",
                        "ALTER TABLE readouts "
                                + "ADD COLUMN rUnitExponent INTEGER;",
                        "ALTER TABLE readouts "
                                + "ADD COLUMN rPulseWeight INTEGER;",
                        "UPDATE readouts SET "
                                + "rUnit = (SELECT unit FROM meters WHERE meters.siteId = readouts.ownerId),"
                                + "rUnitExponent = (SELECT unitExponent FROM meters WHERE meters.siteId = readouts.ownerId),"
                                + "rPulseWeight = (SELECT pulseWeight FROM meters WHERE meters.siteId = readouts.ownerId)"
                );
            // For existing rows, receiveTimestamp starts as a copy of timestamp.
            case 38:
                db.execSQL("ALTER TABLE readouts ADD COLUMN receiveTimestamp INTEGER;");

                db.execSQL("UPDATE readouts SET receiveTimestamp = timestamp");
            // Wraps each plain status text in a one-element JSON array. For example, SUCCESS
            // becomes [{"status":"SUCCESS"}]. Rows with NULL are left as they are.
            case 39:
                db.execSQL("UPDATE readouts SET configurationStatus = ('[{\"status\":\"' || " +
                        "configurationStatus || '\"}]') WHERE configurationStatus IS NOT NULL");
            case 40:
                db.execSQL("ALTER TABLE readouts ADD COLUMN measuredDeviation REAL;");
                db.execSQL("ALTER TABLE readouts ADD COLUMN valueStatus TEXT;");
            case 41:
                db.execSQL("ALTER TABLE meters ADD COLUMN meterId TEXT;");
            // Adds readouts.routeId and fills it for past reads from route time windows. It
            // recreates changed_meters so that each row carries a routeId, and renames each
            // meter's photo folder to include its route id.
            case 42: {
                execAll(db,
                        "ALTER TABLE readouts"
                                + " ADD COLUMN "
                                + "routeId"
                                + " INTEGER");

                // changed_meters is set aside as changed_meters_old so that its siteIds can still
                // be read after the new table exists.
                db.execSQL("ALTER TABLE changed_meters RENAME TO " + "changed_meters_old");
                db.execSQL("CREATE TABLE changed_meters (" +
                        "siteId TEXT, " +
                        "routeId INTEGER," +
                        "FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE, " +
                        "FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE " +
                        ")");
                final ArrayList<Route> routes = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = db.query("routes", new String[]{
                            "_id",
                            "name",
                            "startDate",
                            "finishedDate"
                    }, null, null, null, null, null);

                    while (cursor.moveToNext()) {
                        final Route route = new Route();

                        route.setId(cursor.getInt(0));
                        route.setName(cursor.getString(1));
                        route.setStartDate(cursor.isNull(2) ? null : cursor.getLong(2));
                        // A route that has not finished gets Long.MAX_VALUE as its end, so its
                        // window has no upper limit. A route that never started is skipped by the
                        // loop below.
                        route.setFinishedDate(cursor.isNull(3) ? Long.MAX_VALUE : cursor.getLong(3));

                        routes.add(route);
                    }
                } finally {
                    cursor.close();
                }

                // assign all previous reads which have no route but meter is route's
                // and readout is between route's start and finish dates
                for (final Route route : routes) {
                    if (route.getStartDate() == null) {
                        continue;
                    }

                    // Only readouts that still have no route are changed. When the windows of two
                    // routes overlap for the same meter, the route handled first keeps the
                    // readout. For example, route 3 started at 1000 and not finished claims every
                    // unassigned readout of its meters with receiveTimestamp 1000 or later.
                    db.execSQL(
                            "UPDATE readouts" +
                                    " SET routeId =?" +
                                    " WHERE routeId IS NULL" +
                                    " AND ownerId"
                                    + " in (SELECT siteId"
                                    + " FROM route_meters"
                                    + " WHERE routeId =?)" +
                                    " AND receiveTimestamp >= ?" +
                                    " AND receiveTimestamp <= ?",

                            new Object[]{
                                    route.getId(),
                                    route.getId(),
                                    route.getStartDate(),
                                    route.getFinishedDate()
                            });
                }

                // Move data from old table.
                db.execSQL("INSERT INTO changed_meters " +
                        "SELECT DISTINCT ownerId as siteId, " +
                        "routeId FROM readouts r2" +
                        "  WHERE siteId in (SELECT siteId FROM changed_meters_old) ");
                // The old table is dropped only after the INSERT above has read its siteIds. That
                // INSERT adds one (siteId, routeId) pair per distinct readout owner and route of a
                // changed meter.
                db.execSQL("DROP TABLE changed_meters_old");

                try {
                    // For each meter that has a route, the photo folder named by the bare siteId,
                    // under a fixed data subfolder of storageDir, is renamed to siteId.routeId.
                    // Meters without a route keep their folder. These renames are not undone if a
                    // later step fails.
                    final String newWorkingDirectory =
                            ((BaseReadApplication) appContext.getApplicationContext()).storageDir.getAbsolutePath() + "/Norvovia/Read/data/";
                    // iterate over all the meters
                    cursor = db.query("meters", new String[]{
                            "siteId"
                    }, null, null, null, null, null);

                    while (cursor.moveToNext()) {
                        final String readSiteId = cursor.getString(0);

                        final Integer routeId = LegacySchemaReaders.findRouteId(db, readSiteId);
                        if (routeId != null) {
                            NorvoviaUtil.renamePhotoDir(newWorkingDirectory, readSiteId, readSiteId + "." + routeId);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            // useCustomComments is added here with default NONE. The version 52 routes rebuild
            // does not list this column, so it is not carried over there.
            case 43:
                db.execSQL("ALTER TABLE readouts ADD COLUMN commentCode TEXT;");
                db.execSQL("ALTER TABLE routes ADD COLUMN useCustomComments TEXT NOT NULL DEFAULT 'NONE';");
                db.execSQL("CREATE TABLE custom_comments ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "comment TEXT UNIQUE NOT NULL,"
                        + "commentCode TEXT"
                        + ");");
            case 44:
                db.execSQL("ALTER TABLE routes ADD COLUMN readingDate INTEGER");
            // Adds columns for the reader's position per readout, and a route flag
            // forceReadoutLocation.
            case 45:
                db.execSQL("ALTER TABLE readouts ADD COLUMN readerLatitude REAL;");
                db.execSQL("ALTER TABLE readouts ADD COLUMN readerLongitude REAL;");
                db.execSQL("ALTER TABLE readouts ADD COLUMN readerAccuracy REAL;");
                db.execSQL("ALTER TABLE readouts ADD COLUMN readerDistance REAL;");

                db.execSQL("ALTER TABLE routes ADD COLUMN forceReadoutLocation INTEGER");
            // Stores both key columns of every meter in encrypted form. It adds the two IV blob
            // columns, then for each row encrypts the key bytes and writes the result as hex,
            // together with its IV.
            case 46: {
                final String[] columnsName = new String[]{
                        "srfKeyIV",
                        "newEncryptionKeyIV"
                };

                db.execSQL("ALTER TABLE meters ADD COLUMN " + columnsName[0] + " BLOB");
                db.execSQL("ALTER TABLE meters ADD COLUMN " + columnsName[1] + " BLOB");

                ContentValues contentValues = new ContentValues();
                Cursor cursor = db.query("meters", new String[]{
                        "siteId",
                        "srfKey",
                        "newEncryptionKey"
                }, null, null, null, null, null);

                try {
                    while(cursor.moveToNext()) {
                        // The same ContentValues object is reused, so it is cleared for each row.
                        // When both keys are NULL it stays empty and no UPDATE is issued.
                        contentValues.clear();

                        String keyValue = cursor.getString(1);
                        if (keyValue != null) {
                            // The key bytes that the hex text (or NO_KEY) stands for are
                            // encrypted, as DbHelper.readMeter and EncryptionKeyMapper expect.
                            final Pair<byte[], byte[]> keyInfo = TaskHelper.getInstance().encrypt(new EncryptionKey(0L, keyValue).getKeyBytes());
                            // keyInfo.first is written as hex text into the key column, and
                            // keyInfo.second goes as a blob into the matching IV column.
                            contentValues.put("srfKey", HexUtil.bytesToHex(keyInfo.first));
                            contentValues.put("srfKeyIV", keyInfo.second);
                        }

                        keyValue = cursor.getString(2);
                        if (keyValue != null) {
                            final Pair<byte[], byte[]> keyInfo = TaskHelper.getInstance().encrypt(new EncryptionKey(0L, keyValue).getKeyBytes());
                            contentValues.put("newEncryptionKey", HexUtil.bytesToHex(keyInfo.first));
                            contentValues.put("newEncryptionKeyIV", keyInfo.second);
                        }

                        if(contentValues.size() > 0) {
                            // Rows are matched by siteId, which is unique in meters.
                            db.update("meters", contentValues, "siteId = ?", new String[]{cursor.getString(0)});
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            case 47:
                db.execSQL("ALTER TABLE meters ADD COLUMN dialsBeforeDp INTEGER");
                db.execSQL("ALTER TABLE meters ADD COLUMN dialsAfterDp INTEGER");
            case 48:
                // ADD COLUMN accepts NOT NULL here because a default is given, and existing rows
                // get 0.
                db.execSQL("ALTER TABLE custom_comments ADD COLUMN photoRequired INTEGER NOT NULL DEFAULT 0;");
            case 49:
                // routes.photoRequired starts as an integer flag. The version 52 step turns it
                // into text.
                db.execSQL("ALTER TABLE routes"
                        + " ADD COLUMN "
                        + "photoRequired INTEGER");
            case 50:
                db.execSQL("ALTER TABLE meters ADD COLUMN displayUnit TEXT");
                db.execSQL("ALTER TABLE meters ADD COLUMN displayExponent INTEGER");
            case 51:
                db.execSQL("ALTER TABLE readouts ADD COLUMN customComment TEXT");
            case 52:
                // Changing routes.photoRequired from an integer flag to text needs a table
                // rebuild. Foreign keys are switched off while routes, route_meters,
                // changed_meters and readouts are swapped for new copies, and switched on again at
                // the end.
                db.execSQL("PRAGMA foreign_keys=OFF;");
                TableUtils.renameToOld(db, "routes");
                TableUtils.renameToOld(db, "route_meters");
                TableUtils.renameToOld(db, "changed_meters");
                TableUtils.renameToOld(db, "readouts");

                db.execSQL("CREATE TABLE routes ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "name TEXT UNIQUE NOT NULL,"
                        + "description TEXT,"
                        + "userId INTEGER,"
                        + "date INTEGER,"
                        + "signatureRequired INTEGER,"
                        + "startDate INTEGER,"
                        + "finishedDate INTEGER,"
                        + "photoRequired TEXT NOT NULL DEFAULT 'NOT_REQUIRED',"
                        + "readingDate INTEGER,"
                        + "forceReadoutLocation INTEGER,"
                        + "prefillReadoutValue INTEGER"
                        + ")");
                // A flag of 1 becomes MANUAL_OUT_OF_EXPECTED_RANGE, and any other value, NULL
                // included, becomes NOT_REQUIRED. prefillReadoutValue is set to 1 for every
                // existing route.
                db.execSQL("INSERT INTO routes "
                        + "(_id, name, description, userId, date, signatureRequired, startDate, finishedDate, photoRequired, readingDate, forceReadoutLocation, prefillReadoutValue) "
                        + "SELECT _id, name, description, userId, date, signatureRequired, startDate, finishedDate, case when photoRequired = 1 then 'MANUAL_OUT_OF_EXPECTED_RANGE' else 'NOT_REQUIRED' end as photoRequired, readingDate, forceReadoutLocation, 1 as prefillReadoutValue FROM routes_old");

                db.execSQL("CREATE TABLE route_meters ("
                        + "routeId INTEGER NOT NULL,"
                        + "siteId TEXT NOT NULL,"
                        + "sequence INTEGER," // position in route
                        + "FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE"
                        + " )");
                // The new route_meters has a comma between its two foreign keys. Its three columns
                // are passed to copyFromOld.
                TableUtils.copyFromOld(db, "route_meters", "routeId, siteId, sequence");

                db.execSQL("CREATE TABLE changed_meters ("
                        + "siteId TEXT,"
                        + "routeId INTEGER,"
                        + "FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + "FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE)");
                TableUtils.copyFromOld(db, "changed_meters", "siteId, routeId");

                db.execSQL("CREATE TABLE readouts ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "type TEXT,"
                        + "timestamp DATE,"
                        + "receiver TEXT,"
                        + "encrypted INTEGER DEFAULT 1,"
                        + "bytes TEXT,"
                        + "meterId TEXT,"
                        + "readoutStatus TEXT,"
                        + "value INTEGER,"
                        + "comment TEXT,"
                        + "configurationStatus TEXT,"
                        + "ownerId TEXT NOT NULL,"
                        + "reader TEXT,"
                        + "photos INTEGER,"
                        + "hasSignature INTEGER DEFAULT 0,"
                        + "signature TEXT,"
                        + "rUnit TEXT,"
                        + "rUnitExponent INTEGER,"
                        + "rPulseWeight INTEGER,"
                        + "receiveTimestamp INTEGER,"
                        + "measuredDeviation REAL,"
                        + "valueStatus TEXT,"
                        + "routeId INTEGER,"
                        + "commentCode TEXT,"
                        + "readerLatitude REAL,"
                        + "readerLongitude REAL,"
                        + "readerAccuracy REAL,"
                        + "readerDistance REAL,"
                        + "customComment TEXT,"
                        + "FOREIGN KEY(ownerId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                        + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE"
                        + " )");
                // The list names every readouts column that exists at this version. syncedPhotos
                // and the firmware columns are added later, in steps 54 and 55.
                TableUtils.copyFromOld(db, "readouts",
                        "_id, type, timestamp, receiver, encrypted, bytes, meterId, readoutStatus, value, comment, "
                                + "configurationStatus, ownerId, reader, photos, hasSignature, signature, rUnit, "
                                + "rUnitExponent, rPulseWeight, receiveTimestamp, measuredDeviation, valueStatus, "
                                + "routeId, commentCode, readerLatitude, readerLongitude, readerAccuracy, "
                                + "readerDistance, customComment");

                TableUtils.dropOld(db, "routes");
                TableUtils.dropOld(db, "route_meters");
                TableUtils.dropOld(db, "changed_meters");
                TableUtils.dropOld(db, "readouts");
                db.execSQL("PRAGMA foreign_keys=ON;");
                createIndexes(db);
            case 53:
                db.execSQL("ALTER TABLE custom_comments ADD COLUMN valueRequired INTEGER NOT NULL DEFAULT 0;");
            case 54:
                db.execSQL("ALTER TABLE readouts ADD COLUMN syncedPhotos INTEGER");
            case 55:
                db.execSQL("ALTER TABLE readouts ADD COLUMN firmwareVersion INTEGER");
                db.execSQL("ALTER TABLE readouts ADD COLUMN radioFirmwareVersion INTEGER");
                db.execSQL("ALTER TABLE readouts ADD COLUMN hardwareVersion INTEGER");
            // Moves each meter's address, key and IV into encryption_keys as version 1 with
            // timestamp 0, then clears the key columns in meters. Meters with a NULL address or
            // key are not copied.
            case 56: {
                final String[] srfKeyColumnsName = new String[]{
                        "srfAddress",
                        "srfKey",
                        "srfKeyIV"
                };

                final String keysTable = "CREATE TABLE encryption_keys (" +
                        "address INTEGER NOT NULL, " +
                        "\"key\" BLOB NOT NULL, " +
                        "key_iv BLOB NOT NULL, " +
                        "version INTEGER NOT NULL DEFAULT (1), " +
                        "timestamp LONG NOT NULL DEFAULT (0), " +
                        "PRIMARY KEY (address, version, timestamp))";
                db.execSQL(keysTable);

                final StringBuilder query = new StringBuilder();
                query.append("INSERT OR REPLACE INTO encryption_keys")
                        .append(" (address, \"key\", key_iv, version, timestamp)")
                        .append(" SELECT ")
                        .append(srfKeyColumnsName[0]).append(", ").append(srfKeyColumnsName[1])
                        .append(", ").append(srfKeyColumnsName[2]).append(", ")
                        .append("1, 0 FROM meters WHERE ")
                        .append(srfKeyColumnsName[0]).append(" IS NOT NULL AND ")
                        .append(srfKeyColumnsName[1]).append(" IS NOT NULL");

                // INSERT OR REPLACE lets rows with the same (address, 1, 0) key overwrite each
                // other. So if two meters share an address, only one entry remains for it.
                db.execSQL(query.toString());
                db.execSQL("UPDATE meters SET srfKey = NULL, srfKeyIV = NULL");
            }
            case 57:
                renameMeterFiles(db);
            // Version 58 has no step of its own. It only leads on to the sanitising updates and
            // index creation below.
            case 58:
                break;
            default:
                // Reached for any stored version the cases do not list, such as one above 58 or
                // below 0.
                throw new NorvoviaRuntimeException("Unimplemented upgrade method!");
        }

        // Sanitize
        db.execSQL("UPDATE meters SET srfAddress = srfAddress & 0xFFFFFFFF WHERE srfAddress < 0;");
        // Addresses stored as negative 64-bit values are masked to their low 32 bits, which is
        // their unsigned form. For example, -1 becomes 4294967295 and -2 becomes 4294967294.
        // Non-negative values are left alone. The same mask is applied to meters just above, and
        // here to repeaters and encryption_keys.
        db.execSQL("UPDATE repeaters SET repeaterAddress = repeaterAddress & 0xFFFFFFFF WHERE repeaterAddress < 0;");
        db.execSQL("UPDATE encryption_keys SET address = address & 0xFFFFFFFF WHERE address < 0;");

        AppLogger.ErrorReporter.log("DbOpenHelper", "Recreating indexes if not exist...");
        // Indexes are ensured at the end of every upgrade path that reaches this point.
        createIndexes(db);
    }

    /**
     * Version 35 step. It renames every singular table to an _old name, creates the plural tables
     * keyed by siteId, and copies the simple tables directly. It then rebuilds meters, route
     * assignments, readouts, fixed-date readings, custom field values and change marks in memory,
     * writes them out, and drops every _old table. Old rows point at meters by integer _id;
     * readerToMeter turns that id into the siteId the new tables use.
     */
    public void migrateSchema(SQLiteDatabase db) {
        execAll(db,
            "ALTER TABLE user RENAME TO user_old",
            "ALTER TABLE route RENAME TO route_old",
            "ALTER TABLE telegrams RENAME TO telegrams_old",
            "ALTER TABLE repeater RENAME TO repeater_old");


        execAll(db,
            "ALTER TABLE meter RENAME TO meter_old",
            "ALTER TABLE readout RENAME TO readout_old",
            "ALTER TABLE fdr RENAME TO fdr_old",
            "ALTER TABLE customField RENAME TO customField_old");

        execAll(db,
            "ALTER TABLE customFieldValue RENAME TO customFieldValue_old",
            "ALTER TABLE changedMeter RENAME TO changedMeter_old",
            "ALTER TABLE changedRoute RENAME TO changedRoute_old",
            "ALTER TABLE syncTimestamp RENAME TO syncTimestamp_old");

        // These tables have this step's column set, not the current one. The steps that follow add
        // the remaining columns. changed_meters is created here with a unique siteId.
        execAll(db,
            "ALTER TABLE meter_fts RENAME TO meter_fts_old",
            "CREATE TABLE users ("
                + "_id INTEGER PRIMARY KEY,"
                + "login TEXT UNIQUE,"
                + "password TEXT,"
                + "salt TEXT,"
                + "lastLogin INTEGER"
                + " )",

            "CREATE TABLE routes ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT UNIQUE NOT NULL,"
                + "description TEXT,"
                + "userId INTEGER,"
                + "date INTEGER,"
                + "signatureRequired INTEGER,"
                + "startDate INTEGER,"
                + "finishedDate INTEGER"
                + " )",

            "CREATE TABLE meters ("
                + "_id INTEGER PRIMARY KEY,"
                + "siteId TEXT UNIQUE NOT NULL,"
                + "siteNo TEXT,"
                + "street TEXT,"
                + "stN1 TEXT,"
                + "stN2 TEXT,"
                + "city TEXT,"
                + "zip TEXT,"
                + "siteRemark TEXT,"
                + "meterLocation TEXT,"
                + "latitude REAL,"
                + "longitude REAL,"
                + "customerName TEXT,"
                + "customerInfo TEXT,"
                + "unit TEXT,"
                + "unitExponent INTEGER,"
                + "pulseWeight INTEGER,"
                + "amrChannel TEXT NOT NULL,"
                + "amrDevice TEXT,"
                + "amrMeterId TEXT,"
                + "srfAddress INTEGER,"
                + "srfKey TEXT,"
                + "repeaterId INTEGER NULL"
                + ", averageDailyConsumption REAL"
                + ", permissibleRelativeDeviation REAL"
                + ", adcUnit TEXT"
                + ", adcUnitExponent INTEGER"
                + ", newEncryptionKey TEXT"
                + ", exMeterId TEXT"
                + ", exValue INTEGER"
                + ", exDate INTEGER"
                + ", exUnit TEXT"
                + ", exUnitExponent INTEGER"
                + ", FOREIGN KEY(repeaterId) REFERENCES repeaters (_id) ON DELETE SET NULL"
                + " )",

            "CREATE TABLE route_meters ("
                + "routeId INTEGER NOT NULL,"
                + "siteId TEXT NOT NULL,"
                + "sequence INTEGER," // position in route
                + "FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE"
                + " FOREIGN KEY(routeId) REFERENCES routes (_id) ON DELETE CASCADE"
                + " )",

            "CREATE TABLE readouts ("
                + "_id INTEGER PRIMARY KEY,"
                + "type TEXT,"
                + "timestamp DATE,"
                + "receiver TEXT,"
                + "encrypted INTEGER DEFAULT 1,"
                + "bytes TEXT,"
                + "meterId TEXT,"
                + "readoutStatus TEXT," // value from enum
                + "value INTEGER,"
                + "comment TEXT,"
                + "configurationStatus TEXT,"
                + "ownerId TEXT NOT NULL," // e.g. meter siteID
                + "reader TEXT,"
                + "photos INTEGER, "
                + "hasSignature INTEGER DEFAULT 0, "
                + "signature TEXT, "
                + "FOREIGN KEY(ownerId) REFERENCES meters (siteId) ON DELETE CASCADE"
                + " )",

            "CREATE VIRTUAL TABLE meters_fts " +
                "USING FTS3(" +
                "_id, meterId, siteId, street, stN1, stN2, city, customerName" +
                ", customerInfo, readoutStatus, comment, siteRemark, meterLocation, amrChannel )",

            "CREATE TABLE repeaters ("
                + "_id INTEGER PRIMARY KEY,"
                + "repeaterAddress INTEGER,"
                + "repeaterLatitude REAL,"
                + "repeaterLongitude REAL"
                + ")"
            );

        execAll(db,
            "CREATE TABLE custom_fields ("
                + "_id INTEGER PRIMARY KEY, "
                + "displayName TEXT UNIQUE NOT NULL, "
                + "exportOnly INTEGER, "
                + "importMandatory INTEGER, "
                + "showInCmApp INTEGER "
                + ")",

            "CREATE TABLE custom_field_values ("
                + "siteId TEXT NOT NULL, "
                + "customFieldId INTEGER NOT NULL, "
                + "value TEXT, "
                + "PRIMARY KEY (siteId, customFieldId),"
                + " CONSTRAINT meterDelete FOREIGN KEY(siteId) REFERENCES meters (siteId) ON DELETE CASCADE,"
                + " CONSTRAINT customFieldDelete FOREIGN KEY(customFieldId) REFERENCES custom_fields (_id) ON DELETE CASCADE"
                + " )",

            "CREATE TABLE changed_meters ("
                + "siteId TEXT UNIQUE,"
                + "routeId INTEGER "
                + ")",

            "CREATE TABLE changed_routes ("
                + "routeId INTEGER UNIQUE)"
            );

        execAll(db,
            "CREATE TABLE sync_timestamps ("
                + "login TEXT UNIQUE,"
                + "timestamp INTEGER "
                + ")"
            );

        // SELECT * copies by position, so users, custom_fields and repeaters must list their
        // columns in the same order as the old tables. Only six route columns are copied, so
        // startDate and finishedDate start out NULL.
        execAll(db,
            "INSERT INTO users SELECT * from user_old",
            "INSERT INTO custom_fields SELECT * from customField_old",
            "INSERT INTO repeaters SELECT * from repeater_old");

        db.execSQL("INSERT INTO changed_routes SELECT * from changedRoute_old");
        db.execSQL("INSERT INTO sync_timestamps SELECT * from syncTimestamp_old");
        db.execSQL("INSERT INTO routes "
            + "(_id, name, description, userId, date, signatureRequired) " +
            "SELECT _id, name, description, userId, date, signatureRequired from route_old");


        // Working state for the rebuild. meterAssignments and routeMeterCount come from each old
        // meter row. siteIdToMeter keeps one Meter per siteId, and readerToMeter maps every old
        // meter _id to its Meter. readerToReadout keeps at most one readout per old meter _id, and
        // routeIdToReadouts groups the kept readouts by route.
        final ArrayList<MeterAssignment> meterAssignments = new ArrayList<>();
        final ArrayList<Integer> readoutsWithoutTimestamp = new ArrayList<>();
        final Map<Integer, List<ReadoutRecord>> routeIdToReadouts = new HashMap<>();
        final Map<Integer, Integer> routeMeterCount = new HashMap<>();
        final Map<String, MeterAssignment> siteIdToRoute = new HashMap<>();
        final Map<String, Meter> siteIdToMeter = new HashMap<>();
        final Map<Integer, Meter> readerToMeter = new HashMap<>();
        final Map<Integer, ReadoutRecord> readerToReadout = new HashMap<>();
        final List<ReadoutRecord> fdrs = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Columns are read by position in the meter layout of versions 31 to 34: 0 _id, 1
            // siteId, 3 routeId, 4 sequence, 19 and 20 the ex unit, 21 amrChannel, 24 and 25
            // address and key, 26 repeaterId, 29 to 31 photo and signature data, 32 and 33 the ADC
            // unit.
            cursor = db.query("meter_old", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                final MeterAssignment routeMeter = new MeterAssignment();
                final Meter meter = new Meter();

                // map meters
                routeMeter.setSiteId(cursor.getString(1));
                routeMeter.setRouteId(cursor.getInt(3));
                routeMeter.setSequence(cursor.getInt(4));
                siteIdToRoute.put(routeMeter.getSiteId(), routeMeter);

                // Counts meter rows per route. For example, three old rows with routeId 4 leave
                // routeMeterCount holding 3 for route 4.
                if (routeMeterCount.containsKey(routeMeter.getRouteId())) {
                    routeMeterCount.put(routeMeter.getRouteId(), routeMeterCount.get(routeMeter.getRouteId()) + 1);
                } else {
                    routeMeterCount.put(routeMeter.getRouteId(), 1);
                }

                meterAssignments.add(routeMeter);

                meter.setSiteId(cursor.getString(1));
                meter.setSiteNo(cursor.getString(2));
                meter.setStreet(cursor.getString(5));
                meter.setStN1(cursor.getString(6));
                meter.setStN2(cursor.getString(7));
                meter.setCity(cursor.getString(8));
                meter.setZip(cursor.getString(9));
                meter.setSiteRemark(cursor.getString(10));
                meter.setMeterLocation(cursor.getString(11));
                meter.setLatitude(cursor.getDouble(12));
                meter.setLongitude(cursor.getDouble(13));
                meter.setCustomerName(cursor.getString(14));
                meter.setCustomerInfo(cursor.getString(15));
                meter.setExMeterId(cursor.getString(16));
                meter.setExDate(cursor.getLong(17));
                meter.setExValue(cursor.getLong(18));

                MeterUnit.Base exBase = null;
                int exReadoutExponent = 0;
                // An ex unit is set only when both its name and its exponent are present. The same
                // exponent also serves as the ADC fallback below.
                if(!cursor.isNull(19) && !cursor.isNull(20))
                {
                    exBase = MeterUnit.Base.valueOf(cursor.getString(19));
                    exReadoutExponent = cursor.getInt(20);
                }
                if(exBase != null)
                    meter.setExUnit(MeterUnit.from(exBase, exReadoutExponent));


                meter.setAmrChannel(Meter.AmrChannel.valueOf(cursor.getString(21)));
                meter.setAmrDevice(cursor.getString(22));
                meter.setAmrMeterId(cursor.getString(23));
                meter.setSrfAddress(cursor.getLong(24));
                // The key text is still stored in plain form at this version. It is wrapped
                // together with the meter's address.
                meter.setEncryptionKey(new EncryptionKey(meter.getSrfAddress(), cursor.getString(25)));

                meter.setAverageDailyConsumption(cursor.getDouble(27));
                meter.setPermissibleRelativeDeviation(cursor.getDouble(28));

                // Photo count and signature are parked on the meter's readout for now, and copied
                // onto the migrated readout record further down.
                meter.getReadout().setPhotoCount(cursor.getInt(29));
                meter.getReadout().setHasSignature(cursor.getInt(30) == 1);
                meter.getReadout().setSignatureBase64Png(cursor.getString(31));

                // without own ADC unit columns the ex unit is taken over
                MeterUnit.Base adcBase = exBase;
                int adcExponent = exReadoutExponent;
                if(!cursor.isNull(32) && !cursor.isNull(33))
                {
                    adcBase = MeterUnit.Base.valueOf(cursor.getString(32));
                    adcExponent = cursor.getInt(33);
                }
                if(adcBase != null)
                    meter.setAdcUnit(MeterUnit.from(adcBase, adcExponent));

                // The repeater is referenced by id only. Its other fields stay unset.
                if (!cursor.isNull(26)) {
                    final Repeater repeater = new Repeater();
                    repeater.setId(cursor.getInt(26));
                    meter.setRepeater(repeater);
                }

                readerToMeter.put(cursor.getInt(0), meter);

                // Only the first meter row per siteId goes into meters, where siteId is unique.
                // readerToMeter still maps every old _id, so data from a later duplicate row
                // reaches that first meter through the shared siteId.
                if (!siteIdToMeter.containsKey(meter.getSiteId())) {
                    siteIdToMeter.put(meter.getSiteId(), meter);
                }
            }
        } finally {
            cursor.close();
        }

        try {
            // readout_old is read by position: 0 _id, 1 date, 2 meterId, 3 status, 4 value, 5 and
            // 6 the unit, 7 comment, 9 pulse weight, 11 configurationStatus, and 12 ownerId, which
            // is the old meter _id.
            cursor = db.query("readout_old", null, null, null, null, null, null);

            while (cursor.moveToNext())
            {
                final ReadoutRecord readout = new ReadoutRecord();

                readout.dbId = cursor.getInt(0);
                readout.timestamp = cursor.getLong(1);
                readout.meterId = cursor.getString(2);
                readout.readoutStatus = ReadoutStatus.valueOf(cursor.getString(3));
                readout.value = cursor.getLong(4);
                MeterUnit.Base base = null;
                int readoutExponent = 0;
                if (!cursor.isNull(5) && !cursor.isNull(6)) {
                    base = MeterUnit.Base.valueOf(cursor.getString(5));
                    readoutExponent = cursor.getInt(6);
                }
                readout.comment = cursor.getString(7);
                // The plain status text becomes a number: SUCCESS is 1, FAILED 2, NOT_CONFIGURED 3
                // and NULL 0. Any other text throws and aborts the upgrade.
                readout.configurationStatus = cursor.getString(11) == null ? 0 : switch (cursor.getString(11)) {
                    case "SUCCESS" -> 1;
                    case "FAILED" -> 2;
                    case "NOT_CONFIGURED" -> 3;
                    default -> throw new IllegalArgumentException("No configuration status " + cursor.getString(11));
                };
                readout.reader = readerToMeter.get(cursor.getInt(12)).getSiteId();

                // The readout's unit and pulse weight move onto its meter. When one siteId has
                // several readouts, the meter ends up with the values of the last one read.
                if (base != null) {
                    siteIdToMeter.get(readout.reader).setUnit(MeterUnit.from(base, readoutExponent));
                }

                siteIdToMeter.get(readout.reader).setPulseWeight(cursor.getInt(9));

                // Every readout starts as MANUAL. The telegram pass below changes the type when a
                // telegram belongs to the readout.
                readout.type = ReadoutType.MANUAL;

                readout.photos = siteIdToMeter.get(readout.reader).getReadout().getPhotoCount();
                readout.hasSignature = siteIdToMeter.get(readout.reader).getReadout().hasSignature();
                readout.signature = siteIdToMeter.get(readout.reader).getReadout().getSignatureBase64Png();

                // Readouts with any status other than NOT_READ are kept. A NOT_READ readout is
                // kept only if it has a comment, photos or a signature, and its status then
                // becomes MANUAL_READ. If its timestamp is null or 0, its id is recorded in
                // readoutsWithoutTimestamp.
                if (readout.readoutStatus != ReadoutStatus.NOT_READ) {
                    final Integer routeId = siteIdToRoute.get(readout.reader).getRouteId();
                    if (routeIdToReadouts.containsKey(routeId)) {
                        routeIdToReadouts.get(routeId).add(readout);
                    } else {
                        routeIdToReadouts.put(routeId, new ArrayList<ReadoutRecord>());
                        routeIdToReadouts.get(routeId).add(readout);
                    }

                    // readerToReadout is keyed by old meter _id, so a later readout for the same
                    // meter replaces the earlier one there. Both still stay in routeIdToReadouts.
                    readerToReadout.put(cursor.getInt(12), readout);
                } else {
                    final boolean anyData = (readout.comment != null && !readout.comment.isEmpty())
                        || (readout.photos != null && readout.photos > 0)
                        || readout.hasSignature;

                    if(anyData) {
                        readout.readoutStatus = ReadoutStatus.MANUAL_READ;
                        if (readout.timestamp == null || readout.timestamp == 0L) {
                            readoutsWithoutTimestamp.add(readout.dbId);
                        }

                        final Integer routeId = siteIdToRoute.get(readout.reader).getRouteId();
                        if (routeIdToReadouts.containsKey(routeId)) {
                            routeIdToReadouts.get(routeId).add(readout);
                        } else {
                            routeIdToReadouts.put(routeId, new ArrayList<ReadoutRecord>());
                            routeIdToReadouts.get(routeId).add(readout);
                        }

                        readerToReadout.put(cursor.getInt(12), readout);
                    }
                }
            }
        } finally {
            cursor.close();
        }

        try {
            cursor = db.query("telegrams_old", new String[]{
                "_id",
                "ownerId",
                "telegramType",
                "telegramTimeStamp",
                "telegramReceiver",
                "telegramEncrypted",
                "telegramBytes"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                final TelegramPayload telegram = new TelegramPayload();

                telegram.setType(TelegramType.valueOf(cursor.getString(2)));
                telegram.setTime(cursor.getLong(3));
                telegram.setReceiver(DeviceType.valueOf(cursor.getString(4)));
                telegram.setEncrypted(cursor.getInt(5) == 1);
                telegram.setReceivedBytesHex(cursor.getString(6));

                // The telegram's type decides the readout type: BUP, SEMI and WMBUS map to the
                // types of the same name, and anything else maps to NONE. The owner is looked up
                // by ownerId, which the version 31 step wrote as the readout id, equal to the
                // meter id.
                readerToReadout.get(cursor.getInt(1)).type = telegram.getType() == TelegramType.BUP ? ReadoutType.BUP
                    : telegram.getType() == TelegramType.SEMI ? ReadoutType.SEMI
                    : telegram.getType() == TelegramType.WMBUS ? ReadoutType.WMBUS
                    : ReadoutType.NONE;

                readerToReadout.get(cursor.getInt(1)).payload = telegram;
            }
        } finally {
            cursor.close();
        }

        try {
            // Each fixed-date reading becomes an extra AUTOMATIC_READ readout of type FDR. It uses
            // column 1 (meterId) to find the meter, column 2 for the timestamp, and column 3, the
            // counter, as its value.
            cursor = db.query("fdr_old", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                final ReadoutRecord fdr = new ReadoutRecord();

                fdr.timestamp = cursor.getLong(2);
                fdr.readoutStatus = ReadoutStatus.AUTOMATIC_READ;
                fdr.value = cursor.getLong(3);
                fdr.reader = readerToMeter.get(cursor.getInt(1)).getSiteId();
                fdr.type = ReadoutType.FDR;

                fdrs.add(fdr);
            }
        } finally {
            cursor.close();
        }

        // Meters and route assignments are inserted before any readout, because readouts refer to
        // meters by siteId.
        for (Meter meter : siteIdToMeter.values()) {
            final ContentValues cv = DbHelper.meterToValues(meter);
            db.insert("meters", null, cv);
        }

        for (MeterAssignment mr : meterAssignments) {
            final ContentValues cv = DbHelper.meterAssignmentToValues(mr);
            db.insert("route_meters", null, cv);
        }

        // updateRouteDates receives the grouped readouts, the meter counts, the kept readouts and
        // the ids without a timestamp, all before any readout is written. Any changes it makes to
        // those records therefore end up in the inserted rows.
        ReadoutMapper.updateRouteDates(db, routeIdToReadouts, routeMeterCount, readerToReadout, readoutsWithoutTimestamp);

        // Each kept readout and each fixed-date record is inserted with its reader's siteId as
        // owner.
        for(ReadoutRecord readoutRecord : readerToReadout.values()) {
            db.insert("readouts", null, ReadoutMapper.toContentValues(readoutRecord, readoutRecord.reader));
        }
        for(ReadoutRecord fdrItem : fdrs) {
            db.insert("readouts", null, ReadoutMapper.toContentValues(fdrItem, fdrItem.reader));
        }

        ReadoutMapper.migratePhotoDirectories(appContext, readerToMeter);

        // add custom fields
        try {
            // Two old meter rows with the same siteId produce the same key. For example, values
            // for meters 7 and 9 that share siteId S, both for field 2, give the key S;;2 twice.
            // Only the first is inserted, because (siteId, customFieldId) is the primary key.
            final Set<String> dupeSet = new HashSet<>();
            cursor = db.query("customFieldValue_old", null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                final String meterId = readerToMeter.get(cursor.getInt(0)).getSiteId();
                final int customFieldId = cursor.getInt(1);
                final String value = cursor.getString(2);

                final String key = meterId + ";;" + customFieldId;
                if(dupeSet.contains(key)) {
                    continue;
                }

                // The values are spliced into the SQL text through escapeSqlString rather than
                // passed as bound arguments.
                db.execSQL("INSERT INTO custom_field_values"
                    + " (siteId, customFieldId, value)"
                    + " VALUES ("
                    + DbHelper.escapeSqlString(meterId) + ", "
                    + customFieldId + ", "
                    + DbHelper.escapeSqlString(value) + ")");

                dupeSet.add(key);
            }
        } finally {
            cursor.close();
        }

        // mark changed meters for sync
        try {
            cursor = db.query("changedMeter_old", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                // changedMeter_old is read by position: column 0 is the old meter _id, which is
                // mapped to its siteId, and column 1 is the route.
                final String siteId = readerToMeter.get(cursor.getInt(0)).getSiteId();
                final int routeId = cursor.getInt(1);

                db.execSQL("INSERT INTO changed_meters (siteId, routeId) VALUES ("
                    + DbHelper.escapeSqlString(siteId) + ", "
                    + routeId + ")");
            }
        } finally {
            cursor.close();
        }

        // All _old tables are dropped only at the end, once nothing reads them any more.
        // meter_fts_old is dropped without its rows being copied into meters_fts.
        db.execSQL("DROP TABLE customFieldValue_old");
        db.execSQL("DROP TABLE changedMeter_old");
        db.execSQL("DROP TABLE changedRoute_old");

        execAll(db,
            "DROP TABLE syncTimestamp_old",
            "DROP TABLE meter_fts_old",
            "DROP TABLE customField_old",
            "DROP TABLE fdr_old");

        execAll(db,
            "DROP TABLE readout_old",
            "DROP TABLE telegrams_old",
            "DROP TABLE meter_old",
            "DROP TABLE route_old");

        db.execSQL("DROP TABLE repeater_old");
        db.execSQL("DROP TABLE user_old");
    }

    /**
     * Version 57 step. For each meter that has a route, it renames the photo folder from either
     * older name, siteId.routeId or X.siteId.routeId, to X.escaped-siteId.routeId. X is the value
     * findRouteUserId returns for that route. For example, with siteId S1, route 4 and X equal to
     * 2, folders S1.4 and 2.S1.4 are both renamed to 2.escape(S1).4.
     */
    public void renameMeterFiles(SQLiteDatabase db) {
        // iterate over all the meters
        final Cursor cursor = db.query("meters", new String[]{
            "siteId"
        }, null, null, null, null, null);

        try {
            // Folder names live under a fixed data subfolder of the application's storageDir, the
            // same one the version 42 step used.
            final String newWorkingDirectory =
                    ((BaseReadApplication) appContext.getApplicationContext()).storageDir.getAbsolutePath() + "/Norvovia/Read/data/";

            while (cursor.moveToNext()) {
                final String readSiteId = cursor.getString(0);

                final Integer routeId = LegacySchemaReaders.findRouteId(db, readSiteId);
                if (routeId != null) {
                    final Integer newRouteId = LegacySchemaReaders.findRouteUserId(db, routeId);

                    final String oldKey1 = readSiteId + "." + routeId;
                    final String oldKey2 = newRouteId + "." + readSiteId + "." + routeId;
                    final String newKey = newRouteId + "." + FileNames.escape(readSiteId) + "." + routeId;

                    NorvoviaUtil.renamePhotoDir(newWorkingDirectory, oldKey1, newKey);
                    NorvoviaUtil.renamePhotoDir(newWorkingDirectory, oldKey2, newKey);
                }
            }
        } finally {
            cursor.close();
        }
    }

}
