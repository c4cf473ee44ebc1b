/*
 * Turns rows from old table layouts into model objects during schema upgrades, and answers two
 * single-row lookups on route_meters and routes. The private read helpers resolve each column by
 * name on every call and return boxed values, so one reader serves several schema versions whose
 * columns differ. readSemiReadout chooses a readout subclass from the stored type name, fills that
 * subclass's fields, then the fields every readout shares. The row readers use only the cursor's
 * current row and neither move nor close the cursor. The two find methods open, read and close
 * their own cursors.
 */
package com.norvovia.read.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvovia.common.enums.SemiType;
import com.norvovia.common.model.SemiCordonelReadout;
import com.norvovia.common.model.SemiEregisterReadout;
import com.norvovia.common.model.SemiIperlReadout;
import com.norvovia.common.model.SemiPulseRfReadout;
import com.norvovia.common.model.SemiReadout;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.model.WMbusReadout;

/**
 * Readers of rows in the table layouts of old schema versions, used by DbOpenHelper's upgrade
 * steps: the semiReadout, wmbusReadout and wmbusCounter tables of versions 29 to 31, and the route
 * lookups of the photo folder renames at versions 42 and 57. Columns are found by name, and a NULL
 * or absent column leaves the field unset.
 */
final class LegacySchemaReaders {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private LegacySchemaReaders() {
    }

