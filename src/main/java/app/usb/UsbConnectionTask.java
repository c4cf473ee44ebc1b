package app.usb;

/**
 * Work for the USB manager's thread: kind 1 opens the attached reader, any other kind closes it.
 */
public final class UsbConnectionTask implements Runnable {
    public final UsbDeviceListener listener;
    public final int kind;

    public UsbConnectionTask(UsbDeviceListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            listener.connect(null);
        } else {
            listener.disconnect();
        }
    }
}
