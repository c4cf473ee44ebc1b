package app.meter;

import androidx.lifecycle.s0_2;

/**
 * State holder only: fields start at 0 and false until callers set them.
 */
public final class LocationViewModel extends s0_2 {
    public long lastUpdateMillis;
    public boolean locationEnabled;
    public boolean requested;
}
