package app.map.cluster;

/** Location tracking modes. */
public enum LocationTrackingMode {
    /**
     * PositionModeSwitchMap relies on this ordinal order. Add new constants at the end instead of
     * reordering.
     */
    NONE,

    POSITION,

    POSITION_AND_ORIENTATION;
}
