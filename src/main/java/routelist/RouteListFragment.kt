/*
 * Shows the user's routes from a database cursor, opens the meters screen for a tapped route, and
 * starts a background sync from the options menu. onViewCreated must run first: it fills every
 * lateinit field (application, contextHolder, workTracker, viewModel, routeAdapter) that onStart,
 * the menu and startSync rely on. The sync action checks for a network, then for a running
 * telegram collection, then for a metered connection. On a metered connection with the photo-sync
 * setting off, it asks via a dialog whose answer returns through a fragment result. startSync
 * enqueues an expedited SyncTask through WorkManager. Both the work tracker and the view model's
 * sync flag invalidate the options menu, so the sync icon is rebuilt from the application's
 * hasDataToSync.
 */
package routelist

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ListView

import androidx.fragment.app.ListFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager

import auth.AuthenticationService
import app.dialog.BaseDialogFragment
import app.dialog.BaseItemsDialogFragment
import app.dialog.ItemsDialogFragment
import app.dialog.WorkerProgressManager
import app.logs.AppLogger
import app.meter.AppSettings
import app.meter.ProgressSnackbar
import app.meter.NorvoviaUtil
import app.shell.AppComponent

import com.norvovia.common.NorvoviaApplicationBase
import com.norvovia.common.model.ExtendedAndroidViewModel
import com.norvovia.common.model.Route
import com.norvovia.common.service.TelegramCollectionService
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.ReadResources
import com.norvovia.read.db.DbHelper
import com.norvovia.read.meters.MetersActivity
import com.norvovia.read.routes.SyncTask

import java.util.LinkedHashMap
import java.util.UUID

class RouteListFragment : ListFragment() {

    lateinit var application: AppComponent

    /**
     * Taken from the application's serverUrl in onViewCreated. Its context is what both network
     * checks use.
     */
    lateinit var contextHolder: AuthenticationService

    lateinit var workTracker: WorkerProgressManager
    lateinit var viewModel: RouteListViewModel
    lateinit var routeAdapter: RouteListAdapter

    class RouteListViewModel(private val app: Application) : ExtendedAndroidViewModel(app) {

        /**
         * Each emission rebuilds the options menu so the sync icon reflects the current state.
         */
        val syncLiveData = MutableLiveData<Boolean>()
        /** The user's routes (cursor over the routes table), loaded by loadRoutes. */
        @JvmField val routes = MutableLiveData<Cursor>()
        var hasUnsynced = true
        /** True until the first routes arrive; an empty first load starts a sync. */
        @JvmField var initialLoad = true

        fun loadRoutes() {
            // Route loading is handed to the application's executor as a RouteLoadTask bound to
            // this model. The cast assumes the application is a NorvoviaApplicationBase.
            val application = app as AppComponent
            (application as NorvoviaApplicationBase).executor.execute(RouteLoadTask(this, application))
        }
    }

