/*
 * Models a wireless M-Bus telegram and locates each header field by a byte offset that depends on
 * the CI bytes found in the telegram itself. The constructor may rebuild the buffer so the payload
 * is contiguous, and byteAt reads that rebuilt copy in preference to rawBytes. getFieldOffset
 * walks the link, extended link, authentication and transport layers, and the other accessors read
 * through it. getCounters picks a data reader from header values, and the primary counter, meter
 * id, unit and status are all derived from its result.
 */
package com.norvovia.sirt.telegram.wmbus;

import app.meter.MeterAddress;
import app.meter.NorvoviaUtil;
import app.telegram.DeviceTelegram;
import app.telegram.MeterData;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.wmbus.VIFType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A telegram received via wM-Bus
 */
public class WMbusTelegram extends DeviceTelegram implements MeterData {

	/** Context of the reception, carried over to copies. */
	public Object context;

	/**
	 * Fields that getFieldOffset can locate; the LL_ fields sit at fixed offsets, and the rest
	 * move with the CI bytes.
	 */
	public enum MBUS_FIELD {

		LL_LENGTH,
		LL_CFIELD,
		LL_MANUFACTURER,
		LL_SERIAL,
		LL_VERSION,
		LL_DEVICE,
		ELL_CIFIELD,
		ELL_CCFIELD,
		ACC,
		ELL_SERIAL_NUMBER,
		ELL_CRC,
		AFL_LENGTH,
		AFL_FCL,
		AFL_MCL,
		AFL_MCR,
		AFL_MAC,
		TPL_CIFIELD,
		TPL_USER_SERIAL,
		TPL_USER_MANUFACTURER,
		TPL_GENERATION,
		TPL_MEDIUM,
		TPL_ACCESS_NUMBER,
		TPL_STATUS,
		TPL_SIGNATURE,
		DATA;

	}

	public WMbusTelegram(byte[] bytes, long time) {

		super(bytes, time);

		// Data already starting with 2F 2F filler bytes is left as it is
		if ((byteAt(getFieldOffset(MBUS_FIELD.DATA)) == 0x2f) && (byteAt(getFieldOffset(MBUS_FIELD.DATA) + 1) == 0x2f)) {
			return;
		}

		// The length byte is masked to read as unsigned, so a value such as 0xA0 gives 160 rather
		// than a negative number.
		int lengthOffset = getFieldOffset(MBUS_FIELD.LL_LENGTH);
		int length = byteAt(lengthOffset) & 0xFF;
		byte[] source = bytes;

		// Buffer longer than the link layer length: drop the two bytes that follow each 16-byte block
		if (source.length > lengthOffset + length + 2) {
			// Can't change the array size so write to it as if of the same size then shrink at end
			byte[] b = new byte[source.length];
			// Source begins two bytes past the destination, so the two bytes at offsets 17 and 18
			// are dropped along with those after each block.
			int sourceRLL = 19;		// Start of data
			int destRLL = 17;			// Start to write to
			System.arraycopy(source, 0, b, 0, 17);		// Copy the fixed header bytes
			int i = 0;
			// Copies length-9 payload bytes, so the result ends at lengthOffset+length+1; e.g.
			// length 42 copies 33 bytes, skipping two after the 16th and 32nd, and destRLL ends at
			// 50.
			while ((sourceRLL < source.length) && ((i + 10) <= length)) {
				b[destRLL] = source[sourceRLL];
				i++;
				sourceRLL++;
				destRLL++;
				// The skip is left out when fewer than three bytes remain, so the copy never jumps
				// past the end of the source.
				if ((i % 16 == 0) && (sourceRLL < (source.length - 2))) {
					sourceRLL += 2;		// Skip the two bytes after the block
				}
			}
			// Only the trimmed copy goes to bytes; rawBytes keeps the buffer as received.
			this.bytes = Arrays.copyOf(b, destRLL);
		}

	}

	public WMbusTelegram(WMbusTelegram clone) {

		// Rebuilds from rawBytes, so the block stripping runs again rather than copying the
		// decoded buffer.
		this(clone.rawBytes, clone.timestamp);
		context = clone.context;
		deviceType = clone.deviceType;

	}

	/**
	 * CI values that take the 12-byte long transport header in getFieldOffset.
	 */
	public static boolean isLongHeader(int ci) {

		return ci == 0x72 || ci == 0x73 || ci == 0x75 || ci == 0x7C || ci == 0x7E|| ci == 0x80 || ci == 0x84 || ci == 0x85 || ci == 0x8B;

	}

