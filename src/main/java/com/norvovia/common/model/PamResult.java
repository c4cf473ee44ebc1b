/*
 * Pairs a PamType with a PamStatus as a serializable holder. Either field may be null, and the
 * class overrides neither equals nor hashCode, so instances compare by identity.
 */
package com.norvovia.common.model;

import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;

import java.io.Serializable;

public class PamResult implements Serializable
{
	private PamType type;
	private PamStatus status;

	public PamResult()
	{

	}

	public PamResult(PamType type, PamStatus status)
	{
		this.type = type;
		this.status = status;
	}

	public PamStatus getStatus()
	{
		return status;
	}

	public PamType getType()
	{
		return type;
	}

	public void setStatus(PamStatus status)
	{
		this.status = status;
	}

	public void setType(PamType type)
	{
		this.type = type;
	}
}
