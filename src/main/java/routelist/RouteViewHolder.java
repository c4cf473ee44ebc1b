/*
 * Caches one route row's views and the resources used for its colors. It also keeps the state the
 * adapter needs to dim text colors and restore them when rows are disabled and enabled.
 */
package routelist;

import android.content.res.Resources;
import android.widget.CheckedTextView;
import android.widget.TextView;

public final class RouteViewHolder {
    public final Resources resources;
    public TextView routeDescription;
    public TextView routeName;
    public TextView scheduledDate;
    public CheckedTextView switchFinished;
    /**
     * Starts true because a freshly inflated row is drawn undimmed.
     */
    public boolean lastEnabled = true;
    public TextView readMetersProgress;
    public int savedDateColor;
    public int savedDescriptionColor;
    public int savedNameColor;
    public int savedProgressColor;

    public RouteViewHolder(Resources resources2) {
        this.resources = resources2;
    }
}
