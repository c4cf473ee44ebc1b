package com.norvovia.common.view;

/**
 * Severity of the message shown by a {@link Banner}; selects its background color.
 */
public enum BannerSeverity
{
	/**
	 * Default app background
	 */
	DEFAULT,
	/**
	 * Light yellow background
	 */
	WARNING,
	/**
	 * Light red background
	 */
	ERROR
}
