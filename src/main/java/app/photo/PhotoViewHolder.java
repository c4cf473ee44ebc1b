/*
 * Plain holder for a label TextView and a FlexboxLayout tag group, with both fields set by
 * callers.
 */
package app.photo;

import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

public final class PhotoViewHolder
{
    public TextView label;
    public FlexboxLayout tagGroup;
    
    public PhotoViewHolder() {
    }
}
