/*
 * Holds nine Integer values and one String identifier as a mutable, Serializable bean, with a
 * getter and setter for each field. Nothing is checked or derived: each setter stores its argument
 * as given.
 */
package com.norvovia.read.server.dto;

import java.io.Serializable;

public class AnalyticsDataDTO implements Serializable {
	/**
	 * These are Integer wrappers rather than int, so null stays distinct from 0. A caller that
	 * unboxes a getter result without a null check throws NullPointerException.
	 */
	private Integer areas;
	private Integer gateways;
	private Integer inventoryMeters;
	private Integer manualMeters;
	private Integer readouts;
	private Integer routes;
	private String serverAnalyticsID;
	private Integer srfMeters;
	private Integer users;
	private Integer wmbusMeters;

	/**
	 * Leaves every field null until its setter is called; no value defaults to zero.
	 */
	public AnalyticsDataDTO() {
	}

	public Integer getAreas() {
		return areas;
	}

	public Integer getGateways() {
		return gateways;
	}

	public Integer getInventoryMeters() {
		return inventoryMeters;
	}

	public Integer getManualMeters() {
		return manualMeters;
	}

	public Integer getReadouts() {
		return readouts;
	}

	public Integer getRoutes() {
		return routes;
	}

	public String getServerAnalyticsID() {
		return serverAnalyticsID;
	}

	public Integer getSrfMeters() {
		return srfMeters;
	}

	public Integer getUsers() {
		return users;
	}

	public Integer getWmbusMeters() {
		return wmbusMeters;
	}

	public void setAreas(Integer areas) {
		this.areas = areas;
	}

	public void setGateways(Integer gateways) {
		this.gateways = gateways;
	}

	public void setInventoryMeters(Integer inventoryMeters) {
		this.inventoryMeters = inventoryMeters;
	}

	public void setManualMeters(Integer manualMeters) {
		this.manualMeters = manualMeters;
	}

	public void setReadouts(Integer readouts) {
		this.readouts = readouts;
	}

	public void setRoutes(Integer routes) {
		this.routes = routes;
	}

	public void setServerAnalyticsID(String serverAnalyticsID) {
		this.serverAnalyticsID = serverAnalyticsID;
	}

	public void setSrfMeters(Integer srfMeters) {
		this.srfMeters = srfMeters;
	}

	public void setUsers(Integer users) {
		this.users = users;
	}

	public void setWmbusMeters(Integer wmbusMeters) {
		this.wmbusMeters = wmbusMeters;
	}
}
