package login

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.norvovia.read.R

/**
 * Dialogs of the login screen.
 */
object Dialogs {
    /** Tells how the sign-in with an Azure AD account works; the help button of the login form shows it. */
    @JvmStatic
    fun showAzureAdInformation(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.azure_login)
            .setMessage(R.string.azure_ad_information)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
