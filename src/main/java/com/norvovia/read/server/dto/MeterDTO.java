/*
 * Takes a snapshot of ten Meter values: site ID, AMR device and channel, SRF address, three kinds
 * of readout, a list of historical values and coordinates. Each value has a getter and a setter.
 * The only constructor needs a Meter, and the setters change only this object's fields, never the
 * Meter it was built from.
 */
package com.norvovia.read.server.dto;

import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.SemiReadout;
import com.norvovia.common.model.WMbusReadout;

import java.util.List;

public class MeterDTO {
	private String siteId;
	private String amrDevice;
	private Meter.AmrChannel amrChannel;
	private Long srfAddress;
	private Readout readout;
	private SemiReadout semiReadout;
	private WMbusReadout wmbusReadout;
	/**
	 * The list is stored and handed back as is, so a change made through the returned list shows
	 * up wherever that same reference is held.
	 */
	private List<HistoricalReadoutValue> fdrReadout;
	/**
	 * Both coordinates are Double wrappers and may be null; unboxing them without a check throws
	 * NullPointerException.
	 */
	private Double latitude;
	private Double longitude;

	/**
	 * Calls each Meter getter once, in field order. A null meter throws NullPointerException on
	 * the first line, and the stored values are whatever references those getters return.
	 */
	public MeterDTO(Meter meter) {
		siteId = meter.getSiteId();
		amrDevice = meter.getAmrDevice();
		amrChannel = meter.getAmrChannel();
		srfAddress = meter.getSrfAddress();
		readout = meter.getReadout();
		semiReadout = meter.getSemiReadout();
		wmbusReadout = meter.getWMbusReadout();
		fdrReadout = meter.getFdrReadout();
		latitude = meter.getLatitude();
		longitude = meter.getLongitude();
	}

	public Meter.AmrChannel getAmrChannel() {
		return amrChannel;
	}

	public String getAmrDevice() {
		return amrDevice;
	}

	public List<HistoricalReadoutValue> getFdrReadout() {
		return fdrReadout;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Readout getReadout() {
		return readout;
	}

	public SemiReadout getSemiReadout() {
		return semiReadout;
	}

	public String getSiteId() {
		return siteId;
	}

	public Long getSrfAddress() {
		return srfAddress;
	}

	public WMbusReadout getWMbusReadout() {
		return wmbusReadout;
	}

	public void setAmrChannel(final Meter.AmrChannel amrChannel) {
		this.amrChannel = amrChannel;
	}

	public void setAmrDevice(final String amrDevice) {
		this.amrDevice = amrDevice;
	}

	public void setFdrReadout(final List<HistoricalReadoutValue> fdrReadout) {
		this.fdrReadout = fdrReadout;
	}

	public void setLatitude(final Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(final Double longitude) {
		this.longitude = longitude;
	}

	public void setReadout(final Readout readout) {
		this.readout = readout;
	}

	public void setSemiReadout(final SemiReadout semiReadout) {
		this.semiReadout = semiReadout;
	}

	public void setSiteId(final String siteId) {
		this.siteId = siteId;
	}

	public void setSrfAddress(final Long srfAddress) {
		this.srfAddress = srfAddress;
	}

	public void setWMbusReadout(final WMbusReadout wmbusReadout) {
		this.wmbusReadout = wmbusReadout;
	}
}
