package app.usb;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A pending request that waits for Google Play services to be updated: the request itself, and
 * the host whose handler is told (message 3) when the update has arrived.
 */
public final class UsbPermissionHandler {
    public static final class Host {
        public final Handler handler;

        public Host(Handler handler) {
            this.handler = handler;
        }
    }

    public final AtomicReference<Object> pendingRequest = new AtomicReference<>();
    public final Host host;

    public UsbPermissionHandler(Host host) {
        this.host = host;
    }
}
