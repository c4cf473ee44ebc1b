/*
 * Derives a short device fingerprint that stays stable across Media DRM ID changes, and keeps an
 * earlier fingerprint usable on a new device. getDeviceFingerprint reads the Media DRM unique ID
 * and replaces it with the first value ever stored via storeMediaDrmId. It then reduces the ID's
 * digest to eight Base32 characters. resolveFingerprint compares that value with a previously
 * stored fingerprint. A differing one is moved into a legacy entry, guarded by a device-bound hash
 * from hashFingerprint. LicenseUtil.decrypt undoes that hash, so the two byte-chaining schemes
 * must stay exact inverses.
 */
package license;

import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.security.exception.LicenceEncoderException;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.logs.AppLogger;

public abstract class FingerprintUtil {
	/**
	 * Scheme UUID passed to MediaDrm; where the platform rejects it, getDeviceFingerprint uses a
	 * fixed fallback ID instead.
	 */
	public static final UUID drmSchemeUuid = new UUID(-1301668207276963122L, -6645017420763422227L);

	/** Stores the Media DRM ID on first use and returns the initially stored one. */
	public static String storeMediaDrmId(String mediaDrmId) {
		HybridPreferenceDataStore preferences = AppSettings.getPreferences();
		// load stored Media DRM ID
		String initialMediaDrmId = preferences.getStringForResource(ResourceIds.string.key_initial_media_drm_id, null);
		// The last-seen ID defaults to the initial one, so the first change is detected against
		// the initial value.
		String lastMediaDrmId = preferences.getStringForResource(ResourceIds.string.key_last_media_drm_id, initialMediaDrmId);
		// First call only: the given ID becomes the stored initial ID and is returned as is.
		if (initialMediaDrmId == null) {
			// store initial Media DRM ID
			preferences.putStringForResource(ResourceIds.string.key_initial_media_drm_id, mediaDrmId);
			AppLogger.errorReporter.logInfo("FingerprintUtil", "Initial Media DRM ID stored: " + mediaDrmId);
			return mediaDrmId;
		}

		// check Media DRM ID changed
		if (!mediaDrmId.equals(lastMediaDrmId)) {
			String mediaDrmIdChanged = "Media DRM ID just changed!\nPrevious: " + lastMediaDrmId + "\nCurrent: " + mediaDrmId;
			// The new value is stored before reporting, so each change is reported once rather
			// than on every later call with the same ID.
			preferences.putStringForResource(ResourceIds.string.key_last_media_drm_id, mediaDrmId);
			AppLogger.errorReporter.report(new NorvoviaRuntimeException(mediaDrmIdChanged), "FingerprintUtil");
		}
		// check Media DRM ID match the initial
		if (!mediaDrmId.equals(initialMediaDrmId)) {
			String mediaDrmIdMismatched = "Media DRM ID not match initial.\nInitial: " + initialMediaDrmId + "\nCurrent: " + mediaDrmId;
			AppLogger.errorReporter.logInfo("FingerprintUtil", mediaDrmIdMismatched);
		}
		// Once an initial ID exists it is always returned, which keeps the fingerprint stable even
		// if the DRM ID later changes.
		return initialMediaDrmId;
	}

	/**
	 * Encrypts the Base32-decoded secondaryFp one byte at a time, with a key taken from the digest
	 * of fingerPrint. Each input byte after the first is XORed with the previous output byte. The
	 * first byte is masked with the first digest byte of the bytes after it. The result is
	 * returned in Base32, and an empty decode yields an empty string.
	 */
	public static String hashFingerprint(String fingerPrint, String secondaryFp) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encoded = MessageDigest.getInstance("").digest(fingerPrint.getBytes());
		byte[] encode = LicenseUtil.decodeBase32(secondaryFp);
		byte[] result = new byte[0];

		if (encode.length != 0) {

			String alias = "";
			SecretKeySpec key = new SecretKeySpec(encoded, alias);
			Cipher cipher = Cipher.getInstance(alias);
			// Mode 1 is Cipher.ENCRYPT_MODE; LicenseUtil.decrypt derives the key the same way and
			// uses mode 2.
			cipher.init(1, key);

			result = new byte[encode.length];
			byte[] firstByte = new byte[]{encode[0]};

			// The mask is computed over the plaintext bytes that follow, so decrypt can only
			// remove it after recovering those bytes.
			firstByte[0] = MessageDigest.getInstance(alias).digest(Arrays.copyOfRange(encode, 1, encode.length))[0];
			firstByte[0] = (byte)(firstByte[0] ^ encode[0]);

			// Relies on every one-byte update returning at least one output byte.
			result[0] = cipher.update(firstByte)[0];
			for (int i = 1; i < encode.length; i++) {
				// Chaining example: plaintext 0x10 with previous output 0x3C gives input 0x2C;
				// decrypt XORs the decrypted byte with 0x3C to get 0x10 back.
				firstByte[0] = (byte)(encode[i] ^ result[i - 1]);
				result[i] = cipher.update(firstByte)[0];
			}

			cipher.doFinal();
		}

