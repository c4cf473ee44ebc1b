/*
 * Mutable holder of an id, a sirtName, logData text, a Long timestamp and a userId, typed as a
 * DbObject. Its setters store values unchecked, and with no equals override, instances compare by
 * identity.
 */
package com.norvovia.common.model;

public class SirtLog implements DbObject {

	private Integer id;
	private String logData;
	private String sirtName;
	private Long timestamp;
	private Integer userId;

	public Integer getId() {
		return this.id;
	}

	public String getLogData() {
		return this.logData;
	}

	public String getSirtName() {
		return this.sirtName;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setLogData(final String logData) {
		this.logData = logData;
	}

	public void setSirtName(final String sirtName) {
		this.sirtName = sirtName;
	}

	public void setTimestamp(final Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserId(final Integer userId) {
		this.userId = userId;
	}

}
