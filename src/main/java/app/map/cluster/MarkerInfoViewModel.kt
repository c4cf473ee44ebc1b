/*
 * Holds what the marker-info dialog displays, seeded from the argument Bundle when the view model
 * is constructed. A "METERS" integer list puts it in reading-point mode, where the icon, name and
 * coverage text are set at once from resources. Without that list it describes one meter: the
 * placeholders stay in place until MeterDetailsLoader, launched on the IO dispatcher, replaces
 * them from the database. Each value is exposed as a read-only StateFlow over a mutable flow, and
 * the loader writes to those public mutable fields.
 */
package app.map.cluster

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import org.oscim.core.GeoPoint
import app.map.marker.MarkerLocation
import com.norvovia.read.R
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.db.MeterDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MarkerInfoViewModel(savedStateHandle: Bundle, app: Application) : AndroidViewModel(app) {
    /**
     * Null when the Bundle has no "METERS" key, and that null is what selects single-meter mode.
     */
    val meterIds: StateFlow<ArrayList<Int>?> = MutableStateFlow(savedStateHandle.getIntegerArrayList("METERS")).asStateFlow()

    /**
     * Derived once from the initial meter list and never updated afterwards.
     */
    val hasMeters: StateFlow<Boolean> = MutableStateFlow(meterIds.value != null).asStateFlow()

    /**
     * Starts as the reading-point label in group mode, otherwise the site id, or an empty string
     * when that key is absent.
     */
    val mutableSiteName: MutableStateFlow<String> = MutableStateFlow(
        if (hasMeters.value) app.getString(R.string.reading_point) else savedStateHandle.getString("METER_SITE_ID") ?: ""
    )

    val siteName: StateFlow<String> = mutableSiteName.asStateFlow()

    /**
     * getInt gives 0 when "ROUTE_ID" is missing.
     */
    val routeId: StateFlow<Int> = MutableStateFlow(savedStateHandle.getInt("ROUTE_ID")).asStateFlow()

    val meterSiteId: StateFlow<String?> = MutableStateFlow(savedStateHandle.getString("METER_SITE_ID")).asStateFlow()

    /**
     * Read by the loader as a database query argument before the loader overwrites it with a value
     * derived from the stored readout status.
     */
    val mutableHasReadout: MutableStateFlow<Boolean> = MutableStateFlow(savedStateHandle.getBoolean("METER_HAS_READOUT"))

    val hasReadout: StateFlow<Boolean> = mutableHasReadout.asStateFlow()

    /**
     * The suppression covers the untyped getParcelable overload; the value stays null when no
     * location was passed.
     */
    val markerLocation: StateFlow<GeoPoint?> = MutableStateFlow(
        @Suppress("DEPRECATION")
        savedStateHandle.getParcelable<MarkerLocation>("MARKER_LOCATION")?.let {
            GeoPoint(it.lat, it.lng)
        }
    ).asStateFlow()

    /**
     * Left empty in single-meter mode unless the meter has a customer name.
     */
    val mutableCoverageText: MutableStateFlow<String> = MutableStateFlow("")

    val coverageText: StateFlow<String> = mutableCoverageText.asStateFlow()

    val mutableAddress: MutableStateFlow<String> = MutableStateFlow("")

    val address: StateFlow<String> = mutableAddress.asStateFlow()

    /**
     * A not-read icon is shown until the loader or the group branch below replaces it.
     */
    val mutableStatusIcon: MutableStateFlow<Drawable> = MutableStateFlow(
        ContextCompat.getDrawable(app, com.norvovia.common.R.drawable.not_read)!!
    )

    val statusIcon: StateFlow<Drawable> = mutableStatusIcon.asStateFlow()

    /**
     * getApplication casts to BaseReadApplication, so the app must use that class, and its
     * database must be non-null here or the !! throws.
     */
    val db: MeterDatabase = getApplication<BaseReadApplication>().database!!

    init {
        if (hasMeters.value == false) {
            // The database read runs off the main thread inside viewModelScope, so it is cancelled
            // when the view model is cleared.
            viewModelScope.launch(Dispatchers.IO) {
                MeterDetailsLoader(this@MarkerInfoViewModel).load()
            }
        } else {
            mutableStatusIcon.update {
                ContextCompat.getDrawable(getApplication<Application>(), R.drawable.repeater_read)!!
            }
            mutableSiteName.update {
                getApplication<Application>().getString(R.string.reading_point)
            }
            // With three ids, count is 3: getQuantityString picks the plural form for 3 and also
            // fills 3 into the text.
            val count = meterIds.value?.size ?: 0
            mutableCoverageText.update {
                getApplication<Application>().resources.getQuantityString(R.plurals.repeater_covers, count, count)
            }
        }
    }

}
