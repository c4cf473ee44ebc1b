package usb;

/**
 * The attached USB reader as the USB info dialog shows it: the UsbDevice and two lines of text
 * (the FTDI description and serial number).
 */
public final class UsbDeviceInfo {
    public final Object device;
    public final CharSequence primaryText;
    public final CharSequence secondaryText;

    public UsbDeviceInfo(Object device, CharSequence primaryText, CharSequence secondaryText) {
        this.device = device;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
