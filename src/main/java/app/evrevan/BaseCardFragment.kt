/*
 * Drives a meter read from a detail card: startReadingTask broadcasts a start notice, shows a
 * blocking banner with a cancel action, marks the fragment-scoped ReadState as reading and hands
 * the task to TelegramCollectionService. Between onStart and onStop a ReadTaskReceiver listens on
 * LocalBroadcastManager for read-task, progress and connection actions. When data is reloaded
 * while reading, onDataLoaded broadcasts a stop synchronously and moves any readout held in the
 * view model onto the meter.
 */
package app.evrevan

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.meter.NorvoviaUtil
import app.meters.ReadTask
import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.common.service.TelegramCollectionService
import com.norvovia.read.R as ReadResources

abstract class BaseCardFragment(@LayoutRes layoutRes: Int) : BaseCardFragment2(layoutRes) {

    val readTaskReceiver = ReadTaskReceiver(this)
    lateinit var viewModel: ReadState

    /**
     * Indicates if the meter detail cards can read meter or download data automatically, or if manual action is required.
     *
     * @return `true` if the meter detail cards can read the meter and download data automatically, `false` if manual
     * action is required
     */
    fun canReadAutomatically(): Boolean {
        // Both conditions must hold: a meter whose display status is NOT_READ needs manual action
        // even if it is readable automatically.
        return meter.isReadableAutomatically && meter.displayStatus !== ReadoutStatus.NOT_READ
    }

    abstract fun initViews()
    abstract fun bindData()
    open fun onDataChanged() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained in onCreate so viewModel is set before onStart, onDataLoaded or getTitle read
        // it; the fragment-scoped instance keeps reading and readout across recreation.
        viewModel = this.viewModels<ReadState>().value
    }

    final override fun onStart() {
        super.onStart()

        val readTaskIntentFilter = IntentFilter().apply {
            addAction("norvovia:BaseCardFragment:STARTING_READING_TASK")
            addAction("ReadTask.PROGRESS_UPDATE")
            addAction("ReadTask.READ_METER_FINISHED")
            addAction("ReadTask.READ_ERROR")
            addAction("ReadTask.READ_UPDATE")
            addAction("ReadTask.READ_FINISHED")
            addAction("SirtApi.sirt_connected")
        }
        // Paired with the unregister in onStop; both methods are final, so subclasses cannot
        // override either half of the pairing.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(readTaskReceiver, readTaskIntentFilter)
    }

    final override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(readTaskReceiver)
    }

    final override fun onDataLoaded() {
        if (viewModel.reading) {
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcastSync(Intent("ReadTask.READ_STOP"))

            // If a new readout was received, update the meter's readout
            viewModel.readout?.let {
                meter.readout = it

                // Clear the stored readout once it has been applied
                viewModel.readout = null
            }
        }
    }

    fun startReadingTask(message: String, readTask: ReadTask?) {
        // Does nothing, with no banner and no state change, when no device is connected or no task
        // is given.
        if (NorvoviaUtil.isDeviceConnected(requireActivity()) && readTask != null) {
            LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcastSync(Intent("norvovia:BaseCardFragment:STARTING_READING_TASK"))
            showBlockingBanner(android.R.string.cancel, Intent("ReadTask.READ_STOP"), message)
            viewModel.reading = true

            TelegramCollectionService.startCollection(requireContext().applicationContext, readTask)
        }
    }

    final override fun getTitle(): CharSequence? {
        return if (viewModel.reading) {
            getString(ReadResources.string.read_in_progress_warning)
        } else {
            null
        }
    }
}
