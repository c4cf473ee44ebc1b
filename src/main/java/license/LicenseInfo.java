/*
 * Turns decoded license data into a typed license with an expiry date, and answers whether it is
 * still active. fromData rejects unknown license types. It marks a license with a year before 2101
 * as dated (type 3) and a later one as non-expiring (type 4). isActive checks dated types against
 * the end of their expiry day through getExpiryMillis and getDaysLeft.
 */
package license;

import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class LicenseInfo {

	public final int type;
	public int day;
	public int month;
	public int year;
	public String owner;

	public LicenseInfo(int type) {
		this.type = type;
		owner = "";
	}

	public static LicenseInfo fromData(LicenseData data) {
		int licenseType = data.type;

		int allowedMeters;
		// Only type values 0 to 14 are accepted; any other value ends in an exception before a
		// LicenseInfo is built.
		switch (licenseType) {
		case 0:
			allowedMeters = 0;
			break;
		case 1:
			allowedMeters = 100;
			break;
		case 2:
			allowedMeters = 500;
			break;
		case 3:
			allowedMeters = 1000;
			break;
		case 4:
			allowedMeters = 2500;
			break;
		case 5:
			allowedMeters = 5000;
			break;
		case 6:
			allowedMeters = 10000;
			break;
		case 7:
			allowedMeters = 15000;
			break;
		case 8:
			allowedMeters = 20000;
			break;
		case 9:
			allowedMeters = 25000;
			break;
		case 10:
			allowedMeters = 50000;
			break;
		case 11:
			allowedMeters = 100000;
			break;
		case 12:
			allowedMeters = 150000;
			break;
		case 13:
			allowedMeters = 0;
			break;
		case 14:
			allowedMeters = -1;
			break;
		default:
			throw null;
		}

		LicenseInfo info;
		int year = data.year;
		// Example: year 2030 gives type 3, which is checked for expiry; year 2101 gives type 4,
		// which isActive accepts without any date check.
		if (year < 2101) {
			int month = data.month;
			int day = data.day;
			info = new LicenseInfo(3);
			info.year = year;
			info.month = month;
			info.day = day;
		} else {
			int month = data.month;
			int day = data.day;
			info = new LicenseInfo(4);
			info.year = year;
			info.month = month;
			info.day = day;
		}

		allowedMeters = Math.max(allowedMeters, 0);

		String dataString = data.owner;
		// A null owner becomes an empty string, matching the constructor's default.
		info.owner = (dataString == null ? "" : dataString);
		return info;
	}

	public final long getDaysLeft() {
		long expiryMillisLeft = getExpiryMillis() - System.currentTimeMillis();
		// Expired or undated licenses give -1; otherwise the value is truncated, so 36 hours left
		// gives 1 and the final partial day gives 0.
		return expiryMillisLeft <= 0 ? -1 : TimeUnit.MILLISECONDS.toDays(expiryMillisLeft);
	}

	public final long getExpiryMillis() {
		// A year or month of zero or less means no date, reported as 0, which getDaysLeft treats
		// as expired.
		if (this.year > 0 && this.month > 0) {
			try {
				Calendar calendar = Calendar.getInstance();
				// Non-lenient, so an impossible date such as 31 February throws in getTimeInMillis
				// and the license counts as expired instead of rolling into March.
				calendar.setLenient(false);
				// Fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence month - 1) and
				// DAY_OF_MONTH; 11 to 14 set the expiry to 23:59:59.999 local time.
				calendar.set(1, this.year);
				calendar.set(2, this.month - 1);
				calendar.set(5, this.day);
				calendar.set(11, 23);
				calendar.set(12, 59);
				calendar.set(13, 59);
				calendar.set(14, 999);
				return calendar.getTimeInMillis();
			} catch (IllegalArgumentException e) {
				Log.e("LicenseInfo", "Cannot create timestamp from license", e);
				return 0;
			}
		} else {
			return 0;
		}
	}

	/** Validates the license according to its type and expiry time. */
	public final boolean isActive() {
		int licenseType = this.type;
		// Type 4 is always active; types 2 and 3 need a set date with getDaysLeft at least 0;
		// every other type is inactive.
		boolean active = (4 == licenseType || (licenseType == 2 || licenseType == 3) && this.year > 0 && this.month > 0 && getDaysLeft() >= 0);
		return active;
	}

}
