/*
 * Extends SirtSettingsFragment: after the inherited setup, removes the wM-Bus and SensusRF
 * protocol switches and turns off protocol choice. It also gives a static summary string for the
 * current connection type.
 */
package com.norvovia.common.preference.fragment;

import app.meter.NorvoviaUtil;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import com.norvovia.common.ResourceIds;

public class BaseSirtSettingsFragment extends SirtSettingsFragment {
   /**
    * Maps the connection type's ordinal to one of three strings; any ordinal other than 1 or 2
    * gives the not-connected text.
    */
   public static String getSummary(Context context) {
      // Ordinal 1: connected, ordinal 2: disabled while USB is attached
      int ordinal = NorvoviaUtil.getConnectionType(context).ordinal();
      if (ordinal != 1) {
         String summary;
         if (ordinal != 2) {
            summary = context.getString(ResourceIds.string.sirt_not_connected);
         } else {
            summary = context.getString(ResourceIds.string.sirt_disabled_usb_attached);
         }

         return summary;
      } else {
         return context.getString(ResourceIds.string.sirt_connected);
      }
   }

   /**
    * Removes both switches from the protocol category and clears the inherited mCanChooseProtocol
    * flag.
    */
   public void hideUnusedSirtPreferences() {
      PreferenceGroup category = (PreferenceCategory)this.findPreference(ResourceIds.string.key_sirt_protocols_settings_category);
      category.removePreference(this.findPreference(ResourceIds.string.key_wmbus_protocol_switch));
      category.removePreference(this.findPreference(ResourceIds.string.key_sensusrf_protocol_switch));
      this.mCanChooseProtocol = false;
   }

   @Override
   public void setupPreferences(Bundle savedInstanceState) {
      // Super runs first, so the preferences exist before they are removed.
      super.setupPreferences(savedInstanceState);
      this.hideUnusedSirtPreferences();
   }
}
