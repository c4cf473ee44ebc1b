/*
 * Builds on PreferenceFragmentCompat as a settings screen whose preferences are stored in
 * AppSettings' preference store. It shows a matching custom dialog for each custom preference
 * type, and lets a UriPreference pick a location through the system file browser instead. The key
 * of the preference that opened the browser is kept in a field and survives recreation through the
 * saved instance state. onActivityResult then uses that key to write the picked URI back into the
 * same preference. Subclasses fill the screen in setupPreferences.
 */
package com.norvovia.common.preference.fragment;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.norvovia.common.preference.DateTimeFormatPreference;
import com.norvovia.common.preference.EditTextWithBarcodeScanPreference;
import com.norvovia.common.preference.EditTwoTextPreference;
import com.norvovia.common.preference.ExtendedEditTextPreference;
import com.norvovia.common.preference.SrfKeysImportPreference;
import com.norvovia.common.preference.UriPreference;
import com.norvovia.common.preference.dialog.DateTimeFormatPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.EditTextWithBarcodeScanPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.EditTwoTextPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.ExtendedEditTextPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.SrfKeysImportPreferenceDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
   protected static final String CUSTOM_DIALOG_TAG = "norvovia:BaseMainSettingsFragment:custom_dialog_fragment";
   /**
    * Bundle key for the pending preference key; the same literal is used when saving and restoring
    * it.
    */
   protected static final String PREFERENCE_KEY = "norvovia:preference_key";
   /**
    * Request code for the system file browser; the literal 11842 used in onActivityResult and
    * openSystemFileBrowser must match it.
    */
   protected static final int SYSTEM_FILE_BROWSER_CODE = 11842;
   /**
    * Key of the UriPreference waiting for a file browser result, or null when none is pending.
    */
   private String mPreferenceKeyForActivityResult;

   public BasePreferenceFragment() {
      this.mPreferenceKeyForActivityResult = null;
   }

   /**
    * Appends one value/entry pair after the existing ones so the two arrays stay index-aligned;
    * for example, three options become four, with the new pair at index 3.
    */
   public void addOptionToListPreference(ListPreference preference, int valueResId, int entryResId) {
      ArrayList values = new ArrayList(Arrays.asList(preference.getEntryValues()));
      ArrayList entries = new ArrayList(Arrays.asList(preference.getEntries()));
      values.add(this.getString(valueResId));
      entries.add(this.getString(entryResId));
      preference.setEntries((CharSequence[])entries.toArray(new CharSequence[0]));
      preference.setEntryValues((CharSequence[])values.toArray(new CharSequence[0]));
   }

   /**
    * Resolves a string resource id to the key, then uses the String lookup.
    */
   public <T extends Preference> T findPreference(int keyResId) {
      return this.findPreference(this.getString(keyResId));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results that arrive while the fragment is not attached to an activity are ignored.
      if (this.getActivity() != null) {
         // Only results for the file browser request code are collected.
         Integer[] requestCodes = new Integer[]{11842};
         ArrayList uris = NorvoviaUtil.collectPickedUris(this.getActivity(), requestCodes, requestCode, resultCode, data);
         Uri uri;
         // Exactly one URI is required; zero or several leave uri null, and no preference is
         // changed.
         if (uris != null && uris.size() == 1) {
            uri = (Uri)uris.get(0);
         } else {
            uri = null;
         }

         // Store the picked location in the preference that opened the file browser
         if (uri != null && this.mPreferenceKeyForActivityResult != null) {
            // The key is only set by openSystemFileBrowser from a UriPreference, so the cast
            // matches what was stored.
            EditTextPreference preference = (UriPreference)this.findPreference(this.mPreferenceKeyForActivityResult);
            if (preference != null) {
               preference.setText(uri.toString());
               // Cleared only after a successful write; if the preference is not found, the key
               // stays pending.
               this.mPreferenceKeyForActivityResult = null;
            }
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupPreferences(savedInstanceState);
   }

   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Back the preference manager with the application's own preference storage
      this.getPreferenceManager().setPreferenceDataStore(AppSettings.getPreferences());
      if (savedInstanceState != null) {
         // Restores the pending key, so a result that arrives after recreation still finds its
         // preference.
         this.mPreferenceKeyForActivityResult = savedInstanceState.getString("norvovia:preference_key");
      }

   }

   @Override
   public void onDisplayPreferenceDialog(Preference preference) {
      // Every custom dialog factory below must return a type assignable to this one.
      ExtendedEditTextPreferenceDialogFragment fragment = null;
      // Checked first, so a DateTimeFormatPreference always gets its own dialog, even if it also
      // matches a later type.
      if (preference instanceof DateTimeFormatPreference) {
         fragment = DateTimeFormatPreferenceDialogFragment.newInstance(preference.getKey());
      } else {
         // A UriPreference that asks for the file browser gets no dialog; otherwise it falls
         // through to the type checks below.
         if (preference instanceof UriPreference && ((UriPreference)preference).shouldOpenSystemFileBrowser()) {
            this.openSystemFileBrowser((UriPreference)preference);
            return;
         }

         if (preference instanceof EditTextWithBarcodeScanPreference) {
            fragment = EditTextWithBarcodeScanPreferenceDialogFragment.newInstance(preference.getKey());
         } else if (preference instanceof SrfKeysImportPreference) {
            fragment = SrfKeysImportPreferenceDialogFragment.newInstance(preference.getKey());
         } else if (preference instanceof EditTwoTextPreference) {
            fragment = EditTwoTextPreferenceDialogFragment.newInstance(preference.getKey());
         } else if (preference instanceof ExtendedEditTextPreference) {
            fragment = ExtendedEditTextPreferenceDialogFragment.newInstance(preference.getKey());
         }
      }

      if (fragment != null) {
         // Links the dialog back to this fragment before it is shown.
         fragment.setTargetFragment(this, 0);
         fragment.show(this.getParentFragmentManager(), "norvovia:BaseMainSettingsFragment:custom_dialog_fragment");
      } else {
         // Preference types without a custom dialog get the library's default handling.
         super.onDisplayPreferenceDialog(preference);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.getArguments() != null) {
         Bundle arguments = this.getArguments();
         // Scrolls once to the preference key passed in the arguments.
         String scrollKey = arguments.getString("norvovia:SettingsActivity:extra:scrollToPreference");
         if (scrollKey != null) {
            String key = arguments.getString("norvovia:SettingsActivity:extra:scrollToPreference");
            this.scrollToPreference(key);
            // Removing the extra stops later resumes from scrolling again.
            arguments.remove("norvovia:SettingsActivity:extra:scrollToPreference");
         }
      }

   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stores null when no file browser result is pending.
      outState.putString("norvovia:preference_key", this.mPreferenceKeyForActivityResult);
   }

   public void openSystemFileBrowser(UriPreference preference) {
      // The key is remembered before the browser starts, so onActivityResult can route the picked
      // URI.
      this.mPreferenceKeyForActivityResult = preference.getKey();
      this.startActivityForResult(preference.getSystemFileBrowserIntent(), 11842);
   }

   /**
    * Called from onCreate after super.onCreate, when the preference store is already set.
    */
   public abstract void setupPreferences(Bundle savedInstanceState);
}
