package app.map.cluster

import android.graphics.drawable.Drawable
import android.location.Location

import display.DisplayScale
import graphics.Bitmap2Icon
import layers.ClusterLayerBase
import mapview.MapHandle
import app.render.RenderLayer

class LocationMarkerLayer(
   map: MapHandle,
   icon: Drawable,
   selectedOnIcon: Drawable,
   selectedOffIcon: Drawable,
   offIcon: Drawable
) : ClusterLayerBase(map) {

   var lastLocation: Location? = null
   var showAlternate = false

   val locationRenderer = DisplayScale.getScale().let {
      RenderLayer(map, this, it)
   }

   init {
      renderer = locationRenderer
   }

   val fillColor = 0xFF008799.toInt()
   val strokeColor = 0xFF999999.toInt()

   val iconOn = Bitmap2Icon.fromDrawable(icon)
   val iconOff = Bitmap2Icon.fromDrawable(selectedOnIcon)
   val iconAltOn = Bitmap2Icon.fromDrawable(selectedOffIcon)
   val iconAltOff = Bitmap2Icon.fromDrawable(offIcon)

   /**
    * Must stay below the icon and colour properties, which updateIcons reads and which are
    * initialized in declaration order.
    */
   init {
      synchronized(locationRenderer) {
         updateIcons()
         locationRenderer.changed = { showAlternate }
      }
   }

   /**
    * Call after changing showAlternate. True selects icon, selectedOnIcon and fillColor; false
    * selects selectedOffIcon, offIcon and strokeColor.
    */
   fun updateIcons() {
      synchronized(locationRenderer) {
         locationRenderer.mapPos = if (showAlternate) iconOn else iconAltOn
         locationRenderer.buckets = if (showAlternate) iconOff else iconAltOff
         locationRenderer.circleColor = if (showAlternate) fillColor else strokeColor
         locationRenderer.applyViewport(true)
      }
   }
}
