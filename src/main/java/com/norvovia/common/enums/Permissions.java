/*
 * Holds permission flags as bits of one int, which getPermissions splits back into a list.
 */
package com.norvovia.common.enums;

import java.util.ArrayList;
import java.util.List;

public enum Permissions {
	NO_PERMISSION(0x00), CAN_CHANGE_KEY(0x01), GATEWAYS(0x02), DISTRIBUTOR(0x04);

	private final int mValue;

	private Permissions(int _value) {
		mValue = _value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Lists the set flags in declaration order, e.g. 0x05 gives CAN_CHANGE_KEY then DISTRIBUTOR.
	 * NO_PERMISSION is zero and is never listed, so 0 gives an empty list.
	 */
	public static List<Permissions> getPermissions(int _value) {
		List<Permissions> permissions = new ArrayList<Permissions>();
		for (Permissions perm : Permissions.values()) {
			if ((perm.getValue() & _value) != 0) {
				permissions.add(perm);
			}
		}
		return permissions;
	}
}
