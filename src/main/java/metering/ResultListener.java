package metering;

import android.os.Bundle;

import app.dialog.DialogResultListener;

import com.norvovia.read.meters.EvreVanActivity;

/**
 * Answers of EvreVanActivity's dialogs. Kind 0 ("save anyway" after warnings) saves the readouts;
 * any other kind (discard changes on back) closes the screen.
 */
public final class ResultListener extends DialogResultListener {
    public final EvreVanActivity activity;
    public final int kind;

    public ResultListener(EvreVanActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onConfirmed(Bundle data) {
        switch (kind) {
            case 0:
                activity.saveReadouts(activity.getReadoutFragments(), activity.meter);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
