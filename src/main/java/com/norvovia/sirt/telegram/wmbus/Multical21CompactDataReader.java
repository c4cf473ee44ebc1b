/*
 * Reads a fixed compact layout of an unsigned short and two ints into three counters with
 * hard-coded codes. A read failure is logged and the counters added before it are returned.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Multical21CompactDataReader extends WMbusDataReaderBase {
	public static final Logger log = Logger.getLogger("Multical21CompactDataReader");

	public Multical21CompactDataReader(WMbusTelegram telegram) {
		super(telegram);
	}

	@Override
	public final ArrayList<WMbusCounter> readCounters() {
		ArrayList<WMbusCounter> result = new ArrayList<WMbusCounter>();
		try {
			orderIndex = 0;
			position = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.DATA);

			// Ten bytes in sequence: 2 + 4 + 4, little-endian.
			result.add(WMbusDataReaderBase.createCounter(0, readUnsignedShort(), 1, 0, 8447, 0));
			result.add(WMbusDataReaderBase.createCounter(0, readInt(), 2, 0, 19, 0));
			// Same VIF as the previous counter but storage 64 instead of 0.
			result.add(WMbusDataReaderBase.createCounter(64, readInt(), 3, 0, 19, 0));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Could not parse Multical21 compact telegram", e);
		}
		return result;
	}

}
