/*
 * Holds the photo card, its PhotosViewer and the add photo button.
 */
package app.evrevan;

import android.widget.ImageButton;

import androidx.cardview.widget.CardView;

import com.norvovia.common.photo.PhotosViewer;

public final class PhotoViews
{
    public CardView cardView;

    public PhotosViewer photosViewer;
    public ImageButton addButton;
}
