package app.meter.read;

import com.norvovia.common.SrfMeter;

import java.util.ArrayList;

/**
 * Pairs a device with a list of records.
 */
public final class TelegramHolder {
	/**
	 * Both fields are public, mutable and null until assigned.
	 */
	public SrfMeter device;
	public ArrayList records;
}
