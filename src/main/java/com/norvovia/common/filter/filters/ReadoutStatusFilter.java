package com.norvovia.common.filter.filters;

import app.model.ModalRepeater;

import app.telegram.DeviceTelegram;
import app.telegram.MeterData;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.model.Meter;

/**
 * A class containing filter data related to the readout status.
 * 
 */
public abstract class ReadoutStatusFilter extends EnumFilter<ReadoutStatus> {

    public ReadoutStatusFilter() {
        super("readoutStatus");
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
            // With nothing selected the loops do nothing and the method ends in true for supported
            // types. Otherwise at least one selected status must fit.
            final Meter item = (Meter) data;
            for (final ReadoutStatus value : mValues) {
                // same readout status
                if (item.getReadout().getReadoutStatus() == value) {
                    return true;
                }
            }
        } else if (data instanceof MeterData) {
            final MeterData item = (MeterData) data;
            final DeviceTelegram deviceTelegram = (DeviceTelegram) item;
            for (final ReadoutStatus value : mValues) {
                // A decrypted flag counts as WRONG_KEY regardless of status. Otherwise a non-zero
                // status counts as AUTOMATIC_READ_ALARM and zero counts as AUTOMATIC_READ.
                if (deviceTelegram.decrypted && value == ReadoutStatus.WRONG_KEY) {
                    return true;
                }
                if (!deviceTelegram.decrypted && item.getStatus() != 0 && value == ReadoutStatus.AUTOMATIC_READ_ALARM) {
                    return true;
                }
                if (!deviceTelegram.decrypted && item.getStatus() == 0 && value == ReadoutStatus.AUTOMATIC_READ) {
                    return true;
                }
            }
        } else if (data instanceof ModalRepeater) {
            final ModalRepeater item = (ModalRepeater) data;
            for (final ReadoutStatus value : mValues) {
                // A repeater in second mode counts as AUTOMATIC_READ, and otherwise it counts as
                // NOT_READ.
                if (item.isSecondMode() && value == ReadoutStatus.AUTOMATIC_READ) {
                    return true;
                }
                if (!item.isSecondMode() && value == ReadoutStatus.NOT_READ) {
                    return true;
                }
            }
        } else {
            // Unsupported data types never match, even when no status is selected.
            return false;
        }

        // no readout status available OR currently selected to show empty
        return mValues.isEmpty();
    }

}
