/*
 * Parses a wireless M-Bus data field like the generic reader, with one addition. A 0x0F byte in
 * record position is an alarm marker. The marker is followed by a two-byte unsigned value, stored
 * as a counter with DIF 1 and the artificial-alarms VIF code. Every other record goes through
 * readRecords. All counters land in the shared counters list, which is cleared, numbered from 1 in
 * reading order and returned.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.wmbus.VIFType;
import com.norvovia.common.wmbus.VIFUtil;

import java.util.ArrayList;
import java.util.List;

public class CordonelWMbusDataReader extends GenericWMbusDataReader {

    public CordonelWMbusDataReader(WMbusTelegram telegram) {
        super(telegram);
    }
    
    @Override
    public final ArrayList<WMbusCounter> readCounters() {
        // Reuses the shared list that readRecords searches for compact-profile bases, so each call
        // clears and returns the same object.
        ArrayList<WMbusCounter> result = this.counters;
        result.clear();

        position = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.DATA);
        // Stops once fewer than three bytes remain, e.g. with 20 telegram bytes it ends when
        // position reaches 18.
        while (position < telegram.bytes.length - 2) {
            // alarm marker byte is consumed here, other bytes are left for readRecords
            if ((telegram.byteAt(position) & 0xff) == 0x0f)
            {
                // Skips the marker; the next two bytes are read little-endian as the alarm value.
                position++;
                WMbusCounter counter = newCounter(1,
                        VIFUtil.vifCodesMap.get(VIFType.ARTIFICIAL_ALARMS),
                        readUnsignedShort(), 0);
                // Replaces the order newCounter assigned, so alarms and records share one sequence
                // 1, 2, 3.
                counter.setOrder(result.size() + 1);
                result.add(counter);
            } else {
                List<WMbusCounter> counters = readRecords();
                // readRecords returns null after consuming a 0x2F or 0x00 byte, so those bytes are
                // skipped.
                if (counters != null && !counters.isEmpty()) {
                    for (WMbusCounter counter : counters) {
                        if (counter != null) {
                            counter.setOrder(result.size() + 1);
                            result.add(counter);
                        }
                    }
                }
            }
        }
        return result;
    }

}
