/*
 * Holds two static int arrays, one per enum, each indexed by a constant's ordinal and giving that
 * constant a small case number, so a switch can branch on these arrays. Both are filled once
 * during class initialization, and any entry never assigned stays 0.
 */
package app.meter.read;

import com.norvovia.common.enums.PamType;
import com.norvovia.common.enums.TelegramType;

/**
 * Ordinal lookup tables for switches over enums. Container class.
 */
public abstract class EnumSwitchMaps {
	// Switch map for PamType enum.
	public static final int[] $SwitchMap$com$norvovia$common$enums$PamType = new int[PamType.values().length];
	// Switch map for TelegramType enum.
	public static final int[] $SwitchMap$com$norvovia$common$enums$TelegramType;

	static {
		// The PamType array was already allocated by its field initializer, which runs before this
		// block. Each assignment has its own try, so a constant missing from the enum at runtime
		// throws NoSuchFieldError for that line only: its slot keeps 0 and the later entries are
		// still filled.
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_FLOW.ordinal()]=1; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_ALARMS.ordinal()]=2; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.RESET_FLOW_AND_ALARMS.ordinal()]=3; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_LOGS.ordinal()]=4; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_FDR.ordinal()]=5; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.REQUEST_SEMI.ordinal()]=6; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.CHANGE_SRF_KEY.ordinal()]=7; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$PamType[PamType.CHANGE_RESET_DAY.ordinal()]=8; } catch (NoSuchFieldError ex) { }
		// The array is sized from values().length, so every TelegramType ordinal has a slot. SEMI,
		// WMBUS and BUP get 1 to 3, and any other constant reads 0.
		$SwitchMap$com$norvovia$common$enums$TelegramType = new int[TelegramType.values().length];
		try { $SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.SEMI.ordinal()]=1; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.WMBUS.ordinal()]=2; } catch (NoSuchFieldError ex) { }
		try { $SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.BUP.ordinal()]=3; } catch (NoSuchFieldError ex) { }
	}
}
