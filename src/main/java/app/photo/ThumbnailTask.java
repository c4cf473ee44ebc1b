/*
 * Builds a square thumbnail for one photo and delivers it to two places: the UI, through a posted
 * ThumbnailApplier, and a PNG cache file. run first reads only the image size and picks a sample
 * factor from it. It then decodes the downsampled bitmap, rotates it to match the EXIF orientation
 * and centre-crops it to thumbnailSize. Decoding and file writing happen inside run itself; only
 * the view update is handed to the container via post.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvovia.common.photo.PhotosViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.logs.AppLogger;

import androidx.exifinterface.media.ExifInterface;

public final class ThumbnailTask implements Runnable
{
    public final PhotosViewer viewer;
    public final boolean visible;
    public final File cacheFile;
    public final File sourceFile;
    public final FrameLayout container;
    public final ImageView imageView;
    public final ImageButton button;
    
    public ThumbnailTask(final PhotosViewer viewer, final File sourceFile, final FrameLayout container, final ImageView imageView, final ImageButton button, final boolean visible, final File cacheFile) {
        this.viewer = viewer;
        this.sourceFile = sourceFile;
        this.container = container;
        this.imageView = imageView;
        this.button = button;
        this.visible = visible;
        this.cacheFile = cacheFile;
    }
    
    @Override
    public final void run() {
        final File cacheFile = this.cacheFile;
        final int defaultIndex = PhotosViewer.DEFAULT_INDEX;
        final PhotosViewer viewer = this.viewer;
        final String absolutePath = this.sourceFile.getAbsolutePath();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // reads only the image size into options
        BitmapFactory.decodeFile(absolutePath, options);
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        final int thumbnailSize = viewer.thumbnailSize;
        options.inSampleSize = 1;
        // Only images larger than thumbnailSize on some side are subsampled. The factor is the
        // smaller of the rounded height and width ratios, so the short side stays near
        // thumbnailSize. For example, 4000 wide by 3000 high with size 200 gives min(15, 20) = 15.
        if (outHeight > thumbnailSize || outWidth > thumbnailSize) {
            final float n = thumbnailSize;
            options.inSampleSize = Math.min(Math.round(outHeight / n), Math.round(outWidth / n));
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);
        ExifInterface reader;
        try {
            reader = new ExifInterface(absolutePath);
        }
        catch (final IOException ex) {
            // When EXIF cannot be read, the failure is reported and reader stays null, so the
            // bitmap is used without rotation.
            AppLogger.errorReporter.e(new RuntimeException("Failed to get EXIF information.", ex), "PhotosViewer");
            reader = null;
        }
        if (reader != null) {
            final String tag = reader.getAttribute(ExifInterface.TAG_ORIENTATION);
            // Orientation defaults to 1, which the switch leaves unrotated, and a missing or
            // non-numeric tag keeps that default.
            int orientation = 1;
            if (tag != null) {
                try {
                    orientation = Integer.parseInt(tag);
                }
                catch (final NumberFormatException ex) {}
            }
            final Matrix matrix = new Matrix();
            // Only EXIF orientations 3, 6 and 8 rotate, by 180, 90 and 270 degrees. Every other
            // value, including the mirrored ones, falls to default and keeps the decoded bitmap.
            switch (orientation) {
                default: {
                    break;
                }
                case 8: {
                    matrix.postRotate(270.0f);
                    // createBitmap with the matrix returns a rotated copy, filtered because the
                    // last argument is true; for 90 and 270 degrees the width and height swap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                }
                case 6: {
                    matrix.postRotate(90.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                }
                case 3: {
                    matrix.postRotate(180.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                }
            }
        }
        // extractThumbnail scales and centre-crops to a thumbnailSize square, so a 300x200 bitmap
        // with size 100 ends as 100x100 taken from its middle.
        final Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
        final ThumbnailApplier thumbnailApplier = new ThumbnailApplier(viewer, this.imageView, extractThumbnail, this.button, this.visible);
        // The view update is posted before the cache write, so the UI can show the thumbnail
        // without waiting for the PNG encode.
        this.container.post(thumbnailApplier);
        try (final FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
            // PNG is lossless, so the quality argument 100 has no effect; a write failure is only
            // logged at debug level.
            extractThumbnail.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        }
        catch (final IOException ex) {
            AppLogger.errorReporter.d("PhotosViewer", "Unable to create cache file.", ex);
        }
    }
}
