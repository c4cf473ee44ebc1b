/*
 * Common contract of the readers here: return the counters parsed from a telegram.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;

import java.util.ArrayList;

public interface WMbusDataReader {

	public abstract ArrayList<WMbusCounter> readCounters();
}
