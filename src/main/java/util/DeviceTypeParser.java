package util;

import com.norvovia.common.enums.DeviceType;

/**
 * The SIRT type (868 or 433 MHz) named by a SIRT's Bluetooth name: "SIRT_" followed by its SRF
 * address, or the bare address; the type follows from the address prefix.
 */
public final class DeviceTypeParser {

	private DeviceTypeParser() {
	}

	public static DeviceType parse(String name) {
		if (name == null) {
			return DeviceType.UNKNOWN;
		}
		String address = name.startsWith("SIRT_") ? name.substring("SIRT_".length()) : name;
		return DeviceType.getSirtReceiverByAddress(address);
	}
}
