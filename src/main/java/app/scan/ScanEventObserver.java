package app.scan;

import androidx.lifecycle.Observer;

import app.meter.InterfaceType;

import com.norvovia.common.view.ToolbarActivity2;

/**
 * LiveData observer shared by several owners; kind selects the target.
 * Kind 3: the device being connected (AppStateStorage.connectingToDevice) drives the "connecting"
 * snackbar of a ToolbarActivity2.
 * Kinds 0 and 1 (the code scanner's events and tasks) are not written yet: they need the scanner's
 * ScanEvents and task types.
 */
public final class ScanEventObserver implements Observer<Object> {
	public final Object target;
	public final int kind;

	public ScanEventObserver(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onChanged(Object value) {
		switch (kind) {
			case 3:
				ToolbarActivity2.updateDeviceConnectSnackbar((ToolbarActivity2) target, (InterfaceType) value);
				return;
			default:
				throw new UnsupportedOperationException("ScanEventObserver kind " + kind + " is not written yet");
		}
	}
}
