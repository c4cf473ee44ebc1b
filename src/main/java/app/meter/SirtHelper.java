/*
 * Static helpers for the SIRT readers held by the application object. activateSirt picks rx and tx
 * antenna modes from the external-antenna selection and from which antennas are connected, sends a
 * clamped wake-up interval if the session is connected, and then activates on a channel. How a
 * reader is looked up depends on the application type: an AppComponent application holds a primary
 * and a secondary reader, a SirtApplication holds only a primary one, and the connection checks
 * build on that lookup. Reader addresses come from stored preferences or else from bonded
 * Bluetooth devices matched by name.
 */
package app.meter;

import bluetooth.BluetoothUtils;

import util.ArrayUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SirtApplication;

import sirt.AntennaConfig;
import sirt.WakeUpCommand;

import app.extract.ReadoutSender;
import app.extract.SirtManager;

import app.logs.AppLogger;

import app.meter2.Logger2;

import app.shell.AppComponent;

import com.norvovia.common.R;
import com.norvovia.common.R.string;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.sirt.exception.SirtCommandFailedException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.joda.time.Duration;

public abstract class SirtHelper {
	/**
	 * readoutSender must be a SirtManager, because the cast below fails otherwise. The wake-up
	 * interval is sent before activation.
	 */
	public static void activateSirt(Context context, ReadoutSender readoutSender, int channel, int externalAntennaSelection, boolean rxAntennaConnected, boolean txAntennaConnected) {
		WakeUpCommand wakeUpCommand;
		AntennaConfig rxAntennaConfig = new AntennaConfig(0);
		AntennaConfig txAntennaConfig = new AntennaConfig(1);
		// The selection and the resource values are compared as integers, so a non-numeric
		// resource string throws NumberFormatException. Any selection other than the none value
		// sets the tx config's enabled field to 2.
		if (externalAntennaSelection != Integer.parseInt(context.getString(R.string.external_antena_none_value))) {
			txAntennaConfig.enabled = 2;
		}

		// With both antennas connected, the NorvoviaRF selection gives rx 4 / tx 2 and any other
		// selection gives rx 2 / tx 4. Tx alone uses 4 for both. Anything else, including rx
		// alone, uses 2 for both.
		if (rxAntennaConnected && txAntennaConnected) {
			if (externalAntennaSelection == Integer.parseInt(context.getString(R.string.external_antena_sensusrf_value))) {
				rxAntennaConfig.mode = 4;
				txAntennaConfig.mode = 2;
			} else {
				rxAntennaConfig.mode = 2;
				txAntennaConfig.mode = 4;
			}
		} else if (txAntennaConnected) {
			rxAntennaConfig.mode = 4;
			txAntennaConfig.mode = 4;
		} else {
			rxAntennaConfig.mode = 2;
			txAntennaConfig.mode = 2;
		}

		// The preference holds seconds as text and is converted to milliseconds, so "10" gives
		// 10000 ms. A non-numeric value throws NumberFormatException before anything is sent.
		Long wakeUpIntervalMillis = Long.parseLong(AppSettings.getString2(string.key_wake_up_interval, AppSettings.getResourceString(string.pref_default_wake_up_interval))) * 1000L;
		Duration wakeUpInterval = new Duration(wakeUpIntervalMillis);

		SirtManager sirtSession = (SirtManager) readoutSender;
		// The wake-up command is sent only on a live connection, but the retry interval and
		// activation below run either way.
		if (sirtSession.connection.isConnected()) { 
			wakeUpCommand = new WakeUpCommand(1);
			// The interval sent to the device is clamped to 0..30 seconds. A 45 s preference sends
			// 30, while the retry interval set later keeps the full 45 s.
			int byteCount = wakeUpInterval.toStandardSeconds().getSeconds();
			if (byteCount > 30) {
				byteCount = 30;
			}

			if (byteCount < 0) {
				byteCount = 0;
			}

			wakeUpCommand.intervalSeconds = byteCount;

			// A communication or timeout failure here is only logged, and only if a logger exists,
			// so activation still goes ahead.
			try {
				sirtSession.sendCommand(wakeUpCommand); 
			} catch (SirtCommunicationException | SirtTimeoutException exception) {
				AppLogger logger = Logger2.logger;
				if (logger != null) {
					logger.logException("e", "Failed to set wake up interval.", exception);
				}
			}
		}

		sirtSession.state.retryInterval = wakeUpInterval;
		// Narrowing to byte keeps the low 8 bits, so channel 200 becomes -56.
		byte activationChannel = (byte) channel;
		try {
			((SirtManager)readoutSender).activate(rxAntennaConfig, txAntennaConfig, activationChannel);
		} catch (SirtException sirtException) {
			// An activation failure is reported and not rethrown, so the caller sees no exception.
			AppLogger.errorReporter.logError("SirtHelper", "Unable to activate SIRT", sirtException);
		}
	}

