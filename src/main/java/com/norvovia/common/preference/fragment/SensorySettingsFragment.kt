/*
 * Sensory settings sub-screen: it inflates pref_sensory and adds no listeners. Its static
 * getSummary marks the main screen's sensory header configured only when the web-socket URL,
 * username and password in AppSettings are all non-empty. The URL default comes from AppSettings'
 * own context, while the passed context only resolves the result text.
 */
package com.norvovia.common.preference.fragment

import android.content.Context
import android.os.Bundle
import app.meter.AppSettings
import com.norvovia.common.R

open class SensorySettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.pref_sensory, rootKey)
    }

    override fun setupPreferences(savedInstanceState: Bundle?) {
    }

    companion object {
        @JvmStatic
        fun getSummary(context: Context): String {
            val context2 = AppSettings.getContext()
            val settings = AppSettings.getPreferences()
            // An unset URL falls back to the resource default, so the URL counts as present unless
            // that default is empty.
            val wsUrl = settings.getStringForResource(R.string.key_sensory_ws_url, context2.getString(R.string.sensory_ws_url_default_value))
            val username = settings.getStringForResource(R.string.key_sensory_username, "")
            val password = settings.getStringForResource(R.string.key_sensory_password, "")

            // For example, the default URL plus a username with an empty password gives
            // not_configured.
            val isConfigured: Boolean = !wsUrl.isNullOrEmpty() && !username.isNullOrEmpty() && !password.isNullOrEmpty()
            return context.getString(if (isConfigured) R.string.configured else R.string.not_configured)
        }
    }
}
