package com.norvovia.common.photo;

import app.photo.DeleteClickListener;
import app.photo.PhotoViewHolder;
import app.photo.ThumbnailTask;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.meter.NorvoviaUtil;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvovia.common.R;
import com.norvovia.common.NorvoviaApplicationBase;


import java.io.File;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shows thumbnails of synced and unsynced photos. Unsynced photos get a delete button.
 */
public class PhotosViewer extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    public final PhotoViewHolder viewHolder;
    public boolean deletable = true;
    public OnClickListener deleteActionCallback;
    /**
     * Both sets are sorted by File ordering, so a rebuild lists each group in path order. Call
     * rebuildPhotoViews after changing either set directly.
     */
    public final TreeSet<File> unsyncedPhotos;
    public final TreeSet<File> syncedPhotos;
    public final int thumbnailSize;
    /**
     * Shared application executor; ThreadPoolExecutor.submit runs the thumbnail work on a pool
     * thread, not the caller's thread.
     */
    public final ThreadPoolExecutor executor;

    public PhotosViewer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        inflate(context, R.layout.photos_viewer, this);

        unsyncedPhotos = new TreeSet<>();
        syncedPhotos = new TreeSet<>();
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_size);
        viewHolder = new PhotoViewHolder();
        viewHolder.tagGroup = findViewById(R.id.photos_container);
        viewHolder.label = findViewById(R.id.no_photo_message);
        // The application context must be a
        // NorvoviaApplicationBase, or a cast throws ClassCastException.
        executor = ((NorvoviaApplicationBase) context.getApplicationContext()).getExecutor();
    }

    /**
     * Builds an already started spinner in the primary green, shown while a thumbnail does not
     * exist yet.
     */
    private Drawable getLoadingPlaceholder() {
        CircularProgressDrawable spinner = new CircularProgressDrawable(viewHolder.tagGroup.getContext());
        spinner.setColorSchemeColors(getResources().getColor(R.color.norvovia_primary_green,
                getContext().getTheme()));
        spinner.setCenterRadius(40f);
        spinner.setStrokeWidth(8f);
        spinner.start();

        return spinner;
    }

    public final void addPhotoView(ViewGroup thumbnailsContainer, File photoFile, boolean isSynced) {
        Context context = getContext();
        String sizeIdentifier = this.thumbnailSize + "x" + this.thumbnailSize;
        File photoDir = NorvoviaUtil.getCacheDirFor(context, photoFile);
        // The cache name combines the photo's SHA-256 name with the thumbnail size in both
        // dimensions, so a different thumbnail size uses different cache files.
        String thumbnailFilename = NorvoviaUtil.sha256Name(photoFile) + "_" + sizeIdentifier + ".png";
        File thumbnailFile = new File(photoDir, thumbnailFilename);

        PhotoViewHolder holder = viewHolder;
        FrameLayout newItemWrapper = (FrameLayout) LayoutInflater.from(
            holder.tagGroup.getContext()).inflate(R.layout.photos_viewer_item,
            holder.tagGroup, false);
        ImageView imageView = newItemWrapper.findViewById(R.id.photo_item);
        ImageButton deleteButton = newItemWrapper.findViewById(R.id.delete_button);
        FrameLayout photoOverlay = newItemWrapper.findViewById(R.id.photo_overlay);
        ImageButton syncedIcon = newItemWrapper.findViewById(R.id.synced_icon);

        // The wrapper itself carries no foreground; the synced tint goes on photoOverlay instead.
        newItemWrapper.setForeground(null);

        // Deletion is only offered for unsynced photos whose thumbnail is already available:
        deleteButton.setVisibility(thumbnailFile.exists() &&
            (this.deletable && !isSynced) ? View.VISIBLE : View.GONE);

        deleteButton.setOnClickListener(new DeleteClickListener(
            this, photoFile, thumbnailsContainer, newItemWrapper));

        // Non-interactive if photo is already synced with the backend:
        if(isSynced) {
            photoOverlay.setForeground(new ColorDrawable(
                    getResources().getColor(R.color.gray_transparent)));
            syncedIcon.setVisibility(View.VISIBLE);
        } else {
            photoOverlay.setForeground(null);
            syncedIcon.setVisibility(View.GONE);
        }

        // Attempt to load of construct thumbnail for appropriate rendering:
        if (thumbnailFile.exists()) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
            // image empty instead of showing the spinner.
            Bitmap bitmapThumbnail = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath());
            imageView.setImageBitmap(bitmapThumbnail);
        } else {
            imageView.setImageDrawable(getLoadingPlaceholder());
            // Thumbnail generation runs on the executor; this call returns before the thumbnail
            // exists.
            this.executor.submit(new ThumbnailTask(this, photoFile,
                newItemWrapper, imageView, deleteButton, isSynced, thumbnailFile));
        }

        // Append image thumbnail to rendering container:
        thumbnailsContainer.addView(newItemWrapper);
    }

    /**
     * Recreates the UI image collection to match the underlying data structures.
     * This should be called anytime the 'unsyncedPhotos' or 'syncedPhotos' members are
     * written to. Once changes are done appending or removing files to/from either of these
     * fields; simply call this method to have the views sync to this data in one step, rather
     * than syncing them 1:1 individually.
     */
    public final void rebuildPhotoViews() {
        PhotoViewHolder holder = viewHolder;
        // Every item is recreated from the two sets, so views appended out of sorted order are put
        // back in order.
        holder.tagGroup.removeAllViews();

        // Visualize synced photos first:
        for(File synced : this.syncedPhotos) {
            addPhotoView(holder.tagGroup, synced, true);
        }

        // Then render the unsynced photos:
        for(File unsynced : this.unsyncedPhotos) {
            addPhotoView(holder.tagGroup, unsynced, false);
        }
        
        updateEmptyMessage();
    }

    /**
     * Sets the displayed photos in the PhotoViewer from the given file paths.
     *
     * @param unsyncedPhotoFiles A set of File objects representing locally captured
     *                           files that have not yet been synced to the backend.
     * @param syncedPhotoFiles   A set of File objects representing the photo
     *                           files that are already synced.
     */
    public final void setPhotos(TreeSet<File> unsyncedPhotoFiles, TreeSet<File> syncedPhotoFiles) {
        // No-op when both sets already match, so repeated calls with the same data keep the
        // existing views.
        boolean hasDiff = !unsyncedPhotos.equals(unsyncedPhotoFiles) ||
            !syncedPhotos.equals(syncedPhotoFiles);
        if (!hasDiff) return;

        boolean createAllViews = true;
        // Fast path applies only when the current unsynced set is non-empty and the new one merely
        // adds files. Any removal, or starting from an empty set, falls through to a full replace.
        if (!unsyncedPhotos.isEmpty() && unsyncedPhotoFiles.containsAll(unsyncedPhotos)) {
            TreeSet<File> different = new TreeSet<>(unsyncedPhotoFiles);
            different.removeAll(unsyncedPhotos);

            // New views go at the end of the container wherever the file sorts; the next rebuild
            // restores sorted order.
            for (File photoFile : different) {
                unsyncedPhotos.add(photoFile);

                // Only append views for the unsynced files that were not shown yet:
                addPhotoView(viewHolder.tagGroup, photoFile, false);
                // At least one item now exists, so the empty message is hidden.
                viewHolder.label.setVisibility(View.GONE);
            }

            createAllViews = false;
        } else {
            unsyncedPhotos.clear();
            unsyncedPhotos.addAll(unsyncedPhotoFiles);
        }

        // Synced photos are replaced as a whole when they differ:
        if(!syncedPhotos.equals(syncedPhotoFiles)) {
            syncedPhotos.clear();
            syncedPhotos.addAll(syncedPhotoFiles);
            // Forces a rebuild even after appending, because synced items must come before the
            // unsynced ones in the container.
            createAllViews = true;
        }

        // Rebuild all views unless the new files could simply be appended:
        if(createAllViews) {
            this.rebuildPhotoViews();
        }

    }

    /**
     * The empty message is visible only when both sets are empty.
     */
    public final void updateEmptyMessage() {
        viewHolder.label.setVisibility(unsyncedPhotos.size() > 0
            || syncedPhotos.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnDeleteActionCallback(OnClickListener listener) {
        this.deleteActionCallback = listener;
    }

}
