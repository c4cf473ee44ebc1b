/*
 * Shows the current route's meters as RecyclerView rows, one row per ExtendedMeter from the meters
 * list. For each row, onBindViewHolder fills the holder's views from the meter and its readout:
 * texts, a status icon, the channel label, comment, photo and command markers, a deviation marker
 * and the signature icon. The holder's status view keeps its blinking animator in its view tag
 * from one bind to the next. Click listeners are set again on every bind, so a reused row always
 * acts on the meter it shows now.
 */
package app.meters

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.listener.MeterFragmentListener
import app.meter.MeterTextUtils
import app.meter.StatusResources
import com.norvovia.common.ResourceIds
import com.norvovia.common.enums.CommandStatus
import com.norvovia.common.enums.ProtocolType
import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.common.enums.ValueStatus
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.common.model.Meter
import com.norvovia.read.ReadResources
import com.norvovia.read.meters.MetersActivity

class MeterListAdapter(
    val activity: MetersActivity,
    var meters: List<ExtendedMeter>,
    private val signatureMode: Boolean,
    val listener: MeterFragmentListener?
) : RecyclerView.Adapter<MeterViewHolder>() {

    /**
     * Cache from siteId to item id, filled by getItemId; this class never removes entries.
     */
    private val siteIdHashes = mutableMapOf<String, Long>()

    override fun getItemCount(): Int {
        return meters.size
    }

    /**
     * The id is the siteId string's hashCode widened to Long, worked out once per siteId and then
     * read from siteIdHashes, so rows with equal siteIds get equal ids.
     */
    override fun getItemId(position: Int): Long {
        val siteId = meters[position].siteId
        return siteIdHashes[siteId] ?: siteId.hashCode().toLong().also {
            siteIdHashes[siteId] = it
        }
    }

    override fun onBindViewHolder(holder: MeterViewHolder, position: Int) {
        val meter: ExtendedMeter = meters[position]

        // Sequence 12 shows as "12"; with no sequence the siteId is shown.
        holder.x.text = meter.sequence?.toString() ?: meter.siteId

        val address = MeterTextUtils.formatStreetAddress(activity, meter)
        holder.y.run {
            // An empty address hides the view, and the old text is then left unchanged because it
            // cannot be seen.
            isVisible = address.isNotEmpty()
            if (address.isNotEmpty()) {
                text = address
            }
        }

        holder.z.text = meter.customerName

        // Remark "Gate" with location "Basement" gives "Gate. Basement"; no remark gives ".
        // Basement"; neither gives an empty string.
        holder.A.text = "${meter.siteRemark ?: ""}${meter.meterLocation?.let { ". $it" } ?: ""}"

        val statusType = meter.displayStatus
        // The icon depends on the display status and on whether the readout has a value.
        val iconRes = StatusResources.getReadoutIconRes(
            statusType,
            meter.readout.value != null
        )

        holder.u.apply {


            setImageResource(iconRes)

            // The running animator is kept in the view's tag so it can be cancelled on rebind
            if (meter.displayStatus == ReadoutStatus.IN_PROGRESS) {
                // If a tag is already set, the animator from an earlier bind is still running, so
                // no second animator is started on the same view.
                if (tag != null) {
                    if (tag !is ObjectAnimator) {
                        throw NorvoviaRuntimeException("Status view has a tag of wrong type")
                    }
                } else {
                    // Alpha fades from 0.3 to 1.0 and back, one second each way, until cancelled.
                    ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1.0f).apply {
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                        duration = 1_000L
                        start()
                        tag = this
                    }
                }
            } else {
                // When the row is no longer IN_PROGRESS, any stored animator is cancelled, alpha
                // is set back to 1.0 and the tag is cleared, so a reused row is not left faded or
                // blinking.
                if (tag != null) {
                    val tag = tag as ObjectAnimator
                    tag.cancel()
                    clearAnimation()
                    alpha = 1.0f
                    this.tag = null
                }
            }
        }

        when {
            // The channel label gets its own text and colour for WMBUS, NORVOVIA_RF and WRS; any
            // other channel, null included, hides it.
            meter.amrChannel == Meter.AmrChannel.WMBUS -> {
                holder.B.apply {
                    isVisible = true
                    setTextColor(
                        activity.resources.getColor(
                            ResourceIds.color.purple
                        )
                    )
                    text = ProtocolType.WMBUS.toString()
                }
            }
            meter.amrChannel == Meter.AmrChannel.NORVOVIA_RF -> {
                holder.B.apply {
                    isVisible = true
                    setTextColor(
                        activity.resources.getColor(
                            ResourceIds.color.norvovia_primary_green
                        )
                    )
                    text = ProtocolType.SENSUSRF.toString()
                }
            }
            meter.amrChannel == Meter.AmrChannel.WRS -> {
                holder.B.apply {
                    isVisible = true
                    setTextColor(
                        activity.resources.getColor(
                            ResourceIds.color.norvovia_primary_blue
                        )
                    )
                    text = "WRS"
                }
            }
            else -> {
                holder.B.isVisible = false
            }
        }

        val readout = meter.readout

        holder.C.isVisible = readout.hasComment()
        holder.D.isVisible = readout.hasPhoto()
        // The synced-photo marker shows only when there is no local photo, so at most one of the
        // two photo markers is visible.
        holder.E.isVisible = readout.hasSyncedPhoto() && !readout.hasPhoto()

        if (readout.commandStatus != null) {
            holder.G.run {
                isVisible = true

                val cmdIcon = drawable

                // mutate() gives this row its own drawable state, so the colour filter does not
                // reach other rows that load the same drawable.
                cmdIcon.mutate()

                // MULTIPLY tints the icon red for FAIL, yellow for NOT_COMPLETED and green for
                // SUCCESS.
                if (readout.commandStatus === CommandStatus.FAIL) {
                    cmdIcon.setColorFilter(
                        activity.resources.getColor(
                            ResourceIds.color.red
                        ),
                        PorterDuff.Mode.MULTIPLY
                    )
                } else if (readout.commandStatus === CommandStatus.NOT_COMPLETED) {
                    cmdIcon.setColorFilter(
                        activity.resources.getColor(
                            ResourceIds.color.norvovia_secondary_yellow
                        ),
                        PorterDuff.Mode.MULTIPLY
                    )
                } else if (readout.commandStatus === CommandStatus.SUCCESS) {
                    cmdIcon.setColorFilter(
                        activity.resources.getColor(
                            ResourceIds.color.norvovia_primary_green
                        ),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
        } else {
            holder.G.isVisible = false
        }

        val deviationLimit = meter.permissibleRelativeDeviation

        // Each let ignores its argument and passes on the next field, so the marker is decided
        // only when the deviation limit, readout value, average daily consumption, exValue and
        // exDate are all non-null; any null hides it.
        deviationLimit
            ?.let { readout.value }
            ?.let { meter.averageDailyConsumption }
            ?.let { meter.exValue }
            ?.let { meter.exDate }
            ?.let {
                holder.H.run {
                    // With all those fields present, the marker shows only for a value status that
                    // is set and not NORMAL.
                    if (readout.valueStatus != null && readout.valueStatus != ValueStatus.NORMAL) {
                        isVisible = true
                    } else {
                        isVisible = false
                    }
                }
            } ?: run {
            holder.H.isVisible = false
        }

        val image = holder.F

        // Signature icons appear only in signature mode and only for meters that cannot be read
        // automatically.
        if (signatureMode && !meter.isReadableAutomatically) {
            image.isVisible = true

            // A readout with a signature shows "added"; a read meter without one shows "missing";
            // an unread meter shows "required".
            if (!readout.hasSignature()) {
                if (readout.isRead) {
                    image.setImageDrawable(
                        activity.resources.getDrawable(
                            ReadResources.drawable.meter_list_signature_missing,
                            activity.theme
                        )
                    )
                } else {
                    image.setImageDrawable(
                        activity.resources.getDrawable(
                            ReadResources.drawable.meter_list_signature_required,
                            activity.theme
                        )
                    )
                }
            } else {
                image.setImageDrawable(
                    activity.resources.getDrawable(
                        ReadResources.drawable.meter_list_signature_added,
                        activity.theme
                    )
                )
            }
        } else {
            image.isVisible = false
        }

        // New listeners are made on each bind so they hold the meter at this position and not one
        // from an earlier bind of the holder.
        holder.I.setOnClickListener(MeterClickListener(this, meter, 0))
        holder.w.setOnClickListener(MeterClickListener(this, meter, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                ReadResources.layout.list_item_meter,
                parent, false
            )
        return MeterViewHolder(view)
    }
}
