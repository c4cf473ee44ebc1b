package app.scan

import A2.s_2
import android.content.Context
import android.os.Build
import android.os.SystemClock
import androidx.fragment.app.J_2
import androidx.lifecycle.ViewModelProvider
import app.core.MainThreadExecutors
import app.meter.AppSettings
import app.meter2.PlayServicesClient
import app.permission.NotificationPermissionRequest
import app.ui.ScannerConfig
import barcode.BarcodeRegistrar
import barcode.BarcodeScannerImpl
import callbacks.TaskContinuation
import com.google.mlkit.common.MlKitException
import com.norvovia.common.R
import config.AnalyticsConfig
import g.d_2
import services.CodeScannerModule
import services.GmsAvailability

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
    lifecycleOwner: J_2?,
    context: Context?,
    tag: String?,
    activityResultLauncher: d_2<*>,
    onCodeScanEvent: ScanEvents?
) {
    lateinit var scanner: NotificationPermissionRequest
    lateinit var analytics: BarcodeScannerImpl
    var scannerConfig: ScannerConfig? = null
    lateinit var context: Context
    lateinit var viewModel: ScanViewModel

    init {
        // Under Robolectric nothing below runs, so every lateinit field stays unset and reading
        // one would throw; startScan checks the same fingerprint and returns first.
        if (ROBOLECTRIC_FINGERPRINT != Build.FINGERPRINT) {
            this.context = context!!
            scanner = NotificationPermissionRequest(
                lifecycleOwner!!,
                tag,
                ScanResultAdapter(activityResultLauncher),
                0
            )
            analytics = BarcodeScannerImpl(
                context, AnalyticsConfig()
            )
            val viewModelStore = lifecycleOwner.viewModelStore
            val factory = lifecycleOwner.defaultViewModelProviderFactory
            val extras = lifecycleOwner.defaultViewModelCreationExtras
            val provider = ViewModelProvider(viewModelStore, factory, extras)
            viewModel = provider[ScanViewModel::class.java]
            // Events go to the caller's callback, while results and tasks are handled by this
            // controller; all three observers are bound to lifecycleOwner.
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
        // The ML Kit scanner is used only when the saved preference equals the default scanner and
        // the availability check returns 0; in every other case the fallback scanner launches.
        if (selectedScanner == context.getString(R.string.default_scanner) &&
            // Check for availability
            GmsAvailability.instance.isAvailable(context, CodeScannerModule.versionCode) == 0) {
            val client = analytics
            val clientContext = client.context
            val task: s_2
            // The code scanner module needs a newer Play Services version
            if (CodeScannerModule.getApkVersion(clientContext) < 221500000) {
                client.logResult(207, SystemClock.elapsedRealtime(), System.currentTimeMillis())
                val error = MlKitException(
                    "Code scanner module is not supported on current Google Play Services version, please upgrade.",
                    207
                )
                task = s_2()
                task.m(error)
            } else {
                task = PlayServicesClient.getClient(clientContext)
                    .checkModules(BarcodeRegistrar.instance)
                    .k(TaskContinuation(client, 28))
            }
            // Both listeners are attached whichever branch produced the task.
            task.d(MainThreadExecutors.mainThread,
                ScanTaskListener(
                    this, 0
                )
            )
            task.b(
                ScanTaskListener(
                    this, 1
                )
            )
        } else {
            // Fall back to the other scanner
            scanner.launch()
        }
    }

    companion object {
        private const val ROBOLECTRIC_FINGERPRINT = "robolectric"
    }
}
