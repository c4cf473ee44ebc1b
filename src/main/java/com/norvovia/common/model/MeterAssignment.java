/*
 * Holds one site's placement on a route: the route id, the position within it and the site id,
 * each of which may be null. The copy constructor goes through the setters. Both equals and
 * hashCode use all three fields, with a null counting as equal to a null, so two assignments with
 * the same route, sequence and site match in hash-based collections.
 */
package com.norvovia.common.model;

import java.io.Serializable;

public class MeterAssignment implements DbObject, Serializable
{
	private static final long serialVersionUID = 1026842874384575639L;
	private Integer routeId;
	private Integer sequence;
	private String siteId;

	public MeterAssignment()
	{
	}

	/**
	 * obj must not be null, or the first getter call throws NullPointerException.
	 */
	public MeterAssignment(MeterAssignment obj)
	{
		setSiteId(obj.getSiteId());
		setRouteId(obj.getRouteId());
		setSequence(obj.getSequence());
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (this == obj)
		{
			result = true;
		}
		else if (obj != null && getClass() == obj.getClass())
		{
			final MeterAssignment other = (MeterAssignment) obj;
			// Starts at true and ANDs in each field test, so any single mismatch makes the result
			// false.
			result = true;
			if (routeId == null)
			{
				result &= other.routeId == null;
			}
			else
			{
				result &= routeId.equals(other.routeId);
			}

			if (sequence == null)
			{
				result &= other.sequence == null;
			}
			else
			{
				result &= sequence.equals(other.sequence);
			}

			if (siteId == null)
			{
				result &= other.siteId == null;
			}
			else
			{
				result &= siteId.equals(other.siteId);
			}
		}
		return result;
	}

	public Integer getRouteId()
	{
		return routeId;
	}

	public Integer getSequence()
	{
		return sequence;
	}

	public String getSiteId()
	{
		return siteId;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null field adds 0, so with all three fields null the result is 31*(31*(31*1)) = 29791.
		result = prime * result + ((routeId == null) ? 0 : routeId.hashCode());
		result = prime * result + ((sequence == null) ? 0 : sequence.hashCode());
		result = prime * result + ((siteId == null) ? 0 : siteId.hashCode());
		return result;
	}

	public void setRouteId(Integer routeId)
	{
		this.routeId = routeId;
	}

	public void setSequence(Integer sequence)
	{
		this.sequence = sequence;
	}

	public void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}

}
