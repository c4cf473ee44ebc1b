/*
 * SRF meter whose readout starts as NOT_READ and whose equality depends only on the SRF address.
 */
package com.norvovia.common;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.model.Meter;

public class SrfMeter extends Meter {
    public SrfMeter() {
        getReadout().setReadoutStatus(ReadoutStatus.NOT_READ);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            Meter meter = (SrfMeter)o;
            return getSrfAddress() != null ? getSrfAddress().equals(meter.getSrfAddress()) : meter.getSrfAddress() == null;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int ret = super.hashCode();
        // A null address contributes 0 here.
        ret = ret * 31 + (getSrfAddress() != null ? getSrfAddress().hashCode() : 0);
        return ret;
    }
}
