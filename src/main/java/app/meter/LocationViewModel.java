package app.meter;

import androidx.lifecycle.ViewModel;

/**
 * State holder only: fields start at 0 and false until callers set them.
 */
public final class LocationViewModel extends ViewModel {
    public long lastUpdateMillis;
    public boolean locationEnabled;
    public boolean requested;
}
