/*
 * Low-level license helpers: Base32 encoding and decoding, and the byte-chained decryption that
 * reverses FingerprintUtil.hashFingerprint. createLicense derives a key from the uppercased
 * fingerprint, decrypts the Base32 license key and passes the bytes with a license type to
 * LicenseDecoder. getLicenseInfo checks the stored key through LicenseManager once, then serves
 * the result from LicenseManager's live data.
 */
package license;

import app.meter.AppSettings;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.security.exception.InvalidLicenseException;
import com.norvovia.common.security.exception.LicenceEncoderException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import codec.LicenseDecoder;
import app.logs.AppLogger;

public abstract class LicenseUtil {
	// Base32 decoding table, indexed by character code minus '0'
	public static final int[] base32Table = new int[]{255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255};

	public static void validate(String str) throws InvalidLicenseException, LicenceEncoderException {
		LicenseInfo license = LicenseManager.checkLicense(str);
		if (license.isActive()) throw null;
	}

	/**
	 * Uppercasing drmID before hashing makes the key independent of letter case; digest and cipher
	 * errors are wrapped as LicenceEncoderException.
	 */
	public static LicenseData createLicense(int licenseType, String drmID, String licenseKey) throws LicenceEncoderException, InvalidLicenseException {
		try {
			String upperId = drmID.toUpperCase() + "";
			MessageDigest mde = MessageDigest.getInstance("");
			byte[] key = mde.digest(upperId.getBytes());

			byte[] decoded = decrypt(key, decodeBase32(licenseKey));
			LicenseDecoder decoder = new LicenseDecoder(licenseType, decoded);
			return decoder.decode();
		} catch (GeneralSecurityException e) {
			throw new LicenceEncoderException(e);
		}
	}

	public static byte[] decodeBase32(String str) {
		int strLength = str.length();

		// Five bits per character, rounded down: 8 characters give 5 bytes and 13 give 8; leftover
		// bits are dropped.
		int resultLength = (strLength * 5) / 8;

		byte[] result = new byte[resultLength];
		// status is the number of bits already filled in result[resultIndex], modulo 8.
		int resultIndex = 0, status = 0;
		for (int i = 0; i < str.length(); ++i) {
			int currentChar = str.charAt(i);
			currentChar -= 48;
			// Characters outside the table, or mapped to 255, are skipped and use up no bits.
			if (currentChar >= 0 && currentChar < 80) {
				currentChar = base32Table[currentChar];
				if (currentChar != 255) {
					// The 5 bits fit in the current byte: from status 0 they go to the top (value
					// << 3), and from status 3 they complete the byte exactly.
					if (status <= 3) {
						status = (status + 5) % 8;
						if (status == 0) {
							result[resultIndex] = (byte)(result[resultIndex] | currentChar);
							++resultIndex;
							// Stops once every byte is full, so surplus characters cannot write
							// past the array.
							if (resultIndex >= resultLength) break;
						} else {
							result[resultIndex] = (byte)(result[resultIndex] | (byte)(currentChar << (8 - status)));
						}
					} else {
						// The 5 bits straddle two bytes. From status 5, the high 3 bits finish
						// this byte and the low 2 start the next byte at its top, leaving status
						// 2.
						status = (status + 5) % 8;
						result[resultIndex] = (byte)(result[resultIndex] | (currentChar >>> status));
						++resultIndex;
						if (resultIndex >= resultLength) break;
						result[resultIndex] = (byte)(result[resultIndex] | (byte)(currentChar << (8 - status)));
					}
				}
			}
		}

		return result;
	}

	/**
	 * Inverse of FingerprintUtil.hashFingerprint: data is the key material and target the
	 * ciphertext. An empty target returns an empty array without creating a cipher.
	 */
	public static byte[] decrypt(byte[] data, byte[] target) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (target.length == 0) return new byte[0];
		byte[] arrTarget = new byte[target.length];

