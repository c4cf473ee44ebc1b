/*
 * Shared state and primitives for the telegram readers. A little-endian ByteBuffer wraps the
 * telegram bytes, and a single position field is advanced by every read helper. An order counter
 * feeds newCounter, and a counter list is there for subclasses to reuse. decodeDate turns packed
 * date fields into epoch milliseconds. createCounter takes an explicit order, while newCounter
 * draws the next running one.
 */
package com.norvovia.sirt.telegram.wmbus;

import com.norvovia.common.model.WMbusCounter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class WMbusDataReaderBase implements WMbusDataReader {
	public final WMbusTelegram telegram;
	public final ByteBuffer buffer;
	public int orderIndex;
	public final ArrayList<WMbusCounter> counters;
	public int position;

	public WMbusDataReaderBase(WMbusTelegram telegram) {
		this.telegram = telegram;
		orderIndex = 0;
		position = 0;
		// Little-endian order makes the short and int helpers agree with readSigned's byte order,
		// e.g. 0x34 0x12 reads as 0x1234.
		buffer = ByteBuffer.wrap(telegram.bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		counters = new ArrayList<WMbusCounter>();
	}

	public static WMbusCounter createCounter(long storage, long value, int  order, int tariff, int vif, int dif) {
		WMbusCounter wMbusCounter = new WMbusCounter(storage, 0, 0, value, tariff, vif, dif);
		wMbusCounter.setOrder(order);
		return wMbusCounter;
	}

	/**
	 * Takes the current orderIndex and then increments it, so counters are numbered 0, 1, 2 unless
	 * the caller resets or overrides it.
	 */
	public final WMbusCounter newCounter(int dif, int vif, long value, int storage) {
		WMbusCounter wMbusCounter = new WMbusCounter(0, 0, storage, value, 0, vif, dif);
		wMbusCounter.setOrder(orderIndex++);
		return wMbusCounter;
	}

	public static long decodeDate(int dataType, long norvoviaValue) {
		// Zero means no date and is returned as is instead of being decoded.
		if (norvoviaValue == 0) {
			return norvoviaValue;
		}
		int year = 0;
		int month = 1;
		int date = 1;
		int hour = 0;
		int minute = 0;
		int second = 0;

		// Type 2 packs the day in bits 0-4 and the month in bits 8-11. The year's low three bits
		// sit in bits 5-7 and its high four in bits 12-15. E.g. 0x330F gives day 15, month 3 and
		// year field 24.
		if (dataType == 2) {
			month = (int) ((norvoviaValue >> 8) & 0x0F);
			date = (int) (norvoviaValue & 0x1F);
			year = (int) (((norvoviaValue >> 9) & 0x78) | ((norvoviaValue >> 5) & 0x07));
		} else if (dataType == 4) {
			minute = (int) (norvoviaValue & 0x3f);
			hour = (int) ((norvoviaValue >> 8) & 0x1F);
			date = (int) ((norvoviaValue >> 16) & 0x1F);
			month = (int) ((norvoviaValue >> 24) & 0x0F);
			year = (int) (((norvoviaValue >> 25) & 0x78) | ((norvoviaValue >> 21) & 0x07));
		} else if (dataType == 6) {
			long secondPin = norvoviaValue >> 24;
			long firstPin = norvoviaValue >> 32;
			second = (int) (norvoviaValue & 0x3f);
			minute = (int) ((norvoviaValue >> 8) & 0x3f);
			hour = (int) ((norvoviaValue >> 16) & 0x1F);
			date = (int) (((secondPin)) & 0x1F);
			year = (int) ((((secondPin & 0xe0) >> 5)) | (((firstPin & 0xf0) >> 1)));
			month = ((int) (0x0f & (firstPin)));
		}

		// Calendar uses the default time zone, so the millis depend on the device's zone. The year
		// counts from 2000 and the month is made zero-based.
		Calendar result = Calendar.getInstance();
		result.set(year + 2000, month - 1, date, hour, minute, second);
		result.set(Calendar.MILLISECOND, 0);
		return result.getTimeInMillis();
	}

	/**
	 * Assembles the bytes little-endian. If the last byte's top bit is set, the result is negated
	 * from its two's complement. E.g. 0xFE 0xFF gives mask 0xFFFF, complement 1 + 1 = 2, so -2.
	 */
	public final long readSigned(int bytes) {
		long result = 0;
		boolean signBit = false;
		for (int i = 0; i < bytes; i++) {
			long currentByte = readByte();
			if (i == bytes - 1) {
				signBit = (currentByte & 0x80) == 0x80; // most significant bit
			}
			result |= (currentByte << (8 * i) & 0xffffffffffffffL);
		}
		if (signBit) { // calculating the complement
			long mask = 255;
			for (int i = 0; i < bytes; i++) {
				mask |= (0xFFL << (8 * i));
			}
			long complementValue = (~result) & mask;
			complementValue += 1;
			result = -complementValue;
		}

		return result;
	}

	/**
	 * Absolute-index gets leave the ByteBuffer's own position untouched; this class's position
	 * field is the only cursor.
	 */
	public final long readByte() {
		long value = (long) (buffer.get(position)) & 0xffL;
		position++;
		return value;
	}

	/**
	 * Sign-extended, unlike readUnsignedShort: bytes 0xFF 0xFF give -1 here and 65535 there.
	 */
	public final long readShort() {
		long value = (long) (buffer.getShort(position));
		position += 2;
		return value;
	}

	public final long readUnsignedShort() {
		long value = (long) (buffer.getShort(position)) & 0xffffL;
		position += 2;
		return value;
	}

	public final long readInt() {
		long value = (long) (buffer.getInt(position));
		position += 4;
		return value;
	}

	/**
	 * Masks the sign-extended int so a set top bit stays positive, e.g. 0xFFFFFFFF gives
	 * 4294967295.
	 */
	public final long readUnsignedInt() {
		long value = (long) (readInt()) & 0xffffffffL;
		return value;
	}
}