	public final byte byteAt(int offset) {

		byte[] buffer = bytes != null ? bytes : rawBytes;
		// Prefers the decoded bytes, and out-of-range offsets, including -1 from
		// getFieldOffset, read as 0 instead of throwing.
		return offset >= 0 && offset < buffer.length ? buffer[offset] : 0;

	}

	/**
	 * Writes count copies of value from index from on; an index past the end raises an exception,
	 * which ends the loop, so earlier writes stay.
	 */
	public static void fill(final byte[] arr, int from, final byte value, final int count) {

		for (int i = 0; i < count; ++i) {

			try {

				arr[from + i] = value;

			} catch (Exception e) {
				// Stop at the end of the array
				break;
			}

		}

	}

	/**
	 * Source bytes out of range read as 0 through byteAt; an overflow of dest ends the copy,
	 * keeping the bytes already written.
	 */
	public final void copyField(final byte[] dest, final int startIndex, final MBUS_FIELD field, final int fieldLength) {

	try {
			int offset = getFieldOffset(field);

			for (int i = 0; i < fieldLength; ++i)

				dest[startIndex + i] = byteAt(offset + i);
		} catch (Exception e) {
		// Stop at the end of the destination array
		}

	}

	/**
	 * For KAM and KAW the payload is taken from the ELL_CRC offset, which is 24 for CI 8D, 32 for
	 * 8F and -1 otherwise.
	 */
	public final int getDataOffset() {

		return getFieldOffset(isSpecialManufacturer() ? MBUS_FIELD.ELL_CRC : MBUS_FIELD.DATA);

	}

	public final int getFieldOffset(MBUS_FIELD field) {

		switch (field) {

			case LL_LENGTH:
				return 7;

			case LL_CFIELD:
				return 8;

			case LL_MANUFACTURER:
				return 9;

			case LL_SERIAL:
				return 11;

			case LL_VERSION:
				return 15;

			case LL_DEVICE:
				return 16;

			default:
				break;

		}

		// Extended link layer
		int cifield = byteAt(17) & 0xFF;
		// Without an extended link layer the CI at 17 is the transport CI, and its header starts
		// at 18.
		int offset = 18;
		int ciOffset;

		// Each extended link CI sets where the next CI byte lies: 8C at 20, 8D at 26, 8E at 28 and
		// 8F at 34.
		if (cifield == 0x8c || cifield == 0x8d || cifield == 0x8e || cifield == 0x8f) {

			switch (field) {

				case ELL_CIFIELD:
					return 17;

				case ELL_CCFIELD:
					return 18;

				case ELL_SERIAL_NUMBER:
					if (cifield == 0x8d) {
						return 20;
					}
					if (cifield == 0x8f) {
						return 28;
					}
					return -1;

				case ELL_CRC:
					if (cifield == 0x8d) {
						return 24;
					}
					if (cifield == 0x8f) {
						return 32;
					}
					return -1;

				default:
					break;

			}

			if (cifield == 0x8c) {
				offset = 20;
			}
			if (cifield == 0x8d) {
				offset += 8;
			}
			if (cifield == 0x8e) {
				offset += 10;
			}
			if (cifield == 0x8f) {
				offset += 16;
			}

			ciOffset = offset;
			// The byte after the extended link layer is the next CI, and the header that follows
			// it starts one byte later.
			cifield = byteAt(ciOffset) & 0xFF;
			offset = ciOffset + 1;

		} else {

			ciOffset = 17;

		}

		// Authentication and fragmentation layer
		if (cifield == 0x90) {

			switch (field) {

				case AFL_LENGTH:
					return offset;

				case AFL_FCL:
					return offset + 1;

				case AFL_MCL:
					return offset + 3;

				case AFL_MCR:
					return offset + 4;

				case AFL_MAC:
					return offset + 8;

				default:
					// Skip the layer by its length byte
					ciOffset = byteAt(offset) + 1 + offset;
					cifield = byteAt(ciOffset) & 0xFF;
					offset = ciOffset + 1;
					break;

			}

		}

		if (field == MBUS_FIELD.TPL_CIFIELD) {
			// Returned before any check of its value, so it holds for any CI byte.
			return ciOffset;
		}

		// Short transport layer header
		if (cifield == 116 || cifield == 122 || cifield == 123 || cifield == 125 || cifield == 127 || cifield == 138) {

			// The short header is access number, status and two signature bytes; a low nibble of 7
			// in the second signature byte (the security mode getIv reads) adds one more byte.
			switch (field) {

				case TPL_ACCESS_NUMBER:
					return offset;

				case TPL_STATUS:
					return offset + 1;

				case TPL_SIGNATURE:
					return offset + 2;

				default:
					offset += (byteAt(offset + 3) & 0xF) != 7 ? 4 : 5;
					break;

			}

		}

		// Long transport layer header
		if (isLongHeader(cifield)) {

			// Long header layout: serial 4, manufacturer 2, generation, medium, access number,
			// status and signature 2, 12 bytes in all.
			switch (field) {

				case TPL_USER_SERIAL:
					return offset;

				case TPL_USER_MANUFACTURER:
					return offset + 4;

				case TPL_GENERATION:
					return offset + 6;

				case TPL_MEDIUM:
					return offset + 7;

				case TPL_ACCESS_NUMBER:
					return offset + 8;

				case TPL_STATUS:
					return offset + 9;

				case TPL_SIGNATURE:
					return offset + 10;

				default:
					offset += 12;
					break;

			}

		}

		if (cifield == 0x79) {
			offset += 4;
		}

		if (field == MBUS_FIELD.DATA) {
			return offset;
		}

		// A field that lies on no layer present for these CI values gives -1, e.g. TPL_STATUS with
		// no transport header.
		return -1;

	}

