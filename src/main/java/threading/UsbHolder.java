package threading;

import app.usb.UsbPermissionHandler;

/**
 * Carries the request handler to the receiver that waits for the Google Play services update.
 */
public final class UsbHolder {
    public final UsbPermissionHandler permissionHandler;

    public UsbHolder(UsbPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }
}
