package app.evrevan;

import app.barcode.BarcodeResult;
import app.scan.ScanEvents;

/**
 * Passes a scanned barcode or an entered comment to the owner's applyScannedId.
 */
public final class ReadoutResultCallback implements g.c_2, ScanEvents
{
    public final EvreVanFragment owner;

    public ReadoutResultCallback(EvreVanFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(Object result)
    {
        BarcodeResult code = (BarcodeResult) result;
        String barcode = code.text;

        // A scan result without text is dropped, while onCommentSet passes its string on without
        // this check.
        if (barcode != null) {
            owner.applyScannedId(barcode);
        }
    }

    @Override
    public void onCommentSet(String comment)
    {
        owner.applyScannedId(comment);
    }
}
