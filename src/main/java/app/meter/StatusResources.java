/*
 * Maps alarm, readout and PAM status enums to drawable and string resource ids for display. For an
 * enum constant they do not list, the two alarm mappings report an exception and fall back to a
 * generic resource, and getReadoutDescriptionRes falls back to the not-read text.
 * getPamStatusDescriptionRes and getReadoutIconRes throw IncompatibleClassChangeError instead. A
 * null argument makes the enum switch throw NullPointerException.
 */
package app.meter;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.norvovia.common.R.drawable;
import com.norvovia.common.R.string;
import com.norvovia.common.enums.AlarmType;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.exception.NorvoviaRuntimeException;

import app.logs.AppLogger;

public abstract class StatusResources {
	@DrawableRes
	public static int getAlarmIconRes(@NonNull AlarmType alarm) {
		// CABLE_CUT and METROLOGY_UNAVAILABLE share the module-removed icon, and NONE shows the
		// read-success icon rather than an alarm icon.
		switch (alarm) {
			case ANY:
				return drawable.alarm;
			case BROKEN_PIPE:
				return drawable.alarm_broken_pipe;
			case CABLE_CUT:
			case METROLOGY_UNAVAILABLE:
				return drawable.alarm_module_removed;
			case EMPTY_PIPE:
				return drawable.alarm_empty_pipe;
			case LEAKAGE:
				return drawable.alarm_leakage;
			case LOW_BATTERY:
				return drawable.alarm_low_battery;
			case LOW_BATTERY_VOLTAGE:
				return drawable.alarm_low_battery_voltage;
			case METER_REVERSED:
				return drawable.alarm_meter_reversed;
			case MAGNETIC_TAMPERING:
				return drawable.alarm_magnetic_tampering;
			case NO_CONSUMPTION:
				return drawable.alarm_no_consumption;
			case NONE:
				return drawable.read_success;
			case REVERSE_FLOW:
				return drawable.alarm_reverse_flow;
			case OVERLOAD:
				return drawable.alarm_overload;
			case PRESSURE_LOW:
				return drawable.alarm_pressure_low;
			case PRESSURE_HIGH:
				return drawable.alarm_pressure_high;
			case TEMPERATURE_LOW:
				return drawable.alarm_temperature_low;
			case TEMPERATURE_HIGH:
				return drawable.alarm_temperature_high;
			case WRONG_METROLOGY_CHECKSUM:
				return drawable.alarm_wrong_metrology_checksum;
			case AIR_BUBBLES:
				return drawable.alarm_air_bubbles;
			case AMBIENT_TEMP_OUT_OF_RANGE:
				return drawable.alarm_ambient_temp_out_of_range;
			case SEALING_EXPIRED:
				return drawable.alarm_sealing_expired;
			case SPECIFIC_ERROR:
				return drawable.alarm_specific_error;
		}

		// This is reached only for a constant without a case. It is reported under the tag
		// SemiDisplayUtil, and the specific-error icon is shown instead of failing.
		NorvoviaRuntimeException e = new NorvoviaRuntimeException("Unknown alarm type: " + alarm);
		AppLogger.errorReporter.reportException(e, "SemiDisplayUtil");
		return drawable.alarm_specific_error;
	}

