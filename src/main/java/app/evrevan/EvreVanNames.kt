package app.evrevan

import app.dial.DialEditConfig
import com.norvovia.common.components.dialedit.DialEdit
import com.norvovia.common.units.MeterUnit
import com.norvovia.common.units.ValueUnitVisualizer
import java.math.BigDecimal

/*
 * Names the readout card (EvreVanFragment) uses for members that DialEdit, DialEditConfig and
 * ValueUnitVisualizer have under other names.
 */

/** The dial value: DialEdit.getValue / setValue. */
var DialEdit.value: BigDecimal?
    get() = getValue()
    set(newValue) = setValue(newValue)

/** DialEdit.valueJustSet. */
var DialEdit.isValueJustSet: Boolean
    get() = valueJustSet
    set(justSet) {
        valueJustSet = justSet
    }

/** The digit string the dials show for a value (DialEdit.formatValue). */
fun DialEdit.toDialText(value: BigDecimal): String = formatValue(value).toString()

/** Number of dials, before and after the decimal point (DialEditConfig.totalDials). */
val DialEditConfig?.digitCount: Int
    get() = this!!.totalDials

/** Readout values are stored as Long; the visualizer converts a double. */
fun ValueUnitVisualizer.convertToMatchDisplayUnit(theUnit: MeterUnit, theValue: Long): BigDecimal =
    convertToMatchDisplayUnit(theUnit, theValue.toDouble())
