package app.scan

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Listener of the Google code scanner's task. Kind 0 (success) passes the code's raw value on as
 * a scan event. Kind 1 (failure): a cancelled scan is dropped, an unavailable scanner asks for
 * the fallback scanner, any other failure is shown.
 */
class ScanTaskListener(val controller: CodeScannerController, val kind: Int) :
    OnSuccessListener<Barcode>, OnFailureListener {
    override fun onSuccess(barcode: Barcode) {
        controller.viewModel.events.value = barcode.rawValue
    }

    override fun onFailure(e: Exception) {
        val code = (e as? MlKitException)?.errorCode
        when (code) {
            MlKitException.CODE_SCANNER_CANCELLED -> return
            MlKitException.UNAVAILABLE, MlKitException.CODE_SCANNER_UNAVAILABLE -> controller.viewModel.tasks.value = Unit
            else -> controller.viewModel.results.value = e
        }
    }
}
