/*
 * Completion callback that turns a finished scan task into a numeric result code and passes it,
 * with the scan's start times, to BarcodeScannerImpl.logScanEvent.
 */
package barcode;

import A2.s_2;

import app.core.CompletionCallback;

import common.NullChecks;

import com.google.mlkit.common.MlKitException;

public final class ScanCallback implements CompletionCallback {
    public final BarcodeScannerImpl scanner;
    public final long startRealtime;
    public final long startTimeMillis;

    public ScanCallback(BarcodeScannerImpl barcodeScannerImpl, long j, long j2) {
        this.scanner = barcodeScannerImpl;
        this.startRealtime = j;
        this.startTimeMillis = j2;
    }

    @Override
    public final void onComplete(s_2 task) {
        BarcodeScannerImpl barcodeScannerImpl = this.scanner;
        long j = this.startRealtime;
        long j2 = this.startTimeMillis;
        int i;
        // Cancellation is checked first and yields 201, which logScanEvent maps to
        // CODE_SCANNER_CANCELLED; a task passing j() yields 0, any other the code in its
        // MlKitException.
        if (task.d) {
            i = 201;
        } else if (task.j()) {
            i = 0;
        } else {
            Throwable throwable = task.g();
            MlKitException mlKitException = (MlKitException) throwable;
            // The cast lets null through, so a missing exception is caught here before its code is
            // read.
            NullChecks.checkNotNull(throwable);
            i = mlKitException.a;
        }
        barcodeScannerImpl.logScanEvent(i, j, j2);
    }
}
