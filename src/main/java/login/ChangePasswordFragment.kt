package login

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.U_2
import androidx.lifecycle.V_2
import androidx.lifecycle.l0_2
import androidx.work.WorkManager
import app.auth.ui.CredentialsFormBinding
import app.defaults.DefaultValueFactory
import app.dialog.WorkerProgressManager
import app.extract.CrashlyticsHelper
import app.meter.ProgressSnackbar
import app.permission.PermissionDialogCallback
import app.transform.ValueTransform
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

        // Kept as a field so the click listener can track the change-password request with it too.
        analytics = WorkerProgressManager(null, this)

        viewModel = viewModels<ChangePasswordViewModel>().value
        binding = CredentialsFormBinding.bind(view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Every request id, whether from the policy fetch below or from a submit, passes through
        // this observer to reach its work state.
        viewModel.requestId.observe(viewLifecycleOwner, ChangePasswordObserver(this, 0))
        // Retrieves password policy if this is the first entry to the screen
        if (savedInstanceState == null) {
            ProgressSnackbar.makeSnackbarFromResource(
                requireActivity(),
                com.norvovia.common.R.string.login_server_password_expired,
                0
            )
                .show()
            // The policy is fetched only on first entry. After recreation the view model survives
            // with its requestId, and re-observing it reattaches to the running work.
            val task = CrashlyticsHelper(PasswordPolicyTask::class.java)
            task.setExpedited()
            val request = task.buildWorkRequest()
            WorkManager.getInstance(requireContext()).enqueue(request)
            viewModel.requestId.value = request.id
            analytics.trackRequest(request.id)
        }
        binding.cancelButton.setOnClickListener(ChangePasswordClickListener(this, 0))
        binding.submitButton.setOnClickListener(
            ChangePasswordClickListener(this, 1)
        )
        binding.passwordInput.setOnEditorActionListener(EditorActionListener(this, 0))

        // This key must match the one the SSL path dialog is shown with in ChangePasswordObserver,
        // or the dialog result is never received.
        childFragmentManager.setFragmentResultListener(
            "norvovia:ChangePasswordFragment:confirmSslPathError",
            this,
            PermissionDialogCallback(this, 3)
        )
    }

    open class ChangePasswordViewModel(application: Application) :
        ExtendedAndroidViewModel(application) {

        val passwordPolicy = V_2<PasswordPolicyDTO>(null)

        /**
         * Holds a non-null value created by the default factory. setDefault in
         * ChangePasswordObserver resets it after every change-password result.
         */
        val newPassword = NonNullMutableLiveData(DefaultValueFactory(5))

        val newPasswordError = l0_2.j(newPassword, ValueTransform(this, 5))

        val currentPassword = NonNullMutableLiveData(DefaultValueFactory(5))

        val submitEnabled: U_2<CharSequence> = U_2()

        /**
         * A null id means no work is in progress. It is set when work is enqueued and cleared when
         * that work finishes.
         */
        val requestId = V_2<UUID>(null)

        val busy = U_2<Boolean>()

        init {
            submitEnabled.b(newPassword, PasswordObserver(this, 0))
            submitEnabled.b(currentPassword, PasswordObserver(this, 0))
            busy.b(passwordPolicy, PasswordObserver(this, 1))
            busy.b(requestId, PasswordObserver(this, 2))
        }
    }
}
