/*
 * Builds one table at class load giving BUP, SEMI and WMBUS the case numbers 1, 2 and 3 by
 * ordinal; constants that are unlisted or missing keep 0.
 */
package app.meter;

import com.norvovia.common.enums.TelegramType;

// Ordinal lookup table for switch statements over TelegramType.
public abstract class TelegramTypeSwitchMap {
	public static final int[] $SwitchMap$com$norvovia$common$enums$TelegramType = new int[TelegramType.values().length];

	static {
		// A missing constant leaves only its own slot at 0.
		try {
			$SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.BUP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.SEMI.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$norvovia$common$enums$TelegramType[TelegramType.WMBUS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
