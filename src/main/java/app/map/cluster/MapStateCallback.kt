/*
 * Dispatches map-fragment state updates through one function object whose callbackId picks the
 * handler, so each instance serves a single kind of value passed in as Any?. Id 0 rebuilds the
 * layer stack around a new base layer and loads the vtm/google.xml theme into it; ids 1 to 3 drive
 * the my-location overlay; 4 toggles tracking; 5 and 6 push the marker list and selection into the
 * marker overlay's coroutine scope; 7 redraws the route; any other id starts route calculation.
 * Every branch casts p1 unchecked, so the id must match the type the caller delivers.
 */
package app.map.cluster

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.meter.AppSettings
import app.meter.makeSnackbarFromResource
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.oscim.theme.IRenderTheme.ThemeException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Each instance handles exactly one callbackId, and invoke returns Unit or throws.
 */
internal class MapStateCallback(
    private val fragment: MapFragment,
    private val callbackId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (callbackId) {
            0 -> {
                val source = p1 as bc.h_2
                val baseLayer = Qb.a_2(fragment.map, source)
                fragment.mapBaseLayer = baseLayer
                val map = fragment.map
                val layers = map.c
                var baseLayerReplaced = false
                // Slot 1 holds the base layer and index 0 is left alone; if slot 1 already holds
                // an equal layer, nothing is replaced and baseLayerReplaced stays false, which
                // later leaves slot 2 untouched.
                if (layers.size > 1) {
                    val unchanged = synchronized(layers) { layers.c[1] } == baseLayer
                    baseLayerReplaced = !unchanged
                    if (!unchanged) {
                        layers.e(1, baseLayer)
                    }
                } else {
                    // With at most one layer present the base layer is appended, so on an empty
                    // list it lands at index 0 rather than 1.
                    layers.add(baseLayer)
                }

                // the layer built on the base layer follows it
                if (layers.size == 2) {
                    // Example: a list [x, base] has size 2, so the dependent layer is appended as
                    // index 2; on later calls the list is longer and slot 2 is rewritten only when
                    // the base changed.
                    layers.add(Rb.c_2(fragment.map, baseLayer))
                } else if (baseLayerReplaced) {
                    layers.e(2, Rb.c_2(fragment.map, baseLayer))
                }
                // Marker, route and my-location overlays are each added only if layers.b reports
                // them absent, so repeated calls do not duplicate them, and on the first call they
                // follow in that order.
                if (!layers.b(fragment.markerOverlay)) {
                    layers.add(fragment.markerOverlay)
                }
                if (!layers.b(fragment.routeLayer)) {
                    layers.add(fragment.routeLayer)
                }

                if (!layers.b(fragment.myLocationOverlay)) {
                    layers.add(fragment.myLocationOverlay)
                }

                // The Wb.d_2 layer is built only when no layer of that type exists yet, so this
                // block runs once per layer list.
                if (layers.none { x -> x is Wb.d_2 }) {
                    val locationSource = Wb.a_2(fragment.binding.mapView.a)
                    val locationLayer = Wb.d_2(fragment.binding.mapView.a, locationSource)
                    val style = locationLayer.f
                    // Writes to the style fields are made while holding the style object's
                    // monitor.
                    synchronized(style) {
                        style.k = 7
                    }
                    val scaledStyle = locationLayer.f
                    val minRadius = Jb.a_2.c() * 5
                    synchronized(scaledStyle) {
                        scaledStyle.l = minRadius
                    }
                    layers.add(locationLayer)
                }

                val themeFile = MapThemeFile()
                themeFile.mapsforgeTheme = true
                val themedMap = fragment.map
                var stream: InputStream? = null
                val theme: Xb.c_2? = try {
                    // The parser factory is created lazily and cached in the static Xb.g_2.C, so
                    // later calls reuse it.
                    if (Xb.g_2.C == null) {
                        Xb.g_2.C = XmlPullParserFactory.newInstance()
                    }
                    val parser = Xb.g_2.C.newPullParser()
                    val builder = Xb.g_2(themeFile, parser)
                    stream = Fb.a_2.b.a("vtm/google.xml")
                    // A missing asset becomes a ThemeException, and since the catch below wraps
                    // every Exception, it surfaces as a ThemeException wrapping this one.
                    if (stream == null) {
                        throw ThemeException("Theme file not found: vtm/google.xml")
                    }
                    parser.setInput(stream, null)
                    builder.r()
                    builder.v
                } catch (e: Exception) {
                    throw ThemeException(e.toString(), e)
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            dc.b_2.a.fine(e.toString())
                        }
                    }
                }

                if (theme != null) {
                    // Each theme style is passed theme.a times Jb.a_2.c() * Jb.a_2.g; for example
                    // factors 2 and 1.5 with theme.a of 1 give 3.
                    val scale = Jb.a_2.c() * Jb.a_2.g
                    for (style in theme.d) {
                        style.c(theme.a * scale)
                    }
                }
                if (theme == null) {
                    throw IllegalArgumentException("Theme cannot be null.")
                }

                // Only the first Qb.a_2 layer found gets the theme, since the method returns from
                // inside the loop; reaching the end without one logs and throws
                // IllegalStateException.
                for (layer in themedMap.c) {
                    if (layer is Qb.a_2) {
                        layer.e()

                        layer.e.q.a()
                        layer.j = theme
                        val renderState = layer.d as Pb.j
                        val background = theme.b
                        // The theme background is stored into the render state under its lock, and
                        // the same value then goes to Tb.j.d.
                        synchronized(renderState) {
                            renderState.f = background
                        }
                        layer.f()
                        Tb.j.d(theme.b)
                        themedMap.h = true
                        themedMap.d()
                        fragment.map.d()

                        return Unit
                    }
                }
                Sb.e_2.i.severe("No vector layers set")
                throw IllegalStateException()
            }
            1 -> {
                val location = p1 as Location?
                if (location != null) {
                    val overlay = fragment.myLocationOverlay
                    // if location has changed
                    if (overlay.lastLocation != location) {
                        overlay.lastLocation = location
                        // The location is recorded even while overlay.a is false, but position and
                        // radius are written only while it is true.
                        if (overlay.a) {
                            val latitude = location.latitude
                            val longitude = location.longitude
                            val accuracy = location.accuracy

                            // y comes from q2.g3_2.c on the latitude and is stored as position.b
                            // beside the x value computed below.
                            val y = q2.g3_2.c(latitude)

                            // accuracy in meters converted to map units at this latitude
                            val radius = accuracy / (Math.cos(latitude * 0.017453292519943295) * 4.0075016686E07
                                    / (Lb.i_2.f * 1.0))

                            val renderer = overlay.renderer
                            val position = renderer.C
                            // Longitude maps linearly into 0..1: -180 gives 0, 0 gives 0.5 and 180
                            // gives 1.
                            position.a = (longitude + 180.0) / 360.0
                            position.b = y
                            renderer.D = radius

                            renderer.e(true)
                        }
                    }
                }
            }
            2 -> {
                val value = p1 as Boolean?
                val overlay = fragment.myLocationOverlay
                // A null value throws here; refresh runs only when the active flag actually flips.
                val active = value!!
                if (overlay.active != active) {
                    overlay.active = active
                    overlay.refresh()
                }
            }
            3 -> {
                val value = p1 as Boolean?
                val overlay = fragment.myLocationOverlay
                // A null value counts as disabled; on a change the owner's Sb.c_2 has e set to
                // true, and disabling also calls renderer.e(false), the counterpart of the
                // renderer.e(true) in case 1.
                val enabled = value ?: false
                val wasEnabled = overlay.a
                if (enabled != wasEnabled) {
                    val changed = wasEnabled != enabled
                    overlay.a = enabled
                    val owner = overlay.b
                    if (owner != null && changed) {
                        (owner.b as Sb.c_2).e = true
                    }
                    if (!enabled) {
                        overlay.renderer.e(false)
                    }
                }
            }
            4 -> {
                // Any mode other than POSITION_AND_ORIENTATION, null included, turns tracking off;
                // the flag is always stored, but start or stop runs only while the fragment is
                // resumed.
                val tracking = (p1 as TrackingMode?) == TrackingMode.POSITION_AND_ORIENTATION
                fragment.isTracking = tracking
                if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (fragment.isTracking) {
                        fragment.startTracking()
                    } else {
                        fragment.stopTracking()
                    }
                }
            }
            5 -> {
                val markers = p1 as List<*>?
                val overlay = fragment.markerOverlay
                // A null list throws here; updateMarkers runs on the overlay's own scope and
                // dispatcher, so invoke returns before it finishes.
                val list = markers!!
                overlay.scope.launch(overlay.dispatcher) {
                    overlay.updateMarkers(list)
                }
            }
            6 -> {
                val markerId = p1 as String?
                val overlay = fragment.markerOverlay
                if (overlay.selectedMarkerId != markerId) {
                    // The previous id is captured before selectedMarkerId is overwritten, so the
                    // coroutine receives both old and new ids; setting the same id again does
                    // nothing.
                    val previousId = overlay.selectedMarkerId
                    overlay.scope.launch(overlay.dispatcher) {
                        overlay.updateSelection(previousId, markerId)
                    }
                    overlay.selectedMarkerId = markerId
                }
            }
            7 -> {
                // route calculated callback
                val route = p1 as List<Lb.c_2>?
                val layer = fragment.routeLayer
                val points = route!!
                // An empty route hides the layer, yet the point list is still cleared and
                // refilled, so the old route does not linger.
                val visible = points.isNotEmpty()

                val changed = layer.a != visible
                layer.a = visible
                val owner = layer.b
                if (owner != null) {
                    // As in case 3, the owner is flagged only when visibility actually flips.
                    if (changed) {
                        (owner.b as Sb.c_2).e = true
                    }
                }

                val routeLayer = fragment.routeLayer
                // The point list is replaced while holding its own lock, so code locking the same
                // list sees either the old points or the new ones.
                synchronized(routeLayer.e) {
                    routeLayer.e.clear()
                    routeLayer.e.addAll(points)
                }
                routeLayer.h.f(10L)
                routeLayer.f = true

                fragment.map.c()
            }
            else -> {
                // Any id outside 0 to 7 treats p1 as a destination, and null does nothing.
                val destination = p1 as Lb.c_2?
                if (destination != null) {
                    // Runs in the fragment's lifecycleScope; without a user location or a selected
                    // navigation map, a snackbar explains why and no route is calculated.
                    fragment.lifecycleScope.launch {
                        val location = fragment.mapViewModel.userLocation.first()
                        if (location == null) {
                            makeSnackbarFromResource(
                                fragment.requireActivity(),
                                R.string.cannot_show_path_no_location,
                                Snackbar.LENGTH_LONG
                            ).show()
                            return@launch
                        }
                        // The setting is read on each request, so a map chosen in settings counts
                        // on the next attempt.
                        val selectedMap = AppSettings.getString2(R.string.key_selected_map_for_navigation, "")
                        if (selectedMap.isEmpty()) {
                            val snackbar = makeSnackbarFromResource(
                                fragment.requireActivity(),
                                R.string.map_is_not_selected,
                                Snackbar.LENGTH_LONG
                            )
                            snackbar.setAction(
                                com.norvovia.common.R.string.open_settings,
                                OpenSettingsListener(fragment, 3)
                            )
                            snackbar.show()
                            return@launch
                        }
                        fragment.mapViewModel.calculateRoute(destination)
                        // pendingDestination is cleared only after calculateRoute is called, so a
                        // destination rejected above stays pending.
                        fragment.sharedViewModel.pendingDestination.update { null }
                    }
                }
            }
        }
        return Unit
    }
}
