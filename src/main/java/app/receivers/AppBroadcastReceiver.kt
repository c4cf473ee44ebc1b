/*
 * Routes every received broadcast to one of eighteen handlers, picked by the integer case fixed at
 * construction, and each handler casts target to the type it needs. Most handlers act only on
 * specific intent actions and ignore all others. The work ranges from UI feedback (dialogs,
 * snackbars, toasts) and start or stop flags on read tasks to keeping a registry of USB device
 * handles in step with attach and detach events, or queuing work on executors, handlers and
 * workers. Because target is cast without checks, a case paired with the wrong target type fails
 * with ClassCastException on the first matching broadcast.
 */
package app.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.os.Build
import android.widget.Toast
import app.bluetooth.BluetoothConnectionHolder
import app.bluetooth.BluetoothConnectionState
import app.codec.MapPosition
import app.signin.ParcelCompat
import app.core.DeferredTask
import app.dialog.MessageDialogFragment
import app.logs.ErrorReporter
import app.map.cluster.LocationTrackingMode
import app.map.cluster.MapViewModel
import app.meter.ProgressSnackbar
import app.meter.NorvoviaUtil
import app.evrevan.BaseCardFragment
import app.evrevan.MeterSiteFragment
import app.evrevan.PhotosFragment
import app.meters.FilterViewModel
import app.meters.ReadStatusHolder
import app.meters.ReadTask
import app.meters.SirtReadTask
import app.shell.UsbDeviceHandle
import app.shell.UsbDeviceRegistry
import app.extract.SirtManager
import app.usb.UsbBroadcastReceiver
import app.usb.UsbConnectionTask
import app.usb.UsbDeviceListener
import app.util.LogUtil
import app.util.MapCamera
import app.work.u_2
import com.google.android.gms.internal.measurement.H3_2
import com.norvovia.common.R
import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.common.preference.fragment.DualSirtSettingsFragment
import com.norvovia.common.view.BottomBarFragment
import com.norvovia.common.view.SirtToolbarActivity
import com.norvovia.common.view.ToolbarActivity
import com.norvovia.read.BaseReadApplication
import x2.E_2
import x2.o0_2

/**
 * Broadcast receiver whose handling is selected by [case]; [target] is the object the broadcast is handled for.
 */
