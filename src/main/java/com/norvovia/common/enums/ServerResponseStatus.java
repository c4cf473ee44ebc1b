package com.norvovia.common.enums;

/** Status field of a server response (parsed with valueOf). */
public enum ServerResponseStatus
{
	OK,
	FAIL
}
