/*
 * Watches the change-password screen's work in two roles. Type 0 receives ids from requestId and,
 * for each non-null one, attaches a type 1 observer to that work's WorkInfo. Type 1 waits for the
 * work to finish, tells the two tasks apart by the worker class name WorkManager adds as a tag,
 * and either stores the parsed password policy or turns the ChangePasswordTask status into
 * navigation, a snackbar or an SSL confirmation dialog. Both task paths set requestId back to null
 * once they have handled the result, which ends the request in the shared view model.
 */
package login

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.dialog.MessageDialogFragment
import app.logs.AppLogger
import app.meter.ProgressSnackbar
import app.shell.AppComponent
import com.google.gson.Gson
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.login.ChangePasswordStatus
import com.norvovia.read.login.ChangePasswordTask
import com.norvovia.read.login.PasswordPolicyTask
import com.norvovia.read.server.dto.PasswordPolicyDTO
import java.util.UUID

/**
 * Type 0 follows the request id and starts watching the work it names;
 * any other type handles the state of that work.
 */
class ChangePasswordObserver(val fragment: ChangePasswordFragment, val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        val fragment = fragment
        when (type) {
            0 -> {
                // A null id, the start value and the value after each reset, attaches nothing;
                // each non-null id adds a new observer bound to viewLifecycleOwner.
                val requestId = t as UUID?
                if (null != requestId) {
                    WorkManager.getInstance(fragment.requireContext())
                        .getWorkInfoByIdLiveData(requestId)
                        .observe(fragment.viewLifecycleOwner, ChangePasswordObserver(fragment, 1))
                }
            }

            else -> {
                val workInfo = t as WorkInfo?
                if (null != workInfo && workInfo.state.isFinished) {
                    if (PasswordPolicyTask::class.java.name in workInfo.tags) {
                        // Reset whatever the outcome; on failure or cancellation passwordPolicy
                        // stays null and validatePassword keeps returning an empty message.
                        fragment.viewModel.requestId.value = null
                        val status = workInfo.state
                        if (status == WorkInfo.State.SUCCEEDED) {
                            val gson = Gson()
                            // If the output has no PasswordPolicy string, Gson returns null and
                            // the policy stays unset.
                            val passwordPolicy = gson.fromJson(
                                workInfo.outputData.getString("PasswordPolicy"),
                                PasswordPolicyDTO::class.java
                            )
                            fragment.viewModel.passwordPolicy.value = passwordPolicy
                        }
                        // Returning here keeps a policy result away from the ChangePasswordTask
                        // branch and the unknown-task log.
                        return
                    }

                    if (ChangePasswordTask::class.java.name in workInfo.tags) {
                        // This runs outside the try, so an absent status (the !! throws) or an
                        // unknown name (valueOf throws IllegalArgumentException) leaves the fields
                        // and requestId as they were.
                        val status =
                            ChangePasswordStatus.valueOf(workInfo.outputData.getString("ChangePasswordStatus")!!)
                        try {
                            val message = when (status) {
                                ChangePasswordStatus.CHANGE_PASSWORD_SUCCESSFUL -> {
                                    // On success the login screen is shown first, then the success
                                    // snackbar below.
                                    LoginFragment.showLogin(fragment.parentFragmentManager)
                                    R.string.change_password_success
                                }

                                else -> {
                                    val appComponent = fragment.requireContext().applicationContext as AppComponent
                                    // Every failure status is logged with the application's
                                    // selectedKey and the status name before it is mapped to a
                                    // message.
                                    AppLogger.ErrorReporter.info(
                                        "ChangePasswordFragment",
                                        "Change password failed"
                                                + " for login [" + (appComponent as BaseReadApplication).selectedKey + "]"
                                                + " with error [" + status.name + "]"
                                    )
                                    when (status) {
                                        ChangePasswordStatus.CHANGE_PASSWORD_WRONG_USER -> R.string.login_wrong_login_or_password
                                        ChangePasswordStatus.CHANGE_PASSWORD_NO_NETWORK_CONNECTION -> R.string.login_no_network_connection
                                        ChangePasswordStatus.CHANGE_PASSWORD_CONNECTION_FAILED -> R.string.login_connection_failed
                                        ChangePasswordStatus.CHANGE_PASSWORD_CANCELLED -> R.string.change_password_cancelled
                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_WRONG_VERSION -> R.string.login_server_version_mismatch
                                        ChangePasswordStatus.CHANGE_PASSWORD_TOO_SHORT_PASSWORD -> R.string.change_password_too_short
                                        ChangePasswordStatus.CHANGE_PASSWORD_PASSWORD_MISSING_SPECIFIC_CHARACTER -> R.string.change_password_missing_specific_character
                                        ChangePasswordStatus.CHANGE_PASSWORD_PASSWORD_ALREADY_USED -> R.string.change_password_already_used
                                        ChangePasswordStatus.CHANGE_PASSWORD_SUSPENDED -> R.string.login_suspended
                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_INVALID -> {
                                            // The dialog takes the place of the snackbar; its
                                            // result key matches the listener
                                            // ChangePasswordFragment registers on
                                            // childFragmentManager.
                                            MessageDialogFragment.ofMessage(
                                                fragment.getText(R.string.ssl_cert_path_error_detailed),
                                                "norvovia:ChangePasswordFragment:confirmSslPathError"
                                            )
                                                .withTitleId(R.string.ssl_cert_path_error)
                                                .withButtonIds(com.norvovia.common.R.string.proceed, 0, 0)
                                                .show(fragment.childFragmentManager, "ConfirmationDialogFragment")
                                            return
                                        }

                                        // These two statuses share one generic invalid-certificate
                                        // message.
                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_AND_HOST_INVALID,
                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_UNKNOWN_ERROR -> R.string.invalid_ssl_certificate

                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_NOT_YET_VALID_ERROR -> R.string.ssl_cert_not_yet_valid_error

                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_EXPIRED_EXCEPTION -> R.string.ssl_cert_expired_error

                                        ChangePasswordStatus.CHANGE_PASSWORD_FAILED_SSL_CLR_ERROR -> R.string.ssl_cert_crl_error

                                        else -> {
                                            // Any status not listed here, other than success, is
                                            // reported as an error and shows the generic failure
                                            // message.
                                            AppLogger.ErrorReporter.error(
                                                NorvoviaRuntimeException("Unknown ChangePasswordStatus value [" + status.name + "]"),
                                                "ChangePasswordFragment"
                                            )
                                            R.string.change_password_failed
                                        }
                                    }
                                }
                            }
                            if (0 != message) {
                                ProgressSnackbar.makeSnackbarFromResource(fragment.requireActivity(), message, 0).show()
                            }
                        } finally {
                            // This runs on every path out of the try, including the dialog return.
                            // Both password fields are cleared and the request id is reset, so the
                            // submit state is recomputed.
                            fragment.viewModel.newPassword.setDefault()
                            fragment.viewModel.currentPassword.setDefault()
                            fragment.viewModel.requestId.value = null
                        }
                    } else {
                        // Finished work carrying neither worker tag is only logged; requestId is
                        // not reset on this path.
                        AppLogger.ErrorReporter.error(IllegalStateException("Unknown task."), "ChangePasswordFragment")
                    }
                }
            }
        }
    }
}
