/*
 * Starts a barcode scan either through the Play services code scanner or through a fallback
 * scanner, choosing between them on each call from a stored setting. The constructor builds both
 * scanners and a ScanViewModel from the fragment's store, then attaches observers to the model's
 * events, results and tasks. When Build.FINGERPRINT equals "robolectric", as it does under
 * Robolectric, both the setup and startScan do nothing, so the lateinit fields stay unset.
 */
package app.scan

import com.google.android.gms.tasks.Task
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.TaskExecutors
import app.meter.AppSettings
import app.permission.NotificationPermissionRequest
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.norvovia.common.R
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.common.GoogleApiAvailability

/**
 * 代码扫描仪控制器。
 *
 * @constructor 构造一个代码扫描控制器。
 *
 * @param lifecycleOwner 此应用程序的生命周期所有者。
 * @param context 上下文。
 * @param tag 传给备用扫描器的标签。
 * @param activityResultLauncher 备用扫描器用来接收结果的启动器。
 * @param onCodeScanEvent 接收扫描事件的回调。
 */
class CodeScannerController(
    lifecycleOwner: Fragment?,
    context: Context?,
    tag: String?,
    activityResultLauncher: ActivityResultLauncher<*>,
    onCodeScanEvent: ScanEvents?
) {
    /**
     * These fields are set only in init outside Robolectric; the matching early return in
     * startScan keeps it from touching them otherwise.
     */
    lateinit var scanner: NotificationPermissionRequest
    lateinit var analytics: GmsBarcodeScanner
    lateinit var context: Context
    lateinit var viewModel: ScanViewModel

    init {
        if (ROBOLECTRIC_FINGERPRINT != Build.FINGERPRINT) {
            this.context = context!!
            scanner = NotificationPermissionRequest(
                lifecycleOwner!!,
                tag,
                ScanResultAdapter(activityResultLauncher),
                0
            )
            // This is the ML Kit code scanner client that startScan calls.
            analytics = GmsBarcodeScanning.getClient(context)
            val viewModelStore = lifecycleOwner.viewModelStore
            val factory = lifecycleOwner.defaultViewModelProviderFactory
            val extras = lifecycleOwner.defaultViewModelCreationExtras
            // The model comes from the fragment's own store, so later lookups through that store
            // return the same instance.
            val provider = ViewModelProvider(viewModelStore, factory, extras)
            viewModel = provider[ScanViewModel::class.java]
            viewModel.events.observe(lifecycleOwner, ScanEventObserver(onCodeScanEvent, 0))
            viewModel.results.observe(lifecycleOwner, ScanResultObserver(this, context))
            viewModel.tasks.observe(lifecycleOwner, ScanEventObserver(this, 1))
        }
    }

    fun startScan() {
        if (ROBOLECTRIC_FINGERPRINT == Build.FINGERPRINT) {
            return
        }
        val selectedScanner = AppSettings.getString2(
            R.string.key_scanner,
            AppSettings.getResourceString(R.string.default_scanner)
        )
        // The Play services path runs only when the setting equals the default scanner value and
        // the availability check returns 0, the success code; any other case goes to the fallback
        // scanner.
        if (selectedScanner == context.getString(R.string.default_scanner) &&
            // Check for availability
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            // The client checks the Play services version and the scanner module itself.
            val task: Task<Barcode> = analytics.startScan()
            // Both listeners are attached to the scan task.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                ScanTaskListener(
                    this, 0
                )
            )
            task.addOnFailureListener(
                ScanTaskListener(
                    this, 1
                )
            )
        } else {
            // Fall back to the other scanner
            scanner.checkAndRequest()
        }
    }

    companion object {
        private const val ROBOLECTRIC_FINGERPRINT = "robolectric"
    }
}
