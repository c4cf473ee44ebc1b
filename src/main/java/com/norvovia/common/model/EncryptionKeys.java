/*
 * A persistable list of EncryptionKey entries whose get returns null, rather than throwing, past
 * the end, and which finds keys by exact timestamp, falling back to the first entry.
 */
package com.norvovia.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EncryptionKeys extends ArrayList<EncryptionKey> implements DbObject, Serializable {

	public EncryptionKeys() {
		super();
	}

	public EncryptionKeys( EncryptionKey key ) {
		super( Collections.singletonList( key ) );
	}

	public EncryptionKeys( List<EncryptionKey> keys ) {
		// A null list gives an empty collection instead of an exception.
		super( ( keys == null ) ? Collections.emptyList() : keys );
	}

	public EncryptionKeys( EncryptionKey ... keys ) {
		super( Arrays.asList( keys ) );
	}

	@Override
	public EncryptionKey get( int index ) {
		// Only an index at or past the end returns null; a negative index on a non-empty list
		// still reaches super.get and throws.
		if ( ( size() == 0 ) || ( size() <= index ) ) {
			return null;
		}
		return super.get( index );
	}

	public EncryptionKey getKeyForTimestamp( long timestamp ) {
		for ( EncryptionKey key : this ) {
			if ( key.getTimestamp() == timestamp ) {
				return key;
			}
		}

		// no key matches the timestamp: fall back to the first key, or null if there is none
		return get( 0 );
	}
}
