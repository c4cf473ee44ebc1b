/*
 * Builds the meter items for the current route in three database reads. The first read gets the
 * meters in route sequence together with their encryption keys. The second picks one current
 * readout per site, and the third collects each site's FDR/LOG history in time order. Both readout
 * maps are keyed by site id and merged into the meter items at the end. A site with no readout
 * rows still yields an item, only with an empty readout and no history.
 */
package app.meters

import com.norvovia.common.enums.ReadoutType
import com.norvovia.common.model.HistoricalReadoutValue
import com.norvovia.common.model.Readout
import com.norvovia.read.ReadApplication
import com.norvovia.read.db.MeterRepository
import com.norvovia.read.db.ReadoutTable

import cursor.ColumnCache

import kotlinx.coroutines.CoroutineScope

import java.util.ArrayList
import java.util.HashMap

/**
 * Loads the meters of the current route together with their latest readouts and FDR/LOG history.
 */
class LoadRouteMetersCoroutine(
    private val viewModel: FilterViewModel
) : suspend (CoroutineScope) -> List<MeterItem> {

    override suspend fun invoke(scope: CoroutineScope): List<MeterItem> {
        val db = viewModel.app as ReadApplication
        val dbManager = db.dbManager
        val routeId = db.route.id.toInt()
        val meters: MutableList<MeterItem> = ArrayList()
        val meterColumns = ColumnCache(0)
        // The join keeps only sites listed for this route and orders them by sequence; a site
        // listed twice in route_meters yields its meter twice.
        dbManager.openHelper.readableDatabase.rawQuery(
            "SELECT M.*, RM.sequence FROM meters M " +
                " INNER JOIN route_meters RM ON RM.routeId = ? " +
                " AND  RM.siteId = M.siteId ORDER BY RM.sequence ASC",
            arrayOf(routeId.toString())
        ).use { routeMeters ->
            while (routeMeters.moveToNext()) {
                dbManager.readMeter(routeMeters, meterColumns).apply {
                    // Keys are looked up for every meter row from its srfAddress and amrChannel,
                    // so there is one extra lookup per meter.
                    encryptionKeys = dbManager.getEncryptionKeys(srfAddress, amrChannel)
                }.also { createMeter ->
                    meters.add(MeterItem(createMeter))
                }
            }
        }

        // Latest readout per site; a BUP/SEMI/WMBUS readout replaces a newer FDR/LOG one.
        val readouts = HashMap<Any?, Readout?>()
        val readoutColumns = ColumnCache(0)
        // Rows arrive newest first, so the first readout seen for a site is kept unless the rule
        // below replaces it.
        dbManager.openHelper.readableDatabase.query(
            "readouts",
            null,
            "routeId = ?",
            arrayOf(routeId.toString()),
            null,
            null,
            "timestamp DESC"
        ).use { routeReadouts ->
            while (routeReadouts.moveToNext()) {
                val readout = ReadoutTable.fromCursor(routeReadouts, readoutColumns)
                val oldReadout = readouts[readout.siteId]
                // Skips unless the stored readout is FDR or LOG and the incoming, older one is
                // BUP, SEMI or WMBUS. Example: a LOG at timestamp 3 is stored, a BUP at 2 replaces
                // it, and an FDR at 1 is skipped because BUP is not FDR/LOG.
                if (oldReadout != null && (oldReadout.type != ReadoutType.FDR && oldReadout.type != ReadoutType.LOG ||
                        readout.type != ReadoutType.BUP && readout.type != ReadoutType.SEMI && readout.type != ReadoutType.WMBUS)
                ) {
                    continue
                }
                readouts[readout.siteId] = readout
            }
        }

        // Ascending timestamp order makes each site's history list run from oldest to newest.
        val fdrReadouts = HashMap<Any, ArrayList<HistoricalReadoutValue>>()
        val fdrColumns = ColumnCache(0)
        val s = "?"
        dbManager.openHelper.readableDatabase.query(
            "readouts",
            null,
            "routeId = $s AND type IN ($s, $s)",
            arrayOf(
                routeId.toString(),
                ReadoutType.FDR.name,
                ReadoutType.LOG.name
            ),
            null,
            null,
            "timestamp"
        ).use { fdrLogReadouts ->
            while (fdrLogReadouts.moveToNext()) {
                val readout = ReadoutTable.fromCursor(fdrLogReadouts, fdrColumns)
                if (!fdrReadouts.containsKey(readout.siteId))
                    fdrReadouts[readout.siteId] = arrayListOf()
                fdrReadouts[readout.siteId]?.add(
                    HistoricalReadoutValue(
                        if (readout.type == ReadoutType.FDR) HistoricalReadoutValue.Type.FDR else HistoricalReadoutValue.Type.LOG,
                        readout.date,
                        readout.value
                    )
                )
            }
        }

        for (meter in meters) {
            // A site without a readout gets an empty Readout() instead of null; fdrReadout stays
            // null when the site has no FDR/LOG rows.
            MeterRepository.applyReadout(meter, readouts[meter.siteId] ?: Readout())
            meter.fdrReadout = fdrReadouts[meter.siteId]
        }

        return meters
    }
}
