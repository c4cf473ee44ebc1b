/*
 * Sets up the first of two SIRT devices: passes its XML layout and index 1 to
 * AbstractDualSirtConfigFragment. Each key getter returns the unprefixed key resource id, while
 * the second device uses sirt2-prefixed ids.
 */
package com.norvovia.common.preference.fragment;

import com.norvovia.common.ResourceIds;

public class DualSirt1ConfigFragment extends AbstractDualSirtConfigFragment {
   public DualSirt1ConfigFragment() {
      // The second argument is the device index; DualSirt2ConfigFragment passes 2.
      super(com.norvovia.common.R.xml.pref_dual_sirt1_config, 1);
   }

   @Override
   public int getBupIntervalKey() {
      return ResourceIds.string.key_bup_interval;
   }

   @Override
   public int getExternalAntennaUsageKey() {
      return ResourceIds.string.key_external_antenna_usage;
   }

   @Override
   public int getLatIntervalNKey() {
      return ResourceIds.string.key_lat_interval_N;
   }

   @Override
   public int getNorvoviaSrfProtocolSwitchKey() {
      return ResourceIds.string.key_sensusrf_protocol_switch;
   }

   @Override
   public int getWakeUpIntervalKey() {
      return ResourceIds.string.key_wake_up_interval;
   }

   @Override
   public int getWmbusProtocolSwitchKey() {
      return ResourceIds.string.key_wmbus_protocol_switch;
   }
}
