/*
 * Bottom bar that shows how many meters of one route have been read and lets the user start or
 * stop reading all of them. onViewCreated takes the route id from the saved state or, on first
 * creation, from the arguments, counts the route's rows in route_meters and starts loader 1 to
 * fetch the read count. onStart fills the bar from the static TelegramCollectionService state and
 * registers ReadEventReceiver, which onStop unregisters. That receiver calls back into
 * updateReadAllToggle, setProgressVisible and the loader as read broadcasts arrive.
 */
package app.meters;

import android.content.Context;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.pincode.MeterActionClickListener;
import app.shell.AppComponent;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.read.db.MeterDatabase;
import sirt.handling.AbstractTelegramCollectionTask;

public class BottomBarFragment extends com.norvovia.common.view.BottomBarFragment {
    public TextView progressText;
    /**
     * Created once with the fragment and reused for each onStart/onStop pair, so the same instance
     * is registered and unregistered.
     */
    public final ReadEventReceiver receiver = new ReadEventReceiver(this);
    /**
     * Shown in progressText as the n of count_n_of_m; only saved state restores it, so a fresh
     * fragment starts at 0.
     */
    public int readMetersCount;
    public ToggleButton readAllButton;
    public ImageView progressIcon;
    public int routeId;
    public int totalMeters;

    @Override
    public final int getLeftContentLayoutId() {
        return R.layout.bottom_bar_left_content;
    }

    @Override
    public final int getRightContentLayoutId() {
        return R.layout.bottom_bar_right_content;
    }

    @Override
    public final void onViewCreated(View fragView, Bundle savedState) {
        super.onViewCreated(fragView, savedState);
        Bundle args = getArguments();
        Bundle state = savedState;
        // With saved state, both values come from it; otherwise route_id comes from the fragment
        // arguments, so arguments must be set when there is no saved state, and a missing key
        // gives route id 0.
        if (savedState != null) {
            this.readMetersCount = savedState.getInt("norvovia:BottomBarFragment.readMetersCount", 0);
        } else {
            state = args;
        }
        this.routeId = state.getInt("norvovia:BottomBarFragment.route_id");
        Context appContext = requireContext().getApplicationContext();
        AppComponent appComponent = (AppComponent) appContext;
        BaseReadApplication app = (BaseReadApplication) appComponent;
        MeterDatabase database = app.database;
        String[] whereArgs = new String[]{String.valueOf(this.routeId)};
        // The total is fixed at view creation as the number of route_meters rows whose routeId
        // equals this route; for example, 42 rows give "n of 42" until the view is recreated.
        this.totalMeters = (int) DatabaseUtils.queryNumEntries(database.userDbHelper.getReadableDatabase(), "route_meters", "routeId = ?", whereArgs);
        this.readAllButton = fragView.findViewById(R.id.read_all_button);
        this.readAllButton.setOnClickListener(new MeterActionClickListener(this, 9));
        this.progressText = fragView.findViewById(R.id.read_meters_progress);
        this.progressIcon = fragView.findViewById(R.id.read_all_progress);
        // Loader 1 uses the same read-count callbacks that onResume and DATABASE_UPDATE restart.
        LoaderManager.getInstance(this).initLoader(1, null, new ReadCountLoaderCallbacks(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.isAdded()) {
            // Reruns the read count on each return to the foreground; the isAdded check keeps a
            // detached fragment from using its LoaderManager.
            LoaderManager.getInstance(this).restartLoader(1, null, new ReadCountLoaderCallbacks(this));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("norvovia:BottomBarFragment.route_id", this.routeId);
        // Both keys match those read in onViewCreated, so a recreated fragment keeps its route and
        // its last count.
        outState.putInt("norvovia:BottomBarFragment.readMetersCount", this.readMetersCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.updateReadAllToggle();
        // The spinner follows the service flag as it is at start; later changes arrive through the
        // receiver's FINISHED and READ_ERROR handling.
        this.setProgressVisible(TelegramCollectionService.running);
        this.progressText.setText(this.getString(com.norvovia.common.R.string.count_n_of_m, this.readMetersCount, this.totalMeters));
        IntentFilter filter = new IntentFilter();
        filter.addAction("ReadTask.READ_ERROR");
        filter.addAction("ReadTask.READ_FINISHED");
        filter.addAction("DATABASE_UPDATE");
        filter.addAction("TelegramCollectionService.FINISHED");
        // The receiver is registered only while the fragment is started, so broadcasts sent while
        // it is stopped are missed; the lines above redraw from current state first for that
        // reason.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.receiver, filter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.receiver);
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            this.progressIcon.setVisibility(View.VISIBLE);
            // The rotation animation is loaded fresh and restarted each time the icon is shown.
            Animation anim = AnimationUtils.loadAnimation(this.getActivity(), com.norvovia.common.R.anim.clockwise_rotation);
            this.progressIcon.startAnimation(anim);
            return;
        }
        // INVISIBLE keeps the icon's space in the layout, so the bar does not shift;
        // clearAnimation stops the rotation.
        this.progressIcon.setVisibility(View.INVISIBLE);
        this.progressIcon.clearAnimation();
    }

    /**
     * Outcomes: service not running gives an enabled, unchecked toggle; running with a live task
     * gives enabled and checked; running with no task or a stopped task gives disabled and
     * unchecked.
     */
    public final void updateReadAllToggle() {
        if (TelegramCollectionService.running) {
            AbstractTelegramCollectionTask task = TelegramCollectionService.collectionTask;
            // The service reports running but its task is gone or stopped: lock the toggle.
            if (task == null || !task.running) {
                this.readAllButton.setEnabled(false);
                this.readAllButton.setChecked(false);
                return;
            }
        }
        this.readAllButton.setChecked(TelegramCollectionService.running);
        this.readAllButton.setEnabled(true);
    }
}
