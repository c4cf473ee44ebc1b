package com.norvovia.common.filter.filters;

import app.meter.MeterAddress;

import app.telegram.MeterData;

import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Repeater;

/**
 * A class containing filter data related to the address.
 * 
 */
public class AddressFilter extends StringFilter {

    public AddressFilter() {
        super("address");
    }

    /**
     * Check if associated device data qualifies to current filter values.
     * 
     * @param data the device data to check.
     * @return true if the device satisfies filter values, false otherwise.
     */
    @Override
    public final boolean matches(final Object data) {
        // valid data
        if (data instanceof Meter) {
            final Meter item = (Meter) data;
            // An empty or null filter value skips this block and reaches the final true, so every
            // meter matches.
            if (mValue != null && mValue.isEmpty() == false) {
                // A meter without an address cannot match a non-empty search.
                if (item.getSrfAddress() == null) {
                    return false;
                }

                // format according to channel
                final String itemSerial =
                        item.getAmrChannel() == Meter.AmrChannel.WMBUS ? MeterAddress.formatPrefixedAddress(item.getSrfAddress(), "")
                                : MeterAddress.formatSrfAddress(item.getSrfAddress(), DeviceCategory.METER);
                // This is a case-insensitive substring match, so the value "ab" matches the
                // formatted address "12AB34".
                return itemSerial.toLowerCase().contains(mValue.toLowerCase());
            }
        } else if (data instanceof Repeater) {
            final Repeater item = (Repeater) data;
            if (mValue != null && mValue.isEmpty() == false) {
                if (item.getAddress() == null) {
                    return false;
                }

                final String itemSerial = MeterAddress.formatSrfAddress(item.getAddress(), DeviceCategory.REPEATER);
                return itemSerial.toLowerCase().contains(mValue.toLowerCase());
            }
        } else if (data instanceof MeterData) {
            final MeterData item = (MeterData) data;
            if (mValue != null && mValue.isEmpty() == false) {
                // The telegram's address string is used as it is, without channel formatting.
                return item.getAddressString().toLowerCase().contains(mValue.toLowerCase());
            }
        } else {
            // Unsupported data types never match, even when the filter value is empty.
            return false;
        }

        // Reached only for supported types when the filter value is empty or null.
        return true;
    }

}
