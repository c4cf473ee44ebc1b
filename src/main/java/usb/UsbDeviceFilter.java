package usb;

import android.hardware.usb.UsbDevice;

/**
 * Tells which attached USB devices can be the SIRT USB dongle: the dongle is driven through the
 * FTDI D2xx driver, so only devices with FTDI's vendor id qualify.
 */
public final class UsbDeviceFilter {

	/** FTDI's USB vendor id. */
	public static final int FTDI_VENDOR_ID = 0x0403;

	private UsbDeviceFilter() {
	}

	public static boolean isSupported(UsbDevice device) {
		return device != null && device.getVendorId() == FTDI_VENDOR_ID;
	}
}
