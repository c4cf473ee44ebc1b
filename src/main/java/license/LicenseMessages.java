package license;

import android.content.Context;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.NorvoviaRuntimeException;


/**
 * Helper class used for simplified generation of localized messages related to {@link LicenseInfo}.
 */
public abstract class LicenseMessages {

	/** Generates expiry warning message for the given license. */
	public static String getExpiryMessage(Context context, LicenseInfo licenseInfo) {
		int licenseType = licenseInfo.type;
		int id;
		switch (licenseType - 1) {
		case 0:
			id = ResourceIds.string.feature_trial_not_supported;
			break;
		case 1:
			id = ResourceIds.string.time_trial_license_expired;
			break;
		case 2:
			id = ResourceIds.string.license_expired;
			break;
		default:
			throw new NorvoviaRuntimeException("The license type should be valid ".concat(String.valueOf(licenseType)));
		}
		return context.getString(id);
	}

}
