/*
 * Lets the user send a test e-mail from the SMTP preference screen and reports whether SMTP is set
 * up. Creating the preferences also creates the WorkerProgressManager. setupPreferences wires the
 * test-recipient preference, whose change listener queues a SendEmailTask through WorkManager and
 * passes the request id to that manager to follow. The static getSummary reads the stored SMTP
 * settings and needs no fragment instance.
 */
package com.norvovia.common.preference.fragment

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.norvovia.common.R
import com.norvovia.common.tasks.SendEmailTask
import app.meter.AppSettings
import app.dialog.WorkerProgressManager

open class SmtpSettingsFragment : BasePreferenceFragment() {

    private lateinit var workerProgressManager : WorkerProgressManager

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.pref_smtp, rootKey)

        // Created here because onTestRecipientChanged uses it, and a lateinit read before this
        // line would throw.
        workerProgressManager = WorkerProgressManager(null, this)
    }

    open fun setupEmailPreferences() {
        // If that preference is not on the screen, no listener is attached and no test e-mail can
        // be sent.
        val testRecipient = findPreference<Preference>(R.string.key_mail_test_recipient) ?: return
        // Entering a recipient sends a test e-mail to it
        testRecipient.setOnPreferenceChangeListener(::onTestRecipientChanged)
    }

    /**
     * Always returns true, so the entered value is stored even when it is null and nothing is
     * queued.
     */
    fun onTestRecipientChanged(preference: Preference, newValue: Any?): Boolean {
            if (newValue != null) {
                val configuration = OneTimeWorkRequest.Builder(SendEmailTask::class.java)

                // Recipient, subject and body go to SendEmailTask as WorkManager input data under
                // these three keys. The subject and body come from string resources.
                val params = Data.Builder()
                    .putString("ToAddress", newValue.toString())
                    .putString("Subject", getString(R.string.mail_test_email_subject))
                    .putString("Message", getString(R.string.mail_test_email_text))
                    .build()

                configuration.setInputData(params)

                val request = configuration.build()
                WorkManager.getInstance(requireContext()).enqueue(request)

                workerProgressManager.observeWork(request.id)
            }
            return true
    }

    override fun setupPreferences(savedInstanceState: Bundle?) {
        setupEmailPreferences()
    }

    companion object {
        @JvmStatic
        fun getSummary(context: Context): String {
            val host = AppSettings.getString2(R.string.key_mail_host, "")
            val port = AppSettings.getString2(R.string.key_mail_port, "")
            val username = AppSettings.getString2(R.string.key_mail_username, "")
            val password = AppSettings.getString2(R.string.key_mail_password, "" )

            // All four values must be non-empty. A host, port and username with an empty password
            // still gives the not-configured summary.
            return if (host.isEmpty() || port.isEmpty() || username.isEmpty() || password.isEmpty()) {
                context.getString(R.string.mail_smtp_not_configured_summary)
            } else {
                context.getString(R.string.mail_smtp_configured_summary)
            }
        }
    }
}
