/*
 * Copies seven values from a Route into a mutable object with a getter and setter for each: its
 * ID, name, description, user ID and three Long dates.
 */
package com.norvovia.read.server.dto;

import com.norvovia.common.model.Route;

public class RouteDTO {
	private Integer id;
	private String name;
	private String description;
	private Integer userId;
	/**
	 * The three dates are Long wrappers and may be null; their unit is whatever Route supplies.
	 */
	private Long scheduledDate;
	private Long finishedDate;
	private Long startDate;

	/**
	 * A null route throws NullPointerException on the first assignment. The DTO keeps no reference
	 * to the route, so its setters never change it.
	 */
	public RouteDTO(Route route) {
		id = route.getId();
		name = route.getName();
		description = route.getDescription();
		userId = route.getUserId();
		scheduledDate = route.getScheduledDate();
		finishedDate = route.getFinishedDate();
		startDate = route.getStartDate();
	}

	public String getDescription() {
		return description;
	}

	public Long getFinishedDate() {
		return finishedDate;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Long getScheduledDate() {
		return scheduledDate;
	}

	public Long getStartDate() {
		return startDate;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setFinishedDate(final Long finishedDate) {
		this.finishedDate = finishedDate;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setScheduledDate(final Long scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public void setStartDate(final Long startDate) {
		this.startDate = startDate;
	}

	public void setUserId(final Integer userId) {
		this.userId = userId;
	}
}
