package app.listener;

import app.meters.ExtendedMeter;

/**
 * Told by the meter list when the read button of a row is pressed.
 */
public interface MeterFragmentListener {
	void onReadMeter(ExtendedMeter meter);
}
