/*
 * Handles a tap on one photo's delete control. It clears the file's cached data, drops the file
 * from the viewer's unsyncedPhotos collection and removes the photo's frame from its container. It
 * then refreshes the viewer's empty message and passes the same click on to the viewer's delete
 * callback, if one is set. The removals come before updateEmptyMessage, so the message is computed
 * with the photo already gone.
 */
package app.photo;

import app.meter.NorvoviaUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvovia.common.photo.PhotosViewer;

import java.io.File;

public final class DeleteClickListener implements View.OnClickListener
{
    public final PhotosViewer viewer;
    public final File file;
    public final ViewGroup container;
    public final FrameLayout frame;
    
    public DeleteClickListener(final PhotosViewer viewer, final File file, final ViewGroup container, final FrameLayout frame) {
        this.viewer = viewer;
        this.file = file;
        this.container = container;
        this.frame = frame;
    }
    
    @Override
    public final void onClick(final View view) {
        final int defaultIndex = PhotosViewer.DEFAULT_INDEX;
        final PhotosViewer viewer = this.viewer;
        final Context context = viewer.getContext();
        final File file = this.file;
        NorvoviaUtil.clearFileCache(context, file);
        viewer.unsyncedPhotos.remove(file);
        final FrameLayout frameLayout = this.frame;
        final ViewGroup container = this.container;
        container.removeView(frameLayout);
        viewer.updateEmptyMessage();
        final View.OnClickListener deleteActionCallback = viewer.deleteActionCallback;
        if (deleteActionCallback != null) {
            deleteActionCallback.onClick(view);
        }
    }
}
