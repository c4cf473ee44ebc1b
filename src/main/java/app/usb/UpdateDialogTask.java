package app.usb;

/**
 * What UsbOrSirtResultReceiver kind 1 needs while Google Play services is being updated: the
 * dialog shown meanwhile (primary, an AlertDialog) and the request holder (extra, a
 * threading.UsbHolder).
 */
public final class UpdateDialogTask {
    public final Object primary;
    public final Object extra;

    public UpdateDialogTask(Object primary, Object extra) {
        this.primary = primary;
        this.extra = extra;
    }
}