    private static Long readLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an absent column, and that test runs first, so isNull is
        // never called with -1.
        return index < 0 || cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
    }

    private static Integer readInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : Integer.valueOf(cursor.getInt(index));
    }

    private static Short readShort(Cursor cursor, String column) {
        Integer value = readInt(cursor, column);
        // shortValue keeps the low 16 bits: a stored 70000 becomes 4464.
        return value == null ? null : Short.valueOf(value.shortValue());
    }

    private static Byte readByte(Cursor cursor, String column) {
        Integer value = readInt(cursor, column);
        // byteValue keeps the low 8 bits: a stored 200 becomes -56.
        return value == null ? null : Byte.valueOf(value.byteValue());
    }

    private static String readString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Only an absent column is mapped to null here; a present column is returned as getString
        // gives it, without an isNull check.
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * The semi type is stored by its enum name or its display name. A type without a readout class
     * yields null.
     */
    static SemiReadout readSemiReadout(Cursor cursor) {
        String typeName = readString(cursor, "semiType");
        SemiType semiType = null;
        // The loop does not break. If several constants match, for example one's display name
        // equals another's enum name, the last in declaration order wins.
        for (SemiType type : SemiType.values()) {
            if (type.name().equals(typeName) || type.getName().equals(typeName)) {
                semiType = type;
            }
        }
        // An unmatched or absent type name ends here, before any other column is read.
        if (semiType == null) {
            return null;
        }
        SemiReadout readout;
        switch (semiType) {
            case CORDONEL: {
                SemiCordonelReadout cordonel = new SemiCordonelReadout();
                cordonel.setModuleRemovedStart(readLong(cursor, "moduleRemovedStart"));
                cordonel.setModuleRemovedEnd(readLong(cursor, "moduleRemovedEnd"));
                cordonel.setMeterSizeId(readInt(cursor, "meterSizeId"));
                readout = cordonel;
                break;
            }
            // Both constants share one readout class. The difference between them survives only
            // through setSemiType below.
            case E_REGISTER:
            case E_REGISTER_CI: {
                SemiEregisterReadout eregister = new SemiEregisterReadout();
                eregister.setMagneticTamperStart(readLong(cursor, "magneticTamperStart"));
                eregister.setMagneticTamperEnd(readLong(cursor, "magneticTamperEnd"));
                eregister.setMeterSerialId(readInt(cursor, "meterSerialId"));
                eregister.setMeterSizeId(readInt(cursor, "meterSizeId"));
                eregister.setModuleRemovedStart(readLong(cursor, "moduleRemovedStart"));
                eregister.setModuleRemovedEnd(readLong(cursor, "moduleRemovedEnd"));
                eregister.setNumberOfDials(readInt(cursor, "numberOfDials"));
                readout = eregister;
                break;
            }
            case I_PERL: {
                SemiIperlReadout iperl = new SemiIperlReadout();
                iperl.setAirInServiceStart(readLong(cursor, "airInServiceStart"));
                iperl.setAirInServiceEnd(readLong(cursor, "airInServiceEnd"));
                iperl.setMagneticTamperStart(readLong(cursor, "magneticTamperStart"));
                iperl.setMagneticTamperEnd(readLong(cursor, "magneticTamperEnd"));
                readout = iperl;
                break;
            }
            case PULSE_RF: {
                SemiPulseRfReadout pulseRf = new SemiPulseRfReadout();
                pulseRf.setDirectionDetection(readInt(cursor, "directionDetection"));
                pulseRf.setEnhancedMbusAddress(readLong(cursor, "enhancedMbusAddress"));
                pulseRf.setMeterSerialId(readInt(cursor, "meterSerialId"));
                pulseRf.setModuleRemovedStart(readLong(cursor, "moduleRemovedStart"));
                pulseRf.setModuleRemovedEnd(readLong(cursor, "moduleRemovedEnd"));
                pulseRf.setNumberOfDials(readInt(cursor, "numberOfDials"));
                readout = pulseRf;
                break;
            }
            // Types that match but have no readout class here also return null, before any shared
            // field is read.
            default:
                return null;
        }
        // Shared fields are filled after the subclass fields. setSemiType records the exact
        // matched constant, for example E_REGISTER_CI rather than E_REGISTER.
        readout.setSemiType(semiType);
        readout.setId(readInt(cursor, "_id"));
        // The readByte fields lose all but the low 8 bits of whatever integer the column holds.
        readout.setmBusStatus(readByte(cursor, "mBusStatus"));
        readout.setmBusTransmissionInterval(readInt(cursor, "mBusTransmissionInterval"));
        readout.setAlarmActiveInformation(readByte(cursor, "alarmActiveInformation"));
        readout.setLeakageParams(readByte(cursor, "leakageParams"));
        readout.setBrokenPipeParams(readByte(cursor, "brokenPipeParams"));
        readout.setBatteryRemaining(readLong(cursor, "batteryRemaining"));
        readout.setBatteryEndDetected(readLong(cursor, "batteryEndDetected"));
        readout.setMaximumFlow(readInt(cursor, "maximumFlow"));
        readout.setTimeOfMaximumFlow(readLong(cursor, "timeOfMaximumFlow"));
        readout.setBatteryLowDetected(readLong(cursor, "batteryLowDetected"));
        readout.setLeakStart(readLong(cursor, "leakStart"));
        readout.setLeakEnd(readLong(cursor, "leakEnd"));
        readout.setBackflowStart(readLong(cursor, "backflowStart"));
        readout.setBackflowEnd(readLong(cursor, "backflowEnd"));
        readout.setBrokenPipeStart(readLong(cursor, "brokenPipeStart"));
        readout.setBrokenPipeEnd(readLong(cursor, "brokenPipeEnd"));
        // logContent and fixedDateReadingContent are narrowed to 16 bits by readShort.
        readout.setLogContent(readShort(cursor, "logContent"));
        readout.setLoggingInterval(readInt(cursor, "loggingInterval"));
        readout.setFixedDateReadingContent(readShort(cursor, "fixedDateReadingContent"));
        readout.setDayOfTheMonth(readInt(cursor, "dayOfTheMonth"));
        readout.setActualDateAndTime(readLong(cursor, "actualDateAndTime"));
        readout.setHistoricalErrorLimit(readInt(cursor, "historicalErrorLimit"));
        readout.setCustomerSpecificText(readString(cursor, "customerSpecificText"));
        readout.setTimeOfFDRReset(readLong(cursor, "timeOfFDRReset"));
        readout.setTimeOfLogReset(readLong(cursor, "timeOfLogReset"));
        readout.setTransmissionInterval(readInt(cursor, "transmissionInterval"));
        readout.setLatInterval(readInt(cursor, "latInterval"));
        readout.setCurrentFlow(readInt(cursor, "currentFlow"));
        readout.setBackwardVolume(readInt(cursor, "backwardVolume"));
        return readout;
    }

    static WMbusReadout readWMbusReadout(Cursor cursor) {
        WMbusReadout readout = new WMbusReadout();
        // Every column here is optional, so a row lacking them all yields a readout whose setters
        // were each given null.
        readout.setId(readInt(cursor, "_id"));
        readout.setDevice(readInt(cursor, "device"));
        readout.setGeneration(readInt(cursor, "generation"));
        readout.setManufacturer(readString(cursor, "manufacturer"));
        readout.setMedium(readInt(cursor, "medium"));
        readout.setSerial(readString(cursor, "serial"));
        readout.setUserManufacturer(readString(cursor, "userManufacturer"));
        readout.setUserSerial(readString(cursor, "userSerial"));
        readout.setVersion(readInt(cursor, "version"));
        return readout;
    }

    static WMbusCounter readWMbusCounter(Cursor cursor) {
        WMbusCounter counter = new WMbusCounter();
        // These five columns are required: getColumnIndexOrThrow throws IllegalArgumentException
        // when one is missing. The order is stored under the column name orderIdx.
        counter.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("orderIdx")));
        // storage, customDescription and value stay optional and may be set to null.
        counter.setStorage(readLong(cursor, "storage"));
        counter.setTariff(cursor.getInt(cursor.getColumnIndexOrThrow("tariff")));
        counter.setSubUnit(cursor.getInt(cursor.getColumnIndexOrThrow("subUnit")));
        counter.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        counter.setVif(cursor.getInt(cursor.getColumnIndexOrThrow("vif")));
        counter.setCustomDescription(readString(cursor, "customDescription"));
        counter.setValue(readLong(cursor, "value"));
        return counter;
    }

    /**
     * The route the meter site is assigned to, or null when it is on none.
     */
    static Integer findRouteId(SQLiteDatabase db, String siteId) {
        // No ordering is given, so when a site appears on several routes the first row SQLite
        // returns decides the result.
        Cursor cursor = db.query("route_meters", new String[]{"routeId"}, "siteId = ?", new String[]{siteId}, null, null, null);
        try {
            // Null covers both no matching row and a NULL routeId in the first row.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading throws.
            cursor.close();
        }
    }

    /**
     * The user the route belongs to, or null when the route has none.
     */
    static Integer findRouteUserId(SQLiteDatabase db, int routeId) {
        // The int id is bound as a string, because query accepts only String selection arguments.
        Cursor cursor = db.query("routes", new String[]{"userId"}, "_id = ?", new String[]{String.valueOf(routeId)}, null, null, null);
        try {
            // Null covers both an unknown route id and a route whose userId is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
