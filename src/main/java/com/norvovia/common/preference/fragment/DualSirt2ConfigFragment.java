/*
 * Mirrors DualSirt1ConfigFragment for the second device, passing its own layout and index 2. Every
 * key getter returns the sirt2-prefixed resource id, so this device's values are kept under keys
 * separate from device 1.
 */
package com.norvovia.common.preference.fragment;

import com.norvovia.common.ResourceIds;

public class DualSirt2ConfigFragment extends AbstractDualSirtConfigFragment {
   public DualSirt2ConfigFragment() {
      // Index 2 and the sirt2 layout set this screen apart from the first device's.
      super(com.norvovia.common.R.xml.pref_dual_sirt2_config, 2);
   }

   @Override
   public int getBupIntervalKey() {
      return ResourceIds.string.key_sirt2_bup_interval;
   }

   @Override
   public int getExternalAntennaUsageKey() {
      return ResourceIds.string.key_sirt2_external_antenna_usage;
   }

   @Override
   public int getLatIntervalNKey() {
      return ResourceIds.string.key_sirt2_lat_interval_N;
   }

   @Override
   public int getNorvoviaSrfProtocolSwitchKey() {
      return ResourceIds.string.key_sirt2_sensusrf_protocol_switch;
   }

   @Override
   public int getWakeUpIntervalKey() {
      return ResourceIds.string.key_sirt2_wake_up_interval;
   }

   @Override
   public int getWmbusProtocolSwitchKey() {
      return ResourceIds.string.key_sirt2_wmbus_protocol_switch;
   }
}
