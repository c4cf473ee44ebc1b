/*
 * Backs the main settings screen, where each header row shows a summary taken from the matching
 * sub-screen fragment's static getSummary. The library calls these summary providers each time it
 * binds a row, so a header reflects values changed on its sub-screen when the list is redrawn. The
 * security PIN row skips its default dialog and starts an activity-result launcher instead. That
 * result goes to securityPinChanged, which updates the biometric flag, may warn about
 * keep-display-on and stores the PIN. Language and scanner choices are intercepted: a language
 * change reconfigures Lingver and restarts the activity, and a scanner change installs or releases
 * the barcode module.
 */
package com.norvovia.common.preference.fragment

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.core.RestartIntentProvider
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.yariksoffice.lingver.Lingver
import app.dialog.MessageOnlyDialogFragment
import app.meter.AppSettings
import app.pincode.SetupPinCodeContract
import com.norvovia.read.BaseReadApplication
import com.norvovia.common.R

abstract class BaseMainSettingsFragment : BasePreferenceFragment() {

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * registerForActivityResult requires. The callback forwards whatever the contract returns, and
     * securityPinChanged ignores a null result.
     */
    internal val mSetupPinCodeLauncher = registerForActivityResult(SetupPinCodeContract(1)) { pinCode ->
        securityPinChanged(pinCode)
    }

    /**
     * Only the preference whose key equals key_security_pin is diverted to the launcher, with null
     * input. Every other preference still gets the library's dialog from super.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val key = getString(R.string.key_security_pin)
        if (preference.key == key) {
            mSetupPinCodeLauncher.launch(null)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Each header is looked up by its resource key and skipped when the inflated XML lacks it, so
     * a subclass layout may leave any of them out. With no context nothing is wired at all.
     */
    override fun setupPreferences(savedInstanceState: Bundle?) {
        val context: Context? = context
        if (context != null) {
            val sirtPreference = findPreference<Preference>(R.string.key_sirt_header)
            if (sirtPreference != null) {
                sirtPreference.setSummaryProvider { preference: Preference ->
                    sirtSummary(preference)
                }
            }
            val logPreference = findPreference<Preference>(R.string.key_comm_log_header)
            if (logPreference != null) {
                logPreference.setSummaryProvider { preference: Preference ->
                    logSummary(preference)
                }
            }
            val languagePreference = findPreference<ListPreference>(R.string.key_app_language)
            if (languagePreference != null) {
                // The listener's Boolean result decides whether the ListPreference stores the new
                // value, so returning false cancels the change.
                languagePreference.setOnPreferenceChangeListener { preference: Preference, newValue: Any ->
                    onLanguagePreferenceChange(preference, newValue)
                }
            }
            val displayPreference = findPreference<Preference>(R.string.key_display_header)
            if (displayPreference != null) {
                displayPreference.setSummaryProvider { preference: Preference ->
                    displaySummary(preference)
                }
            }
            val scannerPreference = findPreference<ListPreference>(R.string.key_scanner)
            if (scannerPreference != null) {
                scannerPreference.setOnPreferenceChangeListener { preference: Preference, newValue: Any ->
                    onScannerPreferenceChange(preference, newValue)
                }
            }
            val licensePreference = findPreference<Preference>(R.string.key_license_header)
            if (licensePreference != null) {
                licensePreference.setSummaryProvider { preference: Preference ->
                    licenseSummary(preference)
                }
            }
            val ftpPreference: Preference? = findPreference<Preference>(R.string.key_ftp_header)
            if (ftpPreference != null) {
                ftpPreference.setSummaryProvider { preference: Preference ->
                    ftpSummary(preference)
                }
            }
            val mailPreference: Preference? = findPreference<Preference>(R.string.key_mail_header)
            if (mailPreference != null) {
                mailPreference.setSummaryProvider { preference: Preference ->
                    smtpSummary(preference)
                }
            }
            val importExportPreference: Preference? = findPreference<Preference>(R.string.key_import_export_header)
            if (importExportPreference != null) {
                importExportPreference.setSummaryProvider({ preference: Preference ->
                    importExportSummary(preference)
                })
            }
            val aboutPreference: Preference? = findPreference<Preference>(R.string.key_about_header)
            if (aboutPreference != null) {
                aboutPreference.setSummaryProvider { preference: Preference ->
                    aboutSummary(preference)
                }
            }
            val sensoryPreference = findPreference<Preference>(R.string.key_sensory_header)
            if (sensoryPreference != null) {
                // Assigning the summaryProvider property works the same as calling
                // setSummaryProvider above.
                sensoryPreference.summaryProvider =
                    Preference.SummaryProvider<Preference> { preference: Preference ->
                        sensorySummary(preference)
                    }
            }
            val loginPreference = findPreference<Preference>(R.string.key_login_header)
            if (loginPreference != null) {
                loginPreference.summaryProvider =
                    Preference.SummaryProvider<Preference> { preference: Preference ->
                        loginSummary(preference)
                    }
            }
        }
    }

