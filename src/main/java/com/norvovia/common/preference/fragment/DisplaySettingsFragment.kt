/*
 * Display settings sub-screen: inflates pref_display, keeps a change listener on the hidden theme
 * list, and warns when keep-display-on is switched on while a security PIN is stored. Its static
 * getSummary gives the main screen's display header an on or off text, read from AppSettings.
 */
package com.norvovia.common.preference.fragment

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.dialog.MessageOnlyDialogFragment
import app.meter.AppSettings
import com.norvovia.common.R

class DisplaySettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.pref_display, rootKey)
    }

    override fun setupPreferences(savedInstanceState: Bundle?) {
        val themePreference = findPreference<ListPreference>(R.string.key_theme)
        if (themePreference != null) {
            // The theme list gets its listener even though it is hidden, so making it visible
            // again is enough to make theme changes apply.
            themePreference.setOnPreferenceChangeListener { preference, newValue -> onThemePreferenceChange(preference, newValue!!) }
            themePreference.isVisible = false
        }

        val keepDisplayOnPreference = findPreference<SwitchPreferenceCompat>(R.string.key_keep_display_on)
        if (keepDisplayOnPreference != null) {
            keepDisplayOnPreference.setOnPreferenceChangeListener { preference, newValue -> onKeepDisplayOnPreferenceChange(preference, newValue!!) }
        }
    }

    private fun onKeepDisplayOnPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Only switching on is checked; switching off never shows the warning.
        if (newValue as Boolean) {
            val securityPin = AppSettings.getString2(R.string.key_security_pin, "")
            // An empty string, the default here, means no PIN is set.
            if (securityPin.isNotEmpty()) {
                // display a warning
                val bundle = Bundle()
                bundle.putInt("norvovia:BaseDialogFragment:messageId", R.string.keep_display_on_pincode_warning)
                val infoDialog = MessageOnlyDialogFragment()
                infoDialog.arguments = bundle
                (infoDialog.withTitleId(R.string.header_title_security_pin) as MessageOnlyDialogFragment)
                    .show(childFragmentManager, "InformationDialogFragment")
            }
        }
        // Always true: the warning informs the user but never blocks the switch.
        return true
    }

    private fun onThemePreferenceChange(preference: Preference, newValue: Any): Boolean {
        // rule out the same value passed in again
        if (activity == null || context == null) {
            return false
        }
        val themePreference = preference as ListPreference
        // Picking the current theme again returns false, so the night mode is not reapplied.
        if (themePreference.value == newValue) {
            return false
        }
        // Entry values are strings holding integer night-mode constants; the parsed number goes
        // straight to AppCompatDelegate, and a value that is not a number would throw here.
        AppCompatDelegate.setDefaultNightMode((newValue as String).toInt())
        return true
    }

    companion object {

        @JvmStatic
        fun getSummary(context: Context): String {
            val isOn = AppSettings.isKeepDisplayOn()
            return context.getString(if (isOn) R.string.keep_display_on else R.string.keep_display_off)
        }
    }
}
