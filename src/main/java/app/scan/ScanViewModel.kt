package app.scan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the code scanner's outcomes for CodeScannerController, so they reach the owner's
 * observers once it is started again: events carries the text read, results a scan failure to
 * show, tasks a request to start the fallback scanner.
 */
class ScanViewModel : ViewModel() {
    val events = MutableLiveData<String?>()
    val results = MutableLiveData<Exception>()
    val tasks = MutableLiveData<Unit>()
}
