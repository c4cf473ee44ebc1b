package com.norvovia.common.enums;

/** Kind of a PAM request (meter command) sent through the SIRT. */
public enum PamType
{
	REQUEST_SEMI,
	REQUEST_LOGS,
	REQUEST_FDR,
	RESET_ALARMS,
	RESET_FLOW,
	RESET_FLOW_AND_ALARMS,
	CHANGE_RESET_DAY,
	CHANGE_SRF_KEY,
	WRS_REQUEST
}
