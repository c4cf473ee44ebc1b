/*
 * Reacts to LoginFragment's LiveData, with kind choosing the role: 0 takes a new work id and
 * attaches a kind-2 observer to that work's WorkInfo, 1 schedules an auto-login when the form is
 * idle and empty, and any other kind handles the finished login work. The finishing branch turns
 * the LoginStatus from the work's output into navigation, a dialog or a snackbar, then clears
 * requestId, which makes autoLoginTrigger true again. It reads and writes the fragment's
 * viewModel, application, binding and biometricPending, so the fragment's onViewCreated must have
 * run first.
 */
package login

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import app.biometric.BiometricLoginHelper

import com.google.android.material.snackbar.Snackbar
import com.norvovia.common.R as CommonR
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.common.server.dto.LoginResponseDTO
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R

import app.dialog.MessageDialogFragment

import app.logs.AppLogger

import app.meter.ProgressSnackbar

import androidx.work.WorkInfo

import androidx.work.WorkManager

import java.util.UUID

class LoginObserver(
    private val fragment: LoginFragment,
    private val kind: Int,
) : Observer<Any?> {

    /**
     * The value's type depends on kind: UUID for 0, Boolean for 1, WorkInfo otherwise; pairing a
     * kind with the wrong LiveData throws ClassCastException at the cast.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null id arrives when the finishing branch resets requestId; there is then no
                // work to follow. Each non-null id adds a new WorkInfo observer that stays
                // attached for the view's lifetime.
                val requestId = value as UUID?
                if (requestId != null) {
                    val context = fragment.requireContext()
                    WorkManager.getInstance(context).getWorkInfoByIdLiveData(requestId)
                        .observe(fragment.viewLifecycleOwner, LoginObserver(fragment, 2))
                }
            }

            1 -> {
                val isAutoLoginEnabled = value as Boolean
                // Both fields must be empty. After a failed attempt the login name is kept and
                // only the password is reset, so clearing requestId does not start another
                // auto-login.
                if (isAutoLoginEnabled &&
                    fragment.viewModel.login.value!!.isEmpty() &&
                    fragment.viewModel.password.value!!.isEmpty()
                ) {
                    // Posted to the server field's view 100 ms later instead of run inline.
                    fragment.binding.serverInput.postDelayed(DelayedAction(fragment, 1), 100)
                }
            }

            else -> {
                // WorkInfo can be null when WorkManager no longer knows the id. isFinished is true
                // for SUCCEEDED, FAILED and CANCELLED, so running or enqueued states are ignored
                // and a later update is awaited.
                val state = value as WorkInfo?
                if (state != null && state.state.isFinished) {
                    val data = state.outputData
                    val loginStatusString = data.getString("LoginStatus")
                    // A missing LoginStatus counts as LOGIN_FAILED; a string that names no
                    // LoginStatus constant makes valueOf throw before the try block, so the
                    // finally reset does not run.
                    val loginStatus = if (loginStatusString != null)
                        LoginStatus.valueOf(loginStatusString)
                    else
                        LoginStatus.LOGIN_FAILED

                    // Only the certificate path case sets this, so the password survives until the
                    // user answers the dialog.
                    var keepTheMessage = false
                    try {
                        // On success the login, password and Azure flag are copied into the
                        // application before the next activity opens.
                        if (loginStatus.isSuccessful) {
                            val application = fragment.application as BaseReadApplication
                            application.selectedKey = fragment.viewModel.login.value
                            application.pendingKey = fragment.viewModel.password.value
                            application.notificationsEnabled = fragment.viewModel.isAzureLogin

                            // Example: a biometric attempt failed with a wrong password, the user
                            // then typed the right one; that password is now saved using the salt
                            // stored for this login in the database.
                            if (fragment.biometricPending) {
                                BiometricLoginHelper.savePasswordWrapper(
                                    fragment.viewModel.password.value!!,
                                    (fragment.application as BaseReadApplication).database!!.getUser(
                                        fragment.viewModel.login.value
                                    ).salt
                                )
                            }
                            // The second argument is true only for LOGIN_SUCCESSFUL_WRONG_VERSION.
                            LoginHelper.openRoutesActivity(
                                fragment.requireActivity(),
                                loginStatus == LoginStatus.LOGIN_SUCCESSFUL_WRONG_VERSION
                            )
                        } else {
                            AppLogger.ErrorReporter.info(
                                "LoginFragment",
                                String.format(
                                    "Login failed for login [%s] with error [%s]",
                                    fragment.viewModel.login.value,
                                    loginStatus
                                )
                            )

                            // Zero means no snackbar: the branches that navigate or open a dialog
                            // return 0.
                            val errorMessageId: Int = when (loginStatus) {
                                LoginStatus.LOGIN_WRONG_LOGIN_OR_PASSWORD -> {
                                    // diff message to hint user if using biometrics
                                    if (fragment.viewModel.isBiometricLogin) {
                                        fragment.biometricPending = true
                                        R.string.login_wrong_login_or_password_with_biometric
                                    } else
                                        R.string.login_wrong_login_or_password
                                }

                                LoginStatus.LOGIN_NO_NETWORK_CONNECTION ->
                                    R.string.login_no_network_connection

                                LoginStatus.LOGIN_CONNECTION_FAILED ->
                                    R.string.login_connection_failed

                                LoginStatus.LOGIN_CANCELLED ->
                                    R.string.login_cancelled

                                LoginStatus.LOGIN_FAILED_WRONG_VERSION ->
                                    R.string.login_server_version_mismatch

                                LoginStatus.LOGIN_TEMPORARY_DISABLED ->
                                    R.string.login_temporary_disabled

                                LoginStatus.LOGIN_SUSPENDED ->
                                    R.string.login_suspended

                                // The request key must equal the one LoginFragment listens on, or
                                // pressing Proceed reaches no listener. Only the Proceed button is
                                // given; the two other button ids are 0.
                                LoginStatus.LOGIN_FAILED_SSL_CERT_PATH_INVALID -> {
                                    MessageDialogFragment.ofMessage(
                                        fragment.getText(R.string.ssl_cert_path_error_detailed),
                                        "norvovia:LoginFragment:confirmSslPathError",
                                    )
                                        .withTitleId(R.string.ssl_cert_path_error)
                                        .withButtonIds(CommonR.string.proceed, 0, 0)
                                        .show(
                                            fragment.childFragmentManager,
                                            "ConfirmationDialogFragment"
                                        )

                                    keepTheMessage = true
                                    0
                                }

                                LoginStatus.LOGIN_FAILED_SSL_CERT_PATH_AND_HOST_INVALID,
                                LoginStatus.LOGIN_FAILED_SSL_UNKNOWN_ERROR ->
                                    R.string.invalid_ssl_certificate

                                LoginStatus.LOGIN_FAILED_SSL_EXPIRED_EXCEPTION -> {
                                    R.string.ssl_cert_expired_error
                                }

                                LoginStatus.LOGIN_FAILED_SSL_NOT_YET_VALID_ERROR -> {
                                    R.string.ssl_cert_not_yet_valid_error
                                }

                                LoginStatus.LOGIN_FAILED_SSL_CLR_ERROR -> {
                                    R.string.ssl_cert_crl_error
                                }

                                // Uses the response stored on serverUrl. Credentials are copied
                                // into the application as on success. Authenticated without forced
                                // TOTP and with an expired password leads to
                                // ChangePasswordFragment; authenticated, not forced and not
                                // expired is reported as unhandled; anything else leads to
                                // AuthenticationFragment.
                                LoginStatus.LOGIN_INCOMPLETE -> {
                                    val application = fragment.application as BaseReadApplication
                                    val loginResponse =
                                        application.serverUrl!!.loginResponse as LoginResponseDTO?

                                    if (loginResponse == null) {
                                        AppLogger.ErrorReporter.error(
                                            NorvoviaRuntimeException("LoginResponseDTO not set!"),
                                            "LoginFragment"
                                        )
                                        R.string.login_failed
                                    } else {
                                        application.selectedKey =
                                            fragment.viewModel.login.value
                                        application.pendingKey =
                                            fragment.viewModel.password.value

                                        if (loginResponse.isAuthenticated && !loginResponse.isTotpForced) {
                                            if (loginResponse.isPasswordExpired) {
                                                // navigate to change password fragment
                                                val fragmentManager =
                                                    fragment.parentFragmentManager
                                                // Removes a previous authentication screen, so
                                                // change password replaces it instead of stacking
                                                // above it.
                                                fragmentManager.popBackStack(
                                                    "AuthenticationFragment",
                                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                                )
                                                val fragmentTransaction =
                                                    fragmentManager.beginTransaction()
                                                fragmentTransaction.replace(
                                                    R.id.main_container,
                                                    ChangePasswordFragment::class.java,
                                                    null
                                                )
                                                // This back stack name is one of the two that
                                                // LoginFragment.showLogin pops.
                                                fragmentTransaction.addToBackStack("ChangePasswordFragment")
                                                fragmentTransaction.commit()
                                                0
                                            } else {
                                                AppLogger.ErrorReporter.error(
                                                    NorvoviaRuntimeException("LOGIN_INCOMPLETE unhandled reason!"),
                                                    "LoginFragment"
                                                )
                                                R.string.login_failed
                                            }
                                        } else {
                                            // navigate to authentication fragment
                                            val fragmentManager =
                                                fragment.parentFragmentManager
                                            val fragmentTransaction =
                                                fragmentManager.beginTransaction()
                                            fragmentTransaction.replace(
                                                R.id.main_container,
                                                AuthenticationFragment::class.java,
                                                null
                                            )
                                            // This back stack name is the one popped by showLogin
                                            // and before the change-password screen.
                                            fragmentTransaction.addToBackStack("AuthenticationFragment")
                                            fragmentTransaction.commit()
                                            0
                                        }
                                    }
                                }

                                else -> {
                                    // Any status not matched above is reported as unknown.
                                    val invalidLoginExceptionReporter = AppLogger.ErrorReporter

                                    invalidLoginExceptionReporter.error(
                                        NorvoviaRuntimeException(
                                            "Unknown LoginStatus value [$loginStatus]"
                                        ), "LoginFragment"
                                    )

                                    // When the work output carries a "message" key, no generic
                                    // snackbar is shown here.
                                    if (!data.keyValueMap.containsKey("message")) {
                                        R.string.login_failed
                                    } else
                                        0
                                }
                            }

                            if (errorMessageId != 0)
                                ProgressSnackbar.makeSnackbarFromResource(
                                    fragment.requireActivity(), errorMessageId, Snackbar.LENGTH_LONG
                                ).show()
                        }
                    } finally {
                        // Runs even if navigation or a dialog throws. The password is reset
                        // through setDefault, whose default LoginViewModel sets to an empty
                        // string, unless the certificate dialog needs it for the retry.
                        if (!keepTheMessage)
                            fragment.viewModel.password.setDefault()

                        // Null makes the kind-0 observer do nothing and turns autoLoginTrigger
                        // true, waking the kind-1 observer.
                        fragment.viewModel.requestId.value = null
                    }
                }
            }
        }
    }
}
