/*
 * Pairs a site id with a latitude and a longitude, each of which may be null. The copy constructor
 * assigns the fields straight from the source's getters. equals and hashCode both cover all three
 * fields, and a null matches only another null.
 */
package com.norvovia.common.model;

import java.io.Serializable;

public class MeterLocationData implements Serializable
{
	private static final long serialVersionUID = -5473604384728889251L;
	private String siteId;
	private Double latitude;
	private Double longitude;

	public MeterLocationData()
	{
	}

	/**
	 * The source must be non-null. Double and String are immutable, so sharing their references
	 * leaves the two objects independent.
	 */
	public MeterLocationData(MeterLocationData obj)
	{
		siteId = obj.getSiteId();
		latitude = obj.getLatitude();
		longitude = obj.getLongitude();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (this == obj)
		{
			result = true;
		}
		else if (obj == null)
		{
			result = false;
		}
		else if (getClass() != obj.getClass())
		{
			// The classes must match exactly, so a subclass instance is never equal even with the
			// same coordinates.
			result = false;
		}
		else
		{
			final MeterLocationData other = (MeterLocationData) obj;
			result = true;
			if (latitude == null)
			{
				result &= other.latitude == null;
			}
			else
			{
				// Double.equals compares bit patterns, so here NaN equals NaN while 0.0 and -0.0
				// differ, unlike the == operator.
				result &= latitude.equals(other.latitude);
			}

			if (longitude == null)
			{
				result &= other.longitude == null;
			}
			else
			{
				result &= longitude.equals(other.longitude);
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

	public Double getLatitude()
	{
		return latitude;
	}

	public Double getLongitude()
	{
		return longitude;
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
		// Double.hashCode is derived from the same bit pattern that equals compares, which keeps
		// it consistent with equals.
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((siteId == null) ? 0 : siteId.hashCode());
		return result;
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}

}
