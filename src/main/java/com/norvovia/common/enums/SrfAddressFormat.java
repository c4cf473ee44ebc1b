package com.norvovia.common.enums;

/** How an SRF address is written out: "1010-1234567", "10101234567" or "0x3C3FB5E7". */
public enum SrfAddressFormat
{
	WITH_DASHES,
	WITHOUT_DASHES,
	HEXADECIMAL
}
