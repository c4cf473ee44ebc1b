/*
 * Pairs each map marker kind, for a meter or a repeater, with two drawable resource ids, read as
 * icon for normal drawing and selectedIcon for the selected marker.
 */
package app.map.cluster

import com.norvovia.read.ReadResources

/**
 * Map marker kinds of meters and repeaters, each with its icon and the icon drawn while it is
 * selected (repeaters are never drawn selected, so theirs are the same).
 */
enum class MarkerType(val icon: Int, val selectedIcon: Int) {
    /**
     * Meter kinds take the matching _hl drawable as their selected icon; the seven meter kinds
     * come first, so their ordinals run 0 to 6.
     */
    NOT_READ(ReadResources.drawable.meter_not_read, ReadResources.drawable.meter_not_read_hl),
    IN_PROGRESS(ReadResources.drawable.meter_in_progress, ReadResources.drawable.meter_in_progress_hl),
    READ_AUTO(ReadResources.drawable.meter_read, ReadResources.drawable.meter_read_hl),
    READ_MANUAL(ReadResources.drawable.meter_read_manual, ReadResources.drawable.meter_read_manual_hl),
    READ_WITH_ALARMS(ReadResources.drawable.meter_read_with_alarms, ReadResources.drawable.meter_read_with_alarms_hl),
    READ_WITHOUT_VALUE(ReadResources.drawable.meter_read_without_value, ReadResources.drawable.meter_read_without_value_hl),
    WRONG_KEY(ReadResources.drawable.meter_wrong_key, ReadResources.drawable.meter_wrong_key_hl),
    /**
     * Repeater kinds pass the same drawable twice and have no manual-read kind, so there are six
     * of them, ordinals 7 to 12.
     */
    REPEATER_NOT_READ(ReadResources.drawable.repeater_not_read, ReadResources.drawable.repeater_not_read),
    REPEATER_IN_PROGRESS(ReadResources.drawable.repeater_in_progress, ReadResources.drawable.repeater_in_progress),
    REPEATER_READ(ReadResources.drawable.repeater_read, ReadResources.drawable.repeater_read),
    REPEATER_READ_WITH_ALARMS(ReadResources.drawable.repeater_read_with_alarms, ReadResources.drawable.repeater_read_with_alarms),
    REPEATER_READ_WITHOUT_VALUE(ReadResources.drawable.repeater_read_without_value, ReadResources.drawable.repeater_read_without_value),
    REPEATER_READ_WRONG_KEY(ReadResources.drawable.repeater_wrong_key, ReadResources.drawable.repeater_wrong_key),
}