		String s = "";
		SecretKeySpec keySpec = new SecretKeySpec(data, s);
		Cipher cipher = Cipher.getInstance(s);
		cipher.init(2, keySpec);

		byte[] block = new byte[]{target[0]};
		arrTarget[0] = cipher.update(block)[0];

		for (int i = 1; i < target.length; i++) {
			block[0] = target[i];
			// Undoes the chaining by XORing with the previous ciphertext byte, which is still
			// available in target.
			arrTarget[i] = (byte)(cipher.update(block)[0] ^ target[i - 1]);
		}

		cipher.doFinal();
		MessageDigest messageDigest = MessageDigest.getInstance(s);
		// Only now are bytes 1 onward plaintext, so the first-byte mask can be recomputed and
		// removed.
		block[0] = messageDigest.digest(Arrays.copyOfRange(arrTarget, 1, arrTarget.length))[0];
		arrTarget[0] = (byte)(block[0] ^ arrTarget[0]);
		return arrTarget;
	}

	public static String encodeBase32(byte[] target) {
		StringBuffer sb = new StringBuffer((target.length + 7) * 8 / 5);

		int currentByte = 0;
		int status = 0;

		// Emits one character per 5 bits, most significant first, zero-padding the last group, so
		// n bytes give ceil(8n/5) characters; for example, 5 bytes give 8.
		while (currentByte < target.length) {
			int b = target[currentByte];
			if (b < 0) b += 256;
			int v;

			// More than 3 bits used means the group crosses into the next byte, treated as 0 past
			// the end. From status 5, it takes the low 3 bits here and the top 2 of the next byte,
			// leaving status 2.
			if (status > 3) {
				int nextByte = (currentByte + 1 < target.length ? target[currentByte + 1] : 0);
				if (nextByte < 0) nextByte += 256;

				int maskL = (255 >> status);
				status = (status + 5) % 8;
				int maskR = (nextByte >> (8 - status));
				v = (b & maskL) << status | maskR;
				++currentByte;
			} else {
				status += 5;
				int maskR = (b >> (8 - status));
				v = maskR & 0x1f;
				status %= 8;
				// Status 0 means all 8 bits of this byte are consumed.
				if (status == 0) {
					++currentByte;
				}
			}

			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(v));
		}

		String result = sb.toString();
		return result;
	}

	/**
	 * Logs any failure from FingerprintUtil.resolveFingerprint and rethrows it unchanged.
	 */
	public static String getFingerprint() throws LicenceEncoderException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		try {
			return FingerprintUtil.resolveFingerprint();
		} catch (Exception e) {
			AppLogger.errorReporter.logError("LicenseManager", "Error fingerprint: " + e);
			throw e;
		}
	}

	/**
	 * The stored key is checked only while the cached value is null; after that, the cached
	 * LicenseInfo is returned without rechecking.
	 */
	public static LicenseInfo getLicenseInfo() {
		LicenseManager manager = LicenseManager.INSTANCE;
		Object cached = manager.licenseLiveData.getValue();
		MutableLiveData<LicenseInfo> liveData = manager.licenseLiveData;
		if (cached == null) {
			String licenseKey = AppSettings.getString2(ResourceIds.string.key_license_key, "");
			LicenseInfo license;
			try {
				license = LicenseManager.checkLicense(licenseKey);
			} catch (LicenceEncoderException | InvalidLicenseException e) {
				throw null;
			}
			if (license.type != 4) {
				if (license.isActive()) {
					throw null;
				}
				if (license.isActive()) {
					System.currentTimeMillis();
					throw null;
				}
			}
			// set directly on the main thread, post from any other thread
			if (Looper.myLooper() == Looper.getMainLooper()) {
				liveData.setValue(license);
			} else {
				liveData.postValue(license);
			}
		}
		LicenseInfo result = (LicenseInfo) liveData.getValue();
		Objects.requireNonNull(result);
		return result;
	}
}
