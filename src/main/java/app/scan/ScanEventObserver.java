package app.scan;

import androidx.lifecycle.Observer;

import app.meter.InterfaceType;

import com.norvovia.common.view.ToolbarActivity2;

/**
 * LiveData observer shared by several owners; kind selects the target.
 * Kind 3: the device being connected (AppStateStorage.connectingToDevice) drives the "connecting"
 * snackbar of a ToolbarActivity2.
 * Kind 0: the code scanner's text goes to the ScanEvents target.
 * Kind 1: a request of the code scanner starts the CodeScannerController's fallback scanner.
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
			case 0:
				((ScanEvents) target).onTextScanned((String) value);
				return;
			case 1:
				((CodeScannerController) target).scanner.checkAndRequest();
				return;
			case 3:
				ToolbarActivity2.updateDeviceConnectSnackbar((ToolbarActivity2) target, (InterfaceType) value);
				return;
			default:
				throw new UnsupportedOperationException("ScanEventObserver kind " + kind + " is not written yet");
		}
	}
}
