/*
 * Handles both buttons of the change-password screen, selected by type. Type 0 acts only when the
 * form shows no validation errors: it builds a ChangePasswordTask work request from the
 * application's selectedKey and pendingKey plus the new password, enqueues it, then publishes its
 * id through viewModel.requestId, where ChangePasswordObserver picks it up, and hands the id to
 * the fragment's analytics. Any other type returns to the login screen.
 */
package login

import android.text.TextUtils
import android.view.View
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.logs.AppLogger
import app.shell.AppComponent
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.login.ChangePasswordTask
import java.util.LinkedHashMap

/**
 * Type 0 submits the password change; any other type returns to the login screen.
 */
class ChangePasswordClickListener(val fragment: ChangePasswordFragment, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = fragment
        when (type) {
            0 -> {
                AppLogger.ErrorReporter.debug("ChangePasswordFragment", "Change password button click")
                // Submission goes ahead only when both the new-password error and confirmationError
                // hold no text. Any text in either blocks the request.
                if (TextUtils.isEmpty(fragment.viewModel.newPasswordError.value as CharSequence?) && TextUtils.isEmpty(
                        fragment.viewModel.confirmationError.value as CharSequence?
                    )
                ) {
                    val task = OneTimeWorkRequest.Builder(ChangePasswordTask::class.java)
                    // If the app has no expedited quota left, WorkManager runs the request as
                    // ordinary work instead of rejecting it.
                    task.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    val appComponent = fragment.requireContext().applicationContext as AppComponent
                    val application = appComponent as BaseReadApplication
                    val parameters: MutableMap<String, String?> = LinkedHashMap()
                    parameters["Login"] = application.selectedKey
                    // The current password comes from the application's pendingKey, not from the
                    // form's currentPassword field.
                    parameters["CurrentPassword"] = application.pendingKey
                    parameters["NewPassword"] = fragment.viewModel.newPassword.value as String?
                    val input = Data(parameters)
                    task.setInputData(input)
                    val request = task.build()
                    WorkManager.getInstance(fragment.requireContext()).enqueue(request)
                    // The id is set only after enqueue so the requestId observer attaches to work
                    // that exists; it stays set until ChangePasswordObserver resets it after the
                    // work finishes.
                    fragment.viewModel.requestId.value = request.id
                    fragment.analytics.observeWork(request.id)
                }
            }

            else -> LoginFragment.showLogin(fragment.parentFragmentManager)
        }
    }
}
