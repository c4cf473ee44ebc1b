package app.scan

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.Observer
import app.logs.AppLogger

/**
 * Shows a failed code scan to the user and logs it.
 */
class ScanResultObserver(val controller: CodeScannerController, val context: Context) : Observer<Exception> {
    override fun onChanged(value: Exception) {
        AppLogger.instance.error("CodeScanner", "Scan failed", value)
        Toast.makeText(context, value.message ?: value.toString(), Toast.LENGTH_LONG).show()
    }
}
