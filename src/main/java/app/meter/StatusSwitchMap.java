/*
 * Builds seven int tables at class initialization, one per enum, each mapping a constant's ordinal
 * to a case number from 1 upward in the order assigned below. A switch on one of these enums reads
 * table[value.ordinal()] and branches on the result, so the numbers must stay aligned with the
 * case labels that use them. Slots that are never assigned stay 0 and reach a switch's default
 * branch.
 */
package app.meter;

import com.norvovia.common.enums.AlarmType;
import com.norvovia.common.enums.CommandStatus;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.enums.pom.POMState;

// Ordinal lookup tables for switch statements over status, command and alarm enums.
public abstract class StatusSwitchMap {
	/**
	 * This is the only table with an initializer. The other six final fields are allocated inside
	 * the static block, each just before its own entries, because a final static field must be
	 * assigned exactly once there.
	 */
	public static final int[] $SwitchMap$com$norvovia$common$enums$pom$POMState = new int[POMState.values().length];
	public static final int[] $SwitchMap$com$norvovia$common$enums$ValueStatus;
	public static final int[] $SwitchMap$com$norvovia$common$enums$PamType;
	public static final int[] $SwitchMap$com$norvovia$common$enums$CommandStatus;
	public static final int[] $SwitchMap$com$norvovia$common$enums$PamStatus;
	public static final int[] $SwitchMap$com$norvovia$common$enums$ReadoutStatus;
	public static final int[] $SwitchMap$com$norvovia$common$enums$AlarmType;

	static {
		// Each entry sits in its own try. If the loaded enum lacks the named constant, the
		// NoSuchFieldError is swallowed, that slot keeps 0, and the remaining entries are still
		// written.
		try {
			$SwitchMap$com$norvovia$common$enums$pom$POMState[POMState.IDLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		// Case numbers follow the order written here, not ordinal order: LOCKED gets 2 wherever it
		// is declared in POMState.
		try {
			$SwitchMap$com$norvovia$common$enums$pom$POMState[POMState.LOCKED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$pom$POMState[POMState.SEARCH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// Sized by values().length, so every ValueStatus ordinal falls inside the array, including
		// the ordinals of constants that receive no case number.
		$SwitchMap$com$norvovia$common$enums$ValueStatus = new int[ValueStatus.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$ValueStatus[ValueStatus.NORMAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ValueStatus[ValueStatus.EXCEPTIONAL_ABOVE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ValueStatus[ValueStatus.EXCEPTIONAL_BELOW.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// PamType gets nine case numbers, 1 for REQUEST_SEMI through 9 for WRS_REQUEST. A switch
		// that receives CHANGE_RESET_DAY looks up its ordinal and lands on case 7.
		$SwitchMap$com$norvovia$common$enums$PamType = new int[PamType.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_SEMI.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_LOGS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_FDR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_ALARMS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_FLOW.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_FLOW_AND_ALARMS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.CHANGE_RESET_DAY.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.CHANGE_SRF_KEY.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamType[PamType.WRS_REQUEST.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		// CommandStatus and PamStatus both have NOT_COMPLETED and SUCCESS, but each enum has its
		// own array, so the two constants named NOT_COMPLETED are looked up separately; in both
		// tables they get 1 and 2.
		$SwitchMap$com$norvovia$common$enums$CommandStatus = new int[CommandStatus.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$CommandStatus[CommandStatus.NOT_COMPLETED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$CommandStatus[CommandStatus.SUCCESS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$CommandStatus[CommandStatus.FAIL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// PamStatus entries run from 1 to 13, with the FAIL_ constants numbered from 3 in the
		// order written. The numbers are literals, so a new entry needs a number that no case
		// label in the switch that uses this table already stands for.
		$SwitchMap$com$norvovia$common$enums$PamStatus = new int[PamStatus.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.NOT_COMPLETED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.SUCCESS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_ENCRYPTION.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_METER_LOCKED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_MULTI_COMMAND.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_OUT_OF_RANGE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_UNSUPPORTED_COMMAND.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_RESERVED.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_FDR_NOT_AVAILABLE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_FDR_NOT_RECEIVED.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_LOG_NOT_AVAILABLE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_LOG_NOT_RECEIVED.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		// FAIL_TO_WAKEUP closes the PamStatus table with 13. If it is missing from the enum at run
		// time, only its own slot stays 0.
		try {
			$SwitchMap$com$norvovia$common$enums$PamStatus[PamStatus.FAIL_TO_WAKEUP.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		// ReadoutStatus gets 1 to 7. A switch given NOT_READ reads its slot and reaches case 7,
		// while a ReadoutStatus constant not listed here reads 0 and takes the default branch.
		$SwitchMap$com$norvovia$common$enums$ReadoutStatus = new int[ReadoutStatus.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.AUTOMATIC_READ.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.MANUAL_READ.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.AUTOMATIC_READ_ALARM.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.WRONG_KEY_READ_MANUALLY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.WRONG_KEY.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.IN_PROGRESS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$ReadoutStatus[ReadoutStatus.NOT_READ.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		// This is the largest table, with 23 case numbers from NONE as 1 to LOW_BATTERY_VOLTAGE as
		// 23. Its length still comes from AlarmType.values(), so it can hold more slots than case
		// numbers.
		$SwitchMap$com$norvovia$common$enums$AlarmType = new int[AlarmType.values().length];
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.ANY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.SPECIFIC_ERROR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.EMPTY_PIPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.BROKEN_PIPE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.REVERSE_FLOW.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.CABLE_CUT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.METROLOGY_UNAVAILABLE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.MAGNETIC_TAMPERING.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.LEAKAGE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.LOW_BATTERY.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.METER_REVERSED.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.NO_CONSUMPTION.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.OVERLOAD.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.PRESSURE_LOW.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.PRESSURE_HIGH.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.TEMPERATURE_LOW.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.TEMPERATURE_HIGH.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.AIR_BUBBLES.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.AMBIENT_TEMP_OUT_OF_RANGE.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.SEALING_EXPIRED.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.WRONG_METROLOGY_CHECKSUM.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
		}
		// This is the last assignment of the static block. Class initialization finishes only
		// after it, so code outside the class never sees these seven tables half built.
		try {
			$SwitchMap$com$norvovia$common$enums$AlarmType[AlarmType.LOW_BATTERY_VOLTAGE.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
		}
	}
}
