package login

import android.content.Context

/**
 * Restores the saved user data rows for the login screen. LoginFragment calls [from] on the
 * application's background executor on every resume.
 *
 * OPEN QUESTION: nothing in the tree tells where these rows are restored from, so [from] restores
 * nothing yet and calls neither callback (LoginFragment's onSuccess clears the server input,
 * its onFailure shows login_cannot_restore_rows).
 */
class UserDataManager(private val context: Context) {

    fun from(onSuccess: () -> Unit, onFailure: () -> Unit) {
    }
}
