/*
 * Wraps one meter as a list item, which GroupMarkerAdapter shows as a meter row.
 */
package app.map.cluster

import app.meters.ExtendedMeter

data class MeterItem(val meter: ExtendedMeter) : SerializableTag
