package device;

import android.os.Build;

/**
 * Identity of the device the app runs on, for crash reports.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * The hardware serial number. Android gives it only to apps holding the phone-state
     * permission (privileged apps from Android 10 on) and throws SecurityException otherwise.
     */
    public static String getDeviceId() {
        return Build.getSerial();
    }
}
