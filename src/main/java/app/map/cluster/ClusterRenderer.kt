/*
 * Groups map markers into square grid cells and draws each cell either as one group icon with a
 * count label or as its separate marker symbols. buildClusters copies the layer's item list,
 * projects every marker to Mercator coordinates, sorts them into cells about a tenth of the
 * visible width wide and swaps the new cell array into mItems under the renderer's lock. update
 * runs per frame: it rebuilds the cells when the visible width has changed by more than a quarter,
 * otherwise places each cell on screen, hides cells outside the view and pushes symbols into the
 * symbol bucket. buildClusterIcon picks a status drawable for a cell and writes its count onto it.
 * populate and the rebuild branch of update both call buildClusters, and the @Synchronized update
 * holds the same lock as the swap, so a draw never reads a half-replaced cell array.
 */
package app.map.cluster

import app.meter.AppSettings
import app.meter.DensityUtils
import org.oscim.layers.marker.MarkerRenderer
import org.oscim.layers.marker.InternalItem
import org.oscim.core.Box
import org.oscim.core.Tile
import org.oscim.core.Point
import org.oscim.renderer.bucket.SymbolItem
import org.oscim.renderer.GLViewport
import org.oscim.backend.canvas.Bitmap
import org.oscim.core.PointF
import org.oscim.utils.FastMath
import org.oscim.backend.CanvasAdapter
import app.map.cluster.MarkerProvider
import org.oscim.utils.geom.GeometryUtils
import androidx.core.content.ContextCompat as DrawableLoader
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.core.MercatorProjection
import org.oscim.layers.marker.MarkerSymbol
import com.norvovia.read.R
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import java.util.HashMap

/**
 * ClusterRenderer – rendering side of marker grouping: markers are put into grid cells
 * and each cell with more than one marker is drawn as a single group icon.
 */
