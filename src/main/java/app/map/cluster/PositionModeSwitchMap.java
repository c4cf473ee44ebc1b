/*
 * Lookup table giving each LocationTrackingMode slot a switch case number from 1 to 3, filled once
 * when the class loads.
 */
package app.map.cluster;

/**
 * Switch lookup table for {@link LocationTrackingMode}.
 */
public abstract class PositionModeSwitchMap {
    public static final int[] $SwitchMap$app$map$cluster$LocationTrackingMode;

    static {
        // One slot per constant; slots 0, 1 and 2 get 1, 2 and 3.
        int[] map = new int[LocationTrackingMode.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$map$cluster$LocationTrackingMode = map;
    }
}
