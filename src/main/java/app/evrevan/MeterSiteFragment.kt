/*
 * Shows a meter's site details and, in edit mode, captures two GPS fixes: a new meter position and
 * a location for the readout. Requests go through locationPermissionRequester and
 * AppSettingsSource; results are held in meterLocation and readoutLocation, and banner buttons
 * report back through local broadcasts handled by locationReceiver. isEditable writes a meter fix
 * more accurate than 30 into the meter and copies a readout fix into its readout, while canProceed
 * blocks saving until a required readout fix exists or the user accepts an inaccurate one. The
 * in-progress flags, both fixes and the allow-invalid flag are saved and restored across
 * recreation.
 */
package app.evrevan

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.MessageDialogFragment
import app.location.AppSettingsSource
import app.meter.MeterTextUtils
import app.meter.NorvoviaUtil
import app.meters.ExtendedMeter
import app.permission.RationaleDialogHelper
import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.common.view.BannerSeverity
import com.norvovia.read.meters.EvreVanActivity
import com.norvovia.common.R as ResourceIds
import com.norvovia.read.R as ReadResources

class MeterSiteFragment : BaseCardFragment2(ReadResources.layout.meter_detail_site) {

    lateinit var siteViews: SiteViews
    @JvmField var readoutLocation: Location? = null
    @JvmField var meterLocation: Location? = null
    /**
     * True from the moment a meter fix is requested until the user uses or cancels it or data
     * reloads; onStart restarts the request while it is set and getTitle shows a warning.
     */
    @JvmField var meterLocationInProgress: Boolean = false
    /**
     * Set only by startReadoutLocationRequest and cleared by finishLocating or
     * promptReadoutLocation; finishLocating uses it to tell whether a readout request was running.
     */
    @JvmField var readoutLocationInProgress: Boolean = false
    /**
     * One-shot permission: when true, the next canProceed skips the readout-location check and
     * resets it to false.
     */
    var allowInvalidReadoutLocation: Boolean = false

    @JvmField val locationController =
        AppSettingsSource(this, SiteLocationCallbacks(this))

    val locationPermissionRequester =
        RationaleDialogHelper(this, LOCATION_RATIONALE_KEY, LocationPermissionCallback(this))

