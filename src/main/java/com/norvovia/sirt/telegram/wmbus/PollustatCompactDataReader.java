/*
 * Reads a fixed compact layout beginning six bytes into the data field. It holds a date-time, then
 * unsigned ints, shorts and bytes in a set order, each stored with hard-coded DIF, VIF and storage
 * codes. It ends with a three-byte value and an unsigned short. Counters are ordered 0 upward
 * through orderIndex, which readCounters resets first. A read failure is logged and the counters
 * added so far are returned.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PollustatCompactDataReader extends WMbusDataReaderBase {
	public static final Logger log = Logger.getLogger("PollustatCompactDataReader");

	public PollustatCompactDataReader(WMbusTelegram telegram) {
		super(telegram);
	}

	@Override
	public final ArrayList<WMbusCounter> readCounters() {
		ArrayList<WMbusCounter> result = new ArrayList<WMbusCounter>();
		try {
			orderIndex = 0;
			// Skips 2 + 4 leading bytes of the data field before the first value.
			position = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.DATA) + 2 + 4;

			addCounters(result);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Could not parse Pollustat compact telegram", e);
		}
		return result;
	}

	public final void addCounters(ArrayList<WMbusCounter> result) {
		// Four-byte date-time decoded as type 4 into epoch milliseconds.
		result.add(newCounter(0x04, 0x6D, WMbusDataReaderBase.decodeDate(4, readUnsignedInt()), 0));

		result.add(newCounter(0x04, 0x06, readUnsignedInt(), 0));

		result.add(newCounter(0x01, 0x17fd, readByte(), 0));
		result.add(newCounter(0x04, 0x13, readUnsignedInt(), 0));
		result.add(newCounter(0x04, 0x3b, readUnsignedInt(), 0));
		result.add(newCounter(0x04, 0x2b, readUnsignedInt(), 0));
		result.add(newCounter(0x02, 0x5b, readShort(), 0));
		result.add(newCounter(0x02, 0x5f, readShort(), 0));
		result.add(newCounter(0x02, 0x61, readShort(), 0));

		// These three readings use multi-byte DIF codes and storage 64 or 192.
		result.add(newCounter(0x4084, 0x13, readUnsignedInt(), 64));
		result.add(newCounter(0x408084, 0x13, readUnsignedInt(), 64));
		result.add(newCounter(0x40c084, 0x13, readUnsignedInt(), 192));

		// The buffer has no three-byte read, so a little-endian short and the next byte are
		// combined, e.g. 0x01 0x02 0x03 gives 0x030201. Position is then advanced by hand.
		long savedValue = (buffer.getShort(position) & 0xffffL) | ((buffer.get(position + 2) & 0xffL) << 16);
		position += 3;

		result.add(newCounter(0x03, 0xcfd, savedValue, 0));

		result.add(newCounter(0x02, 0xBFD, readUnsignedShort(), 0));
	}
}
