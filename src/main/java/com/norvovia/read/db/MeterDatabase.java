/*
 * Stores and loads meter-reading data in SQLite for an Android app, split between one shared users
 * database and one database per logged-in user that openUserDatabase selects. Save methods write
 * meters, repeaters, routes, route assignments, encryption keys, readouts and custom field values,
 * mostly through insert-with-conflict calls that fall back to updates, often inside transactions
 * that nested calls join. Load methods rebuild meters with their custom fields, repeater,
 * encryption keys, latest decoded readout and historical values. Writes meant to reach the UI end
 * in notifyDataChanged, which sends two local broadcasts, and several of them also set the
 * application's hasDataToSync flag.
 */
package com.norvovia.read.db;

import app.logs.AppLogger;

import app.telegram.DeviceTelegram;
import app.telegram.FrameHeader;
import app.telegram.MeterData;

import app.meter.HexUtil;
import app.meter.MeterKeys;
import app.meter.PhotoFileFilter;
import app.meter.PhotoHelper;
import app.meter.NorvoviaUtil;

import app.meters.ExtendedMeter;

import app.filter.FilterManager;

import app.meter.read.MeterReadManager;

import app.meter2.SemiReadoutParser;

import app.util3.TaskHelper;

import storage.StorageLocation;

import database.CursorCallback;
import mapping.EncryptionKeyMapper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.norvovia.common.SrfMeter;
import com.norvovia.common.enums.ProtocolType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Repeater;
import com.norvovia.common.model.Route;
import com.norvovia.common.model.SemiReadout;
import com.norvovia.common.model.User;
import com.norvovia.common.model.WMbusReadout;
import com.norvovia.read.server.exception.UnknownClassException;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one helper for the shared users database and one for the current user's database; every
 * method that reads or writes route, meter or readout tables goes through userDbHelper, so
 * openUserDatabase has to run before them.
 */
public final class MeterDatabase 
{
    /**
     * Application used for database paths, the local broadcast manager and the hasDataToSync flag.
     */
    public final com.norvovia.read.BaseReadApplication context;
    /**
     * Helper for the current user's database file; null until openUserDatabase is called and
     * replaced on each call. getCustomFields and getMeter return null while it is null.
     */
    public DbOpenHelper userDbHelper;
    /**
     * Helper for CM_users.db, the users table shared by all logins; set once in the constructor.
     */
    public final DbOpenHelper usersDbHelper;

    /**
     * Opens only the shared users helper; the per-user helper stays null, so user tables cannot be
     * used until a login is chosen.
     */
    public MeterDatabase(com.norvovia.read.BaseReadApplication baseReadApplication) {
        DbOpenHelper usersHelper = new DbOpenHelper(baseReadApplication, "CM_users.db");
        this.context = baseReadApplication;
        this.usersDbHelper = usersHelper;
        AppLogger.ErrorReporter.info("DbImpl", "Constructor called");
    }

