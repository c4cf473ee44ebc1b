/*
 * Runs once camera permission is granted: it creates a photo file for the current route, meter and
 * user, turns it into a content URI through the app's FileProvider and starts the owner's camera
 * launcher with it. kind picks the owner type: 0 means photoCapable is a DetailActivity, anything
 * else means a PhotosFragment. When creating the file fails, the error is logged and the camera is
 * not launched.
 */
package app.meters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.meter.PhotoHelper;
import app.meter.read.MeterReadManager;
import app.evrevan.PhotosFragment;
import app.permission.PhotoPermissionPolicy;
import com.norvovia.read.meters.DetailActivity;

import java.io.File;
import java.io.IOException;

public final class PhotoPermissionCallback extends PhotoPermissionPolicy {
    public final int kind;
    /**
     * Held as Object and cast in onPermissionGranted, so kind must match the real type or the cast
     * throws ClassCastException.
     */
    public final Object photoCapable;

    public PhotoPermissionCallback(Object obj, int i) {
        this.kind = i;
        this.photoCapable = obj;
    }

    @Override
    public final void onPermissionGranted(Context context) {
        switch (this.kind) {
            case 0:
                DetailActivity detailActivity = (DetailActivity) this.photoCapable;
                try {
                    MeterReadManager.getInstance();
                    File file = detailActivity.photoFile;
                    Integer num = detailActivity.routeId;
                    String str = detailActivity.meterSiteId;
                    Integer num2 = detailActivity.userId;
                    File createPhotoFile = PhotoHelper.createPhotoFile(file, num, str, num2);
                    // The authority is the package name plus ".fileprovider" and must match a
                    // FileProvider set up for the app, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", createPhotoFile);
                    detailActivity.cameraLauncher.launch(uri);
                } catch (IOException e) {
                    Log.e("DetailActivity", "Unable to create temporary photo file", e);
                }
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) this.photoCapable;
                try {
                    MeterReadManager.getInstance();
                    // The fragment has no separate id fields, so the route id and user id come
                    // from its route and the site id from its meter.
                    File file2 = photosFragment.photoFile;
                    // route and meter must be non-null here.
                    Integer id = photosFragment.route.getId();
                    String siteId = photosFragment.meter.getSiteId();
                    Integer userId = photosFragment.route.getUserId();
                    File createPhotoFile2 = PhotoHelper.createPhotoFile(file2, id, siteId, userId);
                    Uri uri2 = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", createPhotoFile2);
                    photosFragment.cameraLauncher.launch(uri2);
                } catch (IOException e2) {
                    Log.e("PhotosFragment", "Unable to create temporary photo file", e2);
                }
                return;
        }
    }
}
