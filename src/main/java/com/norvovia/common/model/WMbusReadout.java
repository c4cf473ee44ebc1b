/*
 * Describes one Wireless M-Bus message as stored in the database. It holds the device's identity
 * fields, the user-supplied manufacturer and serial kept apart from the received ones, and the
 * list of WMbusCounter values the message carried. There is only the implicit no-argument
 * constructor, so every field is filled through setters and the counter list starts empty.
 * Equality and hashing cover all fields, the counters included.
 */
package com.norvovia.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class represents a Wireless M-Bus message in DB
 */
public class WMbusReadout implements DbObject, Serializable {
	/**
	 * Serial version id
	 */
	private static final long serialVersionUID = -2236362384080842392L;

	/**
	 * Counters contained in readout
	 */
	private List<WMbusCounter> counters = new ArrayList<WMbusCounter>();

	/**
	 * Device
	 */
	private Integer device;
	/**
	 * Generation
	 */
	private Integer generation;
	/**
	 * Readout id
	 */
	private Integer id;
	/**
	 * Manufacturer of device
	 */
	private String manufacturer;
	/**
	 * Medium used within the device
	 */
	private Integer medium;
	/**
	 * String for unique serial number of device
	 */
	private String serial;
	/**
	 * status field of device
	 */
	private Integer status;
	/**
	 * User defined manufacturer
	 */
	private String userManufacturer;
	/**
	 * User defined serial
	 */
	private String userSerial;
	/**
	 * Version of device
	 */
	private Integer version;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		WMbusReadout that = (WMbusReadout) o;
		// Counters are compared with List.equals, so the same counters in a different order make
		// two readouts unequal, and each counter's own equals also checks its order field.
		return Objects.equals(id, that.id) && Objects.equals(manufacturer, that.manufacturer) && Objects.equals(serial, that.serial)
		        && Objects.equals(version, that.version) && Objects.equals(device, that.device) && Objects.equals(userSerial, that.userSerial)
		        && Objects.equals(generation, that.generation) && Objects.equals(userManufacturer, that.userManufacturer)
		        && Objects.equals(medium, that.medium) && Objects.equals(status, that.status) && Objects.equals(counters, that.counters);
	}

	/**
	 * Returns the live list, not a copy, so adding counters through it changes this readout and
	 * its hashCode.
	 */
	public List<WMbusCounter> getCounters() {
		return counters;
	}

	public Integer getDevice() {
		return device;
	}
	public Integer getGeneration() {
		return generation;
	}
	
	public Integer getId() {
		return id;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public Integer getMedium() {
		return medium;
	}
	public String getSerial() {
		return serial;
	}
	public Integer getStatus() {
		return status;
	}
	
	public String getUserManufacturer() {
		return userManufacturer;
	}
	
	public String getUserSerial() {
		return userSerial;
	}

	public Integer getVersion() {
		return version;
	}
	
	@Override
	public int hashCode() {
		// Because counters are part of the hash, changing the list while the readout sits in a
		// hash-based collection makes it unfindable there.
		return Objects.hash(id, manufacturer, serial, version, device, userSerial, generation, userManufacturer, medium, status, counters);
	}


	/**
	 * Stores the given list by reference; passing null makes getCounters return null and the empty
	 * default is lost.
	 */
	public void setCounters(List<WMbusCounter> counters) {
		this.counters = counters;
	}
	public void setDevice(Integer device) {
		this.device = device;
	}
	public void setGeneration(Integer generation) {
		this.generation = generation;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public void setMedium(Integer medium) {
		this.medium = medium;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setUserManufacturer(String userManufacturer) {
		this.userManufacturer = userManufacturer;
	}
	
	public void setUserSerial(String userSerial) {
		this.userSerial = userSerial;
	}
	
	public void setVersion(Integer version) {
		this.version = version;
	}
}
