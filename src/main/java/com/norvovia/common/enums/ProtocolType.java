/*
 * Lists radio protocol kinds whose toString returns a short tag, such as SRF for SENSUSRF, rather
 * than the constant name.
 */
package com.norvovia.common.enums;

public enum ProtocolType
{
	SENSUSRF("SRF"),
	WMBUS("WMBUS");
	
	private String description;

	private ProtocolType(String _description)
	{
		description = _description;
	}

	@Override
	public String toString()
	{
		return description;
	}
}