		return LicenseUtil.encodeBase32(result);
	}

	public static String getDeviceFingerprint() throws LicenceEncoderException {
		String mediaDrmId;

		try (MediaDrm mediaDrm = new MediaDrm(drmSchemeUuid)) {
			// The unique ID bytes are turned into text with Arrays.toString, then replaced by the
			// first ID ever stored.
			mediaDrmId = Arrays.toString(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
			mediaDrmId = storeMediaDrmId(mediaDrmId);
		} catch (UnsupportedSchemeException e) {
			// With an unsupported scheme, a fixed string is hashed instead, so every such device
			// gets the same fingerprint.
			mediaDrmId = null;
			AppLogger.errorReporter.logException("FingerprintUtil", "Media DRM ID is unavailable.", e);
		}

		try {
			String id;
			if (mediaDrmId != null) id = mediaDrmId;
			else {
				id = "android_id";
			}
			byte[] digest = MessageDigest.getInstance("").digest(id.getBytes());
			// Keeps the first eight Base32 characters, that is 40 bits of the digest, which decode
			// to exactly five bytes in hashFingerprint and decrypt.
			return LicenseUtil.encodeBase32(digest).substring(0, 8);
		} catch (NoSuchAlgorithmException e) {
			throw new LicenceEncoderException(e);
		}
	}

	public static String resolveFingerprint() throws LicenceEncoderException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		HybridPreferenceDataStore preferences = AppSettings.getPreferences();
		// current device fingerprint
		String deviceFingerprint = getDeviceFingerprint();

		// A fingerprint kept under key_fingerprint is returned at most once, because it is removed
		// below whether or not it matches.
		String secondaryFp = AppSettings.getString2(ResourceIds.string.key_fingerprint, null);
		if (secondaryFp != null) {
			// On a mismatch the old value becomes the legacy fingerprint, and its hash is bound to
			// the current device fingerprint for later checks.
			if (!secondaryFp.equals(deviceFingerprint)) {
				// device fingerprint is changed, store legacy and the hashed key
				preferences.putStringForResource(ResourceIds.string.key_legacy_fingerprint, secondaryFp);
				int hashKey = ResourceIds.string.key_legacy_fingerprint_hash;
				String hashFp = hashFingerprint(deviceFingerprint, secondaryFp);
				preferences.putStringForResource(hashKey, hashFp);
			}
			// remove the stored fingerprint
			preferences.removeForResource(ResourceIds.string.key_fingerprint);
			return secondaryFp;
		} else {
			// Without a stored fingerprint, a legacy one is returned only while its hash still
			// decrypts back to it.
			String expected = AppSettings.getString2(ResourceIds.string.key_legacy_fingerprint, null);
			if (expected != null) {
				// check the legacy fingerprint against its hash for this device
				String expectedHash = AppSettings.getString2(ResourceIds.string.key_legacy_fingerprint_hash, null);
				// The key comes from this device's fingerprint, so the check passes only on the
				// device that wrote the hash.
				byte[] key = LicenseUtil.decrypt(MessageDigest.getInstance("").digest(deviceFingerprint.getBytes()), LicenseUtil.decodeBase32(expectedHash));
				String fint = LicenseUtil.encodeBase32(key);
				if (expected.equals(fint)) return expected;

				// try the alternative key; on a match re-hash the legacy fingerprint for this device
				key = LicenseUtil.decrypt(MessageDigest.getInstance("").digest("".getBytes()), LicenseUtil.decodeBase32(expectedHash));
				fint = LicenseUtil.encodeBase32(key);
				// A match under the second fixed key re-binds the hash to this device, so the next
				// call passes the first check.
				if (expected.equals(fint)) {
					int hashKey = ResourceIds.string.key_legacy_fingerprint_hash;
					String hashFp = hashFingerprint(deviceFingerprint, expected);
					preferences.putStringForResource(hashKey, hashFp);
					return expected;
				} else {
					// no match, remove legacy
					preferences.removeForResource(ResourceIds.string.key_legacy_fingerprint);
					preferences.removeForResource(ResourceIds.string.key_legacy_fingerprint_hash);
				}
			}
			// Reached when there is no legacy entry or it was just discarded.
			return deviceFingerprint;
		}
	}

}
