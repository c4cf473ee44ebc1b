/*
 * Binds cursor rows of the routes table to list rows and owns the finish-route actions. newView
 * inflates a row and caches its views in a holder. bindView reads the route, counts its total and
 * read meters, fills the texts and progress color, and attaches a switch listener. markFinished
 * writes the finished timestamp and reloads through the view model. While the enabled flag is off,
 * every row reports disabled and its texts are dimmed.
 */
package routelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.meter.DateUtil;
import androidx.core.graphics.ColorUtils;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.Route;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.DbHelper;
import com.norvovia.read.db.MeterDatabase;

import java.text.DateFormat;

public final class RouteListAdapter extends CursorAdapter {
    public final RouteListFragment.RouteListViewModel callbacks;
    public final MeterDatabase database;
    /**
     * Set by the sync work observer, false while sync work is unfinished. It makes isEnabled and
     * areAllItemsEnabled return false and dims rows on their next bind.
     */
    public boolean enabled;
    public final FragmentManager fragmentManager;

    public RouteListAdapter(RouteListFragment fragment, RouteListFragment.RouteListViewModel callbacks) {
        // Starts with no cursor and with autoRequery off; the routes observer supplies each cursor
        // through swapCursor.
        super(fragment.requireContext(), null, false);
        this.enabled = true;
        this.database = ((BaseReadApplication) fragment.requireContext().getApplicationContext()).database;
        this.fragmentManager = fragment.getChildFragmentManager();
        this.callbacks = callbacks;
        // The request key matches the one RouteCheckListener puts on its dialog. Passing the
        // fragment as lifecycle owner ties the listener to that fragment.
        this.fragmentManager.setFragmentResultListener("norvovia:RouteListItemCursorAdapter:REQ_CONFIRM_MARK_AS_FINISHED", fragment, new FinishConfirmListener(this));
    }

    public final void markFinished(int routeId) {
        SQLiteDatabase db = this.database.userDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stored as epoch milliseconds. A non-null finishedDate is what bindView shows as a
        // checked switch.
        values.put("finishedDate", Long.valueOf(System.currentTimeMillis()));
        db.update("routes", values, "_id=?", new String[]{String.valueOf(routeId)});
        this.database.notifyDataChanged();
        // Sets the pending-sync flag on the database's application context, as a finished route is
        // new local data.
        this.database.context.hasDataToSync = true;
        this.callbacks.loadRoutes();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return this.enabled && super.areAllItemsEnabled();
    }

    @Override
    public final void bindView(View v, Context context, Cursor cursor) {
        Route route = DbHelper.readRoute(cursor);
        RouteViewHolder holder = (RouteViewHolder) v.getTag();
        holder.routeName.setText(route.getName());
        holder.routeDescription.setText(route.getDescription());
        holder.scheduledDate.setText(DateUtil.formatTimestamp(route.getScheduledDate(), DateFormat.getDateInstance()));
        // Each bind runs two counts for the route: all rows in route_meters, and the read meters
        // from countReadMeters.
        int totalCount = (int) DatabaseUtils.queryNumEntries(this.database.userDbHelper.getReadableDatabase(), "route_meters", "routeId = ?", new String[]{String.valueOf(route.getId())});
        int readCount = this.database.countReadMeters(route.getId());
        holder.readMetersProgress.setText(context.getString(ResourceIds.string.count_n_of_m, readCount, totalCount));
        // Green only when the route's status is FINISHED, otherwise the secondary text color. It
        // is reset on every bind, before any dimming.
        holder.readMetersProgress.setTextColor(holder.resources.getColor(Route.Status.FINISHED.equals(route.getStatus()) ? ResourceIds.color.norvovia_primary_green : ResourceIds.color.text_secondary));
        holder.switchFinished.setChecked(route.getFinishedDate() != null);
        holder.switchFinished.setEnabled(areAllItemsEnabled());
        boolean enable = areAllItemsEnabled();
        // The holder remembers the enabled state it was last drawn with, so colors are saved and
        // dimmed only when that state changes. A recycled row bound again in the same state skips
        // this.
        if (holder.lastEnabled != enable) {
            // Disabled rows are dimmed; the original colors are restored when enabled again.
            if (enable) {
                holder.routeName.setTextColor(holder.savedNameColor);
                holder.routeDescription.setTextColor(holder.savedDescriptionColor);
                holder.scheduledDate.setTextColor(holder.savedDateColor);
                holder.readMetersProgress.setTextColor(holder.savedProgressColor);
            } else {
                holder.savedNameColor = holder.routeName.getCurrentTextColor();
                holder.savedDescriptionColor = holder.routeDescription.getCurrentTextColor();
                holder.savedDateColor = holder.scheduledDate.getCurrentTextColor();
                holder.savedProgressColor = holder.readMetersProgress.getCurrentTextColor();
                // Alpha 128 out of 255 draws the text at about half opacity.
                holder.routeName.setTextColor(ColorUtils.setAlphaComponent(holder.savedNameColor, 128));
                holder.routeDescription.setTextColor(ColorUtils.setAlphaComponent(holder.savedDescriptionColor, 128));
                holder.scheduledDate.setTextColor(ColorUtils.setAlphaComponent(holder.savedDateColor, 128));
                holder.readMetersProgress.setTextColor(ColorUtils.setAlphaComponent(holder.savedProgressColor, 128));
            }
            holder.lastEnabled = enable;
        } else if (!enable) {
            holder.savedProgressColor = holder.readMetersProgress.getCurrentTextColor();
            holder.readMetersProgress.setTextColor(ColorUtils.setAlphaComponent(holder.savedProgressColor, 128));
        }
        // A new listener on each bind captures this row's counts and route, because views are
        // reused for other rows.
        holder.switchFinished.setOnClickListener(new RouteCheckListener(this, readCount, totalCount, route));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ReadResources.layout.list_item_route, parent, false);
        RouteViewHolder holder = new RouteViewHolder(context.getResources());
        ViewGroup listItem = (ViewGroup) view.findViewById(ReadResources.id.list_item);
        holder.routeName = (TextView) view.findViewById(ReadResources.id.routeName);
        holder.routeDescription = (TextView) view.findViewById(ReadResources.id.routeDescription);
        holder.scheduledDate = (TextView) view.findViewById(ReadResources.id.scheduledDate);
        holder.readMetersProgress = (TextView) view.findViewById(ReadResources.id.readMetersProgress);
        holder.switchFinished = (CheckedTextView) view.findViewById(ReadResources.id.switchFinished);
        view.setTag(holder);
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        return this.enabled && super.isEnabled(position);
    }
}
