/*
 * A list item for a repeater and its meters, whose combined status sets the row's badge.
 */
package app.map.cluster

import com.norvovia.common.model.Repeater

import app.meters.ExtendedMeter

data class RepeaterItem(val repeater: Repeater, val meters: List<ExtendedMeter>) : SerializableTag
