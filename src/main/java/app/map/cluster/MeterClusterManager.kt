/*
 * A marker layer that keeps meter and repeater markers in a synchronized list, drawn by a
 * ClusterRenderer. Taps and long presses go to selectMarkerAt, which finds the marker under the
 * finger and runs groupMarkerDispatcher or repeaterMarkerDispatcher on its index. When the action
 * succeeds, it updates the renderer and redraws the map. replaceMeterMarker swaps one meter's
 * marker for a copy with the selected or unselected icon, taken from iconCache through
 * getMarkerIcon. refreshMarkerCount passes the current list size to the renderer's populate.
 */
package app.map.cluster

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope

import org.oscim.layers.marker.MarkerSymbol
import com.norvovia.read.R

import java.util.ArrayList
import java.util.Collections

import org.oscim.core.Point
import org.oscim.core.Tile
import org.oscim.backend.CanvasAdapter
import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.layers.marker.MarkerInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.oscim.layers.marker.MarkerLayer
import org.oscim.map.Map
import org.oscim.core.MercatorProjection

class MeterClusterManager(
   map: Map,
   val context: Context,
   val lifecycleScope: LifecycleCoroutineScope
) : MarkerLayer(map, MarkerSymbol(AndroidGraphics.drawableToBitmap(context.resources, R.drawable.meter_not_read), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)), GestureListener {

   var selectedSiteId: String? = null
   var mapFragment: MapFragment? = null

   companion object {
      @JvmStatic
      fun replaceMeterMarker(
         meterMarkerManager: MeterClusterManager,
         siteId: String?,
         isSelected: Boolean
      ) {
         // A null site id leaves the markers unchanged.
         if (siteId == null) return

         // The search runs under the list's own lock and takes the first MeterMarker with that
         // site id. If none matches, the method returns without changes.
         val oldMarker = synchronized(meterMarkerManager.getItemList()) {
            meterMarkerManager.getItemList()
               .filterIsInstance<MeterMarker>()
               .firstOrNull { it.device.siteId == siteId }
         } ?: return

         // remove uses data-class equality. The replacement keeps the position, device and type,
         // changes only the symbol, and is appended at the end, so its index changes.
         meterMarkerManager.getItemList().remove(oldMarker)
         meterMarkerManager.getItemList().add(
            MeterMarker(
               markerSymbol = MarkerSymbol(meterMarkerManager.getMarkerIcon(
                  markerType = oldMarker.markerType,
                  isSelected = isSelected
               ), MarkerSymbol.HotspotPlace.BOTTOM_CENTER),
               geoPoint =  oldMarker.geoPoint,
               device = oldMarker.device,
               markerType =  oldMarker.markerType
            )
         )
      }
   }

   /**
    * The same meter_not_read symbol becomes the renderer's default. selectMarkerAt uses that
    * default for items without a symbol.
    */
   val clusterRenderer = ClusterRenderer(
      this,
      MarkerSymbol(AndroidGraphics.drawableToBitmap(context.resources, R.drawable.meter_not_read), MarkerSymbol.HotspotPlace.BOTTOM_CENTER),
      context
   )

   /**
    * This init block runs after clusterRenderer is built. The cast to ClusterRenderer in
    * MeterMarkerRenderer relies on this assignment having happened first.
    */
   init {
      mRenderer = clusterRenderer
   }

   /**
    * One Point is reused for every projection in selectMarkerAt, instead of allocating one per
    * marker.
    */
   val pointBuffer = Point()
   /**
    * At Int.MAX_VALUE, coerceAtMost in size and refreshMarkerCount never cuts the list.
    */
   val maxItems = Int.MAX_VALUE

   /**
    * Both actions are built once and reused for every gesture: false for taps, true for long
    * presses.
    */
   val groupMarkerDispatcher = MarkerTapAction(this, false)
   val repeaterMarkerDispatcher = MarkerTapAction(this, true)
   /**
    * The synchronized wrapper locks each single call. Multi-step work such as the search in
    * replaceMeterMarker locks the list explicitly.
    */
   @JvmField
   val itemList: MutableList<MarkerProvider> = Collections.synchronizedList(ArrayList())

   var selfRef : MeterClusterManager? = null

   /**
    * This init runs while the list is still empty, so it populates the renderer with 0.
    */
   init {
      refreshMarkerCount()
   }

   val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
   /**
    * The last marker refresh; the next one ends it first, so an older list can't replace a newer one.
    */
   var refreshJob: Job? = null
   val MeterMarkerRenderer = renderer as ClusterRenderer
   /**
    * Bitmaps are keyed by drawable resource id, built on first use and kept for the layer's
    * lifetime.
    */
   val iconCache = mutableMapOf<Int, org.oscim.backend.canvas.Bitmap>()

   init {
      selfRef = this
   }

   /**
    * Gestures are handled only while the layer is enabled. Any other gesture returns false,
    * leaving it to other listeners.
    */
   override fun onGesture(gesture: Gesture, info: MotionEvent): Boolean {
      if (isEnabled) {
         if (gesture is Gesture.Tap) {
            return selectMarkerAt(info, groupMarkerDispatcher)
         }
         if (gesture is Gesture.LongPress) {
            return selectMarkerAt(info, repeaterMarkerDispatcher)
         }
      }
      return false
   }

   // Picks the marker under the tap (the lowest on screen if several), else the nearest one
   // within the touch radius, and runs the action on its index.
   fun selectMarkerAt(info: MotionEvent, action: MarkerTapAction): Boolean {
      val items = itemList
      val size = items.size
      // An empty list handles nothing.
      if (size == 0) return false

      val mapHandle = map()
      val viewMap = mapHandle
      // This makes the tap relative to the view centre before it is compared with each marker's
      // screen point.
      val eventX = info.x.toInt() - viewMap.width / 2
      val eventY = info.y.toInt() - viewMap.height / 2
      val viewport = mapHandle.viewport()

      // visible area with a margin of half a tile, in microdegrees
      val box = viewport.getBBox(null, Tile.SIZE / 2)
      // getBBox gives normalized map coordinates. For example, x 0.25 maps to -90°, stored as
      // -90000000 to match longitudeE6. Latitude uses ymax for the minimum because y grows
      // southward.
      val minLongitude = (box.xmin - 0.5) * 360.0
      val maxLongitude = (box.xmax - 0.5) * 360.0
      val minLatitude = MercatorProjection.toLatitude(box.ymax)
      val maxLatitude = MercatorProjection.toLatitude(box.ymin)
      box.xmin = minLongitude * 1E06
      box.xmax = maxLongitude * 1E06
      box.ymin = minLatitude * 1E06
      box.ymax = maxLatitude * 1E06

      val touchRadius = CanvasAdapter.getScale() * 20.0f
      // This is the squared touch radius, because it is compared with squared distances. At scale
      // 2 the radius is 40 px and the threshold 1600.
      var nearestDistance = (CanvasAdapter.getScale() * 20.0f * touchRadius).toDouble()
      var inside = -1
      var nearest = -1
      // Starting at the lowest possible value makes the first marker that contains the tap always
      // win.
      var insideY = -Double.MAX_VALUE
      val markerRenderer = clusterRenderer

      for (index in 0 until size) {
         val item = items[index]
         val longitude = item.getLatLng().longitudeE6.toDouble()
         val latitude = item.getLatLng().latitudeE6.toDouble()
         if (longitude >= box.xmin && longitude <= box.xmax && latitude >= box.ymin && latitude <= box.ymax) {
            val point = pointBuffer
            MercatorProjection.project(item.getLatLng(), point)
            viewport.toScreenPoint(point.x, point.y, point)
            val dx = (eventX - point.x).toFloat()
            val dy = (eventY - point.y).toFloat()

            // A marker without a symbol is measured with the renderer's default bitmap and
            // hotspot.
            val marker = item.getMarker() ?: markerRenderer.defaultMarker
            val icon = marker
            val width = icon.bitmap.width
            val height = icon.bitmap.height
            val hotspot = marker.hotspot
            // The hotspot is a fraction of the bitmap. A BOTTOM_CENTER hotspot (0.5, 1) on a 40×60
            // bitmap gives left -20 and top -60, so the hit box spans dx -20..20 and dy -60..0.
            val left = -width * hotspot.x
            val top = -height * hotspot.y

            if (dx >= left && dy >= top && dx <= left + width && dy <= top + height) {
               val y = point.y
               // A larger y is lower on screen, so among overlapping hits the lowest marker wins.
               if (y > insideY) {
                  inside = index
                  insideY = y
               }
            }
            // The nearest marker is tracked only until some marker contains the tap. Because the
            // test is "not greater", a tie goes to the later index.
            if (inside < 0) {
               val distance = (dy * dy + dx * dx).toDouble()
               if (!(distance > nearestDistance)) {
                  nearestDistance = distance
                  nearest = index
               }
            }
         }
      }

      if (inside < 0) {
         inside = nearest
      }
      // The renderer and map are refreshed only when the action reports that it handled the index.
      if (inside >= 0 && action.run(inside)) {
         markerRenderer.update()
         mapHandle.render()
         return true
      }
      return false
   }

   /**
    * Selected and unselected icons of the same type have different resource ids, so they are
    * cached separately. The !! throws if the drawable can't be loaded.
    */
   fun getMarkerIcon(markerType: MarkerType, isSelected: Boolean): org.oscim.backend.canvas.Bitmap {
      val iconResId = if (isSelected) markerType.selectedIcon else markerType.icon

      return iconCache.getOrPut(iconResId) {
         org.oscim.android.canvas.AndroidGraphics.drawableToBitmap(androidx.core.content.ContextCompat.getDrawable(context, iconResId)!!)
      }
   }

   /**
    * This locks the manager instance only while returning the reference. Operations on the list
    * itself lock the list.
    */
   @Synchronized
   fun getItemList(): MutableList<MarkerProvider> = itemList

   /**
    * The nested lock is on the same object and is reentrant, so the inner block doesn't block
    * itself. The count is capped at maxItems.
    */
   fun refreshMarkerCount() {
      synchronized(this) {
         val count = synchronized(this) {
            itemList.size.coerceAtMost(maxItems)
         }
         clusterRenderer.populate(count)
      }
   }

   /** The marker drawn at index, among the first maxItems of itemList. */
   override fun createItem(index: Int): MarkerInterface = itemList[index]

   /**
    * This matches the count passed to populate in refreshMarkerCount.
    */
   override fun size(): Int = itemList.size.coerceAtMost(maxItems)
}
