package app.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.meter.ProgressSnackbar
import com.google.android.material.snackbar.Snackbar
import java.util.UUID

/**
 * Shows the progress of background works (WorkManager) of a fragment in a progress snackbar of its
 * activity: message, progress value and maximum, indeterminate state and a Cancel action, all
 * reported by the work as progress data ("message", "progress.value", "progress.max",
 * "progress.indeterminate", "displayCancel"). When the work ends, its output "message" is shown.
 * Works are tracked one at a time; works of a tag that start meanwhile wait in the view model.
 *
 * @param layout key of the view model that holds the state, so one fragment can keep several
 *     managers apart; null for the default one.
 * @param fragment owner of the observers.
 */
class WorkerProgressManager(layout: String?, fragment: Fragment) {

    @JvmField val lifecycleOwner: LifecycleOwner = fragment
    @JvmField val workManager: WorkManager = WorkManager.getInstance(fragment.requireContext())
    @JvmField val viewModel: ProgressViewModel =
        ViewModelProvider(fragment)[layout ?: DEFAULT_KEY, ProgressViewModel::class.java]
    /** The activity whose snackbar container shows the progress. */
    @JvmField val rootView: FragmentActivity = fragment.requireActivity()
    /** The progress snackbar while a work is tracked, else null. */
    @JvmField var scannerConfig: Snackbar? = null
    /** Extra observer of each tracked work, see [setObserver]. */
    @JvmField var pendingObserver: Observer<WorkInfo?>? = null

    init {
        viewModel.workId.observe(lifecycleOwner) { id -> if (id != null) showSnackbar() else dismissSnackbar() }
        viewModel.workId.observe(lifecycleOwner, ProgressStateObserver(this, 6))
        viewModel.message.observe(lifecycleOwner, ProgressStateObserver(this, 0))
        viewModel.progress.observe(lifecycleOwner, ProgressStateObserver(this, 2))
        viewModel.progressMax.observe(lifecycleOwner, ProgressStateObserver(this, 3))
        viewModel.indeterminate.observe(lifecycleOwner, ProgressStateObserver(this, 4))
        viewModel.cancelable.observe(lifecycleOwner, ProgressStateObserver(this, 5))
    }

    fun isAttached(): Boolean = scannerConfig != null

    /** Tracks the work of the given id (after the one tracked now, if any). */
    fun observeWork(workId: UUID) {
        if (viewModel.workId.value == null) {
            viewModel.workId.value = workId
        } else if (viewModel.workId.value != workId) {
            viewModel.pendingIds.add(workId)
        }
    }

    /** Tracks every work with the given tag, one after the other. */
    fun observeWork(tag: String) {
        ProgressStateObserver(this, 7).onChanged(tag)
    }

    /** Adds an observer that gets the state of each tracked work as well. */
    fun setObserver(observer: Observer<WorkInfo?>) {
        pendingObserver = observer
        viewModel.workId.value?.let { workManager.getWorkInfoByIdLiveData(it).observe(lifecycleOwner, observer) }
    }

    /** The tracked work has ended: its snackbar goes away. */
    fun onWorkFinished() {
        viewModel.workId.value = null
    }

    private fun showSnackbar() {
        if (scannerConfig != null) {
            return
        }
        val snackbar = ProgressSnackbar.makeSnackbar(rootView, viewModel.message.value, Snackbar.LENGTH_INDEFINITE)
        ProgressSnackbar.addProgressIndicator(snackbar)
        scannerConfig = snackbar
        ProgressSnackbar.getProgressBar(snackbar).apply {
            isIndeterminate = viewModel.indeterminate.value ?: true
            max = viewModel.progressMax.value ?: 100
            progress = viewModel.progress.value ?: 0
        }
        ProgressStateObserver(this, 5).onChanged(viewModel.cancelable.value)
        snackbar.show()
    }

    private fun dismissSnackbar() {
        scannerConfig?.dismiss()
        scannerConfig = null
    }

    companion object {
        const val DEFAULT_KEY = "app.dialog.WorkerProgressManager"
    }
}
