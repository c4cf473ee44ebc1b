package metering;

import androidx.activity.OnBackPressedCallback;

import app.dialog.MessageDialogFragment;
import app.evrevan.BaseCardFragment2;
import app.meters.ExtendedMeter;

import com.norvovia.read.ReadResources;
import com.norvovia.read.meters.EvreVanActivity;

/**
 * Back on the readout screen: asks before leaving when a card holds unsaved changes, answered
 * through the "cancel" result key of EvreVanActivity; without changes the screen closes.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final EvreVanActivity activity;

    public BackCallback(EvreVanActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // isEditable runs against a copy, so asking does not change the shown meter.
        ExtendedMeter copy = new ExtendedMeter(activity.meter);
        boolean changed = false;
        for (BaseCardFragment2 fragment : activity.getReadoutFragments()) {
            changed |= fragment.isEditable(copy);
        }
        if (changed) {
            ((MessageDialogFragment) MessageDialogFragment.ofMessageId(ReadResources.string.unsaved_changes, "norvovia:EvreVanActivity:cancel")
                    .withTitleId(ReadResources.string.really_close)
                    .withButtonIds(ReadResources.string.close_anyway, 0, 0)).show(activity.getSupportFragmentManager(), "ConfirmationDialogFragment");
        } else {
            activity.finish();
        }
    }
}
