/*
 * Reads a fixed compact layout of ten values, in a set order, from the start of the data field.
 * Each value becomes a counter with hard-coded storage, order, tariff, VIF and DIF codes. A read
 * failure is logged, and whatever counters were added before it are returned.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FlowIQCompactDataReader extends WMbusDataReaderBase {
	public static final Logger log = Logger.getLogger("FlowIQCompactDataReader");

	public FlowIQCompactDataReader(WMbusTelegram telegram) {
		super(telegram);
	}

	@Override
	public final ArrayList<WMbusCounter> readCounters() {
		ArrayList<WMbusCounter> result = new ArrayList<WMbusCounter>();
		try {
			orderIndex = 0;
			position = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.DATA);

			// The bytes are read strictly in sequence: a short, two ints, a date short, a short,
			// four single bytes and a six-byte signed value, 24 bytes in all.
			result.add(WMbusDataReaderBase.createCounter(0, readUnsignedShort(), 1, 0, 8447, 2));
			result.add(WMbusDataReaderBase.createCounter(0, readInt(), 2, 0, 19, 4));
			result.add(WMbusDataReaderBase.createCounter(1, readInt(), 3, 0, 19, 68));
			// The short is decoded as a type-2 date into epoch milliseconds in the default time
			// zone.
			result.add(WMbusDataReaderBase.createCounter(1, WMbusDataReaderBase.decodeDate(2, readShort()), 4, 0, 108, 66));
			result.add(WMbusDataReaderBase.createCounter(1, readShort(), 5, 1, 59, 82));
			result.add(WMbusDataReaderBase.createCounter(1, readByte(), 6, 2, 91, 97));
			result.add(WMbusDataReaderBase.createCounter(1, readByte(), 7, 2, 103, 97));
			result.add(WMbusDataReaderBase.createCounter(1, readByte(), 8, 1, 103, 81));
			result.add(WMbusDataReaderBase.createCounter(2, readByte(), 9, 0, 65511, 385));
			result.add(WMbusDataReaderBase.createCounter(0, readSigned(6), 10, 0, 7167, 6));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Could not parse FlowIQ compact telegram", e);
		}
		return result;
	}

}
