package codec;

import com.norvovia.common.security.exception.InvalidLicenseException;

import license.LicenseData;

/**
 * Decoder of the decrypted licence data (type, expiry date, owner). The layout of that data is not
 * known here, so no data is accepted: decoding always fails and the licence check stays closed.
 */
public final class LicenseDecoder {
	public final int licenseType;
	public final byte[] data;

	public LicenseDecoder(int licenseType, byte[] data) {
		this.licenseType = licenseType;
		this.data = data;
	}

	public LicenseData decode() throws InvalidLicenseException {
		throw new InvalidLicenseException("Unknown licence data format");
	}
}