	@Override
	public final String getAddressString(){

		return MeterAddress.formatPrefixedAddress(getAddress(), getManufacturerCode(MBUS_FIELD.LL_MANUFACTURER));

	}

	@Override
	public final long getMeterId() {

		WMbusCounter primaryCounter = getPrimaryCounter();
		// intValue may come out negative; the mask keeps the low 32 bits unsigned, so -1 becomes
		// 4294967295.
		long meterId = primaryCounter == null || primaryCounter.getValue() == null ? 0 : primaryCounter.getValue().intValue();
		return meterId & 0xFFFFFFFFL;

	}

	@Override
	public final DeviceType getDeviceType() {

		return DeviceType.getDeviceTypeForWMbus(getVersion(), getManufacturerCode(MBUS_FIELD.LL_MANUFACTURER));

	}

	@Override
	public final int getStatus() {

		Integer status = null;
		Integer errorFlags = null;

		Iterator<WMbusCounter> iterator = getCounters().iterator();

		while (iterator.hasNext()) {

			WMbusCounter c = iterator.next();

			// An ARTIFICIAL_ALARMS counter wins outright, while only the first ERROR_FLAGS counter
			// is kept.
			if (c.getVifType() == VIFType.ARTIFICIAL_ALARMS) {
				return c.getValue().intValue();
			}

			if (c.getVifType() == VIFType.ERROR_FLAGS) {
				errorFlags = c.getValue().intValue();
				break;
			}

		}

		int tplStatusOffset = getFieldOffset(MBUS_FIELD.TPL_STATUS);

		if(tplStatusOffset >= 0){
			status = byteAt(tplStatusOffset) & 0xFF;
		}

		int cmd = status == null ? 0 : status;

		DeviceType deviceType = DeviceType.getDeviceTypeForWMbus(getVersion(), getManufacturerCode(MBUS_FIELD.LL_MANUFACTURER));

		// For DOMOMUK the error flags go in the second byte above the status, e.g. status 0x04
		// with flags 0x01 gives 0x104; for other types the flags replace the status.
		if (deviceType == DeviceType.DOMOMUK) {
			cmd |= (errorFlags == null ? 0 : errorFlags) << 8;
		} else if (errorFlags != null) {
			cmd = errorFlags;
		}

		return cmd;

	}

	@Override
	public final TelegramType getTelegramType() {

		return TelegramType.WMBUS;

	}
	@Override
	public final MeterUnit getUnit() {

		WMbusCounter counter = getPrimaryCounter();
		return counter != null ? counter.getUnit() : null;

	}
	public final int getVersion() {

		return byteAt(getFieldOffset(MBUS_FIELD.LL_VERSION)) & 0xFF;

	}
	
	public final WMbusCounter getPrimaryCounter() {

		// The first counter of type 0 whose unit is neither a date-time nor a time becomes the
		// primary counter.
		for (WMbusCounter c : getCounters()) {

			if (c.getType() == 0)
				if (c.getUnit() != null) {
				
					MeterUnit.Base baseUnit = c.getUnit().getBaseUnit();
					
					if (baseUnit != MeterUnit.Base.DATETIME && baseUnit != MeterUnit.Base.TIME)
						return c;
					
				}

		}

		return null;

	}
	