class AppBroadcastReceiver(
    @JvmField val target: Any?,
    @JvmField val case: Int,
) : BroadcastReceiver() {

    constructor(service: o0_2) : this(service, 16)

    /**
     * Android calls onReceive on the main thread unless the receiver was registered with another
     * handler. That is why cases 0, 1 and 16 post or submit their heavier work instead of running
     * it inline.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (case) {
            0 -> {
                // Several branches use intent!!, so a null intent throws here. Only cases 5, 8, 14
                // and 16 get by without dereferencing it.
                if (Intent.ACTION_BATTERY_CHANGED == intent!!.action) {
                    // The plugged extra is 0 on battery and positive for any power source; a
                    // missing extra gets -1, which also counts as unplugged. For example,
                    // plugged=2 gives false, while plugged=0 or an absent extra gives true.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    (target as PowerStateMonitor).handler.post(StateUpdateTask(1, this, unplugged))
                }
            }
            1 -> {
                // -1 is Activity.RESULT_OK; any other result code leaves the USB connection alone.
                if (resultCode == -1) {
                    ErrorReporter.instance.log(
                        "UsbHandlingBroadcastReceiver",
                        "USB disconnected from broadcast receiver.",
                    )
                    val usbConnection = (target as UsbBroadcastReceiver).app.usbManager
                    // The teardown task is submitted to the connection's executor, so onReceive
                    // returns without waiting for it.
                    usbConnection.threads.executor.submit(UsbConnectionTask(usbConnection, 1))
                }
            }
            2 -> {
                // Any of these four USB or SIRT connect and disconnect actions refreshes the
                // status button; the button may be null, in which case nothing happens.
                when (intent!!.action) {
                    "norvovia:DiavasoUsbManager:device.connected",
                    "norvovia:DiavasoUsbManager:device.disconnected",
                    "SirtApi.sirt_connected",
                    "SirtApi.sirt_disconnected",
                    -> {
                        val bottomBarFragment = target as BottomBarFragment
                        val statusButton = bottomBarFragment.statusButton
                        if (statusButton != null) {
                            statusButton.updateStatus()
                        }
                    }
                }
            }
            3 -> {
                // Only this action opens the dialog; the app name extra is filled into the
                // description, and the whole extras bundle is carried along.
                if (intent!!.action == "UsbHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP") {
                    val toolbarActivity = target as ToolbarActivity
                    val formatArgs = arrayOf(intent.getStringExtra("UsbHandlingBroadcastReceiver.EXTRA_APP_NAME"))
                    val confirmationDialogFragment = (MessageDialogFragment.ofMessage(
                        toolbarActivity.getString(
                            R.string.dialog_usb_already_connected_description,
                            *formatArgs,
                        ),
                        "norvovia:ToolbarActivity:usbConnectedToAnotherApp",
                    ).withTitleId(R.string.dialog_usb_already_connected_title) as MessageDialogFragment)
                        .withButtonIds(
                            R.string.disconnect,
                            0,
                            0,
                        ) as MessageDialogFragment
                    // The original intent extras are stored in the dialog arguments under the data
                    // key; requireArguments throws if the fragment was built without an arguments
                    // bundle.
                    confirmationDialogFragment.requireArguments().putBundle("norvovia:BaseDialogFragment:data", intent.extras)
                    confirmationDialogFragment.show(toolbarActivity.supportFragmentManager, "ConfirmationDialogFragment")
                }
            }
            4 -> {
                // The cast runs before any action check, so this case needs a SirtToolbarActivity
                // target even for broadcasts it then ignores.
                val toolbarActivity = target as SirtToolbarActivity
                // Unlisted actions do nothing; for connection.establish the SIRT number defaults
                // to 0 when the extra is absent.
                when (intent!!.action) {
                    "norvovia:SirtHelper:connection.establish" ->
                        SirtToolbarActivity.connectSirt(
                            toolbarActivity,
                            intent.getIntExtra("norvovia:SirtHelper:sirt.number", 0),
                        )
                    "norvovia:SirtConnectTask:sirt_not_selected" -> {
                        // Opens the settings screen on the dual SIRT fragment when no SIRT has
                        // been selected.
                        val startIntent = SettingsActivity.makeStartIntent(
                            (context.applicationContext as BaseReadApplication).applicationContext,
                            DualSirtSettingsFragment::class.java,
                        )
                        toolbarActivity.startActivity(startIntent)
                    }
                    "SirtApi.sirt_connected" -> ProgressSnackbar.makeSnackbar(
                        toolbarActivity,
                        toolbarActivity.getString(R.string.sirt_connected_successfully),
                        -1,
                    ).show()
                    "norvovia:DiavasoUsbManager:device.connected" -> ProgressSnackbar.makeSnackbar(
                        toolbarActivity,
                        toolbarActivity.getString(R.string.usb_attached),
                        -1,
                    ).show()
                    "SirtHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP" -> {
                        // Same dialog pattern as case 3, but with the SIRT strings, SIRT app-name
                        // extra and SIRT dialog key.
                        val formatArgs = arrayOf(intent.getStringExtra("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME"))
                        val confirmationDialogFragment = (MessageDialogFragment.ofMessage(
                            toolbarActivity.getString(
                                R.string.dialog_sirt_already_connected_description,
                                *formatArgs,
                            ),
                            "norvovia:ToolbarActivity:sirtConnectedToAnotherApp",
                        ).withTitleId(R.string.dialog_sirt_already_connected_title) as MessageDialogFragment)
                            .withButtonIds(
                                R.string.disconnect,
                                0,
                                0,
                            ) as MessageDialogFragment
                        confirmationDialogFragment.requireArguments().putBundle(
                            "norvovia:BaseDialogFragment:data",
                            intent.extras,
                        )
                        confirmationDialogFragment.show(
                            toolbarActivity.supportFragmentManager,
                            "ConfirmationDialogFragment",
                        )
                    }
                    "norvovia:ToolbarActivity:CHECK_FOR_NOTIFICATION_PERMISSION" ->
                        toolbarActivity.checkForNotificationPermission()
                }
            }
            // The intent is never read here, so every delivered broadcast triggers a refresh.
            5 -> {
                (target as UsbDeviceListener).refresh()
            }
            6 -> {
                // The tracker's g value picks the watched action pair: 0 handles power
                // connected/disconnected and charging/discharging, 1 handles battery low/okay, and
                // anything else handles storage low/ok. Each favourable event calls b(true) and
                // each unfavourable one calls b(false).
                val tracker = target as j1.a_2
                when (tracker.g) {
                    0 -> {
                        val actionName = intent!!.action
                        if (actionName != null) {
                            // Every non-null action is logged before matching, including actions
                            // no branch handles.
                            u_2.d().a(j1.b_2.a, "Received $actionName")
                            when (actionName) {
                                Intent.ACTION_POWER_CONNECTED -> tracker.b(true)
                                Intent.ACTION_POWER_DISCONNECTED -> tracker.b(false)
                                "android.os.action.CHARGING" -> tracker.b(true)
                                "android.os.action.DISCHARGING" -> tracker.b(false)
                            }
                        }
                    }
                    1 -> {
                        if (intent!!.action != null) {
                            u_2.d().a(j1.c_2.a, "Received ${intent.action}")
                            when (intent.action) {
                                Intent.ACTION_BATTERY_LOW -> tracker.b(false)
                                Intent.ACTION_BATTERY_OKAY -> tracker.b(true)
                            }
                        }
                    }
                    else -> {
                        if (intent!!.action != null) {
                            u_2.d().a(j1.j.a, "Received ${intent.action}")
                            when (intent.action) {
                                Intent.ACTION_DEVICE_STORAGE_LOW -> tracker.b(false)
                                Intent.ACTION_DEVICE_STORAGE_OK -> tracker.b(true)
                            }
                        }
                    }
                }
            }
            7 -> {
                // A refresh happens only when this holder's id is in the broadcast list; for
                // example, list [a, b] with id b updates, while id c does nothing. A missing list
                // extra is ignored.
                if ("ReadTask.READ_UPDATE" == intent!!.action) {
                    val arrayList = intent.getStringArrayListExtra("ReadTask.READ_UPDATE_EXTRA")
                    if (arrayList != null) {
                        val readStatusHolder = target as ReadStatusHolder
                        if (arrayList.contains(readStatusHolder.id)) {
                            readStatusHolder.update()
                        }
                    }
                }
            }
            8 -> {
                // The safe call lets a null intent pass without effect; only DATABASE_UPDATE
                // reloads.
                if ("DATABASE_UPDATE" == intent?.action) {
                    (target as FilterViewModel).reload(false)
                }
            }
            9 -> {
                // On disconnect, each active flag is cleared only if that session's connection is
                // really down. The task stops only once both flags are false, so with the first
                // down and the second still connected it keeps running.
                val isSirtDisconnectAction = "SirtApi.sirt_disconnected" == intent!!.action
                val sirtReadTask = target as SirtReadTask
                if (isSirtDisconnectAction) {
                    if (!(sirtReadTask.firstSession as SirtManager).connection.isConnected()) {
                        sirtReadTask.firstSirtActive = false
                    }
                    if (!(sirtReadTask.secondSession as SirtManager).connection.isConnected()) {
                        sirtReadTask.secondSirtActive = false
                    }
                    // Both flags are set together here, just as in the READ_STOP handling of case
                    // 10.
                    if (!sirtReadTask.firstSirtActive && !sirtReadTask.secondSirtActive) {
                        sirtReadTask.running = false
                        sirtReadTask.stopped = true
                    }
                } else if ("SirtApi.sirt_connected" == intent.action) {
                    // On connect, each session that is connected but not yet marked active is
                    // started, so a side that is already active is not connected twice.
                    if ((sirtReadTask.firstSession as SirtManager).connection.isConnected() && !sirtReadTask.firstSirtActive) {
                        sirtReadTask.connectFirstSirt()
                    }
                    if ((sirtReadTask.secondSession as SirtManager).connection.isConnected() && !sirtReadTask.secondSirtActive) {
                        sirtReadTask.connectSecondSirt()
                    }
                }
            }
            10 -> {
                if ("ReadTask.READ_STOP" == intent!!.action) {
                    val readTask = target as ReadTask
                    // Only the running and stopped flags change; nothing here waits for the task
                    // to end.
                    readTask.running = false
                    readTask.stopped = true
                }
            }
            11 -> {
                // Begin and end broadcasts must come in pairs for the fragment's blocking state to
                // return to normal.
                val baseCardFragment = target as BaseCardFragment
                when (intent!!.action) {
                    "norvovia:BaseCardFragment:blockingAction.started" -> baseCardFragment.beginBlockingOperation()
                    "norvovia:BaseCardFragment:blockingAction.finished" -> baseCardFragment.endBlockingOperation()
                }
            }
            12 -> {
                val meterSiteFragment = target as MeterSiteFragment
                when (intent!!.action) {
                    "norvovia:MeterSiteFragment:location.request" -> meterSiteFragment.startReadoutLocationRequest()
                    "norvovia:MeterSiteFragment:location.cancel" -> {
                        // Cancelling clears the meter location and refreshes the coordinates, then
                        // prompts again if a readout location request is still in progress.
                        meterSiteFragment.cancelMeterLocation()
                        MeterSiteFragment.updateCoordinates(meterSiteFragment)
                        if (meterSiteFragment.readoutLocationInProgress) {
                            meterSiteFragment.promptReadoutLocation()
                        }
                    }
                    "norvovia:MeterSiteFragment:location.use" -> {
                        val lastLocation = meterSiteFragment.meterLocation
                        // A location is used only if its accuracy is strictly below 30.0; for
                        // example, 29.9 is accepted, while 30.0 or no location at all shows a long
                        // toast instead (duration 1 is Toast.LENGTH_LONG).
                        if (lastLocation != null && lastLocation.accuracy < 30.0f) {
                            meterSiteFragment.cancelMeterLocation()
                        } else {
                            Toast.makeText(
                                meterSiteFragment.requireContext(),
                                com.norvovia.read.R.string.location_not_accurate,
                                1,
                            ).show()
                        }
                    }
                }
            }
            13 -> {
                // action!! throws on an intent without an action instead of ignoring it.
                if (intent!!.action!! == "norvovia:PhotosFragment:take.photo") {
                    (target as PhotosFragment).takePhoto()
                }
            }
            14 -> {
                // This branch checks for a null intent, so a null delivery is simply ignored.
                if (intent != null && intent.action == "MapViewFragment.move_to_location") {
                    val latitude = intent.getDoubleExtra("MapViewFragment.latitude", 0.0)
                    val longitude = intent.getDoubleExtra("MapViewFragment.longitude", 0.0)
                    // Without a meter site id the request is dropped, even if coordinates are
                    // present.
                    val meterSiteId = intent.getStringExtra("MapViewFragment.meterSiteid")
                    if (meterSiteId != null) {
                        val mapViewModel = target as MapViewModel
                        // 0.0 in either coordinate is treated as having no GPS fix, which covers
                        // both missing extras and a true zero; for example, (52.1, 0.0) shows the
                        // snackbar and does not move the camera.
                        if (latitude == 0.0 || longitude == 0.0) {
                            val mapFragment = mapViewModel.fragment
                            if (mapFragment != null) {
                                val appString = NorvoviaUtil.getAppString(
                                    mapViewModel,
                                    R.string.meter_has_no_gps_coordinates,
                                )
                                ProgressSnackbar.makeSnackbar(
                                    mapFragment.requireActivity(),
                                    appString,
                                    -1,
                                ).show()
                            }
                        } else {
                            // Routing is enabled, location tracking is switched to NONE and the
                            // route target is set to the meter site before the camera moves.
                            mapViewModel.routingEnabled = true
                            mapViewModel.mapMode.k(null, LocationTrackingMode.NONE)
                            mapViewModel.route.k(null, meterSiteId)
                            val mapPosition = MapPosition()
                            mapPosition.setPosition(latitude, longitude)
                            mapPosition.zoomLevel = 21
                            // 2097152 is 2^21, matching zoom level 21.
                            mapPosition.scale = 2097152
                            // If the fragment is gone, the route state above stays set but the
                            // camera does not move.
                            val mapFragment = mapViewModel.fragment
                            if (mapFragment != null) {
                                MapCamera.moveTo(mapFragment, mapPosition)
                            }
                        }
                    }
                }
            }
            15 -> {
                val actionName = intent!!.action
                if ("android.hardware.usb.action.USB_DEVICE_DETACHED" == actionName) {
                    // From API 33 the device is read through ParcelCompat; earlier versions use
                    // the untyped getParcelableExtra. Either way the result may be null.
                    val usbDevice: UsbDevice? = if (Build.VERSION.SDK_INT >= 33) {
                        ParcelCompat.getDeviceExtra(intent) as UsbDevice?
                    } else {
                        intent.getParcelableExtra("device")
                    }
                    var deviceHandle = (target as UsbDeviceRegistry).findHandle(usbDevice)
                    // The loop repeats until findHandle returns null, so every handle tied to the
                    // detached device is closed and removed, not just the first. Each removal
                    // happens under the handles lock.
                    while (deviceHandle != null) {
                        deviceHandle.close()
                        synchronized((target as UsbDeviceRegistry).handles) {
                            (target as UsbDeviceRegistry).handles.remove(deviceHandle)
                        }
                        deviceHandle = (target as UsbDeviceRegistry).findHandle(usbDevice)
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED" == actionName) {
                    val usbDevice: UsbDevice? = if (Build.VERSION.SDK_INT >= 33) {
                        ParcelCompat.getDeviceExtra(intent) as UsbDevice?
                    } else {
                        intent.getParcelableExtra("device")
                    }
                    val registry = target as UsbDeviceRegistry
                    if (UsbDeviceRegistry.isSupported(usbDevice)) {
                        val interfaceCount = usbDevice!!.interfaceCount
                        var interfaceIndex = 0
                        // This makes one pass per interface. UsbManager.requestPermission answers
                        // asynchronously through permissionIntent, so on a first attach the
                        // recheck below is usually still false and no handle is created yet.
                        while (interfaceIndex < interfaceCount) {
                            if (!UsbDeviceRegistry.usbManager.hasPermission(usbDevice)) {
                                UsbDeviceRegistry.usbManager.requestPermission(usbDevice, UsbDeviceRegistry.permissionIntent)
                            }
                            if (UsbDeviceRegistry.usbManager.hasPermission(usbDevice)) {
                                // Lookup and insert hold the same handles lock as the detach loop,
                                // so the two cannot interleave on the collection.
                                synchronized(registry.handles) {
                                    var deviceHandle = registry.findHandle(usbDevice)
                                    // For example, a permitted device with two interfaces: pass 0
                                    // creates a handle for interface 0, and pass 1 finds that
                                    // handle and removes and re-adds it, so interface 1 gets no
                                    // handle of its own.
                                    if (deviceHandle == null) {
                                        deviceHandle = UsbDeviceHandle(
                                            UsbDeviceRegistry.application,
                                            UsbDeviceRegistry.usbManager,
                                            usbDevice,
                                            usbDevice.getInterface(interfaceIndex),
                                        )
                                    } else {
                                        val application = UsbDeviceRegistry.application
                                        synchronized(deviceHandle) {
                                        }
                                        // Removing before the add below keeps one entry for an
                                        // existing handle rather than two.
                                        registry.handles.remove(deviceHandle)
                                    }
                                    registry.handles.add(deviceHandle)
                                }
                            }
                            interfaceIndex++
                        }
                    }
                }
            }
            16 -> {
                // A null intent or a null action is logged and returns at once; an unknown action
                // is also only logged.
                val service = target as o0_2
                if (intent == null) {
                    val log = service.j
                    o0_2.f(log)
                    log.j.b("App receiver called with null intent")
                    return
                }
                val action = intent.action
                if (action == null) {
                    val log = service.j
                    o0_2.f(log)
                    log.j.b("App receiver called with null action")
                    return
                }
                when (action) {
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        // H3_2.b() runs for every triggers broadcast, before the e1 check decides
                        // whether any work is queued.
                        H3_2.b()
                        // Work is queued only when service.g.e1 returns true for W0 here, and for
                        // R0 in the batches branch. The triggers task is built on the service,
                        // while the batches task is built on this receiver.
                        if (service.g.e1(null, E_2.W0)) {
                            val log = service.j
                            o0_2.f(log)
                            log.p.b("App receiver notified triggers are available")
                            val worker = service.k
                            o0_2.f(worker)
                            worker.b1(DeferredTask(service, 28))
                        }
                    }
                    "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        if (service.g.e1(null, E_2.R0)) {
                            val log = service.j
                            o0_2.f(log)
                            log.p.b("[sgtm] App Receiver notified batches are available")
                            val worker = service.k
                            o0_2.f(worker)
                            worker.b1(DeferredTask(this, 29))
                        }
                    }
                    else -> {
                        val log = service.j
                        o0_2.f(log)
                        log.j.b("App receiver called with unknown action")
                    }
                }
            }
            else -> {
                // Every case value not matched above lands here, including negatives and anything
                // above 16. All events are ignored unless a connection state exists and reports
                // itself enabled.
                val state = (target as BluetoothConnectionHolder).connectionState as BluetoothConnectionState?
                if (state != null && state.isEnabled()) {
                    val keyName = intent!!.action
                    if (keyName == "android.bluetooth.adapter.action.STATE_CHANGED") {
                        // A missing extra becomes Int.MIN_VALUE, which matches neither state; 10
                        // and 13 are BluetoothAdapter.STATE_OFF and STATE_TURNING_OFF, so the
                        // disconnect starts as soon as the adapter begins turning off.
                        val adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE)
                        val bluetoothConnectionHolder = target as BluetoothConnectionHolder
                        // The disconnect runs while holding the holder's own monitor.
                        synchronized(bluetoothConnectionHolder) {
                            LogUtil.debug("SirtBluetoothConnection", "handleBluetoothState")
                            if (adapterState == 10 || adapterState == 13) {
                                LogUtil.debug("SirtBluetoothConnection", "bluetooth turned off")
                                bluetoothConnectionHolder.disconnect()
                            }
                        }
                    } else if (keyName == "android.bluetooth.device.action.ACL_DISCONNECTED") {
                        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                        // Only an ACL drop of the connected device triggers a disconnect;
                        // addresses are compared ignoring case, so aa:bb:cc:dd:ee:ff matches
                        // AA:BB:CC:DD:EE:FF.
                        if (bluetoothDevice != null && bluetoothDevice.address.equals(
                                ((target as BluetoothConnectionHolder).connectionState as BluetoothConnectionState).deviceAddress as String,
                                ignoreCase = true,
                            )
                        ) {
                            LogUtil.debug("SirtBluetoothConnection", "bluetooth device disconnected")
                            (target as BluetoothConnectionHolder).disconnect()
                        }
                    }
                }
            }
        }
    }
}
