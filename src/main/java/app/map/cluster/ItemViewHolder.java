package app.map.cluster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder with an icon, a label and a badge.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor binds no views; callers must assign all three before use.
     */
    public ImageView icon;
    public TextView label;
    public ImageView badge;

    public ItemViewHolder(View view) {
        super(view);
    }
}
