/*
 * Drives the screen for replacing an expired password. On first creation it shows a notice and
 * enqueues a PasswordPolicyTask, putting its id in requestId; ChangePasswordObserver follows that
 * id and, when the work finishes, stores the loaded policy in passwordPolicy, which
 * validatePassword then checks the new password against. The view model keeps every form field as
 * LiveData: newPasswordError derives from newPassword, while confirmationError and submitEnabled
 * are mediators fed by PasswordObserver. Button clicks, the editor action and the SSL dialog
 * result go to listener objects that read this fragment's fields, so those fields are set before
 * any listener is attached.
 */
package login

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.auth.ui.CredentialsFormBinding
import app.dialog.WorkerProgressManager
import app.meter.ProgressSnackbar
import app.permission.PermissionDialogCallback
import com.norvovia.common.model.ExtendedAndroidViewModel
import com.norvovia.common.model.NonNullMutableLiveData
import com.norvovia.read.R
import com.norvovia.read.login.PasswordPolicyTask
import com.norvovia.read.server.dto.PasswordPolicyDTO
import java.util.UUID

/**
 * Screen for updating expired password.
 */
open class ChangePasswordFragment : Fragment(R.layout.fragment_change_password) {

    lateinit var viewModel: ChangePasswordViewModel
    lateinit var binding: CredentialsFormBinding
    lateinit var analytics: WorkerProgressManager

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before any request is enqueued, since both the policy request below and the
        // submit click pass their ids to it.
        analytics = WorkerProgressManager(null, this)

        viewModel = viewModels<ChangePasswordViewModel>().value
        binding = CredentialsFormBinding.bind(view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // The view model outlives the view, so after recreation this observer receives any id
        // still pending and re-attaches to that work.
        viewModel.requestId.observe(viewLifecycleOwner, ChangePasswordObserver(this, 0))
        // Retrieves password policy if this is the first entry to the screen
        if (savedInstanceState == null) {
            ProgressSnackbar.makeSnackbarFromResource(
                requireActivity(),
                com.norvovia.common.R.string.login_server_password_expired,
                0
            )
                .show()
            // Carries no input data, and is enqueued only when savedInstanceState is null, so
            // rotation does not repeat it.
            val task = OneTimeWorkRequest.Builder(PasswordPolicyTask::class.java)
            task.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            val request = task.build()
            WorkManager.getInstance(requireContext()).enqueue(request)
            viewModel.requestId.value = request.id
            analytics.observeWork(request.id)
        }
        binding.changeButton.setOnClickListener(ChangePasswordClickListener(this, 0))
        binding.backButton.setOnClickListener(
            ChangePasswordClickListener(this, 1)
        )
        binding.passwordInput.setOnEditorActionListener(EditorActionListener(this, 0))

        // This key is the one ChangePasswordObserver gives the SSL-path dialog it shows in
        // childFragmentManager, so that dialog's result reaches PermissionDialogCallback.
        childFragmentManager.setFragmentResultListener(
            "norvovia:ChangePasswordFragment:confirmSslPathError",
            this,
            PermissionDialogCallback(this, 4)
        )
    }

    open class ChangePasswordViewModel(application: Application) :
        ExtendedAndroidViewModel(application) {

        /**
         * Stays null until the policy work succeeds; while null, validatePassword accepts any
         * password.
         */
        val passwordPolicy = MutableLiveData<PasswordPolicyDTO?>(null)

        val newPassword = NonNullMutableLiveData<String> { "" }

        /**
         * Its only source is newPassword, so it is recomputed when the new password changes, not
         * when passwordPolicy arrives.
         */
        val newPasswordError = newPassword.map { validatePassword(it) }

        val currentPassword = NonNullMutableLiveData<String> { "" }

        val confirmationError: MediatorLiveData<CharSequence> = MediatorLiveData()

        val requestId = MutableLiveData<UUID?>(null)

        val submitEnabled = MediatorLiveData<Boolean>()

        // The credentials form binds these names: the new password and its policy message, the
        // confirmation and its mismatch message, and whether submit is enabled.
        @JvmField val username = newPassword
        @JvmField val usernameError = newPasswordError
        @JvmField val password = currentPassword
        @JvmField val passwordError = confirmationError
        @JvmField val enabled = submitEnabled

        /**
         * Each source change runs a PasswordObserver of the matching type; a MediatorLiveData only
         * follows its sources while it has an active observer, such as the data binding.
         */
        init {
            confirmationError.addSource(newPassword, PasswordObserver(this, 0))
            confirmationError.addSource(currentPassword, PasswordObserver(this, 0))
            submitEnabled.addSource(passwordPolicy, PasswordObserver(this, 1))
            submitEnabled.addSource(requestId, PasswordObserver(this, 2))
        }

        /**
         * The first rule of the loaded password policy that the new password breaks, as a message;
         * empty when it keeps them all or no policy is loaded yet.
         */
        fun validatePassword(password: String): CharSequence {
            // Rules are tried in order and the first broken one decides: with minimumLength 8 and
            // a required digit, "abc1" gets the too-short message and "abcdefgh" the digit
            // message.
            val policy = passwordPolicy.value ?: return ""
            val minimumLength = policy.minimumLength
            return when {
                minimumLength != null && password.length < minimumLength ->
                    getString(R.string.password_validation_too_short, minimumLength)
                // Policy flags are nullable, so == true treats null as not required.
                policy.isDigitRequired == true && password.none { it.isDigit() } ->
                    getString(R.string.password_validation_digit_required)
                policy.isLowerCaseLetterRequired == true && password.none { it.isLowerCase() } ->
                    getString(R.string.password_validation_lowercase_required)
                policy.isUpperCaseLetterRequired == true && password.none { it.isUpperCase() } ->
                    getString(R.string.password_validation_uppercase_required)
                // all is true for an empty string, so an empty password that passes the length
                // check still gets the special-character message.
                policy.isSpecialCharacterRequired == true && password.all { it.isLetterOrDigit() } ->
                    getString(R.string.password_validation_special_character_required)
                else -> ""
            }
        }
    }
}
