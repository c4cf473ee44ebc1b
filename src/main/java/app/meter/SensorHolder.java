package app.meter;

import app.location.AppSettingsSource;

/**
 * Holds the given settings source as is, with no null check.
 */
public final class SensorHolder {
    public final AppSettingsSource delegate;

    public SensorHolder(AppSettingsSource appSettingsSource) {
        this.delegate = appSettingsSource;
    }
}
