/*
 * Receives two results for PhotosFragment: an activity result that records a new photo, and the
 * custom comment change whose photo requirement decides whether shown photos may be deleted.
 */
package app.evrevan;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.norvovia.common.photo.PhotosViewer;
import com.norvovia.read.BaseReadApplication;

public final class PhotoResultListener implements FragmentResultListener, ActivityResultCallback<Boolean>
{
    public final PhotosFragment owner;

    public PhotoResultListener(PhotosFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Boolean result)
    {
        Boolean hasPermission = (Boolean) result;
        PhotosFragment fragment = owner;
        // On false nothing is recorded; on true the "photo" banner is removed before the photo is
        // added under the route id.
        if (!hasPermission) {
            return;
        }
        fragment.removeMessage("photo");

        ((BaseReadApplication) fragment.app).database
                .addPhoto(fragment.meter, fragment.route.getId());
        fragment.refreshPhotos();
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result)
    {
        final PhotosFragment fragment = owner;

        boolean photoRequired = result.getBoolean("norvovia:EvreVanFragment:customCommentPhotoRequired");
        // Decide whether the photos shown may be deleted.
        final PhotosViewer photosViewer = fragment.views.photosViewer;

        // This reads as (not isDeletable and not photoRequired) or more than one photo. With
        // photoRequired true and one photo, deleting is off, while two photos allow it.
        photosViewer.deletable = !fragment.isDeletable(fragment.meter) && !photoRequired || fragment.meter.getReadout().getPhotoCount() > 1;
        photosViewer.rebuildPhotoViews();
    }
}
