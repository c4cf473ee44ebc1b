/*
 * Serializable holder for one received telegram that keeps its raw bytes only as a hex string,
 * converting through HexUtil on the way in and out. The full constructor and setReceivedBytes
 * encode to hex, while getReceivedBytes and getAddress decode on every call. getAddress reads four
 * bytes at ADDRESS_OFFSET as an unsigned number. equals and hashCode cover all five fields.
 */
package com.norvovia.common.model;

import app.meter.HexUtil;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.TelegramType;

import java.beans.Transient;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class TelegramPayload implements Serializable {

	private static final long serialVersionUID = -9151707599791550246L;

	/**
	 * Byte index where getAddress starts its four-byte read, so a payload needs at least 7 bytes
	 * to yield an address.
	 */
	public static final int ADDRESS_OFFSET = 3;

	private boolean encrypted;
	private long time;
	private DeviceType receiver;
	private TelegramType type;
	private String receivedBytesHex;


	/**
	 * Defaults encrypted to true rather than the primitive's false; the other fields stay null or
	 * 0.
	 */
	public TelegramPayload() {
		this.encrypted = true;
	}
	
	public TelegramPayload(final byte[] payload, final long time,
			final DeviceType receiver, final TelegramType type,
			final boolean encrypted) {
		this.time = time;
		this.receiver = receiver;
		this.type = type;
		this.encrypted = encrypted;
		this.receivedBytesHex = HexUtil.bytesToHex(payload);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final TelegramPayload other = (TelegramPayload) obj;
		if (this.encrypted != other.encrypted) {
			return false;
		}
		if (this.receivedBytesHex == null) {
			if (other.receivedBytesHex != null) {
				return false;
			}
		} else if (!this.receivedBytesHex.equals(other.receivedBytesHex)) {
			return false;
		}
			if (this.receiver != other.receiver) {
			return false;
		}
		if (this.time != other.time) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

	public Long getAddress() {
		// Any exception, from undecodable hex or a payload shorter than 7 bytes, is swallowed and
		// yields null, the same as a missing payload.
		try {
			if(this.receivedBytesHex != null) {
				byte[] payload = HexUtil.hexToBytes(this.receivedBytesHex);
				ByteBuffer byteBufferAddr = ByteBuffer.wrap(payload);
				// Absolute getInt reads big-endian. For example, bytes 3 to 6 equal to FF FF FF FE
				// give int -2, which toUnsignedLong turns into 4294967294.
				int addressInt = byteBufferAddr.getInt(ADDRESS_OFFSET);
				return Integer.toUnsignedLong(addressInt);
			}
		} catch (Exception e) {
			// ignore invalid payloads completely
		}
		return null;
	}

	/**
	 * java.beans.Transient makes bean encoders skip this byte-array view, which is decoded from
	 * receivedBytesHex on each call.
	 */
	@Transient
	public byte[] getReceivedBytes() {
		return HexUtil.hexToBytes(this.receivedBytesHex);
	}
	
	public String getReceivedBytesHex() {
		return this.receivedBytesHex;
	}
	
	public DeviceType getReceiver() {
		return this.receiver;
	}

	public long getTime() {
		return this.time;
	}

	public TelegramType getType() {
		return this.type;
	}

	/**
	 * 1231 and 1237 match Boolean.hashCode for true and false, and the time term folds the long's
	 * halves as Long.hashCode does.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.encrypted ? 1231 : 1237);
		result = prime
				* result
				+ ((this.receivedBytesHex == null) ? 0 : this.receivedBytesHex
						.hashCode());
		result = prime * result
				+ ((this.receiver == null) ? 0 : this.receiver.hashCode());
		result = prime * result + (int) (this.time ^ (this.time >>> 32));
		result = prime * result
				+ ((this.type == null) ? 0 : this.type.hashCode());
		return result;
	}

	public boolean isEncrypted() {
		return this.encrypted;
	}

	public void setEncrypted(final boolean encrypted) {
		this.encrypted = encrypted;
	}

	@Transient
	public void setReceivedBytes(byte[] receivedBytes) {
		this.receivedBytesHex = HexUtil.bytesToHex(receivedBytes);
	}

	public void setReceivedBytesHex(String receivedBytesHex) {
		this.receivedBytesHex = receivedBytesHex;
	}

	public void setReceiver(final DeviceType receiver) {
		this.receiver = receiver;
	}

	public void setTime(final long time) {
		this.time = time;
	}

	public void setType(final TelegramType type) {
		this.type = type;
	}

}
