/*
 * Applies a finished thumbnail to its ImageView and sets the delete button's visibility.
 * ThumbnailTask creates it and posts it to the photo's container, so it runs on that view's UI
 * thread.
 */
package app.photo;

import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvovia.common.photo.PhotosViewer;

public final class ThumbnailApplier implements Runnable
{
    public final Bitmap bitmap;
    public final boolean visible;
    public final ImageView imageView;
    public final ImageButton button;
    public final PhotosViewer viewer;
    
    public ThumbnailApplier(final PhotosViewer viewer, final ImageView imageView, final Bitmap bitmap, final ImageButton button, final boolean visible) {
        this.viewer = viewer;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.button = button;
        this.visible = visible;
    }
    
    @Override
    public final void run() {
        final int defaultIndex = PhotosViewer.DEFAULT_INDEX;
        final PhotosViewer viewer = this.viewer;
        this.imageView.setImageBitmap(this.bitmap);
        int visibility;
        // 0 is View.VISIBLE and 8 is View.GONE. The button shows only when the viewer is deletable
        // and visible is false; deletable true with visible true hides it.
        if (viewer.deletable && !this.visible) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        this.button.setVisibility(visibility);
    }
}
