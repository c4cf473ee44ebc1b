/*
 * Returns the first counter whose VIF type equals the given type and whose DIF storage number
 * matches, or null if none; compact profiles use it to find their starting time and base value.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.wmbus.DIF;
import com.norvovia.common.wmbus.VIFType;

import java.util.ArrayList;

public abstract class WMbusCompactProfileUtil {

	public static WMbusCounter findCounter(ArrayList<WMbusCounter> counters, VIFType data, long storageNumber) {
		for (WMbusCounter counter : counters) {
			DIF counterDif = new DIF(counter.getDif());
			if (counter.getVifType().equals(data) && counterDif.getStorage() == storageNumber) {
				return counter;
			}
		}
		return null;
	}
}
