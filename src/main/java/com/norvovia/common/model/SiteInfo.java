/*
 * Read-only contract for types exposing a Long timestamp and a String site id.
 */
package com.norvovia.common.model;

public interface SiteInfo {
	public Long getTimestamp();

	public String getSiteId();

}
