package app.meters;

import android.view.View;

/**
 * Click on a meter row: kind 0 opens the meter's detail screen, kind 1 (read button) asks the
 * list's listener to read the meter.
 */
public final class MeterClickListener implements View.OnClickListener {
	public final MeterListAdapter adapter;
	public final ExtendedMeter meter;
	public final int kind;

	public MeterClickListener(MeterListAdapter adapter, ExtendedMeter meter, int kind) {
		this.adapter = adapter;
		this.meter = meter;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		if (kind == 0) {
			adapter.getActivity().openMeterDetail(meter.getSiteId(), meter.getReadout() != null && meter.getReadout().isRead());
		} else if (adapter.getListener() != null) {
			adapter.getListener().onReadMeter(meter);
		}
	}
}
