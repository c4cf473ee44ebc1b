package com.norvovia.read.preference.fragment;

import com.norvovia.common.SrfMeter;
import com.norvovia.common.model.Route;
import com.norvovia.common.preference.fragment.BaseEncryptionSettingsFragment;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.db.MeterDatabase;

import java.util.LinkedHashSet;
import java.util.Set;

import data.transfer.PagePosition;

/**
 * Encryption settings of the read app: the session keys are synced for the SRF addresses of the
 * meters on the user's routes, the same devices for each week.
 */
public class EncryptionSettingsFragment extends BaseEncryptionSettingsFragment {

    @Override
    public long[] getDevices(PagePosition period) {
        MeterDatabase db = ((BaseReadApplication) requireContext().getApplicationContext()).database;
        Set<Long> devices = new LinkedHashSet<>();
        for (Object route : db.getRoutes()) {
            int routeId = ((Route) route).getId();
            for (String siteId : db.getMeterSiteIds(routeId)) {
                SrfMeter meter = db.getMeter(routeId, siteId, false);
                if (meter != null && meter.getSrfAddress() != null) {
                    devices.add(meter.getSrfAddress());
                }
            }
        }
        return devices.stream().mapToLong(Long::longValue).toArray();
    }
}