	/**
	 * For an AppComponent application, both readers must be connected when a second reader address
	 * is configured; otherwise only the first is checked. Any other application checks its single
	 * reader.
	 */
	public static boolean isSirtConnected(Context context) {
		if (context.getApplicationContext() instanceof AppComponent) {
			return hasSirtAddress(context, 2) ? ((SirtManager)getSirtByNumber(context, 1)).connection.isConnected() && ((SirtManager)getSirtByNumber(context, 2)).connection.isConnected() : ((SirtManager)getSirtByNumber(context, 1)).connection.isConnected();
		} else {
			return ((SirtManager) getSingleSirt(context)).connection.isConnected();
		}
	}

	/**
	 * The intent goes through LocalBroadcastManager, so only receivers registered with it in this
	 * process for this action get it.
	 */
	public static void broadcastConnectionEstablish(Context context) {
		Intent intent = new Intent("norvovia:SirtHelper:connection.establish");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * The type byte is read from the device itself, and the declared exceptions come from that
	 * exchange. Any type other than the two listed bands yields an em dash.
	 */
	public static String getSirtTypeName(ReadoutSender readoutSender) throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
		DeviceType deviceType = DeviceType.getDeviceTypeFromSirtTypeInfoByte(((SirtManager) readoutSender).readDeviceTypeByte());
		switch (deviceType) {
			case SIRT_868:
				return "868";
			case SIRT_433:
				return "433";
			default:
				return "\u2014";
		}
	}

	/**
	 * Since && binds tighter than ||, the result is true when an AppComponent application has
	 * either reader connected, or when a SirtApplication's single reader is connected. An
	 * application of neither type gives false.
	 */
	public static boolean isAnySirtConnected(Context context) {
		return context.getApplicationContext() instanceof AppComponent
				&& (((SirtManager)getSirtByNumber(context, 1)).connection.isConnected() || ((SirtManager)getSirtByNumber(context, 2)).connection.isConnected())
				|| context.getApplicationContext() instanceof SirtApplication && ((SirtManager)getSingleSirt(context)).connection.isConnected();
	}
	
	/**
	 * Number 0 means the combined check in isSirtConnected. Any other number goes to
	 * getSirtByNumber, which rejects numbers other than 1 and 2 only for AppComponent
	 * applications.
	 */
	public static boolean isSirtConnectedAt(Context context, int sirtNumber) {
		return sirtNumber == 0 ? isSirtConnected(context) : ((SirtManager) getSirtByNumber(context, sirtNumber)).connection.isConnected();
	}

	/**
	 * Number 1 reads the first reader's name and stored address, and any other number reads the
	 * second's. A stored address is used before a bonded-device lookup, and the result is then
	 * validated.
	 */
	public static boolean hasSirtAddress(Context context, int sirtNumber) {
		String sirt1Name = sirtNumber == 1 ? AppSettings.getSirtName() : AppSettings.getSirt2Name();
		String sirtAddress = sirtNumber == 1 ? AppSettings.getString2(string.key_sirt, "") : AppSettings.getString2(string.key_sirt2, "");
		return isValidSirtAddress(context, resolveSirtAddress(context, sirt1Name, sirtAddress));
	}

