/*
 * Lazily creates one shared MeterReadManager on the first getInstance call, kept in a public
 * static field.
 */
package app.meter.read;

import app.meter.PhotoHelper;

public final class MeterReadManager extends PhotoHelper {

    public static MeterReadManager instance;

    public static MeterReadManager getInstance() {
        if (instance == null) {
            instance = new MeterReadManager();
        }
        return instance;
    }
}
