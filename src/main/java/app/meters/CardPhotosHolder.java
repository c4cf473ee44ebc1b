/*
 * Plain holder for a photos card: the card and its photo viewer.
 */
package app.meters;

import androidx.cardview.widget.CardView;

import com.norvovia.common.photo.PhotosViewer;

public final class CardPhotosHolder {
    public CardView cardView;
    public PhotosViewer photosViewer;
}