	/**
	 * Rejects null, empty, and the two placeholder values no_sirt_available_value and
	 * no_sirt_selected_value.
	 */
	public static boolean isValidSirtAddress(Context context, String sirtAddress) {
		return sirtAddress != null && !sirtAddress.isEmpty() && !context.getString(string.no_sirt_available_value).equals(sirtAddress) && !context.getString(string.no_sirt_selected_value).equals(sirtAddress);
	}

	public static ReadoutSender getSingleSirt(Context context){
		BaseReadApplication application = (BaseReadApplication) (SirtApplication) (Application) context.getApplicationContext();
		return application.primarySirt;
	}

	public static ReadoutSender getSirtByNumber(Context context, int sirtNumber) {
		if (context.getApplicationContext() instanceof AppComponent) {
			BaseReadApplication application = (BaseReadApplication) (AppComponent) (Application) context.getApplicationContext();
			// The 1-or-2 check applies only here; non-AppComponent applications return their
			// primary reader for any number.
			if (sirtNumber != 1 && sirtNumber != 2) {
				throw new IllegalArgumentException("Invalid SIRT number");
			}
			if (sirtNumber == 1) {
				return application.primarySirt;
			}
			return application.secondarySirt;
		}
		return ((BaseReadApplication) (SirtApplication) (Application) context.getApplicationContext()).primarySirt;
	}

	/**
	 * A non-empty stored address is returned as is. Otherwise the first bonded device whose name
	 * equals deviceName supplies the address, and null is returned when there is no adapter, no
	 * permission or no match.
	 */
	public static String resolveSirtAddress(Context context, String deviceName, String prefAddress){
		if (prefAddress != null && !prefAddress.isEmpty()){
			return prefAddress;
		}
		BluetoothAdapter adapter = BluetoothUtils.getAdapter(context);
		BluetoothDevice device = null;
		// On API 31 and later, bonded devices are read only when BLUETOOTH_CONNECT is granted.
		if (adapter != null && (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0)){
			for (BluetoothDevice btDevice : adapter.getBondedDevices()){
				// deviceName must be non-null once this loop runs, since equals is called on it. A
				// device with a null name simply does not match.
				if (deviceName.equals(btDevice.getName())){
					device = btDevice;
					break;
				}
			}
		}
		if (device != null) {
			return device.getAddress();
		}
		return null;
	}

	/**
	 * The SIRT frame header part for a raw wM-Bus frame from the USB reader (payload without its
	 * length byte): the 4-byte device address that a SIRT puts at bytes 3..6, built from the
	 * frame's identification number.
	 */
	public static byte[] headerFor(byte[] payload) {
		return toSirtAddressBytes(payload);
	}

	/**
	 * Bytes 6, 5, 4 and 3 of deviceId go to toUnsignedDecimal in that order. The returned decimal
	 * text is parsed and rewritten as at least eight uppercase hex digits, and each pair of digits
	 * becomes one byte. If the parse yields 305419896, the text is "12345678" and the result is
	 * {0x12, 0x34, 0x56, 0x78}.
	 */
	public static byte[] toSirtAddressBytes(byte[] deviceId) {
		final int base = 16;
		final int second = 2;

		try {
			long decimalAddress = Long.parseLong(ArrayUtils.toUnsignedDecimal(new byte[]{deviceId[6], deviceId[5], deviceId[4], deviceId[3]}));
			String decimalString = String.format("%08X", decimalAddress);
			int stringLength = decimalString.length();

			if (stringLength % second != 0) {
				throw new IllegalArgumentException("Hex string has odd number of characters");
			} else {
				byte[] result = new byte[stringLength / second];

				for (int i = 0; i < stringLength; i += second) {
					int part = Integer.parseInt(decimalString.substring(i, i + second), base);
					result[i / second] = (byte) part;
				}

				return result;
			}
		} catch (RuntimeException ex) {
			// Any RuntimeException, such as an index error when deviceId has fewer than 7 bytes or
			// a parse failure, is logged and replaced by a new 4-byte array.
			AppLogger.errorReporter.logException("SirtHelper", "Error while converting wM-Bus address to SIRT format.", ex);
			return new byte[4];
		}
	}
}
