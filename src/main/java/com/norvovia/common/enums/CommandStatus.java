package com.norvovia.common.enums;

/** Overall state of the commands (PAM requests) queued for a meter. */
public enum CommandStatus
{
	NOT_COMPLETED,
	SUCCESS,
	FAIL
}
