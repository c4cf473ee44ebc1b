/*
 * Passes a scanned id to EvreVanFragment.applyScannedId, taken either from a barcode scan result
 * or from recognised text.
 */
package app.evrevan;

import androidx.activity.result.ActivityResultCallback;

import barcode.ScanResult;
import app.scan.ScanEvents;

public final class ReadoutResultCallback implements ActivityResultCallback<ScanResult>, ScanEvents
{
    public final EvreVanFragment owner;

    public ReadoutResultCallback(EvreVanFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ScanResult result)
    {
        ScanResult code = result;
        String barcode = code.text;

        // A scan result with null text is ignored, while onTextScanned passes its text on without
        // this check.
        if (barcode != null) {
            owner.applyScannedId(barcode);
        }
    }

    @Override
    public void onTextScanned(String comment)
    {
        owner.applyScannedId(comment);
    }
}