    /**
     * Attaches readout to meter and, when it carries a payload, decodes it with the meter's
     * encryption keys into a typed readout. The WMBUS and SEMI branches always replace the meter's
     * typed readout, with null when decoding gives nothing usable, so one left from an earlier
     * readout does not survive. Readouts without a payload are only attached.
     */
    public static void decodeReadout(Meter meter, Readout readout) {
        meter.setReadout(readout);
        if (meter.getReadout().getPayload() != null) {
            EncryptionKeys encryptionKeyListBuilder = meter.getEncryptionKeys();
            NorvoviaUtil.applyTelegram(readout, readout.getPayload(), encryptionKeyListBuilder);
            MeterData decodeTelegram;
            switch (meter.getReadout().getType()) {
                case WMBUS: {
                    WMbusReadout wmbusReadout = null;
                    // The payload is tagged with the readout's type before decoding, so
                    // decodeTelegram gets a payload whose type matches the branch.
                    meter.getReadout().getPayload().setType(TelegramType.WMBUS);
                    decodeTelegram = NorvoviaUtil.decodeTelegram(meter.getReadout().getPayload(), encryptionKeyListBuilder);
                    if (decodeTelegram instanceof WMbusTelegram) {
                        WMbusTelegram telegram = (WMbusTelegram) decodeTelegram;
                        // The WMbusReadout is filled only when the decoded telegram's decrypted
                        // flag is false; in every other case wmbusReadout stays null.
                        if (!((DeviceTelegram) decodeTelegram).decrypted) {
                            wmbusReadout = new WMbusReadout();
                            wmbusReadout.setId(0);
                            wmbusReadout.setVersion(telegram.getVersion());
                            wmbusReadout.setDevice(telegram.getDeviceCode());
                            // Fields that exist only in a long header (user serial, user
                            // manufacturer, generation, medium) are null for a short header; the
                            // user serial is taken as four bytes from its field offset.
                            wmbusReadout.setUserSerial(!telegram.hasLongHeader() ? (String)null : NorvoviaUtil.bytesToHexReversed(telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_USER_SERIAL), 4, telegram.bytes));
                            wmbusReadout.setUserManufacturer(!telegram.hasLongHeader() ? (String)null : telegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.TPL_USER_MANUFACTURER));
                            wmbusReadout.setSerial(telegram.getSerialNumber());
                            // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of
                            // -1 is stored as 255 rather than -1.
                            wmbusReadout.setGeneration(!telegram.hasLongHeader() ? (Integer)null : Integer.valueOf(telegram.byteAt(telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_GENERATION)) & 0xFF));
                            wmbusReadout.setManufacturer(telegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.LL_MANUFACTURER));
                            wmbusReadout.setMedium(!telegram.hasLongHeader() ? (Integer)null : Integer.valueOf(telegram.byteAt(telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_MEDIUM)) & 0xFF));
                            // A negative offset means the telegram has no status field, and the
                            // status is left null instead of reading a byte.
                            int statusOffset = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_STATUS);
                            wmbusReadout.setStatus(statusOffset < 0 ? (Integer)null : Integer.valueOf(telegram.byteAt(statusOffset) & 0xFF));
                            wmbusReadout.setCounters(telegram.getCounters());
                        }
                    }
                    meter.setWMbusReadout(wmbusReadout);
                    break;
                }
                case SEMI: {
                    SemiReadout semiReadout = null;
                    meter.getReadout().getPayload().setType(TelegramType.SEMI);
                    decodeTelegram = NorvoviaUtil.decodeTelegram(meter.getReadout().getPayload(), encryptionKeyListBuilder);
                    // A SEMI readout is built only from a FrameHeader whose decrypted flag is
                    // false; any other decode result leaves semiReadout null.
                    if (decodeTelegram instanceof FrameHeader && !((DeviceTelegram)decodeTelegram).decrypted) {
                        semiReadout = SemiReadoutParser.createReadout((FrameHeader)decodeTelegram);
                        semiReadout.setId(0);
                    }
                    meter.setSemiReadout(semiReadout);
                    break;
                }
                // BUP payloads are only tagged; no typed readout is built or cleared for them.
                case BUP: {
                    meter.getReadout().getPayload().setType(TelegramType.BUP);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Plain query with no grouping, having or ordering, so rows come in whatever order SQLite
     * returns them.
     */
    public static Cursor queryTable(SQLiteDatabase database, String str, String[] strArr, String str2, String[] strArr2) {
        return database.query(str, strArr, str2, strArr2, (String) null, (String) null, (String) null);
    }

    /**
     * Replaces all custom field values of the meter's site: every existing row for the siteId is
     * deleted first, so a field missing from the map is removed, then each map entry is inserted.
     * Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a clashing row replaces the old
     * one. A null meter does nothing, and the given database is used so the work joins the
     * caller's transaction.
     */
    public static void saveCustomFields(Meter meter, SQLiteDatabase sQLiteDatabase) {
        if (meter != null) {
            sQLiteDatabase.delete("custom_field_values", "siteId = ?", new String[]{meter.getSiteId()});
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, String> entry : meter.getCustomFields().entrySet()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("siteId", meter.getSiteId());
                contentValues.put("customFieldId", (String) entry.getKey());
                contentValues.put("value", (String) entry.getValue());
                arrayList.add(contentValues);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                sQLiteDatabase.insertWithOnConflict("custom_field_values", (String) null, (ContentValues) it.next(), 5);
            }
        }
    }

    /**
     * Adds a route_meters row only when none exists yet for the same siteId and routeId, so
     * repeating an assignment keeps one row. The count cursor is closed on every path, including
     * when reading it throws.
     */
    public final void saveMeterAssignment(MeterAssignment meterAssignment) {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        Cursor queryTable = queryTable(writableDatabase, "route_meters", new String[]{"COUNT(*)"}, "siteId = ? AND routeId = ?", new String[]{meterAssignment.getSiteId(), String.valueOf(meterAssignment.getRouteId())});
        try {
            if (queryTable.moveToNext() && queryTable.getInt(0) > 0) {
                queryTable.close();
                return;
            }
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        queryTable.close();
        writableDatabase.insert("route_meters", (String) null, DbHelper.meterAssignmentToValues(meterAssignment));
    }

    /**
     * Writes a repeater row with conflict algorithm 3, SQLiteDatabase.CONFLICT_FAIL, which throws
     * on a constraint clash; the catch then updates the row matched by repeaterAddress with the
     * same values, _id included. A null repeater is skipped.
     */
    public final void saveRepeater(Repeater repeater) {
        if (repeater != null) {
            SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", repeater.getId());
            contentValues.put("repeaterAddress", repeater.getAddress());
            contentValues.put("repeaterLatitude", repeater.getLatitude());
            contentValues.put("repeaterLongitude", repeater.getLongitude());
            try {
                writableDatabase.insertWithOnConflict("repeaters", (String) null, contentValues, 3);
            } catch (Exception unused) {
                writableDatabase.update("repeaters", contentValues, "repeaterAddress = ?", new String[]{repeater.getAddress().toString()});
            }
        }
    }

    /**
     * Routes are matched by name, not id: when one with the same name is stored, the incoming
     * route takes that row's id, changing the caller's object, and the row is updated with its
     * values. Otherwise it is inserted with CONFLICT_REPLACE.
     */
    public final void saveRoute(Route route) {
        SQLiteDatabase writableDatabase;
        if (route != null) {
            writableDatabase = this.userDbHelper.getWritableDatabase();
            Route findRouteByName = findRouteByName(route.getName());
            if (findRouteByName == null) {
                writableDatabase.insertWithOnConflict("routes", (String) null, DbHelper.routeToValues(route), 5);
            } else {
                route.setId(findRouteByName.getId());
                writableDatabase.update("routes", DbHelper.routeToValues(route), "_id = ?", new String[]{String.valueOf(route.getId())});
            }
        }
    }

    /**
     * Both broadcasts go through LocalBroadcastManager, so only receivers in this process
     * registered for either action hear about the change.
     */
    public final void notifyDataChanged() {
        com.norvovia.read.BaseReadApplication baseReadApplication = this.context;
        LocalBroadcastManager.getInstance(baseReadApplication).sendBroadcast(new Intent("com.norvovia.common.util.DbLoader.notify"));
        LocalBroadcastManager.getInstance(baseReadApplication).sendBroadcast(new Intent("DATABASE_UPDATE"));
    }

    /**
     * Selects the per-user file "User_" + login + ".db", e.g. login u42 gives User_u42.db.
     * Touching the file's modified time fails when the file does not exist yet, which only logs a
     * warning; the helper is created either way.
     */
    public final void openUserDatabase(String login) {
        String fileName = "User_" + login + ".db";
        com.norvovia.read.BaseReadApplication baseReadApplication = this.context;
        boolean lastModified = baseReadApplication.getDatabasePath(fileName).setLastModified(new Date().getTime());
        if (!lastModified) {
            AppLogger.ErrorReporter.warn("DbImpl", "Unable to set last modified time on file: ".concat(fileName));
        }
        this.userDbHelper = new DbOpenHelper(baseReadApplication, fileName);
        AppLogger.ErrorReporter.info("DbImpl", "Open db of user: " + login);
    }

    /**
     * Saves a list of one kind, choosing the branch by the class of the first element only; later
     * elements are cast to that type. Null or empty lists do nothing, and an unknown first element
     * class is logged as an error with nothing saved.
     */
    public final void saveBatch(List list) {
        if (list != null) {
            if (!list.isEmpty()) {
                SQLiteDatabase sQLiteDatabase = this.userDbHelper.getWritableDatabase();
                Object obj = list.get(0);
                if (obj instanceof Meter) {
                    // One outer transaction covers all meters; each saveMeter opens a nested
                    // transaction on the same database, and a failure in any of them rolls back
                    // the whole batch.
                    sQLiteDatabase.beginTransaction();
                    try {
                        for (Meter meter : (List<Meter>) list) {
                            saveMeter(meter);
                        }
                        sQLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sQLiteDatabase.endTransaction();
                    }
                } else if (obj instanceof MeterAssignment) {
                    sQLiteDatabase.beginTransaction();
                    try {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            saveMeterAssignment((MeterAssignment) it.next());
                        }
                        sQLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sQLiteDatabase.endTransaction();
                    }
                } else if (obj instanceof Route) {
                    // Routes are matched by name. A stored route with the same name but a
                    // different id is moved aside, later given the incoming route's values, and
                    // its readouts, changed_meters, changed_routes and route_meters rows follow
                    // it; routes without such a clash go through saveRoute afterwards.
                    SQLiteDatabase sQLiteDatabase2 = this.userDbHelper.getWritableDatabase();
                    sQLiteDatabase2.execSQL("PRAGMA foreign_keys=OFF;");
                    sQLiteDatabase2.beginTransaction();
                    try {
                        HashMap hashMap = new HashMap();
                        ArrayList arrayList = new ArrayList();
                        Iterator it2 = list.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            Route route = (Route) it2.next();
                            Route findRouteByName = findRouteByName(route.getName());
                            // With no stored route of that name, or one with the same id, nothing
                            // has to move and the route is saved in the last pass.
                            if (findRouteByName != null && !findRouteByName.getId().equals(route.getId())) {
                                // Move the existing route with this name to a temporary id, fixed up below
                                int intValue = findRouteByName.getId().intValue();
                                // The offset keeps the temporary id away from the ids in use while
                                // an incoming route may still take the old id; e.g. stored route 7
                                // becomes 100000006 (7 + 99999999). The moved row also takes the
                                // incoming startDate when the two differ.
                                findRouteByName.setId(Integer.valueOf(findRouteByName.getId().intValue() + 99999999));
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_id", findRouteByName.getId());
                                if (!findRouteByName.getStartDate().equals(route.getStartDate())) {
                                    contentValues.put("startDate", route.getStartDate());
                                }
                                sQLiteDatabase2.update("routes", contentValues, "_id = ?", new String[]{String.valueOf(intValue)});
                                contentValues.clear();
                                contentValues.put("routeId", findRouteByName.getId());
                                sQLiteDatabase2.update("readouts", contentValues, "routeId = ?", new String[]{String.valueOf(intValue)});
                                sQLiteDatabase2.update("changed_meters", contentValues, "routeId = ?", new String[]{String.valueOf(intValue)});
                                sQLiteDatabase2.update("changed_routes", contentValues, "routeId = ?", new String[]{String.valueOf(intValue)});
                                sQLiteDatabase2.update("route_meters", contentValues, "routeId = ?", new String[]{String.valueOf(intValue)});
                                // Maps each temporary id to its incoming route, so the second pass
                                // can find the moved row and its child rows.
                                hashMap.put(findRouteByName.getId(), route);
                            } else {
                                arrayList.add(route);
                            }
                        }
                        // Second pass: each moved row is overwritten with the incoming route's
                        // values and its child rows are re-pointed from the temporary id to the
                        // incoming route's id. It runs after every move, so ids released in the
                        // first pass are already free.
                        Iterator it3 = hashMap.keySet().iterator();
                        while (it3.hasNext()) {
                            Integer num = (Integer) it3.next();
                            Route route2 = (Route) hashMap.get(num);
                            ContentValues routeToValues = DbHelper.routeToValues(route2);
                            sQLiteDatabase2.update("routes", routeToValues, "_id = ?", new String[]{String.valueOf(num)});
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("routeId", route2.getId());
                            sQLiteDatabase2.update("readouts", contentValues2, "routeId = ?", new String[]{String.valueOf(num)});
                            sQLiteDatabase2.update("changed_meters", contentValues2, "routeId = ?", new String[]{String.valueOf(num)});
                            sQLiteDatabase2.update("changed_routes", contentValues2, "routeId = ?", new String[]{String.valueOf(num)});
                            sQLiteDatabase2.update("route_meters", contentValues2, "routeId = ?", new String[]{String.valueOf(num)});
                        }
                        // Routes with no name clash go through saveRoute, which looks the name up
                        // again inside this same transaction.
                        Iterator it4 = arrayList.iterator();
                        while (it4.hasNext()) {
                            saveRoute((Route) it4.next());
                        }
                        sQLiteDatabase2.setTransactionSuccessful();
                    } catch (Throwable th) {
                        sQLiteDatabase2.endTransaction();
                        sQLiteDatabase2.execSQL("PRAGMA foreign_keys=ON;");
                        throw th;
                    }
                    sQLiteDatabase2.endTransaction();
                    sQLiteDatabase2.execSQL("PRAGMA foreign_keys=ON;");
                } else {
                    AppLogger.ErrorReporter.error(new UnknownClassException(obj.getClass().getName()), "DbImpl");
                }
            }
        }
    }

    /**
     * Clears finishedDate of one route, then notifies listeners and marks data for sync; an
     * unknown routeId updates no row but still notifies and sets the flag.
     */
    public final void clearRouteFinishedDate(int routeId) {
        SQLiteDatabase sQLiteDatabase = this.userDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("finishedDate");
        sQLiteDatabase.update("routes", contentValues, "_id=?", new String[]{String.valueOf(routeId)});
        notifyDataChanged();
        this.context.hasDataToSync = true;
    }

    /**
     * Moves this owner's readouts from NOT_READ to IN_PROGRESS in one transaction;
     * resetInProgressReadouts reverses it for every owner at once.
     */
    public final void startReadouts(String ownerId) {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("readoutStatus", String.valueOf(com.norvovia.common.enums.ReadoutStatus.IN_PROGRESS));
        try {
            writableDatabase.beginTransaction();
            writableDatabase.update("readouts", contentValues, "ownerId = ? AND readoutStatus = ?", new String[]{ownerId, com.norvovia.common.enums.ReadoutStatus.NOT_READ.name()});
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Saves readouts, historical values and change markers of all meters in one transaction, so a
     * failure on any meter rolls back all of them. The broadcast is optional, but hasDataToSync is
     * set after every commit; an exception skips both.
     */
    public final void saveReadouts(int routeId, ArrayList<ExtendedMeter> arrayList, boolean shouldNotify) {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ExtendedMeter extendedMeter = (ExtendedMeter) it.next();
                saveMeterReadouts(extendedMeter, routeId, writableDatabase);
                saveMeterFields(extendedMeter);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        if (shouldNotify) {
            notifyDataChanged();
        }
        this.context.hasDataToSync = true;
    }

    /**
     * Returns every IN_PROGRESS readout, for all owners and routes, to NOT_READ.
     */
    public final void resetInProgressReadouts() {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("readoutStatus", String.valueOf(com.norvovia.common.enums.ReadoutStatus.NOT_READ));
        try {
            writableDatabase.beginTransaction();
            writableDatabase.update("readouts", contentValues, "readoutStatus =?", new String[]{String.valueOf(com.norvovia.common.enums.ReadoutStatus.IN_PROGRESS)});
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Records one synced photo: the meter's latest readout supplies the counts, and syncedPhotos
     * is written as that count plus one and photos as that count minus one. E.g. 3 photos with 1
     * synced become 2 photos with 2 synced. ownerId is passed to getMeter as the siteId.
     */
    public final void updateSyncedPhotos(int routeId, String ownerId) {
        Meter meter = getMeter(routeId, ownerId, true);
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        try {
            // Clears all filters and re-applies them; a RuntimeException here is logged and
            // swallowed so the counts are still written.
            FilterManager filterManager = FilterManager.instance;
            filterManager.filters.clear();
            filterManager.applyFilters(false);
        } catch (RuntimeException e) {
            AppLogger.ErrorReporter.error(e, "DbImpl");
        }
        Integer synced = meter.getReadout().getSyncedPhotoCount() + 1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("syncedPhotos", synced);
        // syncedPhotos and photos below are written for this owner on this route only.
        writableDatabase.update("readouts", contentValues, "ownerId = ? AND routeId = ?", new String[]{ownerId, String.valueOf(routeId)});
        notifyDataChanged();
        int photoCount = meter.getReadout().getPhotoCount() - 1;
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("photos", Integer.valueOf(photoCount));
        writableDatabase.update("readouts", contentValues2, "ownerId = ? AND routeId = ?", new String[]{ownerId, String.valueOf(routeId)});
        notifyDataChanged();
    }

    /**
     * Marks a meter as changed on its route by adding a changed_meters row, once per siteId and
     * route. A readout without a route id counts as route 0, the same value saveReadout stores.
     */
    public final void saveMeterFields(ExtendedMeter extendedMeter) {
        String siteId = extendedMeter.getSiteId();
        Integer num = extendedMeter.getReadout().getRouteId();
        if (num == null) {
            num = 0;
        }
        Cursor queryTable = queryTable(this.userDbHelper.getWritableDatabase(), "changed_meters", new String[]{"siteId"}, "siteId = ? AND " + "routeId" + " = ?", new String[]{siteId, Integer.toString(num.intValue())});
        boolean moveToFirst;
        try {
            moveToFirst = queryTable.moveToFirst();
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        // The cursor is closed before deciding; an existing row ends the method without writing.
        queryTable.close();
        if (moveToFirst) {
            return;
        }
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("siteId", siteId);
        contentValues.put("routeId", num);
        writableDatabase.insert("changed_meters", (String) null, contentValues);
    }

    /**
     * Clears a route's local data: photo folders under Norvovia/Read/data/ that PhotoFileFilter
     * accepts for this route's meters and user, photos already synced, then the route's
     * changed_meters, readouts and routes rows. Site ids are collected first, from route_meters,
     * so both photo steps know the route's meters. Listeners are notified at the end.
     */
    public final void importRoute(int routeId, File file, int userId) {
        ArrayList<String> meterSiteIds = getMeterSiteIds(routeId);
        MeterReadManager readManager = MeterReadManager.getInstance();
        com.norvovia.read.BaseReadApplication baseReadApplication = this.context;
        NorvoviaUtil.listFilesInPath(file, "Norvovia/Read/data/", StorageLocation.DEFAULT).stream()
                .filter(new PhotoFileFilter(readManager, meterSiteIds, routeId, userId, 0))
                .forEach(photoDir -> NorvoviaUtil.deleteRecursively(baseReadApplication, photoDir));
        MeterReadManager.getInstance();
        PhotoHelper.deleteSyncedPhotos(baseReadApplication, file, routeId, meterSiteIds, Integer.valueOf(userId));
        // Child rows go first, readouts through execSQL with a bound argument, and the route row
        // itself last.
        this.userDbHelper.getWritableDatabase().delete("changed_meters", "routeId = ?", new String[]{String.valueOf(routeId)});
        this.userDbHelper.getWritableDatabase().execSQL("DELETE FROM " + "readouts" + " WHERE " + "routeId" + " = ?", new String[]{String.valueOf(routeId)});
        this.userDbHelper.getWritableDatabase().delete("routes", "_id = ?", new String[]{String.valueOf(routeId)});
        notifyDataChanged();
    }

    /**
     * Deletes only the users row; the per-user database file is left in place.
     */
    public final void deleteUser(int userId) {
        SQLiteDatabase sQLiteDatabase = this.usersDbHelper.getWritableDatabase();
        sQLiteDatabase.delete("users", "_id = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Returns null, not an empty list, when no user database is open; otherwise every
     * custom_fields row in table order.
     */
    public final ArrayList getCustomFields() {
        DbOpenHelper userHelper = this.userDbHelper;
        if (userHelper == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Cursor queryTable = queryTable(userHelper.getReadableDatabase(), "custom_fields", null, null, null);
        try {
            CursorCallback cursorCallback = new CursorCallback(0);
            while (queryTable.moveToNext()) {
                arrayList.add(DbHelper.readCustomField(queryTable, cursorCallback));
            }
            queryTable.close();
            return arrayList;
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Generic loader: each row of the query becomes one element through DbHelper.readEntity with
     * the given column lookup and template object. A null selection returns all rows and a null
     * orderBy leaves the order to SQLite. Reads the user database, so openUserDatabase must have
     * run.
     */
    public final ArrayList queryList(String table, String selection, String[] selectionArgs, CursorCallback fields, Object entity, String orderBy) {
        ArrayList resultList = new ArrayList();
        
        Cursor cursor = this.userDbHelper.getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                resultList.add(DbHelper.readEntity(cursor, fields, entity));
            }
            cursor.close();
            return resultList;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Collects the keys to try for a meter: version 1 keys matched on the address's trailing
     * digits and, for any channel other than WMBUS, also version 2 keys from the recent window. A
     * null address gives an empty list.
     */
    public final EncryptionKeys getEncryptionKeys(Long address, Meter.AmrChannel amrChannel) {
        if (address == null) {
            return new EncryptionKeys();
        }
        ProtocolType protocolType = amrChannel == Meter.AmrChannel.WMBUS ? ProtocolType.WMBUS : ProtocolType.SENSUSRF;
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        long addressValue = address.longValue();
        String longString = Long.toString(addressValue);
        // Version 1 keys whose address ends with the digits of the given address
        Cursor query = readableDatabase.query("encryption_keys", null, "address % ? = CAST(? AS INTEGER) AND version = ?", new String[]{Long.toString(Double.valueOf(Math.pow(10.0, (double) longString.length())).longValue()), longString, "1"}, null, null, null);
        EncryptionKeys encryptionKeys;
        try {
            encryptionKeys = new EncryptionKeys();
            while (query.moveToNext()) {
                encryptionKeys.add(EncryptionKeyMapper.fromCursor(query));
            }
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        query.close();
        if (protocolType == ProtocolType.SENSUSRF) {
            long currentPeriod = MeterKeys.periodStart(System.currentTimeMillis());
            // Version 2 keys of the last seven days
            long since = MeterKeys.periodStart(System.currentTimeMillis()) - 604800000L;
            Cursor recentQuery = readableDatabase.query("encryption_keys", null, "address = ? AND version = ? AND timestamp >= ?", new String[]{Long.toString(addressValue), Integer.toString(2), Long.toString(since)}, null, null, "timestamp");
            EncryptionKeys recentKeys;
            try {
                recentKeys = new EncryptionKeys();
                while (recentQuery.moveToNext()) {
                    EncryptionKey encryptionKey = EncryptionKeyMapper.fromCursor(recentQuery);
                    // The key of the current period goes first
                    if (encryptionKey.getTimestamp() == currentPeriod) {
                        // The other keys stay in the query's ascending timestamp order, and all
                        // version 2 keys come after every version 1 key in the result.
                        recentKeys.add(0, encryptionKey);
                        continue;
                    }
                    recentKeys.add(encryptionKey);
                }
            } catch (Throwable th) {
                if (recentQuery != null) {
                    try {
                        recentQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            recentQuery.close();
            encryptionKeys.addAll(recentKeys);
        }
        return encryptionKeys;
    }

    /**
     * History of one meter on one route: FDR and LOG readouts, oldest timestamp first, each
     * reduced to type, date and value.
     */
    public final ArrayList getHistoricalReadouts(int routeId, String ownerId) {
        ArrayList arrayList = new ArrayList();
        Iterator it = queryList("readouts", "ownerId = ? AND routeId = ? AND type IN (?, ?)", new String[]{ownerId, String.valueOf(routeId), com.norvovia.common.enums.ReadoutType.FDR.name(), com.norvovia.common.enums.ReadoutType.LOG.name()}, new CursorCallback(0), new Readout(), "timestamp").iterator();
        while (it.hasNext()) {
            Readout readout = (Readout) it.next();
            arrayList.add(new HistoricalReadoutValue(readout.getType() == com.norvovia.common.enums.ReadoutType.FDR ? HistoricalReadoutValue.Type.FDR : HistoricalReadoutValue.Type.LOG, readout.getDate(), readout.getValue()));
        }
        return arrayList;
    }

    /**
     * All routes of the user database, oldest date first.
     */
    public final ArrayList getRoutes() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor query = readableDatabase.query("routes", null, null, null, null, null, "date ASC");
        try {
            while (query.moveToNext()) {
                arrayList.add(DbHelper.readRoute(query));
            }
            query.close();
            return arrayList;
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Loads one meter of a route by siteId, with its sequence from route_meters. Encryption keys
     * and historical values are always attached; the latest readout is decoded only when
     * shouldRead is true, and a meter without readouts gets an empty Readout instead. Returns null
     * when no user database is open or the meter is not on the route.
     */
    public final SrfMeter getMeter(int routeId, String siteId, boolean shouldRead) {
        if (this.userDbHelper == null) {
            AppLogger.ErrorReporter.info("DbImpl", "dbOpenHelper is null");
            return null;
        }
        CursorCallback cursorCallback = new CursorCallback(0);
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT M.*, RM.sequence FROM meters M  INNER JOIN route_meters RM ON RM.routeId = ? AND  RM.siteId = M.siteId WHERE RM.siteId = ? ORDER BY RM.sequence ASC", new String[]{String.valueOf(routeId), siteId});
        try {
            if (rawQuery.moveToNext()) {
                // readMeter sets an empty Readout here, which decodeReadout replaces when
                // shouldRead is true.
                SrfMeter readMeter = readMeter(rawQuery, cursorCallback);
                readMeter.setEncryptionKeys(getEncryptionKeys(readMeter.getSrfAddress(), readMeter.getAmrChannel()));
                if (shouldRead) {
                    Readout latestReadout = getLatestReadout(routeId, readMeter.getSiteId());
                    if (latestReadout == null) {
                        latestReadout = new Readout();
                    }
                    decodeReadout(readMeter, latestReadout);
                }
                readMeter.setFdrReadout(getHistoricalReadouts(routeId, readMeter.getSiteId()));
                rawQuery.close();
                return readMeter;
            }
            rawQuery.close();
            AppLogger.ErrorReporter.info("DbImpl", "No meter found by siteId: " + siteId + " routeId: " + routeId + " withReadout: " + shouldRead);
            return null;
        } catch (Throwable th) {
            if (rawQuery != null) {
                try {
                    rawQuery.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Builds an SrfMeter from the current row and adds data from other tables: the site's custom
     * field values, the sequence when the cursor holds a route_meters sequence column, and the
     * repeater when the row has a repeaterId column. It starts with an empty Readout so callers
     * get a readout object even with nothing stored.
     */
    public final SrfMeter readMeter(Cursor cursor, CursorCallback fields) {
        SrfMeter meter = DbHelper.readMeter(cursor, fields);
        meter.setReadout(new Readout());
        String siteId = meter.getSiteId();
        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor query = readableDatabase.query("custom_field_values", null, "siteId = ?", new String[]{siteId}, null, null, null);
        try {
            while (query.moveToNext()) {
                map.put(query.getString(fields.getColumnIndex(query, "custom_field_values", "customFieldId")), query.getString(fields.getColumnIndex(query, "custom_field_values", "value")));
            }
            query.close();
            meter.setCustomFields(map);
            int indexOfName = fields.getColumnIndex(cursor, "route_meters", "sequence");
            if (indexOfName > -1) {
                // A NULL sequence stays null instead of becoming 0 through getInt.
                Integer sequence = cursor.isNull(indexOfName) ? (Integer)null : Integer.valueOf(cursor.getInt(indexOfName));
                meter.setSequence(sequence);
            }
            // A repeaterId with no matching repeater row gives a null repeater; only the first
            // match is used.
            if (cursor.getColumnIndex("repeaterId") > -1) {
                ArrayList queryList = queryList("repeaters", "_id = ?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("repeaterId")))}, fields, new Repeater(), (String) null);
                meter.setRepeater(!queryList.isEmpty() ? (Repeater)queryList.get(0) : null);
            }
            return meter;
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Site ids of all meters assigned to the route; the join drops assignments whose meter row is
     * missing.
     */
    public final ArrayList<String> getMeterSiteIds(int routeId) {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT M.siteId FROM meters M JOIN route_meters RM ON M.siteId = RM.siteId WHERE RM.routeId = ?", new String[]{String.valueOf(routeId)});
        try {
            while (rawQuery.moveToNext()) {
                arrayList.add(rawQuery.getString(0));
            }
            rawQuery.close();
            return arrayList;
        } catch (Throwable th) {
            if (rawQuery != null) {
                try {
                    rawQuery.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Counts distinct meters of the route with at least one readout whose status is neither
     * NOT_READ nor IN_PROGRESS. As the status test sits in WHERE, a meter with no readout yields
     * NULL there and is not counted, so the LEFT JOIN acts as an inner join. E.g. a meter with one
     * MANUAL_READ and one NOT_READ readout counts once.
     */
    public final int countReadMeters(int routeId) {
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT DISTINCT RM.siteId FROM route_meters RM LEFT JOIN readouts R ON R.ownerId = RM.siteId AND R.routeId = RM.routeId WHERE RM.routeId = ? AND R.readoutStatus != ? AND R.readoutStatus != ?", new String[]{String.valueOf(routeId), String.valueOf(com.norvovia.common.enums.ReadoutStatus.NOT_READ), String.valueOf(com.norvovia.common.enums.ReadoutStatus.IN_PROGRESS)});
        try {
            int count = rawQuery.getCount();
            rawQuery.close();
            return count;
        }
        catch(Throwable th) {
            if (rawQuery != null) {
                try {
                    rawQuery.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Picks the newest readout by receiveTimestamp whose type is BUP, SEMI or WMBUS, so a manual
     * readout received later still loses to an older WMBUS one. Without any such type it falls
     * back to the newest readout of any type, and returns null when the meter has none on the
     * route.
     */
    public final Readout getLatestReadout(int routeId, String ownerId) {
        ArrayList queryList = queryList("readouts", "ownerId = ? AND routeId = ?", new String[]{ownerId, String.valueOf(routeId)}, new CursorCallback(0), new Readout(), "receiveTimestamp DESC");
        Iterator it = queryList.iterator();
        while (it.hasNext()) {
            Readout readout = (Readout) it.next();
            com.norvovia.common.enums.ReadoutType type = readout.getType();
            if (type == com.norvovia.common.enums.ReadoutType.BUP || type == com.norvovia.common.enums.ReadoutType.SEMI || type == com.norvovia.common.enums.ReadoutType.WMBUS) {
                return readout;
            }
        }
        if (!queryList.isEmpty()) {
            return (Readout) queryList.get(0);
        }
        return null;
    }

    /**
     * Null when no route has that id; the cursor is closed in finally on both paths.
     */
    public final Route getRoute(int routeId) {
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor query = readableDatabase.query("routes", null, "_id = ?", new String[]{String.valueOf(routeId)}, null, null, null);
        try {
            if (query.moveToNext()) {
                return DbHelper.readRoute(query);
            }
            return null;
        } finally {
            query.close();
        }
    }

    /**
     * First route with exactly that name, or null; the save methods use it to match routes by
     * name.
     */
    public final Route findRouteByName(String name) {
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor queryTable = queryTable(readableDatabase, "routes", null, "name = ?", new String[]{name});
        try {
            Route route = queryTable.moveToNext() ? DbHelper.readRoute(queryTable) : null;
            queryTable.close();
            return route;
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Timestamp of the last sync for a login, 0 when none is stored; with several rows the last
     * one read wins.
     */
    public final long getSyncTimestamp(String login) {
        SQLiteDatabase readableDatabase = this.userDbHelper.getReadableDatabase();
        Cursor queryTable = queryTable(readableDatabase, "sync_timestamps", new String[]{"timestamp"}, "login=?", new String[]{login});
        try {
            long timestamp = 0;
            while (queryTable.moveToNext()) {
                timestamp = queryTable.getLong(queryTable.getColumnIndexOrThrow("timestamp"));
            }
            queryTable.close();
            return timestamp;
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Looks the login up in the shared users database and returns the first match or null; no user
     * database needs to be open.
     */
    public final User getUser(String str) {
        Cursor query = this.usersDbHelper.getReadableDatabase().query("users", null, "login = ?", new String[]{str}, null, null, null);
        try {
            User readUser = query.moveToFirst() ? DbHelper.readUser(query) : null;
            query.close();
            return readUser;
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Every login in the shared users table, in table order; empty when the table has no rows.
     */
    public final ArrayList<String> getUserLogins() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.usersDbHelper.getReadableDatabase();
        Cursor queryTable = queryTable(readableDatabase, "users", new String[]{"login"}, null, null);
        try {
            if (queryTable.moveToFirst()) {
                while (!queryTable.isAfterLast()) {
                    arrayList.add(queryTable.getString(0));
                    queryTable.moveToNext();
                }
            }
            queryTable.close();
            return arrayList;
        } catch (Throwable th) {
            if (queryTable != null) {
                try {
                    queryTable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Counts one more photo on the meter's readout and saves it. If the meter is not read yet, the
     * photo turns the readout into a manual read stamped now on the given route, with at least an
     * empty comment, which lets saveReadout store it. The save uses the readout's own route id,
     * which is routeId only after that branch. A meter without a readout is ignored.
     */
    public final void addPhoto(ExtendedMeter extendedMeter, int routeId) {
        Readout readout = extendedMeter.getReadout();
        if (readout == null) {
            return;
        }
        readout.setPhotoCount(readout.getPhotoCount() + 1);
        if (!readout.isReadAutomatically() && !readout.isRead()) {
            readout.setType(com.norvovia.common.enums.ReadoutType.MANUAL);
            readout.setReadoutStatus(com.norvovia.common.enums.ReadoutStatus.MANUAL_READ);
            readout.setDate(new Date().getTime());
            readout.setReceiveTimestamp(new Date().getTime());
            readout.setRouteId(routeId);
            if (readout.getComment() == null) {
                readout.setComment("");
            }
        }
        saveReadouts(readout.getRouteId().intValue(), new ArrayList<>(Collections.singletonList(extendedMeter)), true);
    }

    /**
     * Upserts a meter with everything attached to it in one transaction, nested inside saveBatch's
     * when called from there. The order is repeater, meter and search rows, keys, current readout,
     * custom fields, then historical values.
     */
    public final void saveMeter(Meter meter) {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            saveRepeater(meter.getRepeater());
            // Conflict algorithm 4 is CONFLICT_IGNORE, which returns -1 when the row clashes with
            // a stored one; the update below then overwrites that row by siteId. This is done
            // separately for meters and meters_fts.
            long insertWithOnConflict = writableDatabase.insertWithOnConflict("meters", (String) null, DbHelper.meterToValues(meter), 4);
            long insertWithOnConflict2 = writableDatabase.insertWithOnConflict("meters_fts", (String) null, DbHelper.meterSiteToValues(meter), 4);
            if (insertWithOnConflict == -1) {
                writableDatabase.update("meters", DbHelper.meterToValues(meter), "siteId = ?", new String[]{meter.getSiteId()});
            }
            if (insertWithOnConflict2 == -1) {
                writableDatabase.update("meters_fts", DbHelper.meterSiteToValues(meter), "siteId = ?", new String[]{meter.getSiteId()});
            }
            saveEncryptionKeys(meter.getEncryptionKeys());
            saveReadout(meter.getReadout(), meter, writableDatabase);
            saveCustomFields(meter, writableDatabase);
            // Historical values are stored under the readout's route, so they are skipped when it
            // has none.
            if (meter.getReadout().getRouteId() != null) {
                saveHistoricalReadouts(meter.getFdrReadout(), meter, meter.getReadout().getRouteId().intValue(), writableDatabase);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Turns each historical value into an automatic FDR or LOG readout of the meter on route i,
     * with the meter's unit and pulse weight. saveReadout matches stored rows by owner and
     * timestamp, so saving the same history twice updates rows instead of adding new ones. A null
     * list does nothing.
     */
    public final void saveHistoricalReadouts(List<HistoricalReadoutValue> list, Meter meter, int i, SQLiteDatabase sQLiteDatabase) {
        if (list != null) {
            Iterator<HistoricalReadoutValue> it = list.iterator();
            while (it.hasNext()) {
                HistoricalReadoutValue historicalValue = it.next();
                Readout readout = new Readout();
                readout.setRouteId(Integer.valueOf(i));
                readout.setValue(historicalValue.getCounter());
                readout.setType(historicalValue.getType() == HistoricalReadoutValue.Type.FDR ? ReadoutType.FDR : ReadoutType.LOG);
                readout.setMeterId(meter.getReadout().getMeterId());
                readout.setDate(historicalValue.getTimestamp());
                readout.setReceiveTimestamp(new Date().getTime());
                readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ);
                readout.setUnit(meter.getUnit());
                readout.setPulseWeight(meter.getPulseWeight());
                saveReadout(readout, meter, sQLiteDatabase);
            }
        }
    }

    /**
     * Stores each key encrypted through TaskHelper, the first pair element as key and the second
     * as key_iv. Version 1 keys get timestamp 0, so getEncryptionKeys finds them by address alone,
     * while other versions keep their timestamp for the seven-day lookup. CONFLICT_REPLACE
     * overwrites a clashing row.
     */
    public final void saveEncryptionKeys(EncryptionKeys encryptionKeys) {
        SQLiteDatabase writableDatabase = this.userDbHelper.getWritableDatabase();
        Iterator<EncryptionKey> it = encryptionKeys.iterator();
        while (it.hasNext()) {
            EncryptionKey encryptionKey = it.next();
            ContentValues contentValues = new ContentValues();
            Pair<byte[], byte[]> pair = TaskHelper.getInstance().encrypt(encryptionKey.getKeyBytes());
            contentValues.put("address", Long.valueOf(encryptionKey.getAddress()));
            contentValues.put("key", (byte[]) pair.first);
            contentValues.put("key_iv", (byte[]) pair.second);
            contentValues.put("version", Integer.valueOf(encryptionKey.getVersion()));
            contentValues.put("timestamp", Long.valueOf(encryptionKey.getVersion() == 1 ? 0L : encryptionKey.getTimestamp()));
            writableDatabase.insertWithOnConflict("encryption_keys", (String) null, contentValues, 5);
        }
    }

    /**
     * Updates only the meter columns set below, then saves the current readout and historical
     * values on the given database so they join the caller's transaction. The meters update runs
     * only when at least one column was set.
     */
    public final void saveMeterReadouts(ExtendedMeter extendedMeter, int i, SQLiteDatabase sQLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        if (extendedMeter.getWMbusReadout() != null) {
            contentValues.put("amrDevice", extendedMeter.getAmrDevice());
        }
        // The cancelled flag decides whether the meter's coordinates are written and marked as
        // set.
        if (extendedMeter.cancelled) {
            contentValues.put("latitude", extendedMeter.getLatitude());
            contentValues.put("longitude", extendedMeter.getLongitude());
            contentValues.put("locationSet", Integer.valueOf(1));
        }
        // Unit and exponent are copied to the meter only when there is a SEMI readout and a unit;
        // pulse weight only when it is present as well.
        if (!(extendedMeter.getSemiReadout() == null || extendedMeter.getUnit() == null)) {
            contentValues.put("unit", extendedMeter.getUnit().getBaseUnit().name());
            contentValues.put("unitExponent", Integer.valueOf(extendedMeter.getUnit().getExponent()));
            if (extendedMeter.getPulseWeight() != null) {
                contentValues.put("pulseWeight", extendedMeter.getPulseWeight());
            }
        }
        if (contentValues.size() != 0) {
            sQLiteDatabase.update("meters", contentValues, "siteId=?", new String[]{extendedMeter.getSiteId()});
        }
        saveReadout(extendedMeter.getReadout(), extendedMeter, sQLiteDatabase);
        saveHistoricalReadouts(extendedMeter.getFdrReadout(), extendedMeter, i, sQLiteDatabase);
    }

    /**
     * Stores one readout of the meter, updating a matching row or inserting a new one. Readouts
     * with a null status are skipped, and so are NOT_READ readouts with neither value nor comment.
     * The meter's unit and pulse weight are copied onto the readout object first.
     */
    public final void saveReadout(Readout readout, Meter meter, SQLiteDatabase database) {

        if(readout != null && readout.getReadoutStatus() != null) {

            if(readout.getValue() != null || readout.getComment() != null || readout.getReadoutStatus() != ReadoutStatus.NOT_READ) {
                readout.setUnit(meter.getUnit());
                readout.setPulseWeight(meter.getPulseWeight());
                // The stored row is looked up by owner and the readout's date, then by the
                // readout's id when that finds nothing; a found row is updated in place.
                ArrayList matches = this.queryList("readouts", "ownerId = ? AND timestamp = ?", new String[]{meter.getSiteId(), readout.getDate().toString()}, new CursorCallback(0), new Readout(), null);
                Readout existing = matches.isEmpty() ? null : ((Readout)matches.get(0));

                if(existing == null && readout.getId() != null) {
                    ArrayList matchesById = this.queryList("readouts", "_id = ?", new String[]{Long.toString(readout.getId().intValue())}, new CursorCallback(0), new Readout(), null);
                    existing = matchesById.isEmpty() ? null : ((Readout)matchesById.get(0));
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put("ownerId", meter.getSiteId());

                // Without a payload the row's timestamp is the readout date and the raw telegram
                // columns are cleared; with one, the payload's time, hex bytes, receiver name and
                // encryption flag are stored.
                if(readout.getPayload() == null) {
                    contentValues.put("timestamp", readout.getDate());
                    contentValues.putNull("bytes");
                    contentValues.putNull("receiver");
                    contentValues.putNull("encrypted");
                }
                else {
                    contentValues.put("timestamp", Long.valueOf(readout.getPayload().getTime()));
                    contentValues.put("bytes", HexUtil.bytesToHex(readout.getPayload().getReceivedBytes()));
                    contentValues.put("receiver", readout.getPayload().getReceiver().name());
                    contentValues.put("encrypted", Boolean.valueOf(readout.getPayload().isEncrypted()));
                }

                contentValues.put("meterId", readout.getMeterId());
                if(readout.getReadoutStatus()==null) {
                    readout.setReadoutStatus(ReadoutStatus.NOT_READ);
                }

                // A null type is stored as NONE and also set on the caller's readout.
                if(readout.getType()==null) {
                    readout.setType(ReadoutType.NONE);
                }

                contentValues.put("type", readout.getType().name());
                contentValues.put("receiveTimestamp", readout.getReceiveTimestamp());
                contentValues.put("readoutStatus", readout.getReadoutStatus().name());
                contentValues.put("value", readout.getValue());
                if(readout.getComment()!=null) {
                    contentValues.put("comment", readout.getComment());
                }

                contentValues.put("reader", readout.getReader());
                if(readout.getSignatureBase64Png()!=null) {
                    contentValues.put("signature", readout.getSignatureBase64Png());
                    contentValues.put("hasSignature", Boolean.valueOf(readout.hasSignature()));
                }

                contentValues.put("photos", Integer.valueOf(readout.getPhotoCount()));
                contentValues.put("hasSignature", Boolean.valueOf(readout.hasSignature()));
                contentValues.put("signature", readout.getSignatureBase64Png());
                // PAM results are stored as Gson JSON; an empty list or a serialisation failure
                // stores NULL, and a failure is logged.
                if(readout.getPamResults().isEmpty()) {
                    contentValues.putNull("configurationStatus");
                }
                else {

                    Gson gson = new Gson();
                    try {
                        contentValues.put("configurationStatus", gson.toJson(readout.getPamResults()));
                    }
                    catch (Exception e) {
                        contentValues.putNull("configurationStatus");
                        AppLogger.ErrorReporter.error(new NorvoviaRuntimeException("Pam result toJson error"), "DbHelper");
                    }
                }

                if(readout.getUnit()!=null && readout.getUnit().getBaseUnit() != null) {
                    contentValues.put("rUnit", readout.getUnit().getBaseUnit().name());
                    contentValues.put("rUnitExponent", Integer.valueOf(readout.getUnit().getExponent()));
                }
                else {
                    contentValues.putNull("rUnit");
                    contentValues.putNull("rUnitExponent");
                }

                contentValues.put("rPulseWeight", readout.getPulseWeight());
                contentValues.put("measuredDeviation", readout.getMeasuredDeviation());
                if(readout.getValueStatus() == null) {
                    contentValues.putNull("valueStatus");
                }
                else {
                    contentValues.put("valueStatus", readout.getValueStatus().name());
                }

                // A null route id is stored as 0, the same value saveMeterFields uses.
                contentValues.put("routeId", Integer.valueOf((readout.getRouteId() == null ? 0 : readout.getRouteId().intValue())));
                contentValues.put("commentCode", readout.getCommentCode());
                contentValues.put("customComment", readout.getCustomComment());
                contentValues.put("readerLongitude", readout.getLongitude());
                contentValues.put("readerLatitude", readout.getLatitude());
                contentValues.put("readerAccuracy", readout.getAccuracy());
                contentValues.put("readerDistance", readout.getDistance());
                contentValues.put("firmwareVersion", readout.getFirmwareVersion());
                contentValues.put("radioFirmwareVersion", readout.getRadioFirmwareVersion());
                contentValues.put("hardwareVersion", readout.getHardwareVersion());
                contentValues.put("syncedPhotos", Integer.valueOf(readout.getSyncedPhotoCount()));
                if(existing != null) {
                    database.update("readouts", contentValues, "_id = ?", new String[]{existing.getId().toString()});
                }
                else {
                    // New rows use CONFLICT_REPLACE and the returned row id is written back to the
                    // readout, so a later save of the same object finds the row through its id.
                    readout.setId(((int)database.insertWithOnConflict("readouts", null, contentValues, 5)));
                }
            }
        }
    }
}
