package app.map.cluster

/** The map's route layer (a vtm-jts path layer drawn with a fill/stroke Style). */
typealias RadiusLayer = org.oscim.layers.vector.PathLayer