	@StringRes
	public static int getAlarmTextRes(AlarmType alarmType) {
		// Unlike the icon mapping, CABLE_CUT and METROLOGY_UNAVAILABLE get separate texts here.
		// The pressure and temperature alarms use the alarm_ex_ strings, and ANY has its own text.
		switch (alarmType){
			case BROKEN_PIPE:
				return string.alarm_broken_pipe;
			case CABLE_CUT:
				return string.alarm_cable_cut;
			case METROLOGY_UNAVAILABLE:
				return string.alarm_metrology_unavailable;
			case EMPTY_PIPE:
				return string.alarm_empty_pipe;
			case LEAKAGE:
				return string.alarm_leakage;
			case LOW_BATTERY:
				return string.alarm_low_battery;
			case LOW_BATTERY_VOLTAGE:
				return string.alarm_low_battery_voltage;
			case METER_REVERSED:
				return string.alarm_meter_reversed;
			case MAGNETIC_TAMPERING:
				return string.alarm_magnetic_tampering;
			case NO_CONSUMPTION:
				return string.alarm_no_consumption;
			case NONE:
				return string.alarm_no;
			case REVERSE_FLOW:
				return string.alarm_reverse_flow;
			case OVERLOAD:
				return string.alarm_overload;
			case PRESSURE_LOW:
				return string.alarm_ex_pressure_low;
			case PRESSURE_HIGH:
				return string.alarm_ex_pressure_high;
			case TEMPERATURE_LOW:
				return string.alarm_ex_temperature_low;
			case TEMPERATURE_HIGH:
				return string.alarm_ex_temperature_high;
			case WRONG_METROLOGY_CHECKSUM:
				return string.alarm_wrong_metrology_checksum;
			case AIR_BUBBLES:
				return string.alarm_air_bubbles;
			case AMBIENT_TEMP_OUT_OF_RANGE:
				return string.alarm_ambient_temp_out_of_range;
			case SEALING_EXPIRED:
				return string.alarm_sealing_expired;
			case ANY:
				return string.alarm_any;
			case SPECIFIC_ERROR:
				return string.alarm_specific_error;
		}

		// An unlisted constant is reported the same way as for icons but falls back to the
		// alarm_unknown text.
		NorvoviaRuntimeException e = new NorvoviaRuntimeException("Unknown alarm type: " + alarmType);
		AppLogger.errorReporter.reportException(e, "SemiDisplayUtil");
		return string.alarm_unknown;
	}

	@StringRes
	public static int getReadoutDescriptionRes(ReadoutStatus readoutStatus){
		// NOT_READ and every constant without a case share the not-read description. WRONG_KEY
		// uses the plain wrong_key string rather than a description string.
		switch (readoutStatus) {
			case AUTOMATIC_READ:
				return string.automatic_read_description;
			case MANUAL_READ:
				return string.manual_read_description;
			case AUTOMATIC_READ_ALARM:
				return string.automatic_read_alarm_description;
			case WRONG_KEY_READ_MANUALLY:
				return string.wrong_key_read_manually_description;
			case WRONG_KEY:
				return string.wrong_key;
			case IN_PROGRESS:
				return string.in_progress_description;
			case NOT_READ:
			default:
				return string.not_read_description;
		}
	}

	@StringRes
	public static int getPamStatusDescriptionRes(PamStatus pamStatus) {
		// Each listed status maps to its own string. Any new PamStatus constant needs a case here,
		// or the default branch throws.
		switch (pamStatus) {
			case FAIL_FDR_NOT_AVAILABLE:
				return string.fail_fdr_not_available;
			case FAIL_FDR_NOT_RECEIVED:
				return string.fail_fdr_not_received;
			case FAIL_LOG_NOT_AVAILABLE:
				return string.fail_log_not_available;
			case FAIL_LOG_NOT_RECEIVED:
				return string.fail_log_not_received;
			case NOT_COMPLETED:
				return string.not_completed_description;
			case SUCCESS:
				return string.success_description;
			case FAIL_ENCRYPTION:
				return string.fail_encryption;
			case FAIL_METER_LOCKED:
				return string.fail_meter_locked;
			case FAIL_MULTI_COMMAND:
				return string.fail_multi_command;
			case FAIL_OUT_OF_RANGE:
				return string.fail_out_of_range;
			case FAIL_UNSUPPORTED_COMMAND:
				return string.fail_unsupported_command;
			case FAIL_RESERVED:
				return string.fail_reserved;
			case FAIL_TO_WAKEUP:
				return string.fail_to_wakeup;
			default:
				throw new IncompatibleClassChangeError();
		}
	}

	@DrawableRes
	public static int getReadoutIconRes(ReadoutStatus readoutStatus, boolean valuePresent) {
		// Only MANUAL_READ looks at valuePresent, choosing between the manual icon and its
		// without-value variant. Both wrong-key statuses share one icon, and AUTOMATIC_READ_ALARM
		// uses the generic alarm icon.
		switch (readoutStatus) {
			case AUTOMATIC_READ:
				return drawable.read_automatic;
			case MANUAL_READ:
				if (valuePresent) {
					return drawable.read_manual;
				}
				return drawable.read_manual_without_value;
			case AUTOMATIC_READ_ALARM:
				return drawable.alarm;
			case WRONG_KEY_READ_MANUALLY:
			case WRONG_KEY:
				return drawable.wrong_key;
			case IN_PROGRESS:
				return drawable.in_progress;
			case NOT_READ:
				return drawable.not_read;
		}
		// This is reached only for a constant without a case above, so any new ReadoutStatus
		// constant needs a case.
		throw new IncompatibleClassChangeError();
	}
}
