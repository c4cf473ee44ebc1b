/*
 * Builds a lookup table that turns a PollustatCounterType ordinal into a code from 1 to 92, so
 * that code elsewhere can branch on one small number per counter type. The array is sized from
 * values() when the class is initialized, and the static block below fills it in one pass, so it
 * is complete before any reader sees it. The codes run in blocks: single readings 1 to 11,
 * billing-date values 12 to 17, monthly heat 18 to 32, monthly cold 33 to 47, then three
 * pulse-counter monthly series from 48 to 92. Any constant not listed keeps 0.
 */
package app.counter.switchmap;

import com.norvovia.common.enums.wmbus.PollustatCounterType;

/**
 * The Class PollustatCounterTypeSwitchMap.
 *
 * 
 */
public abstract class PollustatCounterTypeSwitchMap {
	
	/** The Constant counterTypeCodes, mapping each counter type's ordinal to its switch case index. */
	public static final int[] counterTypeCodes = new int[PollustatCounterType.values().length];
	static {
	// The field initializer above runs before this block because static initializers execute in
	// textual order. So the array already has one int slot per enum constant when these writes
	// happen, and no ordinal can fall outside it.
	try {
		counterTypeCodes[PollustatCounterType.CURRENT_DATE_AND_TIME
				.ordinal()] = 1;
	} catch (final NoSuchFieldError e) {
	}
	// Each entry has its own try block. If the enum loaded at run time lacks a constant, reading
	// it throws NoSuchFieldError; catching it here leaves only that slot at 0, and the later
	// entries still fill.
	try {
		counterTypeCodes[PollustatCounterType.ERROR_CODE.ordinal()] = 2;
	} catch (final NoSuchFieldError e) {
	}
	try {
		// Every code is distinct, so a switch on counterTypeCodes[t.ordinal()] can tell each
		// listed type apart. Reusing a number would merge two types into one branch.
		counterTypeCodes[PollustatCounterType.HEAT_ENERGY.ordinal()] = 3;
	} catch (final NoSuchFieldError e) {
	}
	try {
		counterTypeCodes[PollustatCounterType.COOLING_ENERGY.ordinal()] = 4;
	} catch (final NoSuchFieldError e) {
	}
	try {
		counterTypeCodes[PollustatCounterType.COOLING_ENERGY_HYBRID
				.ordinal()] = 5;
	} catch (final NoSuchFieldError e) {
	}
	try {
		counterTypeCodes[PollustatCounterType.TEMPERATURE_IN_WARM_PIPE
				.ordinal()] = 6;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.TEMPERATURE_IN_COLD_PIPE
				.ordinal()] = 7;
	} catch (final NoSuchFieldError e) {

	}
	try {
		// The three pulse counters take consecutive codes, so counter n maps to 7 + n: counter 1
		// gives 8 and counter 3 gives 10.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1.ordinal()] = 8;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2.ordinal()] = 9;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3.ordinal()] = 10;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.FLOW_RATE.ordinal()] = 11;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// Billing-date values occupy codes 12 to 17: the date itself, then heat and cold energy,
		// then the three pulse counters at 14 + n, so pulse counter 2 gives 16.
		counterTypeCodes[PollustatCounterType.LAST_BILLING_DATE.ordinal()] = 12;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_LAST_BILLING_DATE
				.ordinal()] = 13;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_LAST_BILLING_DATE_COLD
				.ordinal()] = 14;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// The pulse-counter billing values keep the same order as the live pulse counters at 8 to
		// 10, each shifted up by 7: counter 1 goes from 8 to 15 and counter 3 from 10 to 17.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_LAST_BILLING_DATE
				.ordinal()] = 15;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_LAST_BILLING_DATE
				.ordinal()] = 16;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_LAST_BILLING_DATE
				.ordinal()] = 17;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// Monthly heat energy follows the rule 17 + month for months 1 to 15: month 1 gives 18,
		// month 9 gives 26 and month 15 gives 32.
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_1_HEAT.ordinal()] = 18;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_2_HEAT.ordinal()] = 19;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_3_HEAT.ordinal()] = 20;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_4_HEAT.ordinal()] = 21;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_5_HEAT.ordinal()] = 22;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_6_HEAT.ordinal()] = 23;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_7_HEAT.ordinal()] = 24;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_8_HEAT.ordinal()] = 25;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_9_HEAT.ordinal()] = 26;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// Month 10 heat is 17 + 10 = 27, and the rule holds unchanged through month 15.
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_10_HEAT.ordinal()] = 27;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_11_HEAT.ordinal()] = 28;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_12_HEAT.ordinal()] = 29;
	} catch (final NoSuchFieldError e) {

	}

	// Months 13 to 15 continue the same rule, so the heat block ends at 32 and the cold block can
	// start directly at 33 with no gap.
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_13_HEAT.ordinal()] = 30;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_14_HEAT.ordinal()] = 31;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_15_HEAT.ordinal()] = 32;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// Monthly cold energy is offset by 15 from heat, so cold month m maps to 32 + m: month 1
		// gives 33 and month 15 gives 47.
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_1_COLD.ordinal()] = 33;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_2_COLD.ordinal()] = 34;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_3_COLD.ordinal()] = 35;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_4_COLD.ordinal()] = 36;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_5_COLD.ordinal()] = 37;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_6_COLD.ordinal()] = 38;
	} catch (final NoSuchFieldError e) {

	}

	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_7_COLD.ordinal()] = 39;
	} catch (final NoSuchFieldError e) {

	}

	try {
		// The codes in each block are consecutive with no gaps. Inserting a month here without
		// renumbering the rest would give two types the same code.
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_8_COLD.ordinal()] = 40;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_9_COLD.ordinal()] = 41;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_10_COLD.ordinal()] = 42;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_11_COLD.ordinal()] = 43;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_12_COLD.ordinal()] = 44;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_13_COLD.ordinal()] = 45;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_14_COLD.ordinal()] = 46;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.ENERGY_MONTH_15_COLD.ordinal()] = 47;
	} catch (final NoSuchFieldError e) {

	}

	// Pulse counter 1
	try {
		// Pulse counter 1 months map to 47 + month: month 1 gives 48, month 8 gives 55 and month
		// 15 gives 62.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_1
				.ordinal()] = 48;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_2
				.ordinal()] = 49;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_3
				.ordinal()] = 50;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_4
				.ordinal()] = 51;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_5
				.ordinal()] = 52;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_6
				.ordinal()] = 53;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_7
				.ordinal()] = 54;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_8
				.ordinal()] = 55;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_9
				.ordinal()] = 56;
	} catch (final NoSuchFieldError e) {

	}
	// Month 10 takes the next code after month 9, which is 57, and the 47 + month rule continues
	// through month 15.
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_10
				.ordinal()] = 57;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_11
				.ordinal()] = 58;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_12
				.ordinal()] = 59;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_13
				.ordinal()] = 60;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_14
				.ordinal()] = 61;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_1_MONTH_15
				.ordinal()] = 62;
	} catch (final NoSuchFieldError e) {

	}

	// Pulse counter 2
	try {
		// Pulse counter 2 months start where counter 1 stopped, at 62 + month: month 1 gives 63
		// and month 15 gives 77.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_1
				.ordinal()] = 63;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_2
				.ordinal()] = 64;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_3
				.ordinal()] = 65;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_4
				.ordinal()] = 66;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_5
				.ordinal()] = 67;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_6
				.ordinal()] = 68;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_7
				.ordinal()] = 69;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_8
				.ordinal()] = 70;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_9
				.ordinal()] = 71;
	} catch (final NoSuchFieldError e) {

	}
	// As in each monthly series, fifteen months take fifteen codes, here 63 to 77, so the next
	// series begins at 78.
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_10
				.ordinal()] = 72;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_11
				.ordinal()] = 73;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_12
				.ordinal()] = 74;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_13
				.ordinal()] = 75;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_14
				.ordinal()] = 76;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_2_MONTH_15
				.ordinal()] = 77;
	} catch (final NoSuchFieldError e) {

	}

	// Pulse counter 3
	try {
		// Pulse counter 3 months map to 77 + month: month 1 gives 78 and month 15 gives 92. In
		// general, pulse counter p in month m gives 47 + 15(p - 1) + m.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_1
				.ordinal()] = 78;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_2
				.ordinal()] = 79;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_3
				.ordinal()] = 80;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_4
				.ordinal()] = 81;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_5
				.ordinal()] = 82;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_6
				.ordinal()] = 83;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_7
				.ordinal()] = 84;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_8
				.ordinal()] = 85;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_9
				.ordinal()] = 86;
	} catch (final NoSuchFieldError e) {

	}
	// For example, counter 3 month 10 is 47 + 30 + 10 = 87, which matches the value assigned
	// below.
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_10
				.ordinal()] = 87;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_11
				.ordinal()] = 88;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_12
				.ordinal()] = 89;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_13
				.ordinal()] = 90;
	} catch (final NoSuchFieldError e) {

	}
	try {
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_14
				.ordinal()] = 91;
	} catch (final NoSuchFieldError e) {

	}
	try {
		// Code 92 is the highest in the table. Any PollustatCounterType constant not named in this
		// block keeps the default 0, which no listed type uses.
		counterTypeCodes[PollustatCounterType.PULSE_COUNTER_3_MONTH_15
				.ordinal()] = 92;
	} catch (final NoSuchFieldError e) {

	}

}
}
