package app.evrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.meter.NorvoviaUtil;
import app.meter.PhotoHelper;
import app.meter.read.MeterReadHelper;
import app.meters.ExtendedMeter;
import app.meters.PhotoPermissionCallback;
import app.permission.NotificationPermissionRequest;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Route;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;

import java.io.File;
import java.util.TreeSet;

/**
 * Photos card of the meter readout screen: shows the meter's photos (waiting for upload and
 * uploaded), takes new ones with the camera after the camera permission, and blocks saving while
 * the route requires a photo that is missing.
 */
public class PhotosFragment extends BaseCardFragment2 {
    private static final String TAKE_PHOTO_ACTION = "norvovia:PhotosFragment:take.photo";

    public PhotoViews views;
    public File photoFile;

    /**
     * Registered as field initializers, so they exist before the fragment is created, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new PhotoResultListener(this));
    public final NotificationPermissionRequest rationaleDialog = new NotificationPermissionRequest(this, "norvovia:PhotosFragment:rationalePhoto", new PhotoPermissionCallback(this, 1), 2);

    /**
     * The "take photo" action of the photo banner.
     */
    public final BroadcastReceiver takePhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TAKE_PHOTO_ACTION.equals(intent.getAction())) {
                takePhoto();
            }
        }
    };

    public PhotosFragment() {
        super(ReadResources.layout.meter_detail_photos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The readout card posts whether its chosen custom comment needs a photo.
        getParentFragmentManager().setFragmentResultListener("norvovia:EvreVanFragment:customCommentChanged", this, new PhotoResultListener(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoFile = ((BaseReadApplication) app).storageDir;
        PhotoViews views = new PhotoViews();
        views.cardView = view.findViewById(ReadResources.id.photos_card);
        views.photosViewer = view.findViewById(ReadResources.id.photos_view);
        views.addButton = view.findViewById(ReadResources.id.photo_icon);
        this.views = views;
        setHasOptionsMenu(mode == ViewMode.EDIT);
        if (mode == ViewMode.EDIT) {
            views.addButton.setVisibility(View.VISIBLE);
            views.addButton.setEnabled(!blocking);
            views.addButton.setOnClickListener(new PhotoClickListener(this, 0));
            views.photosViewer.setOnDeleteActionCallback(new PhotoClickListener(this, 1));
        } else {
            views.addButton.setVisibility(View.GONE);
            views.photosViewer.deletable = false;
        }
        refreshPhotos();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(takePhotoReceiver, new IntentFilter(TAKE_PHOTO_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(takePhotoReceiver);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(ReadResources.menu.photo_card_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        NorvoviaUtil.setMenuItemEnabled(menu.findItem(ReadResources.id.action_take_photo), !blocking);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ReadResources.id.action_take_photo) {
            takePhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beginBlockingOperation() {
        super.beginBlockingOperation();
        if (views != null) {
            views.addButton.setEnabled(false);
        }
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void endBlockingOperation() {
        super.endBlockingOperation();
        if (views != null) {
            views.addButton.setEnabled(true);
        }
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * A route that requires a photo for this readout blocks saving until one is taken; the photo
     * banner offers to take it.
     */
    @Override
    public boolean canProceed(ExtendedMeter updatedMeter) {
        if (isDeletable(updatedMeter) && updatedMeter.getReadout().getPhotoCount() <= 0) {
            enqueueBanner("photo", getString(ReadResources.string.photos_fragment_validation_error), 1, ResourceIds.string.take_photo, TAKE_PHOTO_ACTION);
            return false;
        }
        return super.canProceed(updatedMeter);
    }

    /**
     * Opens the camera (after the camera permission) when the photo limit allows another photo.
     */
    public void takePhoto() {
        int syncedPhotoCount = meter.getReadout().getSyncedPhotoCount();
        if (PhotoHelper.canTakePhoto(requireContext(), photoFile, route.getId(), meter.getSiteId(), route.getUserId(), syncedPhotoCount)) {
            rationaleDialog.checkAndRequest();
        }
    }

    /**
     * Shows the photos of the meter: those waiting for upload and those already uploaded.
     */
    public void refreshPhotos() {
        TreeSet<File> unsynced = new TreeSet<>(PhotoHelper.listAllPhotos(photoFile, route.getId(), meter.getSiteId(), route.getUserId()));
        TreeSet<File> synced = new TreeSet<>();
        File syncedDir = NorvoviaUtil.resolveFile(photoFile, PhotoHelper.DATA_DIR + PhotoHelper.photoPrefixWithCount(route.getId(), meter.getSiteId(), route.getUserId()) + PhotoHelper.SYNCED_SUFFIX);
        File[] syncedFiles = syncedDir.listFiles();
        if (syncedFiles != null) {
            for (File file : syncedFiles) {
                if (file.isFile()) {
                    synced.add(file);
                }
            }
        }
        views.photosViewer.setPhotos(unsynced, synced);
    }

    /**
     * Whether the route requires a photo for this meter's readout: for every manual readout, or
     * for a manual readout outside the expected range. PhotoResultListener lets the photos be
     * deleted only when this is false (or more than one photo exists).
     */
    public boolean isDeletable(Meter meter) {
        Route.RequirePhoto requirePhoto = route.getRequirePhoto();
        Readout readout = meter.getReadout();
        if (requirePhoto == null || readout == null || !readout.isReadManually()) {
            return false;
        }
        switch (requirePhoto) {
            case ALL_MANUAL:
                return true;
            case MANUAL_OUT_OF_EXPECTED_RANGE:
                return !MeterReadHelper.isReadoutPlausible(meter);
            default:
                return false;
        }
    }
}
