/*
 * Mutable holder for decoded license fields, converted by LicenseInfo.fromData.
 */
package license;

public final class LicenseData {
	public int type;
	public int day;
	public int month;
	public int year;
	public String owner;
}