class ClusterRenderer(
    markerLayer: MeterClusterManager,
    val defaultMarker: MarkerSymbol,
    private val context: Context
) : MarkerRenderer(markerLayer, defaultMarker) {

    /**
     * Cells keyed by integer grid position, each holding the projected samples that fell into it;
     * cleared and refilled by every buildClusters call and read nowhere else.
     */
    private val grid: HashMap<Coordinates, MutableList<InternalItem>> = HashMap()
    /**
     * Viewport width at the last rebuild; starting at 0 makes the first update with a positive
     * width rebuild, since the relative change is then 2.
     */
    private var lastSpan: Double = 0.0
    /**
     * World width in pixels at the current scale, e.g. 256 * 1024 = 262144 for a tile size of 256
     * at scale 1024; it turns projected 0..1 coordinates into screen offsets.
     */
    private var pixelScale: Double = 0.0

    @Synchronized
    override fun update(state: GLViewport) {
        val f = mMarkerLayer.map().mapPosition
        val isIdentity = (f.scale == 1.0) &&
            (f.x == 0.5) && (f.y == 0.5) && (f.bearing == 0.0f) && (f.tilt == 0.0f)
        val ignoreZoomLevel = isIdentity &&
            java.lang.Float.compare(0.0f, f.roll) >= 0

        // Integer zoom from the scale, e.g. scale 40000 gives 15; group icons are drawn only below
        // the configured maximum zoom, 18 if unset.
        val zoom = FastMath.log2(f.scale.toInt())
        val settings = AppSettings.getPreferences()
        val maxZoomKey = AppSettings.getResourceString(R.string.key_max_cluster_zoom_level)
        val maxZoom = settings.prefsFor(maxZoomKey).getInt(maxZoomKey, 18)
        val clusteringEnabled = zoom < maxZoom
        val ps = Tile.SIZE

        pixelScale = ps * state.pos.scale

        val b = Box()
        mMarkerLayer.map().viewport().getBBox(b, 0)
        val spanNow = b.xmax - b.xmin
        // Relative change of the visible width against the mean of old and new, e.g. 100 to 130
        // gives 30 / 115 ≈ 0.26, which rebuilds the cells; smaller changes such as plain panning
        // keep the current cells.
        val refDelta = Math.abs(lastSpan - spanNow) / ((lastSpan + spanNow) / 2.0f)
        if (refDelta > 0.25) {
            lastSpan = spanNow
            val layer = mMarkerLayer as MeterClusterManager
            // At most maxItems markers are grouped, and the list size is read under the layer's
            // own lock.
            val count = synchronized(layer) {
                Math.min(layer.itemList.size, layer.maxItems)
            }
            // The rebuild ends with mUpdate = true, so the next update draws the new cells even when
            // the position is unchanged.
            buildClusters(count)
            return
        }

        // Without a rebuild, nothing is redrawn unless the view changed or an update was
        // requested.
        if (!state.changed() && !mUpdate) return
        mUpdate = false

        // mBox receives the four corners of the view, widened by half a tile, as eight floats that
        // pointInPoly tests against.
        mMarkerLayer.map().viewport().getMapExtents(mBox, (ps shr 1).toFloat())

        // Half the world width in pixels; an x offset beyond it is moved by one world width so the
        // nearest wrapped copy of a point is used.
        val wrapW = (ps.toDouble() * state.pos.scale).toLong() shr 1
        if (mItems == null) {
            if (buckets.get() != null) { buckets.clear(); compile() }
            return
        }

        val angRad = Math.toRadians(state.pos.bearing.toDouble())
        val cosA = Math.cos(angRad).toFloat()
        val sinA = Math.sin(angRad).toFloat()
        var visCount = 0
        for (sample in mItems) {
            val s = sample as ItemList
            s.changes = false
            val offsetX = ((s.px - state.pos.x) * pixelScale).toFloat()
            s.x = offsetX
            s.y = ((s.py - state.pos.y) * pixelScale).toFloat()
            if (offsetX > wrapW) s.x = offsetX - (wrapW shl 1)
            else if (offsetX < -wrapW) s.x = offsetX + (wrapW shl 1)
            // A cell that leaves the view while visible is flagged with changes, so the drawing
            // loop below hides it instead of drawing it.
            if (!GeometryUtils.pointInPoly(s.x, s.y, mBox, 8, 0)) {
                if (s.visible) s.changes = true
                continue
            }
            // Screen y after rotating by the map bearing, set before the sort below.
            s.dy = s.y * cosA + s.x * sinA
            if (!s.visible) s.visible = true
            visCount++
        }
        buckets.clear()
        if (visCount == 0) { compile(); return }

        mMapPosition.copy(state.pos)
        mMapPosition.bearing = -mMapPosition.bearing

        val items = mItems
        val length = items.size
        if (length >= 2) {
            sort(items, 0, length)
        }

        for (entry in mItems) {
            val sample = entry as ItemList
            if (!sample.visible) continue
            if (sample.changes) { sample.visible = false; continue }

            val item = SymbolItem.pool.get()
            // A cell with several markers becomes one centred billboard icon; single markers, and
            // every marker at or above the maximum clustering zoom, are drawn separately.
            if (sample.items.size > 1 && clusteringEnabled) {
                val iconCluster = buildClusterIcon(sample)
                item.x = sample.x
                item.y = sample.y
                item.bitmap = iconCluster
                item.rotation = 0.0f
                item.offset = PointF(0.5f, 0.5f)
                item.billboard = true
                mSymbolLayer.pushSymbol(item)
            } else {
                for (listItem in sample.items) {
                    val px = listItem.getPoint()
                    // Each marker is projected again from its own position rather than the cell
                    // mean, e.g. longitude 0 gives x 0.5, which is the screen centre when
                    // state.pos.x is 0.5.
                    val wx = ((px.longitudeE6 / 1_000_000.0 + 180.0) / 360.0 - state.pos.x) * pixelScale
                    val wy = (MercatorProjection.latitudeToY(px.latitudeE6 / 1_000_000.0) - state.pos.y) * pixelScale
                    var px2 = wx
                    if (px2 > wrapW) px2 -= (wrapW shl 1).toDouble()
                    else if (px2 < -wrapW) px2 += (wrapW shl 1).toDouble()
                    if (!GeometryUtils.pointInPoly(px2.toFloat(), wy.toFloat(), mBox, 8, 0)) continue
                    // Markers without their own symbol fall back to the renderer's default symbol.
                    val repr = listItem.getMarker() ?: defaultMarker
                    val w = SymbolItem.pool.get()
                    w.x = px2.toFloat(); w.y = wy.toFloat()
                    w.bitmap = repr.bitmap; w.rotation = 0.0f
                    w.offset = repr.hotspot
                    w.billboard = repr.isBillboard
                    mSymbolLayer.pushSymbol(w)
                }
            }
        }
        buckets.set(mSymbolLayer)
        buckets.prepare()
        compile()
    }

    fun buildClusterIcon(cluster: ItemList): Bitmap {
        // A meter counts as read for one of these five marker types; e.g. three meters of which
        // two are read give the label 2/3, and a cell of four repeaters with no meters gives 4.
        val totalDevices = cluster.items.count { it is MeterMarker }
        val okDevices = cluster.items.count {
            (it as? MeterMarker)?.markerType in listOf(
                MarkerType.READ_MANUAL, MarkerType.READ_AUTO, MarkerType.READ_WITH_ALARMS,
                MarkerType.WRONG_KEY, MarkerType.READ_WITHOUT_VALUE
            )
        }
        val totalRepeaters = cluster.items.count { it is RepeaterMarker }
        val readRepeaters = cluster.items.count {
            (it as? RepeaterMarker)?.markerType in listOf(
                MarkerType.REPEATER_READ, MarkerType.REPEATER_READ_WITH_ALARMS,
                MarkerType.REPEATER_READ_WRONG_KEY, MarkerType.REPEATER_READ_WITHOUT_VALUE
            )
        }
        val label = if (totalDevices > 0) "$okDevices/$totalDevices" else totalRepeaters.toString()

        val textSize = DensityUtils.dpToPx(context, 16.0f)
        val textPaint = Paint().apply { isAntiAlias = true; this.textSize = textSize }
        val bounds = Rect()
        textPaint.getTextBounds(label, 0, label.length, bounds)

        // Meters take precedence over repeaters; collect the types of the counted kind.
        var markers: List<MarkerType>
        var total: Int
        var readCount: Int
        // The status list holds only the types of the kind that was counted, dropping markers with
        // a null type, so it matches total and readCount.
        if (totalDevices > 0) {
            markers = mutableListOf<MarkerType>().also { list ->
                cluster.items.forEach { it -> if (it is MeterMarker) it.markerType?.let { type -> list.add(type) } }
            }
            total = totalDevices
            readCount = okDevices
        } else {
            markers = mutableListOf<MarkerType>().also { list ->
                cluster.items.forEach { it -> if (it is RepeaterMarker) it.markerType?.let { type -> list.add(type) } }
            }
            total = totalRepeaters
            readCount = readRepeaters
        }

        // The branch is chosen by enum ordinal, so reordering the constants of the status enum
        // that resolveGroupStatus returns changes which drawable each status gets; a missing
        // drawable makes the !! throw.
        val baseDrawable = when (MarkerProvider.resolveGroupStatus(markers, total, readCount).ordinal) {
            0 -> DrawableLoader.getDrawable(context, R.drawable.grp_in_progress_out_of_range)
            1 -> DrawableLoader.getDrawable(context, R.drawable.grp_in_progress)
            2 -> DrawableLoader.getDrawable(context, R.drawable.grp_read_timeout)
            3 -> DrawableLoader.getDrawable(context, R.drawable.grp_not_read)
            4 -> DrawableLoader.getDrawable(context, R.drawable.grp_wrong_key)
            5 -> DrawableLoader.getDrawable(context, R.drawable.grp_read_with_alarms)
            6 -> DrawableLoader.getDrawable(context, R.drawable.grp_read_without_value)
            7 -> DrawableLoader.getDrawable(context, R.drawable.grp_read)
            else -> throw NoWhenBranchMatchedException()
        }!!.let { it to -1 }

        // A new bitmap is made on each call, so every frame that draws a group icon builds a fresh
        // one.
        val iconBitmap = AndroidGraphics.drawableToBitmap(baseDrawable.first)

        val canvas = CanvasAdapter.newCanvas()
        val paint = CanvasAdapter.newPaint()
        paint.setTextSize(textSize)
        paint.setColor(baseDrawable.second)
        canvas.setBitmap(iconBitmap)
        // The label is centred horizontally; its baseline sits at the mean of text height and icon
        // height, e.g. 16 and 48 give 32, which roughly centres it vertically.
        val textX = (canvas.width - paint.getTextWidth(label)) * 0.5f
        val textY = canvas.height.toFloat()
        canvas.drawText(label, textX, (paint.getTextHeight(label) + textY) * 0.5f, paint)

        return iconBitmap
    }

    // ── Bucket building ────────────────────────────────────────────────

    /** New markers of the layer are grouped into cells at once: update draws cells only. */
    public override fun populate(size: Int) = buildClusters(size)

    private fun buildClusters(markerCount: Int) {
        // The cell side is a tenth of the visible width, so about ten cells span the screen; a NaN
        // box gives 1.0.
        val gridSize = Box().let {
            mMarkerLayer.map().viewport().getBBox(it, 0)
            if (java.lang.Double.isNaN(it.xmin)) 1.0 else (it.xmax - it.xmin) / 10
        }

        // ── Project markers into the Sample list ─────────────────────
        val layer = mMarkerLayer as MeterClusterManager
        val projected = Point()
        val tmpSamples = ArrayList<InternalItem>()
        // Only the first markerCount items are copied, under the layer's lock, so later list
        // changes do not affect this pass.
        val snapshot = synchronized(layer) { layer.itemList.take(markerCount) }
        for (m in snapshot) {
            val s = InternalItem()
            MercatorProjection.project(m.getLatLng(), projected); s.item = m; s.px = projected.x; s.py = projected.y
            tmpSamples.add(s)
        }
        val sampleList: List<InternalItem> = tmpSamples.toList()

        // ── Build bounding box once ───────────────────────────────────
        val bbox = if (sampleList.isNotEmpty()) {
            // Projected coordinates lie in 0..1, so these starting bounds are replaced by the
            // first sample.
            var minX = 1.0; var minY = 1.0; var maxX = -1.0; var maxY = -1.0
            for (s in sampleList) {
                val x = s.px
                if (x < minX) minX = x; if (maxX < x) maxX = x
                val y = s.py
                if (y < minY) minY = y; if (maxY < y) maxY = y
            }
            Box(minX, minY, maxX, maxY)
        } else { Box(0.0, 0.0, 0.0, 0.0) }

        // ── Distribute into grid cells ────────────────────────────────
        grid.clear()
        // Every projected sample is placed in a cell.
        for (i in sampleList.indices) {
            val s = sampleList[i]
            // Cells are anchored at the markers' minimum corner, not the view, so they stay put
            // while panning; e.g. an offset of 0.00045 with cell side 0.0002 gives column 2.
            val gx = ((s.px - bbox.xmin) / gridSize).toInt()
            val gy = ((s.py - bbox.ymin) / gridSize).toInt()
            grid.computeIfAbsent(Coordinates(gx, gy)) { ArrayList() }.add(s)
        }

        // ── Create buckets from cells, centred on the mean position ───
        val keys = grid.keys
        // Sized to the number of cells; each cell list holds at least one sample, since a list is
        // created only when a sample is added to it.
        val cells = arrayOfNulls<ItemList>(keys.size)
        var index = 0
        for (pos in keys) {
            val list = grid[pos]
            if (list == null || list.isEmpty()) continue
            val b = ItemList()
            var sumX = 0.0; var sumY = 0.0
            for (st in list) { sumX += st.px; sumY += st.py; b.items.add(st.item) }
            // The cell is placed at the mean of its markers, e.g. x values 0.1 and 0.3 give 0.2.
            b.px = sumX / list.size
            b.py = sumY / list.size
            cells[index] = b
            index++
        }

        // ── Atomic swap ──────────────────────────────────────────────
        synchronized(this) { mUpdate = true; mItems = cells }
    }
}
