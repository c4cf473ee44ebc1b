/*
 * Decodes a license key against the device's fingerprint. When that fails, it falls back to a
 * stored secondary fingerprint. The enum's single instance holds licenseLiveData, which
 * LicenseUtil.getLicenseInfo uses as the cache of the checked license.
 */
package license;

import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;

import androidx.lifecycle.MutableLiveData;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.security.exception.InvalidLicenseException;
import com.norvovia.common.security.exception.LicenceEncoderException;

import java.security.MessageDigest;

import app.logs.AppLogger;

public enum LicenseManager {
	INSTANCE;

	public final MutableLiveData<LicenseInfo> licenseLiveData = new MutableLiveData<>(null);

	/**
	 * First tries the fingerprint from LicenseUtil.getFingerprint with license type 0; any failure
	 * to obtain it is wrapped as LicenceEncoderException.
	 */
	public static LicenseInfo checkLicense(String licenseKey) throws InvalidLicenseException, LicenceEncoderException {
		String fingerprint;
		try {
			fingerprint = LicenseUtil.getFingerprint();
		} catch (Exception e) {
			throw new LicenceEncoderException(e);
		}

		InvalidLicenseException invalidLicenseException;
		try {
			return LicenseInfo.fromData(LicenseUtil.createLicense(0, fingerprint, licenseKey));
		} catch (InvalidLicenseException e) {
			// The first failure is kept and rethrown unless the secondary fingerprint is usable.
			invalidLicenseException = e;
		}

		// use the stored secondary fingerprint only if its hash matches this device
		String secondaryFp = null;
		try {
			HybridPreferenceDataStore preferences = AppSettings.getPreferences();
			String storedSecondaryFp = AppSettings.getString2(ResourceIds.string.key_secondary_fingerprint, null);
			String deviceFingerprint = FingerprintUtil.getDeviceFingerprint();
			if (storedSecondaryFp != null) {
				String secondaryFpHash = AppSettings.getString2(ResourceIds.string.key_secondary_fingerprint_hash, null);
				// The secondary fingerprint is accepted only if decrypting its stored hash with a
				// key from this device's fingerprint reproduces it. Otherwise both entries are
				// deleted, so a later call does not retry them.
				byte[] key = LicenseUtil.decrypt(MessageDigest.getInstance("").digest(deviceFingerprint.getBytes()), LicenseUtil.decodeBase32(secondaryFpHash));
				if (storedSecondaryFp.equals(LicenseUtil.encodeBase32(key))) {
					secondaryFp = storedSecondaryFp;
				} else {
					preferences.removeForResource(ResourceIds.string.key_secondary_fingerprint);
					preferences.removeForResource(ResourceIds.string.key_secondary_fingerprint_hash);
				}
			}
		} catch (Exception e) {
			// Errors in this lookup are only logged, so the caller sees the original
			// InvalidLicenseException.
			AppLogger.errorReporter.logException("LicenseManager", "Error getting secondary fingerprint: ", e);
		}

		if (secondaryFp == null) {
			throw invalidLicenseException;
		} else {
			// The secondary fingerprint decodes with license type 2, and errors from this second
			// attempt propagate in place of the first.
			return LicenseInfo.fromData(LicenseUtil.createLicense(2, secondaryFp, licenseKey));
		}
	}

}
