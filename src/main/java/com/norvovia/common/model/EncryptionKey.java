/*
 * Holds one encryption key for a numeric address, together with a version and a timestamp. Key
 * bytes pass through NorvoviaUtil.applyXorMask when stored and again when read by getKeyBytes, so
 * the field keeps the masked form. When no version is given, the constructors choose it from the
 * timestamp, and hex string input is parsed into bytes by setKey.
 */
package com.norvovia.common.model;

import app.meter.HexUtil;
import app.meter.NorvoviaUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class EncryptionKey implements DbObject, Serializable {

	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	private long address;
	/**
	 * isEmpty and isNoKey test this stored array directly, without calling getKeyBytes.
	 */
	private byte[] key;
	private long timestamp;

	private int version;

	public EncryptionKey( long address, byte[] key ) {
		this( address, key, VERSION_1, 0 );
	}

	public EncryptionKey( long address, byte[] key, int version, long timestamp ) {
		setAddress( address );
		setKeyBytes( key );
		setTimestamp( timestamp );
		setVersion( version );
	}

	/**
	 * Picks the version from the timestamp: 0 gives VERSION_1 and any other value, for example 5,
	 * gives VERSION_2.
	 */
	public EncryptionKey( long address, byte[] key, long timestamp ) {
		this( address, key, ( timestamp == 0 ) ? VERSION_1 : VERSION_2, timestamp );
	}

	@Deprecated
	public EncryptionKey( long address, String key ) {
		this( address, key, VERSION_1, 0 );
	}

	@Deprecated
	public EncryptionKey( long address, String key, int version, long timestamp ) {
		setAddress( address );
		setKey( key );
		setTimestamp( timestamp );
		setVersion( version );
	}

	@Deprecated
	public EncryptionKey( long address, String key, long timestamp ) {
		this( address, key, (timestamp==0)?VERSION_1:VERSION_2, timestamp );
	}

	private void setVersion( int version ) {
		this.version = version;
	}

	/**
	 * Compares address, version and timestamp, and compares the stored arrays by content with
	 * Arrays.equals, so two keys with the same bytes but different timestamps are unequal.
	 */
	@Override
	public boolean equals( Object o ) {
		if ( this == o ) {
			return true;
		}
		if ( o == null || getClass() != o.getClass() ) {
			return false;
		}
		EncryptionKey that = (EncryptionKey)o;
		return ( address == that.address ) && Arrays.equals( key, that.key ) && ( version == that.version ) && ( timestamp == that.timestamp );
	}

	public long getAddress() {
		return address;
	}

	public String getKey() {
		return HexUtil.bytesToHex( getKeyBytes() );
	}

	public byte[] getKeyBytes() {
		return NorvoviaUtil.applyXorMask( key );
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Folds Arrays.hashCode of the stored array into Objects.hash of the other three fields, so
	 * keys that are equal by content also hash alike.
	 */
	@Override
	public int hashCode() {
		int result = Objects.hash( address, version, timestamp );
		result = 31 * result + Arrays.hashCode( key );
		return result;
	}

	/**
	 * @return true if no key bytes are set, i.e. this is a null key or the no key option
	 * @see #isNoKey()
	 */
	public boolean isEmpty() {
		return ( key == null ) || ( key.length == 0 );
	}

	/**
	 * @return true if no key option is set, false otherwise
	 */
	public boolean isNoKey() {
		return ( key != null ) && ( key.length == 0 );
	}

	public boolean isVersion1() {
		return version==VERSION_1;
	}

	public boolean isVersion2() {
		return version==VERSION_2;
	}

	public void setAddress( long address ) {
		this.address = address;
	}

	/**
	 * "NO_KEY" in any letter case becomes an empty byte array; any other string is parsed by
	 * HexUtil.hexToBytes.
	 */
	public void setKey( String key ) {
		if ( "NO_KEY".equalsIgnoreCase(key) ) {
			setKeyBytes( new byte[0] );
		} else {
			setKeyBytes( HexUtil.hexToBytes(key) );
		}
	}

	public void setKeyBytes( byte[] key ) {
		this.key = NorvoviaUtil.applyXorMask( key );
	}

	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
	}
}
