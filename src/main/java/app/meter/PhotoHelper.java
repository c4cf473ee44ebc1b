package app.meter;

import android.content.Context;
import android.widget.Toast;

import com.norvovia.common.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import storage.FileNames;

/**
 * The photo folders of readouts under Norvovia/Read/data/ of the storage folder. The photos taken
 * for a meter site on a route by a user are kept in the folder userId.siteId.routeId (the site id
 * escaped for file names); once uploaded they move to the folder of the same name with -SYNCED
 * appended.
 */
public class PhotoHelper {

    public static final String DATA_DIR = "Norvovia/Read/data/";
    public static final String SYNCED_SUFFIX = "-SYNCED";
    /** Photos allowed per readout, synced ones included. */
    public static final int MAX_PHOTO_COUNT = 10;

    /**
     * The name of the photo folder of a site on a route for a user.
     */
    public static String photoPrefixWithCount(Integer routeId, String siteId, Integer userId) {
        return userId + "." + FileNames.escape(siteId) + "." + routeId;
    }

    private static File photoDir(File storageDir, Integer routeId, String siteId, Integer userId) {
        return NorvoviaUtil.resolveFile(storageDir, DATA_DIR + photoPrefixWithCount(routeId, siteId, userId));
    }

    /**
     * The photos waiting for upload, oldest name first; empty when the folder does not exist.
     */
    public static List<File> listAllPhotos(File storageDir, Integer routeId, String siteId, Integer userId) {
        File dir = photoDir(storageDir, routeId, siteId, userId);
        List<File> photos = new ArrayList<>();
        for (File file : NorvoviaUtil.listFilesSorted(dir, null, false, null)) {
            if (file.isFile()) {
                photos.add(file);
            }
        }
        return photos;
    }

    public static boolean hasPhotos(File storageDir, Integer routeId, String siteId, Integer userId) {
        return !listAllPhotos(storageDir, routeId, siteId, userId).isEmpty();
    }

    /**
     * Creates the empty file for the next photo (named by the current time) in the photo folder,
     * creating the folder when needed.
     */
    public static File createPhotoFile(File storageDir, Integer routeId, String siteId, Integer userId) throws IOException {
        File dir = photoDir(storageDir, routeId, siteId, userId);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Unable to create folder " + dir.getAbsolutePath());
        }
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!photo.createNewFile()) {
            throw new IOException("Unable to create file " + photo.getAbsolutePath());
        }
        return photo;
    }

    /**
     * False, with a toast, when the readout already has MAX_PHOTO_COUNT photos (waiting and synced).
     */
    public static boolean canTakePhoto(Context context, File storageDir, Integer routeId, String siteId, Integer userId, int syncedPhotoCount) {
        if (listAllPhotos(storageDir, routeId, siteId, userId).size() + syncedPhotoCount >= MAX_PHOTO_COUNT) {
            Toast.makeText(context, context.getString(ResourceIds.string.toast_max_photo_count_reached), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void moveToSyncDir(File image, File syncedFolder) throws IOException {
        File target = new File(syncedFolder, image.getName());
        if (!image.renameTo(target)) {
            throw new IOException("Unable to move " + image.getAbsolutePath() + " to " + target.getAbsolutePath());
        }
    }

    /**
     * Deletes the folders of uploaded photos of the given sites on the route.
     */
    public static void deleteSyncedPhotos(Context context, File storageDir, int routeId, List<String> siteIds, Integer userId) {
        for (String siteId : siteIds) {
            File synced = NorvoviaUtil.resolveFile(storageDir, DATA_DIR + photoPrefixWithCount(routeId, siteId, userId) + SYNCED_SUFFIX);
            if (synced.exists()) {
                NorvoviaUtil.deleteRecursively(context, synced);
            }
        }
    }
}
