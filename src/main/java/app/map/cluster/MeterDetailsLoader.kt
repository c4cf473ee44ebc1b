/*
 * Fills in a single meter's details for MarkerInfoViewModel, running on its IO coroutine. It
 * fetches the meter using the view model's route id, site id and current readout flag. It then
 * writes the derived name, customer text, readout flag, address and status icon back into the view
 * model's mutable flows.
 */
package app.map.cluster

import android.app.Application
import androidx.core.content.ContextCompat
import app.meter.MeterTextUtils
import app.meter.StatusResources
import com.norvovia.common.enums.ReadoutStatus
import kotlinx.coroutines.flow.update

class MeterDetailsLoader(private val viewModel: MarkerInfoViewModel) {
    fun load() {
        val meter = viewModel.db.getMeter(viewModel.routeId.value, viewModel.meterSiteId.value, viewModel.mutableHasReadout.value)
        viewModel.mutableCoverageText.update {
            // Keeps the previous text when the customer name is null.
            meter.customerName ?: it
        }
        viewModel.mutableSiteName.update {
            // The sequence number is preferred, and the site id is used when it is null.
            meter.sequence?.toString() ?: meter.siteId
        }
        viewModel.mutableHasReadout.update {
            // True for every status except NOT_READ and IN_PROGRESS, so an in-progress readout
            // counts as not yet read.
            meter.readout.readoutStatus != ReadoutStatus.NOT_READ &&
                meter.readout.readoutStatus != ReadoutStatus.IN_PROGRESS
        }
        viewModel.mutableAddress.update {
            MeterTextUtils.formatStreetAddress(viewModel.getApplication<Application>(), meter)
        }
        viewModel.mutableStatusIcon.update {
            ContextCompat.getDrawable(
                viewModel.getApplication<Application>(),
                StatusResources.getReadoutIconRes(meter.readout.readoutStatus, meter.readout.value != null)
            )!!
        }
    }
}