    /**
     * Loading on every start refreshes the list each time the fragment becomes visible again, for
     * instance after returning from MetersActivity.
     */
    override fun onStart() {
        super.onStart()
        viewModel.loadRoutes()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The adapter item is used as a Cursor and read by DbHelper.readRoute. The route is stored
        // on the application before MetersActivity is launched.
        val cursor = routeAdapter.getItem(position) as Cursor
        val route: Route = DbHelper.readRoute(cursor)
        (application as BaseReadApplication).currentRoute = route

        startActivity(Intent(activity, MetersActivity::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(ReadResources.menu.routes, menu)

        val item = menu.findItem(ReadResources.id.action_sync)
        val application = this.application as BaseReadApplication
        // Runs every time the menu is rebuilt, which happens whenever invalidateOptionsMenu is
        // called from the work tracker or syncLiveData observers.
        if (application.hasDataToSync) {
            item.setIcon(ReadResources.drawable.sync_has_unsynced)
        } else {
            item.setIcon(ReadResources.drawable.sync_default)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ReadResources.id.action_sync) {
            // Check if network is connected
            val context = contextHolder.context as Context
            // Without a network, the action only logs and shows a snackbar. All exits, including
            // the sync path, return the superclass result.
            if (!NorvoviaUtil.isNetworkConnected(context)) {
                AppLogger.ErrorReporter.logInfo("RouteListFragment", "Network is not available")
                val snackbar = ProgressSnackbar.makeSnackbarFromResource(requireActivity(), ReadResources.string.network_unavailable, 0)
                snackbar.show()
                return super.onOptionsItemSelected(item)
            }
            if (TelegramCollectionService.running) {
                val snackbar = ProgressSnackbar.makeSnackbarFromResource(requireActivity(), ReadResources.string.automatic_read_in_progress, 0)
                snackbar.show()
                return super.onOptionsItemSelected(item)
            }
            val context2 = requireContext()
            val connectivityManager = context2.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager!!.isActiveNetworkMetered) {
                val syncStateRaw = ReadResources.string.key_mobile_photo_sync_switch

                // Photo sync over mobile data is not enabled, so the user chooses in a dialog
                // instead of syncing at once. The choice comes back through the listener
                // registered in onViewCreated.
                if (!AppSettings.getBoolean2(syncStateRaw, false)) {
                    val options = ReadResources.array.sync_array
                    val args = BaseDialogFragment.createArgs("norvovia:RouteListFragment:syncOnMeteredNetwork")
                    args.putInt("norvovia:BaseItemsDialogFragment:itemArray", options)
                    val dialog = ItemsDialogFragment()
                    dialog.arguments = args
                    (dialog.withTitleId(ReadResources.string.sync_metered_network_title) as ItemsDialogFragment)
                        .show(childFragmentManager, "ItemsDialogFragment")
                    return super.onOptionsItemSelected(item)
                }
            }

            // Reached on unmetered networks or when mobile photo sync is enabled, so photos are
            // included.
            startSync(true)
        }

        return super.onOptionsItemSelected(item)
    }

    val isSyncInProgress: Boolean
        // determine whether a sync is in progress
        get() {
            // Looks up the tracked work id and checks its state. With no id, a failed lookup (the
            // exception is swallowed) or a finished state, the result is false.
            val workManager = workTracker
            val viewModel = workManager.viewModel
            var workInfo: WorkInfo? = null
            try {
                if (viewModel.workId.value != null) {
                    // Future.get blocks the calling thread until WorkManager returns the WorkInfo.
                    workInfo = workManager.workManager.getWorkInfoById(viewModel.workId.value as UUID)
                        .get()
                }
            } catch (ignore: Exception) {
            }
            return (workInfo != null && !workInfo.state.isFinished)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        application = requireContext().applicationContext as AppComponent
        // Must follow the assignment of application. The !! throws if serverUrl is null.
        contextHolder = (application as BaseReadApplication).serverUrl!!

        workTracker = WorkerProgressManager(null, this)

        // refresh the sync icon when the tracked work changes
        workTracker.setObserver {
            requireActivity().invalidateOptionsMenu()
        }

        // obtain the view model from the fragment's store
        val store = viewModelStore
        val factory = defaultViewModelProviderFactory
        val extras = defaultViewModelCreationExtras
        // The key uses the same format as ViewModelProvider's default key, so this returns the
        // same instance a plain get(RouteListViewModel::class.java) would. The instance survives
        // configuration changes.
        val provider = ViewModelProvider(store, factory, extras)
        val modelClass = RouteListViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass.java)

        viewModel.syncLiveData.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
        }

        // The adapter is created before the routes observer is attached, because that observer
        // delivers cursors to the list.
        routeAdapter = RouteListAdapter(this, viewModel)
        // The loaded routes reach the list through RouteObserver's cursor branch.
        viewModel.routes.observe(viewLifecycleOwner, RouteObserver(this, 1))

        // set the text shown while the list is empty
        val emptyMessage = getString(ReadResources.string.no_routes)
        setEmptyText(emptyMessage)

        listAdapter = routeAdapter
        // The divider is removed after the adapter is set.
        listView.divider = null

        childFragmentManager.setFragmentResultListener("norvovia:RouteListFragment:syncOnMeteredNetwork", this@RouteListFragment) { _, result ->
            val id = result.getInt("norvovia:BaseDialogFragment:result", DialogInterface.BUTTON_NEGATIVE)
            startSync(id == 0)
        }

    }

    fun startSync(withPhotos: Boolean) {
        // Check if network is connected
        val context = contextHolder.context as Context
        // Unlike the menu path, a call without a network returns silently, with no log and no
        // snackbar.
        if (!NorvoviaUtil.isNetworkConnected(context)) {
            return
        }

        val builder = OneTimeWorkRequest.Builder(SyncTask::class.java)
        // If the app's expedited quota is used up, the request still runs as ordinary work instead
        // of being rejected.
        builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)

        val application = this.application as BaseReadApplication

        val data: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
        // The work input carries the application's selectedKey as Login and the photo choice as
        // WithPhotos.
        data["Login"] = application.selectedKey
        data["WithPhotos"] = withPhotos
        val inputData = Data(data)
        AppLogger.ErrorReporter.debug("RouteListFragment", "Sync input: $inputData")
        builder.setInputData(inputData)

        val workRequest = builder.build()
        WorkManager.getInstance(requireContext()).enqueue(workRequest)
        // The tracker now follows this request, and its observer invalidates the menu as the work
        // changes state.
        workTracker.observeWork(workRequest.id)
        // The sync result (SyncStatus) reaches the list through RouteObserver's work branch.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequest.id).observe(viewLifecycleOwner, RouteObserver(this, 0))
    }
}
