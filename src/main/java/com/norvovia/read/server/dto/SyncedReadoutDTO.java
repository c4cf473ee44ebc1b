/*
 * Pairs a site ID with an int route ID in two public, mutable fields.
 */
package com.norvovia.read.server.dto;

public class SyncedReadoutDTO {
	public String siteId;
	public int routeId;

	public SyncedReadoutDTO(String siteId, int routeId) {
		this.siteId = siteId;
		this.routeId = routeId;
	}
}
