/*
 * Walks the data field of a wireless M-Bus telegram record by record. Each record is a DIF with
 * its extensions, then a VIF with its extensions, then a value sized by the DIF. readCounters
 * calls readRecords until fewer than three bytes remain and numbers the counters into the shared
 * counters list. A manufacturer-specific DIF makes one counter from all remaining bytes. A compact
 * profile record expands into time and value counters anchored on earlier counters in that list,
 * so the anchoring records must come first. readValue decodes fixed-size values and skips
 * variable-length ones.
 */
package com.norvovia.sirt.telegram.wmbus;

import app.meter.HexUtil;
import app.meter.NorvoviaUtil;

import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.wmbus.DIF;
import com.norvovia.common.wmbus.VIFType;
import com.norvovia.common.wmbus.VIFUtil;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenericWMbusDataReader extends WMbusDataReaderBase {

	public GenericWMbusDataReader(WMbusTelegram telegram) {
		super(telegram);
	}

	@Override
	public ArrayList<WMbusCounter> readCounters() {
		// Cleared first because compact profiles search this same list while it is filled.
		ArrayList<WMbusCounter> result = counters;
		result.clear();

		position = telegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.DATA);
		while (position < telegram.bytes.length - 2) {
			List<WMbusCounter> counters = readRecords();
			if (counters != null && !counters.isEmpty()) {
				for (WMbusCounter counter : counters) {
					if (counter != null) {
						// Order runs 1, 2, 3 across all records, including every entry a compact
						// profile expands into.
						counter.setOrder(result.size() + 1);
						result.add(counter);
					}
				}
			}
		}
		return result;
	}

	public final List<WMbusCounter> readRecords() {
		int commandValue = readUnsignedByte();
		// Filler 0x2F and 0x00 yield no counter; the byte is already consumed, so the caller's
		// loop moves on.
		if (commandValue == 0x2f || commandValue == 0x0) {
			return null;
		}
		DIF dif = new DIF(commandValue);
		// Bit 7 set means another DIFE follows; each extension, including the final one with bit 7
		// clear, is folded into dif.
		if (commandValue >= 0x80) {
			while ((commandValue = readUnsignedByte()) >= 0x80) {
				dif.updateDif(commandValue);
			}
			dif.updateDif(commandValue);
		}
		// Low nibble 0xF: every remaining byte, up to the very end of the telegram, goes into one
		// hex-string counter, which also ends the caller's loop.
		if ((dif.getDifByte() & 0xf) == 0xf) {
			// read manufacturer specific data
			WMbusCounter msData = new WMbusCounter(dif, 0);
			StringBuilder dataStr = new StringBuilder();
			dataStr.append("0x");
			while (position < telegram.bytes.length) {
				dataStr.append(HexUtil.toPaddedNumberHex(readByte(), 2));
			}
			msData.setStringValue(dataStr.toString().replaceAll("^([2f]+)$", ""));
			return Collections.singletonList(msData);
		}
		int vifOrVifeCode = readUnsignedByte();
		int vifBaseValue = vifOrVifeCode;
		// VIF extensions are ORed in one byte higher each, e.g. 0xFD then 0x17 gives 0x17FD; the
		// 16-bit mask below keeps only the VIF and its first extension.
		if (vifOrVifeCode >= 0x80) {
			int shift = 1;
			while ((vifOrVifeCode = readUnsignedByte()) >= 0x80) {
				vifBaseValue |= (vifOrVifeCode << 8 * shift);
				shift++;
			}
			vifBaseValue |= (vifOrVifeCode << 8 * shift);
		}

		vifBaseValue = (0xffff) & (vifBaseValue);

		// Data field 0x0D with first VIF extension byte 0x1E marks a compact profile, which
		// expands into a series of counters instead of one.
		if ((dif.getDifByte() & 15) == 0x0D && ((0xff00 & vifBaseValue) >> 8) == 0x1E) {
			// compact profile
			long valueDataStorage = 0;
			long timeValue = -1;
			long baseValue = 0;
			ArrayList<WMbusCounter> result = new ArrayList<WMbusCounter>();
			// The length byte covers the presentation and interval bytes too, hence the end is
			// computed as length minus 2 after reading both.
			final int length = readUnsignedByte();
			int presentation = readUnsignedByte();
			// Presentation byte fields: low nibble is the value size. Bits 4-5 are the time unit
			// (0 seconds, 1 minutes, 2 hours, 3 days). Bits 6-7 are the accumulation mode. E.g.
			// 0x52 gives size 2, minutes and mode 1.
			int valueSize = (presentation & 15);
			int timeDivisor = (presentation & 0x30) >> 4;
			int storageNo = presentation & 0xc0;
			storageNo = (storageNo >> 6);
			int interval = readUnsignedByte();

			// Start time and base value come from earlier counters with matching VIF type and this
			// record's storage number. Without them, time counters are omitted and values start
			// from 0.
			WMbusCounter timeCounter = WMbusCompactProfileUtil.findCounter(this.counters, VIFType.TIME_POINT, dif.getStorage());
			if (timeCounter != null) {
				timeValue = timeCounter.getValue();
			}

			WMbusCounter valueCounter = WMbusCompactProfileUtil.findCounter(this.counters, VIFUtil.getVIF(vifBaseValue).getType(), dif.getStorage());
			if (valueCounter != null) {
				baseValue = valueCounter.getValue();
				valueDataStorage = (new DIF(valueCounter.getDif())).getStorage();
			}
			int cursor = 1;
			int end = position + length - 2;
			while (position < end) {
				long outTimeValue = -1;
				// Data set numbers continue from the base counter's storage number, e.g. base
				// storage 1 gives 2, 3, 4, wrapping at 256.
				int dataSetNumber = (int) ((cursor + valueDataStorage) & 0xFF);
				long intervalValue = interval;
				// Time counter
				if (timeValue != -1 && intervalValue != 0 && (intervalValue >= 0x01 && intervalValue <= 250 || intervalValue == 0xFE)) {
					LocalDateTime timeValueDt = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeValue), ZoneId.systemDefault());
					if (intervalValue <= 250) {
						if (timeDivisor == 0) {
							timeValueDt = timeValueDt.plusSeconds(intervalValue * cursor);
						}
						if (timeDivisor == 1) {
							timeValueDt = timeValueDt.plusMinutes(intervalValue * cursor);
						}
						if (timeDivisor == 2) {
							timeValueDt = timeValueDt.plusHours(intervalValue * cursor);
						}
						if (timeDivisor == 3) {
							timeValueDt = timeValueDt.plusDays(intervalValue * cursor);
						}
					} else {
						if (timeDivisor == 1) {
							timeValueDt = timeValueDt.plusMonths(6 * cursor);
						}
						if (timeDivisor == 2) {
							timeValueDt = timeValueDt.plusMonths(3 * cursor);
						}
						if (timeDivisor == 3) {
							timeValueDt = timeValueDt.plusMonths(cursor);
						}
					}
					outTimeValue = timeValueDt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
				}
				if (outTimeValue != -1) {
					// Reached only when a start counter was found, so timeCounter is set here.
					WMbusCounter wMbusTimeCounter = new WMbusCounter(DIF.create(timeCounter.getDif(), dataSetNumber), timeCounter.getVif(), (long) outTimeValue);
					result.add(wMbusTimeCounter);
				}

				// Value counter
				Long value = readValue(valueSize, null);
				if (value == null) {
					value = 0L;
				}
				if (storageNo == 1) {
					value = baseValue + Math.abs(value);
				} else if (storageNo == 2) {
					value = baseValue - Math.abs(value);
				} else if (storageNo == 3) {
					value = baseValue + value;
				}
				// Keeps the VIF's low seven bits, dropping bit 7 and the extension byte.
				WMbusCounter wMbusValueCounter = new WMbusCounter(DIF.create(valueSize, dataSetNumber), (vifBaseValue) & 0x7f,
						(long) value);
				result.add(wMbusValueCounter);
				baseValue = value;
				cursor++;
			}
			return result;
		} else {
			// Plain record: value size comes from the DIF's low nibble, and the counter's unit
			// lets readValue decode dates.
			WMbusCounter counter = new WMbusCounter(dif, vifBaseValue);
			counter.setValue(readValue(dif.getDifByte() & 0xf, counter.getUnit()));
			return Collections.singletonList(counter);
		}
	}

	/**
	 * Masks to 0..255 so the >= 0x80 extension tests work on byte values.
	 */
	public final int readUnsignedByte() {
		return (int) (telegram.byteAt(position++)) & 0xff;
	}

	/**
	 * Returns null for variable-length data, for length bytes above 250 and for any failure while
	 * reading; callers treat null as no value.
	 */
	public final Long readValue(int dataTypeOrVifCode, MeterUnit unit) {
		try {
			if (dataTypeOrVifCode != 0x0D) {
				// The size is the low three bits, except 4 bytes for code 5 and 8 bytes for code 7,
				// e.g. 0x0C reads 4 bytes through bytesToHexReversed; codes up to 8 are read as signed.
				int size = dataTypeOrVifCode & 7;
				if (dataTypeOrVifCode == 5) {
					size = 4;
				} else if (dataTypeOrVifCode == 7) {
					size = 8;
				}
				if (dataTypeOrVifCode > 8) {
					int from = position;
					position += size;
					return Long.valueOf(NorvoviaUtil.bytesToHexReversed(from, size, telegram.bytes));
				}
				long value = readSigned(size);
				// decodeDate receives the byte count as its data type, so only 2-, 4- and 6-byte
				// values carry a decoded date.
				if (unit != null && unit.getBaseUnit() == MeterUnit.Base.DATETIME) {
					return WMbusDataReaderBase.decodeDate(size, value);
				}
				return value;
			}
			// variable length data is skipped
			int length = readUnsignedByte();
			if (length <= 191) {
				position += length;
				return null;
			}
			if (length <= 207) {
				position += length - 0xC0;
				return null;
			}
			if (length <= 223) {
				position += length - 0xD0;
				return null;
			}
			if (length <= 239) {
				position += length - 0xE0;
				return null;
			}
			if (length <= 250) {
				position += length - 0xF0;
				return null;
			}
		} catch (Exception e) {
		}
		// Any exception while reading, such as reading past the buffer end, also ends here with
		// null.
		return null;
	}
}