    val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The same banner actions serve both requests, so the meter flag decides their
            // meaning: with a meter fix in progress, "use" keeps meterLocation for isEditable
            // while "cancel" discards it; otherwise both end the readout request, with "use" also
            // accepting an inaccurate fix.
            when (intent.action) {
                "$LOCATION_ACTION.use" -> if (meterLocationInProgress) {
                    cancelMeterLocation()
                } else {
                    finishLocating(true)
                }
                "$LOCATION_ACTION.cancel" -> if (meterLocationInProgress) {
                    updateMeterCoordinates()
                    cancelMeterLocation()
                } else {
                    finishLocating(false)
                }
                "$LOCATION_ACTION.request" -> startReadoutLocationRequest()
            }
        }
    }

    override fun getTitle(): CharSequence? =
        if (meterLocationInProgress) getString(ReadResources.string.location_in_progress_warning) else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Result of the replace-coordinates dialog shown by requestMeterLocation; confirming
        // starts the meter fix just as when no coordinates exist.
        childFragmentManager.setFragmentResultListener(REPLACE_MESSAGE, this) { _, _ ->
            meterLocationInProgress = true
            locationPermissionRequester.request()
        }
        // A changed readout value discards any pending meter fix and shows the stored coordinates
        // again.
        parentFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:readoutValueChanged", this) { _, _ ->
            updateMeterCoordinates()
        }

        // Keys match those written in onSaveInstanceState; without a saved state all fields keep
        // their defaults.
        if (savedInstanceState != null) {
            meterLocationInProgress = savedInstanceState.getBoolean(SAVED_METER_IN_PROGRESS)
            readoutLocationInProgress = savedInstanceState.getBoolean(SAVED_READOUT_IN_PROGRESS)
            meterLocation = savedInstanceState.getParcelable(SAVED_METER_LOCATION)
            readoutLocation = savedInstanceState.getParcelable(SAVED_READOUT_LOCATION)
            allowInvalidReadoutLocation = savedInstanceState.getBoolean(SAVED_ALLOW_INVALID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        siteViews = SiteViews().apply {
            sequence = view.findViewById(ReadResources.id.sequence)
            address = view.findViewById(ReadResources.id.address)
            city = view.findViewById(ReadResources.id.city)
            customer = view.findViewById(ReadResources.id.customer)
            customerInfo = view.findViewById(ReadResources.id.customer_info)
            siteId = view.findViewById(ReadResources.id.siteId)
            siteNo = view.findViewById(ReadResources.id.siteNo)
            remark = view.findViewById(ReadResources.id.remark)
            location = view.findViewById(ReadResources.id.location)
            latitude = view.findViewById(ReadResources.id.location_latitude)
            longitude = view.findViewById(ReadResources.id.location_longitude)
            centeringModeButton = view.findViewById(ReadResources.id.centering_mode_button)
        }
        // Only edit mode contributes a menu, which holds the get-location item.
        setHasOptionsMenu(mode === ViewMode.EDIT)

        siteViews.sequence.text = meter.sequence?.toString() ?: ""

        val address = MeterTextUtils.formatStreetAddress(requireContext(), meter)
        if (address.isEmpty()) {
            siteViews.address.text = ""
        } else {
            siteViews.address.text = address
        }

        if (!MeterTextUtils.showCityAndZip(requireContext(), siteViews.city, meter)) {
            siteViews.city.text = ""
        }

        siteViews.customer.text = BaseCardFragment2.emptyIfNull(meter.customerName)
        siteViews.customerInfo.text = BaseCardFragment2.emptyIfNull(meter.customerInfo)
        siteViews.siteId.text = BaseCardFragment2.emptyIfNull(meter.siteId)
        siteViews.siteNo.text = BaseCardFragment2.emptyIfNull(meter.siteNo)
        siteViews.remark.text = BaseCardFragment2.emptyIfNull(meter.siteRemark)
        siteViews.location.text = BaseCardFragment2.emptyIfNull(meter.meterLocation)

        siteViews.latitude.text = meter.latitude?.toString() ?: ""
        siteViews.longitude.text = (meter.longitude?.toString() ?: "")

        if (mode === ViewMode.EDIT) {
            siteViews.centeringModeButton.visibility = View.VISIBLE
            // Kept disabled while a blocking operation runs, in step with the menu item in
            // onPrepareOptionsMenu.
            siteViews.centeringModeButton.isEnabled = !blocking
            siteViews.centeringModeButton.setOnClickListener { requestMeterLocation() }
        }
    }

    override fun onDataLoaded() {
        // Reloaded data ends a meter fix; the banner is hidden but meterLocation is kept.
        if (meterLocationInProgress) {
            cancelMeterLocation()
        }
    }

    override fun beginBlockingOperation() {
        blocking = true
        siteViews.centeringModeButton.isEnabled = false
        // Makes onPrepareOptionsMenu run again so the get-location item follows the blocking
        // state.
        requireActivity().invalidateOptionsMenu()
    }

    override fun endBlockingOperation() {
        super.endBlockingOperation()
        siteViews.centeringModeButton.isEnabled = true
        requireActivity().invalidateOptionsMenu()
    }

    public override fun isEditable(meter: ExtendedMeter): Boolean {
        // Returns true when the meter or its readout got new data. A meter fix is applied only
        // when its accuracy is below 30: a fix of 12.5 is written, one of 30.0 or 45 is ignored.
        var hasMeterDataChanged = false

        meterLocation?.takeIf { it.accuracy < 30.0f }?.let {
            meter.latitude = it.latitude
            meter.longitude = it.longitude

            // The flag marks the new location for saving and for the next sync.
            meter.cancelled = true
            hasMeterDataChanged = true
        }

        val readout = meter.readout
        // A readout fix is copied only for a read readout that still lacks a longitude on a route
        // that forces one; it is copied whatever its accuracy, since the accuracy check is made in
        // canProceed.
        if (readout.readoutStatus !== ReadoutStatus.NOT_READ && needsReadoutLocation()) {
            readoutLocation?.let {
                readout.longitude = it.longitude
                readout.latitude = it.latitude
                readout.accuracy = it.accuracy.toDouble()
                val l2 = Location("Meter location")
                // The distance to the meter's stored coordinates, in meters as Location.distanceTo
                // returns it, is computed only when the meter has a latitude.
                if (this.meter.latitude != null) {
                    l2.latitude = this.meter.latitude as Double
                    l2.longitude = this.meter.longitude as Double
                    readout.distance = it.distanceTo(l2).toDouble()
                }
                // Returns true as soon as a readout fix was written, even if no meter fix was
                // applied.
                return true
            }
        }

        return hasMeterDataChanged
    }

    override fun canProceed(meter: ExtendedMeter): Boolean = when {
        // Example: on a route forcing a readout location, no readout fix or a fix of accuracy 30
        // or more starts a readout request and refuses the save; a fix of 18 passes.
        !allowInvalidReadoutLocation
            && needsReadoutLocation()
            && readoutLocation.let { it == null || it.accuracy >= 30.0f } -> {
            // The request is started for its side effects, and the branch yields false.
            startReadoutLocationRequest().let { false }
        }
        else -> {
            // Clearing here makes an accepted inaccurate fix valid for a single attempt only.
            allowInvalidReadoutLocation = false
            !blocking
        }
    }

    override fun onStart() {
        super.onStart()

        val intentFilter = IntentFilter().apply {
            addAction("$LOCATION_ACTION.use")
            addAction("$LOCATION_ACTION.cancel")
            addAction("$LOCATION_ACTION.request")
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(locationReceiver, intentFilter)

        // If a meter location was in progress, restart it; otherwise start a required readout location
        if (meterLocationInProgress) {
            locationPermissionRequester.request()
        } else if (needsReadoutLocation()) {
            // A readout fix is started automatically only when fine-location permission is already
            // granted and location is enabled; otherwise it waits for canProceed or the banner's
            // request action.
            if (checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                    && AppSettingsSource.isLocationEnabled) {
                locationPermissionRequester.request()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(locationReceiver)
        // Turns off location in the controller's view model and stops updates while the fragment
        // is not visible; the in-progress flags remain, so onStart can resume a meter fix.
        locationController.viewModel.locationEnabled = false
        locationController.stopListening()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (mode === ViewMode.EDIT) {
            inflater.inflate(ReadResources.menu.meter_site_card_edit, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        if (mode === ViewMode.EDIT) {
            NorvoviaUtil.setMenuItemEnabled(menu.findItem(ReadResources.id.action_get_location), !blocking)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val consumed: Boolean

        when (item.itemId) {
            ReadResources.id.action_get_location -> {
                consumed = true
                // Takes the same path as the centering button.
                requestMeterLocation()
            }
            else -> consumed = super.onOptionsItemSelected(item)
        }

        return consumed
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(SAVED_METER_IN_PROGRESS, meterLocationInProgress)
        outState.putBoolean(SAVED_READOUT_IN_PROGRESS, readoutLocationInProgress)
        outState.putParcelable(SAVED_METER_LOCATION, meterLocation)
        outState.putParcelable(SAVED_READOUT_LOCATION, readoutLocation)
        outState.putBoolean(SAVED_ALLOW_INVALID, allowInvalidReadoutLocation)
    }

    companion object {

        private const val LOCATION_RATIONALE_KEY = "norvovia:MeterSiteFragment:rationaleMeterLocation"
        private const val LOCATION_ACTION = "norvovia:MeterSiteFragment:location"

        private const val REPLACE_MESSAGE = "$LOCATION_ACTION.replace"

        private const val SAVED_METER_IN_PROGRESS = "$LOCATION_ACTION.meter.inProgress"
        private const val SAVED_READOUT_IN_PROGRESS = "$LOCATION_ACTION.readout.inProgress"
        private const val SAVED_METER_LOCATION = "$LOCATION_ACTION.meter.last"
        private const val SAVED_READOUT_LOCATION = "$LOCATION_ACTION.readout.last"
        private const val SAVED_ALLOW_INVALID = "$LOCATION_ACTION.readout.allowInvalid"

        private const val LOCATION_WARNING_ID = "readout_loc_required"
    }

    /**
     * Drops any pending meter fix and shows the coordinates stored on the meter, or empty text
     * when they are null.
     */
    fun updateMeterCoordinates() {
        meterLocation = null
        siteViews.latitude.text = meter.latitude?.toString() ?: ""
        siteViews.longitude.text = meter.longitude?.toString() ?: ""
    }

    /**
     * Shows a pending meter fix in the coordinate fields and a banner with its accuracy, colored
     * by thresholds: 42 is red, 20 yellow, 8 green. Without a fix, or with location disabled, the
     * fields show not-available. The banner's primary action is enabled only once a fix exists.
     */
    fun showLocationStatus() {
        val statusMessage = SpannableStringBuilder(getString(
                if (AppSettingsSource.isLocationEnabled) ReadResources.string.location_reading_in_progress
                else ResourceIds.string.location_not_available))
        val locationEnabled = AppSettingsSource.isLocationEnabled
        val l = meterLocation
        if (locationEnabled && l != null) {
            siteViews.latitude.text = l.latitude.toString()
            siteViews.longitude.text = l.longitude.toString()

            statusMessage.append('\n')

            // Math.round of the float accuracy gives a whole number, so 14.6 shows as 15 while the
            // color still uses 14.6 and is green.
            val accuracyMessage = getString(ReadResources.string.location_accuracy_with_value, Math.round(l.accuracy))
            statusMessage.append(SpannableStringBuilder().append(accuracyMessage)
                    .also {
                        @ColorInt val color = when {
                            l.accuracy >= 30.0f -> {
                                ResourcesCompat.getColor(resources, ResourceIds.color.red, null)
                            }
                            l.accuracy >= 15.0f -> {
                                ResourcesCompat.getColor(resources, ResourceIds.color.norvovia_secondary_yellow, null)
                            }
                            else -> {
                                ResourcesCompat.getColor(resources, ResourceIds.color.norvovia_primary_green, null)
                            }
                        }

                        it.setSpan(
                                ForegroundColorSpan(color),
                                0,
                                accuracyMessage.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // Don't colorize "/n"
                    })
        } else {
            siteViews.latitude.setText(ResourceIds.string.value_not_available)
            siteViews.longitude.setText(ResourceIds.string.value_not_available)
        }

        showBanner(statusMessage, if (AppSettingsSource.isLocationEnabled) BannerSeverity.DEFAULT else BannerSeverity.WARNING)
        banner.setPrimaryActionEnabled(meterLocation != null)
    }

    /**
     * Uses the same severity rule as showLocationStatus, without coordinates.
     */
    fun showSavingStatus() {
        showBanner(
                getString(if (AppSettingsSource.isLocationEnabled) ResourceIds.string.saving else ResourceIds.string.location_not_available),
                if (AppSettingsSource.isLocationEnabled) BannerSeverity.DEFAULT else BannerSeverity.WARNING)
    }

    fun requestMeterLocation() {
        when {
            // With coordinates already stored, the user must confirm through the dialog; its
            // result reaches the listener registered in onCreate under REPLACE_MESSAGE.
            meter.hasGpsLocation() -> {
                // Warn that existing coordinates will be overwritten
                MessageDialogFragment.ofMessageId(
                        ReadResources.string.dialog_replace_gps_coordinates, REPLACE_MESSAGE)
                        .withButtonIds(
                                ReadResources.string.action_get_location, 0, 0)
                        .show(childFragmentManager, "ConfirmationDialogFragment")
            }
            else -> {
                meterLocationInProgress = true
                locationPermissionRequester.request()
            }
        }
    }

    /**
     * True only when the readout still has no longitude and the route forces a readout location.
     */
    fun needsReadoutLocation(): Boolean {
        return meter.readout.longitude == null && route.forceReadoutLocation
    }

    /**
     * Resets both readout flags and queues a warning banner whose button sends the request action,
     * which locationReceiver turns into startReadoutLocationRequest.
     */
    fun promptReadoutLocation() {
        allowInvalidReadoutLocation = false
        readoutLocationInProgress = false

        hideBanner(true)
        enqueueBanner(LOCATION_WARNING_ID,
                getString(ReadResources.string.rationale_location_of_readout),
                2, ResourceIds.string.get_and_save, LOCATION_ACTION + ".request")
    }

    fun startReadoutLocationRequest() {
        // The queued warning is removed so it is not shown after the request has started.
        removeMessage(LOCATION_WARNING_ID)

        val statusMessage = getString(ResourceIds.string.saving)
        // The cancel button sends the cancel action, which ends this request through
        // finishLocating(false) unless a meter fix is running.
        showBlockingBanner(android.R.string.cancel, Intent("$LOCATION_ACTION.cancel"), statusMessage)

        allowInvalidReadoutLocation = false
        readoutLocationInProgress = true
        locationPermissionRequester.request()
    }

    /**
     * Clears only the flag and the banner; meterLocation is kept for isEditable.
     */
    fun cancelMeterLocation() {
        meterLocationInProgress = false
        hideBanner(true)
    }

    fun finishLocating(isInvalidLocationAllowed: Boolean) {
        // Example: a running readout request with "use" pressed gives true; "cancel", or no
        // readout request running, gives false.
        allowInvalidReadoutLocation = readoutLocationInProgress && isInvalidLocationAllowed
        readoutLocationInProgress = false
        hideBanner(true)

        // Continue trying to save the readout
        if (activity is EvreVanActivity) {
            (requireActivity() as EvreVanActivity).trySave()
        }
    }
}
