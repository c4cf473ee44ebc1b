package app.readout;

import app.meter.HexUtil;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.logs.AppLogger;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.Meter;
import com.norvovia.read.BaseReadApplication;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReadoutMapper {
    /**
     * export database record as ContentValues map
     *
     * @param readout  data record to export
     * @param reportId owner identifier written to the record
     * @return mapped object, ready to write in database
     */
    public static ContentValues toContentValues(ReadoutRecord readout, String reportId) {
        // Side effect: a null readoutStatus or type on the passed record is replaced with its
        // default before mapping.
        ContentValues values = new ContentValues();
        values.put("ownerId", reportId);

        // in case payload is missing - use readout timestamp
        if (readout.payload == null) {
            values.put("timestamp", readout.timestamp);
            values.putNull("bytes");
            values.putNull("receiver");
            values.putNull("encrypted");
        } else {
            // With a payload, its time replaces readout.timestamp, and the received bytes are
            // stored as hex text.
            values.put("timestamp", readout.payload.getTime());
            String bytesString = HexUtil.bytesToHex(readout.payload.getReceivedBytes());
            values.put("bytes", bytesString);
            values.put("receiver", readout.payload.getReceiver().name());
            values.put("encrypted", readout.payload.isEncrypted());
        }

        values.put("meterId", readout.meterId);

        // these options should always exist, but let's handle just in case.
        if (readout.readoutStatus == null) readout.readoutStatus = ReadoutStatus.NOT_READ;
        if (readout.type == null) readout.type = ReadoutType.NONE;

        values.put("type", readout.type.name());
        values.put("readoutStatus", readout.readoutStatus.name());

        if (readout.value == null) values.putNull("value");
        else values.put("value", readout.value);

        values.put("comment", readout.comment);
        // The reader column is always null, whatever readout.reader holds.
        values.put("reader", (String) null);
        if (readout.signature != null) {
            values.put("signature", readout.signature);
            values.put("hasSignature", readout.hasSignature);
        }
        values.put("photos", readout.photos);
        values.put("hasSignature", readout.hasSignature);
        values.put("signature", readout.signature);

        // 0 stores null; 1, 2 and 3 map to names; any other value makes throw null raise
        // NullPointerException.
        if (readout.configurationStatus == 0) {
            values.putNull("configurationStatus");
        } else {
            String status;
            switch (readout.configurationStatus) {
                case 1:
                    status = "SUCCESS";
                    break;
                case 2:
                    status = "FAILED";
                    break;
                case 3:
                    status = "NOT_CONFIGURED";
                    break;
                default:
                    // We should not get to this place, unless something is broken
                    throw null;
            }
            values.put("configurationStatus", status);
        }
        return values;
    }

    /**
     * rename photo directories named by meter id to the site id of the matching meter.
     * directories without a matching meter are left as they are.
     *
     * @param application application holding the storage directory.
     * @param meters      readout meters by id
     */
    public static void migratePhotoDirectories(BaseReadApplication application, Map<Integer, Meter> meters) {
        String storageRoot = application.storageDir.getAbsolutePath();
        String photoRoot = storageRoot + "/Norvovia/Read/data/";

        File dataDirectory = new File(photoRoot);
        // A missing root, or a file in its place, is logged and the migration returns without
        // error.
        if (!dataDirectory.isDirectory()) {
            AppLogger.logger.warn("UPGRADE", "Storage path is not directory: " + photoRoot);
            return;
        }

        for (File currentDirectory : dataDirectory.listFiles()) {
            if (!currentDirectory.isDirectory()) continue;

            try {
                // Non-numeric names throw NumberFormatException, which the catch logs before
                // moving on; ids without a meter are skipped.
                Meter meter = meters.get(Integer.parseInt(currentDirectory.getName()));
                if (meter == null) continue;
                // Files are renamed first because currentDirectory still points at the old path
                // after the directory rename.
                renamePhotoFiles(currentDirectory);

                File targetDirectory = new File(dataDirectory.getAbsolutePath(), meter.getSiteId());
                // On failure the directory keeps its meter-id name, but its photos are already
                // renamed.
                if (!currentDirectory.renameTo(targetDirectory)) {
                    AppLogger.logger.warn("UPGRADE", "Could not rename photo: "
                            + currentDirectory.getAbsolutePath()
                            + " -> "
                            + targetDirectory.getAbsolutePath());
                }
            } catch (Exception e) {
                AppLogger.logger.error("UPGRADE", "Exception thrown...", e);
            }
        }
    }

    /**
     * replace swaps every ".new" in the name, so "a.new.new" becomes "a.jpg.jpg". Failures are
     * logged and the loop continues.
     */
    public static void renamePhotoFiles(File root) {
        for (File photo : root.listFiles()) {
            String name = photo.getName();
            if (name.endsWith(".new")) {
                String newName = name.replace(".new", ".jpg");
                if (!photo.renameTo(new File(root.getAbsolutePath(), newName))) {
                    AppLogger.logger.warn("UPGRADE", "Could not rename photo: " + name + " -> " + newName);
                }
            }
        }
    }

    /**
     * base on readout records, find oldest and newest readout timestamps and update related routes.
     *
     * @param db       readout database.
     * @param scope    readout records by route id.
     * @param oldRoute number of readouts by route id.
     * @param newRoute readout records by record id.
     * @param rejected record ids whose timestamps are reset to the route start.
     */
    public static void updateRouteDates(SQLiteDatabase db,
                                        Map<Integer, List<ReadoutRecord>> scope,
                                        Map<Integer, Integer> oldRoute,
                                        Map<Integer, ReadoutRecord> newRoute,
                                        List<Integer> rejected) {
        for (int routeId : scope.keySet()) {
            // Every route id in scope needs a count in oldRoute; a missing entry fails on
            // unboxing.
            long totalReadouts = oldRoute.get(routeId);
            // -1 marks an unset bound, which assumes timestamps are non-negative.
            long newestReadout = -1;
            long oldestReadout = -1;

            ArrayList<Integer> resolvedFromRejected = new ArrayList<>();

            for (ReadoutRecord readout : scope.get(routeId)) {
                if (rejected.contains(readout.dbId))
                    resolvedFromRejected.add(readout.dbId);

                // Bounds sit one unit outside the readouts: timestamps 100, 50, 200 give oldest 49
                // and newest 201.
                if (oldestReadout < 0) {
                    oldestReadout = readout.timestamp - 1;
                } else if (oldestReadout >= readout.timestamp) {
                    oldestReadout = readout.timestamp - 1;
                }
                if (newestReadout <= readout.timestamp) {
                    newestReadout = readout.timestamp + 1;
                }
                // The route is marked finished only when this count reaches exactly 0.
                totalReadouts--;
            }

            // Rejected records move to oldest + 5, e.g. 54 for oldest 49; each id must be in
            // newRoute.
            for (int recordId : resolvedFromRejected) {
                newRoute.get(recordId).timestamp = (oldestReadout + 5);
            }

            // Always rewritten; a route with an empty list gets -1.
            db.execSQL("UPDATE routes SET startDate=" + oldestReadout + " WHERE _id=" + routeId);
            if (totalReadouts == 0) {
                db.execSQL("UPDATE routes SET finishedDate=" + newestReadout + " WHERE _id=" + routeId);
            }
        }
    }
}
