/*
 * Shows meter and repeater items as list rows, each with an icon, a label and a status badge. Long
 * lists are capped at 1000 item rows plus one notice row. onCreateViewHolder inflates a row and
 * stores its three views in the holder. onBindViewHolder fills those views for a position and
 * attaches a click listener that hands the item to the dialog passed in. getItemCount and
 * onBindViewHolder must agree on the 1000 limit so the notice row lands at position 1000.
 */
package app.map.cluster

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.read.R

import kotlin.NoWhenBranchMatchedException

import app.ui.DispatchingClickListener
import app.meters.ExtendedMeter
import app.map.marker.groupMarkerType

class GroupMarkerAdapter(
   val items: List<SerializableTag>,
   val clickDispatcher: GroupMarkerDialog
) : RecyclerView.Adapter<ItemViewHolder>() {
   /**
    * For example, 1500 items give finalSize 1000 and a count of 1001, where the extra row is the
    * notice. Exactly 1000 items give 1000 with no notice, and 3 items give 3.
    */
   override fun getItemCount(): Int {
      val finalSize = if (items.size>1000) 1000 else items.size
      return if (items.size > 1000) finalSize+1 else finalSize
   }

   override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
      val statusImage = holder.badge
      val icon = holder.icon
      val label = holder.label
      val itemView = holder.itemView

      // Rows are recycled, so the notice branch clears the icon, the badge and the click listener
      // with resource 0 and null. Otherwise a reused row would keep the previous meter's images
      // and click action.
      when {
         // with more than 1000 devices the last row only shows a notice
         items.size > 1000 && position == 1000 -> {
            label.text = itemView.context.getString(R.string.showing_first_n_devices_only, 1000)
            icon.setImageResource(0)
            statusImage.setImageResource(0)
            itemView.setOnClickListener(null)
         }

         else -> {
            // When the list is longer than 1000, this branch only sees positions below 1000, so
            // the index stays in range.
            val item = items[position]

            when(item) {
               is MeterItem -> {
                  val meter: ExtendedMeter = item.meter
                  icon.setImageResource(R.drawable.meter_marker_icon)
                  val sequence = meter.sequence
                  // A sequence of 7 with site id A12 gives "7. A12". Without a sequence the label
                  // is the site id alone.
                  label.text = if (sequence != null) {
                     "${sequence}. ${meter.siteId}"
                  } else {
                     meter.siteId
                  }

                  val status = meter.displayStatus
                  // hasValue only matters for the two manual-read statuses: read_manual with a
                  // readout value, read_manual_without_value without one.
                  val hasValue = meter.readout.value != null
                  // Any status not listed falls back to not_read, the same drawable as NOT_READ.
                  statusImage.setImageResource(when (status) {
                     ReadoutStatus.MANUAL_READ, ReadoutStatus.WRONG_KEY_READ_MANUALLY -> if (hasValue) com.norvovia.common.R.drawable.read_manual else com.norvovia.common.R.drawable.read_manual_without_value
                     ReadoutStatus.AUTOMATIC_READ -> com.norvovia.common.R.drawable.read_automatic
                     ReadoutStatus.WRONG_KEY -> com.norvovia.common.R.drawable.wrong_key
                     ReadoutStatus.AUTOMATIC_READ_ALARM -> com.norvovia.common.R.drawable.alarm
                     ReadoutStatus.IN_PROGRESS -> com.norvovia.common.R.drawable.in_progress
                     ReadoutStatus.NOT_READ -> com.norvovia.common.R.drawable.not_read
                     else -> com.norvovia.common.R.drawable.not_read
                  })
               }

               is RepeaterItem -> {
                  icon.setImageResource(R.drawable.repeater_marker_icon)
                  // The label is the repeater's address as text.
                  label.text = item.repeater.address.toString()
                  // the repeater's overall status, from the meters under it
                  statusImage.setImageResource(when (groupMarkerType(item.meters)) {
                     MarkerType.REPEATER_READ -> com.norvovia.common.R.drawable.read_manual
                     MarkerType.REPEATER_READ_WITH_ALARMS -> com.norvovia.common.R.drawable.alarm
                     MarkerType.REPEATER_READ_WRONG_KEY -> com.norvovia.common.R.drawable.wrong_key
                     MarkerType.REPEATER_IN_PROGRESS -> com.norvovia.common.R.drawable.in_progress
                     MarkerType.REPEATER_READ_WITHOUT_VALUE -> com.norvovia.common.R.drawable.read_manual_without_value
                     else -> com.norvovia.common.R.drawable.not_read
                  })
               }

               else -> throw NoWhenBranchMatchedException()
            }

            // This is set on every item row, so a row reused after showing the notice gets a click
            // action again.
            itemView.setOnClickListener(DispatchingClickListener(clickDispatcher, 4, item))
         }
      }
   }

   /**
    * The row is inflated without attaching it to the parent, because RecyclerView attaches it
    * itself. The views are looked up once here so binding doesn't search for them again.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.group_marker_item, parent, false)

      return ItemViewHolder(view).also {
         it.icon = view.findViewById(R.id.marker_deviceIdentifier_image)
         it.label = view.findViewById(R.id.marker_sideId)
         it.badge = view.findViewById(R.id.marker_meterStatus_image)
      }
   }
}