	public final String getManufacturerCode(MBUS_FIELD field) {

		int offset = getFieldOffset(field);
		int manHi = (byteAt(offset) & 0xFF) << 8;
		int manLo = byteAt(offset + 1) & 0xFF;
		// The two bytes are stored low byte first and hold three 5-bit letters offset from 64;
		// e.g. 2D 2C gives 0x2C2D, read as 11, 1, 13, which is "KAM".
		short man = (short) (manHi + manLo);
		man = (short)Short.reverseBytes(man);
		char[] chars = new char[3];
		chars[0] = (char)(64 + ((man >> 10) & 0x001F));
		chars[1] = (char)(64 + ((man >> 5) & 0x001F));
		chars[2] = (char)(64 + (man & 0x001F));
		return new String(chars);

	}
	public final int getDeviceCode() {

		return byteAt(getFieldOffset(MBUS_FIELD.LL_DEVICE)) & 0xFF;
	}
	public final boolean isSpecialManufacturer() {

		String manufacturerCode = getManufacturerCode(MBUS_FIELD.LL_MANUFACTURER);
		return "KAM".equals(manufacturerCode) || "KAW".equals(manufacturerCode);

	}
	
	public final List<WMbusCounter> getCounters() {

		String manufacturerCode = getManufacturerCode(MBUS_FIELD.LL_MANUFACTURER);

		int cifield = byteAt(getFieldOffset(MBUS_FIELD.TPL_CIFIELD)) & 0xFF;

		WMbusDataReader reader;

		// The first match wins, so the manufacturer-specific compact readers are tried before the
		// device-type reader and the generic fallback.
		if ("KAM".equals(manufacturerCode) && getVersion() == 0x1B && getDeviceCode() == 0x16 && cifield == 0x79)
			reader = new Multical21CompactDataReader(this);
		else if ("KAW".equals(manufacturerCode) && getVersion() == 0x3C && getDeviceCode() == 0x16 && cifield == 0x79)
			reader = new FlowIQCompactDataReader(this);
		else if ("EFE".equals(manufacturerCode) && getVersion() == 0x00 && cifield == 0x7B)
			reader = new PollustatCompactDataReader(this);
		else if (getDeviceType() == DeviceType.CORDONEL_433)
			reader = new CordonelWMbusDataReader(this);
		else
			reader = new GenericWMbusDataReader(this);

		return reader.readCounters();

	}

	public final String getSerialNumber() {

		// Reads rawBytes; the serial at offset 11 falls within the 17 header bytes that the
		// constructor copies unchanged.
		return NorvoviaUtil.bytesToHexReversed(getFieldOffset(MBUS_FIELD.LL_SERIAL), 4, rawBytes);

	}
	public final byte[] getIv() {

		// Bytes 0-7 hold manufacturer, serial, version or generation, and device or medium, taken
		// from the long transport header when there is one and from the link layer otherwise.
		byte[] iv = new byte[16];

		final int security_mode = byteAt(getFieldOffset(MBUS_FIELD.TPL_SIGNATURE) + 1) & 0x0f;

		if (isSpecialManufacturer() || security_mode == 5) {
		
			if (hasLongHeader()) {
		
				copyField(iv, 0, MBUS_FIELD.TPL_USER_MANUFACTURER, 2);
				copyField(iv, 2, MBUS_FIELD.TPL_USER_SERIAL, 4);
				copyField(iv, 6, MBUS_FIELD.TPL_GENERATION, 1);
				copyField(iv, 7, MBUS_FIELD.TPL_MEDIUM, 1);
				
			} else {
			
				copyField(iv, 0, MBUS_FIELD.LL_MANUFACTURER, 2);
				copyField(iv, 2, MBUS_FIELD.LL_SERIAL, 4);
				copyField(iv, 6, MBUS_FIELD.LL_VERSION, 1);
				copyField(iv, 7, MBUS_FIELD.LL_DEVICE, 1);
				
			}

			final int cifield = byteAt(getFieldOffset(MBUS_FIELD.ELL_CIFIELD)) & 0xff;
			
			// Bytes 8-15 take the extended link CC byte, its 4 serial bytes and three zeros, or
			// else eight copies of the access number; under any other security mode the IV stays
			// all zero.
			if (cifield == 0x8d || cifield == 0x8e || cifield == 0x8f) {
			
				copyField(iv, 8, MBUS_FIELD.ELL_CCFIELD, 1);
				copyField(iv, 9, MBUS_FIELD.ELL_SERIAL_NUMBER, 4);
				fill(iv, 13, (byte)0, 3);
				
			} else {
			
				fill(iv, 8, byteAt(getFieldOffset(MBUS_FIELD.TPL_ACCESS_NUMBER)), 8);
				
			}
			
		} else if (security_mode == 7) {
		
			fill(iv, 0, (byte)0, 16);
			
		}

		return iv;
		
	}
	public final boolean hasLongHeader() {
	
		int offset = getFieldOffset(MBUS_FIELD.TPL_CIFIELD);
		// The offset > 0 check keeps a -1 offset from being read as a CI value.
		return offset > 0 && isLongHeader(byteAt(offset) & 0xFF);
		
	}
}
