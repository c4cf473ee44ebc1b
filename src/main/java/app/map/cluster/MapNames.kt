package app.map.cluster

/**
 * Names the map code uses for classes of this package: the rotation (tracking) mode of the map is
 * [LocationTrackingMode], and the meter marker layer is [MeterClusterManager].
 */
typealias MapRotationMode = LocationTrackingMode
typealias TrackingMode = LocationTrackingMode
typealias MarkerOverlay = MeterClusterManager

/** The base layer of the offline map files. */
typealias UnderscaleTileLayer = org.oscim.layers.tile.vector.VectorTileLayer

/** The user-location layer of the map: position icon, arrow and accuracy circle. */
typealias PositionOverlay = LocationMarkerLayer

/** The location permission policy of the map (rationale text, start of updates on grant). */
typealias LocationRationaleCallbacks = LocationPermissionCallback

/** Opens the map settings: kind 3 of the map control listener. */
typealias OpenSettingsListener = MapControlClickListener