    fun sirtSummary(preference: Preference): CharSequence? {
        // The summary methods ignore their preference argument. Some pass the nullable context,
        // others use requireContext, which throws if the fragment is detached when the row is
        // bound.
        return BaseSirtSettingsFragment.getSummary(context)
    }

    fun logSummary(preference: Preference): CharSequence? {
        return LogSettingsFragment.getSummary(requireContext())
    }

    fun displaySummary(preference: Preference): CharSequence? {
        return DisplaySettingsFragment.getSummary(requireContext())
    }

    fun licenseSummary(preference: Preference): CharSequence? {
        return LicenseFragment.getSummary(context)
    }

    fun ftpSummary(preference: Preference): CharSequence? {
        return FtpSettingsFragment.getSummary(context)
    }

    fun smtpSummary(preference: Preference): CharSequence? {
        return SmtpSettingsFragment.getSummary(requireContext())
    }

    fun importExportSummary(preference: Preference): CharSequence? {
        return ImportExportOptionsFragment.getSummary(context)
    }

    fun aboutSummary(preference: Preference): CharSequence? {
        return AboutFragment.getSummary(context)
    }

    fun sensorySummary(preference: Preference): CharSequence? {
        return SensorySettingsFragment.getSummary(requireContext())
    }

    fun loginSummary(preference: Preference): CharSequence? {
        return BaseLoginSettingsFragment.getSummary(context)
    }

    fun securityPinChanged(newValue: String?) {
        val pinPreference = findPreference<EditTextPreference>(R.string.key_security_pin)
        // A null result leaves the preference, the biometric switch and the pin-checked flag
        // untouched.
        if (pinPreference != null && newValue != null) {
            var pinCode: String? = newValue
            // The user has just entered the PIN, so it is not asked for again in this run.
            (requireActivity().application as? BaseReadApplication)?.pinChecked = true
            // An empty string means the PIN is being removed: biometric login is forced off and
            // the stored text becomes null instead of "".
            if (newValue.isEmpty()) {
                // if pin is empty, switch off biometric login as well and clear the stored pin
                val dataStore = AppSettings.getPreferences()
                val biometricKey = dataStore.context.getString(R.string.key_biometric_login_switch)
                // editorFor selects the editor for that key; apply writes asynchronously.
                dataStore.editorFor(biometricKey).putBoolean(biometricKey, false).apply()
                pinCode = null
            } else if (AppSettings.isKeepDisplayOn()) {
                // show a message about the keep display on settings conflict, but only if it is on, otherwise let user turn it on whenever
                val bundle = Bundle()
                // The dialog reads its message resource from the arguments under this key. The
                // title is set through withTitleId, whose result is cast back to show it.
                bundle.putInt("norvovia:BaseDialogFragment:messageId", R.string.keep_display_on_pincode_warning)
                val infoDialog = MessageOnlyDialogFragment()
                infoDialog.arguments = bundle
                (infoDialog.withTitleId(R.string.header_title_security_pin) as MessageOnlyDialogFragment)
                    .show(childFragmentManager, "InformationDialogFragment")
            }
            // This stores the new PIN, or null after a removal. A non-empty PIN is stored whether
            // or not the warning dialog was shown.
            pinPreference.text = pinCode
        }
    }

    fun onLanguagePreferenceChange(preference: Preference, newValue: Any): Boolean {
        // rule out the same value passed in again
        if (activity != null && context != null) {
            val languagePreference = preference as ListPreference
            // The !! assumes the list already has a value. Picking the current entry again returns
            // false, so no locale change or restart happens.
            if (languagePreference.value!! == newValue) {
                return false
            }

            // set the new locale
            if (newValue == getString(R.string.default_language)) {
                Lingver.getInstance().setFollowSystemLocale(requireContext().applicationContext)
            } else {
                Lingver.getInstance().setLocale(requireContext().applicationContext, newValue as String)
            }

            // notify user about language change and restart the app
            Toast.makeText(context, R.string.reloading_app, Toast.LENGTH_SHORT).show()

            // Restart the app with provided Intent
            val intent = (requireActivity().application as RestartIntentProvider).createLaunchIntent()
            requireActivity().finish()
            startActivity(intent)
            // True lets the ListPreference persist the chosen language.
            return true
        }
        // When the fragment has no activity or context, the change is rejected and nothing is
        // stored.
        return false
    }

    fun onScannerPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // rule out the same value passed in again
        val scannerPreference = preference as ListPreference
        // Re-selecting the current scanner returns false before any module client is created.
        if (scannerPreference.value!! == newValue) {
            return false
        }

        // The module install client acts on the barcode scanner client as its optional module, in
        // the branches below.
        val sc = ModuleInstall.getClient(requireContext())
        val bsi = GmsBarcodeScanning.getClient(requireContext())
        // The default (Google) scanner gets its module installed; any other choice releases it.
        if (newValue == getString(R.string.default_scanner)) {
            sc.deferredInstall(bsi)
        } else {
            sc.releaseModules(bsi)
        }
        // Returns true straight away, so the choice is stored whatever the outcome of the install
        // or release task, which is not awaited.
        return true
    }
}
