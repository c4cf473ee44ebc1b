/*
 * Handles a click according to action, which also decides how target is cast. Action 9 starts or
 * stops telegram collection from a bottom bar fragment's toggle, 10 opens the readout screen from
 * a detail activity, and every other value saves a signature through a loader. A target whose type
 * does not match the action fails with a ClassCastException on the first click.
 */
package app.pincode;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.read.meters.DetailActivity;
import com.norvovia.read.meters.EvreVanActivity;

import app.meter.NorvoviaUtil;
import app.meters.ReadTask;
import app.meters.SignatureDialogFragment;

/**
 * The app's own branches of ActionClickListener that its callers use (actions 9, 10 and 11), with
 * the same behaviour; ActionClickListener also holds library code and stays out of the build.
 * action selects both the target type and the behaviour.
 */
public final class MeterActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MeterActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 9: {
                app.meters.BottomBarFragment _fragment = (app.meters.BottomBarFragment) target;
                // The clicked view must be a ToggleButton, and it has already toggled by the time
                // onClick runs, so checked means the user has just switched collection on.
                ToggleButton _button = (ToggleButton) v;
                if (_button.isChecked()) {
                    FragmentActivity activity = _fragment.requireActivity();
                    boolean deviceConnected = NorvoviaUtil.isDeviceConnected(activity);
                    if (deviceConnected) {
                        ReadTask _readTask = ReadTask.create(_fragment.requireContext(), null, true);
                        Context applicationContext = _fragment.requireContext().getApplicationContext();
                        // The service gets the application context, not the fragment. The progress
                        // indicator is shown only after collection has been asked to start.
                        TelegramCollectionService.startCollection(applicationContext, _readTask);
                        _fragment.setProgressVisible(true);
                    } else {
                        // With no device connected the toggle is switched back, so the button
                        // never shows a collection that did not start.
                        _button.setChecked(false);
                    }
                } else {
                    _fragment.readAllButton.setEnabled(false);
                    Context applicationContext = _fragment.requireContext().getApplicationContext();
                    TelegramCollectionService.stopCollection(applicationContext);
                }
                break;
            }

            case 10: {
                // Opens the readout screen of this meter site; its result refreshes the detail.
                DetailActivity _activity = (DetailActivity) target;
                Intent input = new Intent(_activity, EvreVanActivity.class);
                input.putExtra("norvovia:EvreVanActivity:METER_SITE_ID", _activity.meterSiteId);
                input.putExtra("norvovia:EvreVanActivity:ROUTE_ID", _activity.routeId);
                _activity.permissionLauncher.launch(input);
                break;
            }

            default: {
                SignatureDialogFragment _fragment = (SignatureDialogFragment) target;
                _fragment.showSavingState();
                // restartLoader drops any earlier loader with id 1 and starts a new one with these
                // callbacks, so each click begins a fresh save; the saving state is shown before
                // it.
                LoaderManager.getInstance(_fragment).restartLoader(1, null, new app.meters.SignatureSaveCallbacks(_fragment));
                break;
            }
        }
    }
}
