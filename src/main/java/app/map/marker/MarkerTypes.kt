package app.map.marker

import app.map.cluster.MarkerType
import app.meters.ExtendedMeter
import com.norvovia.common.enums.ReadoutStatus

/**
 * The marker kind of a meter, from its displayed readout status; a read meter whose readout holds
 * no value gets the "read without value" marker.
 */
fun meterMarkerType(meter: ExtendedMeter): MarkerType {
    val hasValue = meter.readout?.value != null
    return when (meter.displayStatus) {
        ReadoutStatus.IN_PROGRESS -> MarkerType.IN_PROGRESS
        ReadoutStatus.AUTOMATIC_READ -> if (hasValue) MarkerType.READ_AUTO else MarkerType.READ_WITHOUT_VALUE
        ReadoutStatus.AUTOMATIC_READ_ALARM -> MarkerType.READ_WITH_ALARMS
        ReadoutStatus.MANUAL_READ, ReadoutStatus.WRONG_KEY_READ_MANUALLY ->
            if (hasValue) MarkerType.READ_MANUAL else MarkerType.READ_WITHOUT_VALUE
        ReadoutStatus.WRONG_KEY -> MarkerType.WRONG_KEY
        ReadoutStatus.NOT_READ, null -> MarkerType.NOT_READ
    }
}

/**
 * The marker kind of a repeater from the meters under it: not read while any meter is unread,
 * in progress while any is being read, otherwise read, with the worst outcome (wrong key, alarms,
 * no value) taking precedence.
 */
fun groupMarkerType(meters: List<ExtendedMeter>): MarkerType {
    val types = meters.map { meterMarkerType(it) }
    return when {
        types.any { it == MarkerType.IN_PROGRESS } -> MarkerType.REPEATER_IN_PROGRESS
        types.any { it == MarkerType.NOT_READ } -> MarkerType.REPEATER_NOT_READ
        types.any { it == MarkerType.WRONG_KEY } -> MarkerType.REPEATER_READ_WRONG_KEY
        types.any { it == MarkerType.READ_WITH_ALARMS } -> MarkerType.REPEATER_READ_WITH_ALARMS
        types.any { it == MarkerType.READ_WITHOUT_VALUE } -> MarkerType.REPEATER_READ_WITHOUT_VALUE
        else -> MarkerType.REPEATER_READ
    }
}
