/*
 * Broadcast receiver behind BottomBarFragment that turns read-task and service broadcasts into UI
 * updates. An error shows a long toast and resets the toggle and spinner; a finished read shows a
 * short summary toast and stops the collection service if it still runs. A database update reruns
 * the read-count loader, and the service's finished signal resets the toggle and spinner. Toasts
 * and the loader are touched only while the fragment is added.
 */
package app.meters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import app.logs.AppLogger;
import app.util.CommonUtils;
import com.norvovia.common.R;
import com.norvovia.common.service.TelegramCollectionService;

public final class ReadEventReceiver extends BroadcastReceiver {
    public final BottomBarFragment fragment;

    public ReadEventReceiver(BottomBarFragment bottomBarFragment) {
        this.fragment = bottomBarFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than the four the fragment registers matches no case and has no effect.
        switch (action) {
            case "ReadTask.READ_ERROR":
                if (this.fragment.isAdded()) {
                    // The extra holds a string resource id; when it is absent, unexpected_error is
                    // shown.
                    Toast.makeText(this.fragment.getActivity(), intent.getIntExtra("ReadTask.READ_ERROR", R.string.unexpected_error), 1).show();
                }
                this.fragment.updateReadAllToggle();
                this.fragment.setProgressVisible(false);
                break;
            case "ReadTask.READ_FINISHED":
                int intExtra = intent.getIntExtra("ReadTask.CURRENT_PROGRESS", 0);
                int intExtra2 = intent.getIntExtra("ReadTask.MAX_PROGRESS", 0);
                AppLogger.ErrorReporter.info("BottomBarFragment", CommonUtils.buildLabelWithInts("read finished, read ", intExtra, " / ", intExtra2, " meters"));
                // Example: extras 7 and 10 give a read_count toast that wraps
                // notification_content_info built from 7 and 10; a maximum of 0 or below gives the
                // no-meters toast instead.
                if (intExtra2 <= 0 || !this.fragment.isAdded()) {
                    if (this.fragment.isAdded()) {
                        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(com.norvovia.read.R.string.notification_content_text_no_meters), 0).show();
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getString(com.norvovia.read.R.string.read_count, this.fragment.getString(com.norvovia.read.R.string.notification_content_info, Integer.valueOf(intExtra), Integer.valueOf(intExtra2))), 0).show();
                }
                if (TelegramCollectionService.running) {
                    TelegramCollectionService.stopCollection(this.fragment.requireContext().getApplicationContext());
                    break;
                }
                break;
            case "DATABASE_UPDATE":
                AppLogger.ErrorReporter.info("BottomBarFragment", "read update received");
                BottomBarFragment bottomBarFragment = this.fragment;
                if (bottomBarFragment.isAdded()) {
                    // Uses the same loader id and callbacks as the fragment itself, so it replaces
                    // any read-count query already running.
                    LoaderManager.getInstance(bottomBarFragment).restartLoader(1, null, new ReadCountLoaderCallbacks(bottomBarFragment));
                    break;
                } else {
                    return;
                }
            case "TelegramCollectionService.FINISHED":
                this.fragment.updateReadAllToggle();
                this.fragment.setProgressVisible(false);
                break;
        }
    }
}
