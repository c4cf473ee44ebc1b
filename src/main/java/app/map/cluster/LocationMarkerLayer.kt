/*
 * A map layer that draws the device location through a LocationTextureRenderer, with two sets of
 * bitmaps and colours chosen by showAlternate. A callback lets the renderer rotate the marker by
 * lastLocation's bearing, but only while showAlternate is true. After changing showAlternate,
 * callers must call updateIcons for the bitmaps and colour to follow.
 */
package app.map.cluster

import android.graphics.drawable.Drawable
import android.location.Location

import org.oscim.backend.CanvasAdapter
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.layers.Layer
import org.oscim.map.Map
import org.oscim.renderer.LocationCallback
import org.oscim.renderer.LocationTextureRenderer

class LocationMarkerLayer(
   map: Map,
   icon: Drawable,
   selectedOnIcon: Drawable,
   selectedOffIcon: Drawable,
   offIcon: Drawable
) : Layer(map) {

   var lastLocation: Location? = null
   var showAlternate = false

   val locationRenderer = CanvasAdapter.getScale().let {
      LocationTextureRenderer(map, this, it)
   }

   /**
    * Init blocks and property initializers run in declaration order. The second init block must
    * stay below the four bitmaps because updateIcons reads them.
    */
   init {
      mRenderer = locationRenderer
   }

   val fillColor = 0xFF008799.toInt()
   val strokeColor = 0xFF999999.toInt()

   val iconOn = AndroidGraphics.drawableToBitmap(icon)
   val iconOff = AndroidGraphics.drawableToBitmap(selectedOnIcon)
   val iconAltOn = AndroidGraphics.drawableToBitmap(selectedOffIcon)
   val iconAltOff = AndroidGraphics.drawableToBitmap(offIcon)

   init {
      // This block and updateIcons hold the renderer's monitor, so icon changes from different
      // threads don't interleave.
      synchronized(locationRenderer) {
         updateIcons()
         locationRenderer.setCallback(object : LocationCallback { override fun hasRotation() = showAlternate; override fun getRotation() = lastLocation?.bearing ?: 0f })
      }
   }

   fun updateIcons() {
      synchronized(locationRenderer) {
         // When showAlternate is true: iconOn as marker, iconOff as arrow, fillColor. When false:
         // iconAltOn, iconAltOff and strokeColor.
         locationRenderer.setBitmapMarker(if (showAlternate) iconOn else iconAltOn)
         locationRenderer.setBitmapArrow(if (showAlternate) iconOff else iconAltOff)
         locationRenderer.setColor(if (showAlternate) fillColor else strokeColor)
         locationRenderer.animate(true)
      }
   }
}
