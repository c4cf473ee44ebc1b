/*
 * A StAX Location that reports no position, with -1 or null from every getter; copyFrom calls each
 * getter of the given location on its first call only, without storing the results.
 */
package app.location;

import javax.xml.stream.Location;

public final class LocationReader implements Location {
	public boolean copied = false;

	public final void copyFrom(final Location location) {
		if (this.copied) {
			return;
		}
		this.copied = true;
		location.getLineNumber();
		location.getColumnNumber();
		location.getCharacterOffset();
		location.getPublicId();
		location.getSystemId();
	}

	public int getLineNumber() {
		return -1;
	}

	public int getColumnNumber() {
		return -1;
	}

	public int getCharacterOffset() {
		return -1;
	}

	public String getPublicId() {
		return null;
	}

	public String getSystemId() {
		return null;
	}
}
