/*
 * Copies rows from database cursors into in-memory MatrixCursors under the provider's column
 * names, closing each source cursor when done. Readout rows are decoded through DbHelper, with
 * telegram data applied, addresses formatted and values converted to display units. Route rows are
 * copied field by field. meterIdToAddress turns a meter ID string into the numeric address used
 * when a readout has no payload, and the two maps pair provider names with database columns.
 */
package app.provider2

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import database.CursorCallback
import app.meter.MeterAddress
import app.meter.StatusResources
import app.meter.NorvoviaUtil
import app.units.UnitFormatter
import com.norvovia.common.enums.DeviceCategory
import com.norvovia.common.enums.TelegramType
import com.norvovia.common.units.ValueUnitVisualizer
import com.norvovia.common.util.exception.InvalidMeterIdException
import com.norvovia.read.db.DbHelper

// Converts database cursors into cursors with the provider's column names.
object CursorMappings {
    /**
     * Readout cursor mappings.
     */
    fun readoutCursor(c: Cursor, ctx: Context): MatrixCursor {
        // Output columns exist only for source columns that are present, so a source with just
        // value and timestamp yields a two-column cursor.
        val columns = c.columnNames
        val newColumns = mutableListOf<String>()

        if ("meterId" in columns) {
            newColumns += "address"
            newColumns += "address_string"
            newColumns += "meterId"
        }

        if ("value" in columns) newColumns += "value"
        if ("rUnit" in columns) newColumns += "unit"
        if ("bytes" in columns) newColumns += "rssi"
        if ("timestamp" in columns) newColumns += "read_timestamp"

        if ("readoutStatus" in columns) {
            newColumns += "status"
            newColumns += "status_msg"
        }

        if ("ownerId" in columns) newColumns += "site_id"

        val cursor = MatrixCursor(newColumns.toTypedArray())

        // Iteration starts from the source's current position, so rows before it are skipped.
        while (c.moveToNext()) {
            val row = cursor.newRow()
            val r = DbHelper.readReadout(c, CursorCallback(0))

            if (r.payload != null) {
                NorvoviaUtil.applyTelegram(r, r.payload, null)
            }

            val payload = r.payload
            // With a payload, its type decides: no type gives plain decimal digits, WMBUS uses
            // formatWMbusAddress, and any other type uses formatSrfAddress as a meter. Without a
            // payload the meter ID is parsed, and with neither the result is null.
            val address = if (payload != null) {
                if (payload.type == null) payload.address.toLong().toString()
                else if (payload.type == TelegramType.WMBUS) MeterAddress.formatWMbusAddress(payload.address.toLong(), "")
                else MeterAddress.formatSrfAddress(payload.address.toLong(), DeviceCategory.METER)
            } else if (r.meterId != null) {
                meterIdToAddress(r.meterId!!).toString()
            } else {
                null
            }
            // Every field is added for every row; MatrixCursor.RowBuilder.add by column name
            // ignores columns the cursor lacks.
            row.add("address_string", address)

            // Falls back to 0 when there is neither a payload nor a meterId, while address_string
            // stays null.
            val addressNum = if (payload != null) payload.address.toLong() else if (r.meterId != null) meterIdToAddress(r.meterId!!) else 0L
            row.add("address", addressNum)
            row.add("meterId", r.meterId)

            // A missing unit becomes an empty string rather than null.
            row.add("unit", if (r.unit != null) UnitFormatter.getUnitName(ctx.resources, ValueUnitVisualizer.INSTANCE.getDisplayUnitSymbol(r.unit!!)) else "")

            if (r.value != null) row.add("value", ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(r.unit, r.value!!.toLong().toDouble()))
            else row.add("value", null)

            row.add("status", r.readoutStatus.name)
            // status_msg holds the localized description of the same status.
            row.add("status_msg", ctx.resources.getString(StatusResources.getReadoutDescriptionRes(r.readoutStatus)))

            row.add("rssi", r.rssi)
            row.add("read_timestamp", r.timestamp)

            row.add("site_id", r.siteId)
        }

        // The source cursor is closed here, so callers must not use c afterwards.
        c.close()
        return cursor
    }

    /**
     * Route cursor mappings.
     */
    fun routeCursor(c: Cursor): MatrixCursor {
        // The output keeps the source's column names, so only the fixed names below that the query
        // selected get filled.
        val cursor = MatrixCursor(c.columnNames)

        while (c.moveToNext()) {
            val row = cursor.newRow()
            val r = DbHelper.readRoute(c)

            row.add("_id", r.id)
            row.add("name", r.name)
            row.add("description", r.description)
            row.add("userId", r.userId)
            row.add("date", r.scheduledDate)
            row.add("signatureRequired", r.requireSignature)
            row.add("startDate", r.startDate)
            // photoRequired is stored as the enum constant's name.
            row.add("photoRequired", r.requirePhoto.name)
            row.add("readingDate", r.readingDate)
            row.add("forceReadoutLocation", r.forceReadoutLocation)
            row.add("prefillReadoutValue", r.prefillReadoutValue)
        }

        c.close()
        return cursor
    }

    // Meter ID string to its numeric address.
    fun meterIdToAddress(meterId: String): Long {
        // A 14-character ID starting with either prefix is tried with parseMeterId first. If that
        // throws InvalidMeterIdException, parseWmbusAddress is used instead. Any other length or
        // prefix goes to parseSrfAddressOrWmbus, so a 13-character ID never reaches parseMeterId.
        return if (meterId.length == 14 && (meterId.substring(0, 4) == MeterAddress.PRIMARY_PREFIX
            || meterId.substring(0, 4) == MeterAddress.SECONDARY_PREFIX)) {
            try {
                MeterAddress.parseMeterId(meterId).toLong()
            } catch (e: InvalidMeterIdException) {
                MeterAddress.parseWmbusAddress(meterId)
            }
        } else {
            MeterAddress.parseSrfAddressOrWmbus(meterId)
        }
    }

    // Provider column names mapped to database columns.
    val meterColumns = mapOf(
        "address" to "meterId", "value" to "value", "unit" to "rUnit, rUnitExponent",
        "status" to "readoutStatus", "meterId" to "meterId", "rssi" to "bytes, receiver, type, encrypted",
        "read_timestamp" to "timestamp", "site_id" to "ownerId")

    /**
     * Every key maps to the identical database column name.
     */
    val routeColumns = mapOf(
        "_id" to "_id", "name" to "name", "description" to "description", "userId" to "userId",
        "date" to "date", "signatureRequired" to "signatureRequired", "startDate" to "startDate",
        "photoRequired" to "photoRequired", "readingDate" to "readingDate",
        "forceReadoutLocation" to "forceReadoutLocation", "prefillReadoutValue" to "prefillReadoutValue")
}
