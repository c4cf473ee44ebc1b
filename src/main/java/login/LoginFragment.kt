/*
 * Shows the login form and runs each sign-in as background work. login() copies the credentials
 * into LoginViewModel, packs them into WorkManager input data, enqueues a LoginTask and stores the
 * work id in requestId. LoginObserver instances watch requestId and autoLoginTrigger, and the id
 * observer in turn follows that work's WorkInfo until it finishes. onViewCreated must run before
 * login() or any observer callback, because it sets the lateinit fields application, tracker,
 * viewModel and binding. The view model lives in the fragment's ViewModelStore, so login, password
 * and requestId survive view recreation, while the observers are bound to the view lifecycle.
 */
package login

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.biometric.BiometricManager
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf

import app.permission.PermissionDialogCallback
import app.shell.AppComponent

import app.biometric.BiometricLoginHelper
import app.logs.AppLogger
import azure.SingleAccountCreatedListener
import com.microsoft.identity.client.PublicClientApplication
import com.norvovia.read.server.exception.ServerException

import com.google.android.material.snackbar.Snackbar
import com.norvovia.common.NorvoviaApplicationBase
import com.norvovia.common.model.NonNullMutableLiveData
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.login.LoginTask

import app.auth.ui.ServerFormBinding

import app.dialog.WorkerProgressManager

import app.meter.AppSettings
import app.meter.ProgressSnackbar

import java.util.UUID

/**
 * Hosted in R.id.main_container; showLogin is the way back to it from the screens LoginObserver
 * opens.
 */
class LoginFragment :
    Fragment(R.layout.fragment_login) {

    /**
     * Set in onViewCreated from the application context, which must implement AppComponent or the
     * cast throws.
     */
    lateinit var application: AppComponent
    lateinit var viewModel: LoginViewModel
    lateinit var binding: ServerFormBinding
    /**
     * Given each new work id in login() so it can follow that request.
     */
    lateinit var tracker: WorkerProgressManager
    /**
     * Set to true by LoginObserver when a biometric login reports a wrong login or password; the
     * next successful login then saves the password through BiometricLoginHelper.
     */
    var biometricPending = false

    companion object {
        @JvmStatic
        fun showLogin(fragmentManager: FragmentManager) {
            // Both pops are inclusive, so the named entries that LoginObserver adds for the
            // authentication and change-password screens are removed together with anything above
            // them, before the login fragment replaces the container under the tag
            // "LoginFragment".
            fragmentManager.popBackStack(
                "AuthenticationFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            fragmentManager.popBackStack(
                "ChangePasswordFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )

            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.main_container,
                LoginFragment::class.java,
                null,
                "LoginFragment"
            )
            fragmentTransaction.commit()
        }
    }

    /**
     * An empty login name does nothing: no work is enqueued and requestId keeps its value. For an
     * Azure login the password argument is ignored, and whatever password the view model already
     * holds is still put in the input data.
     */
    fun login(login: String, password: String, isAzureLogin: Boolean, isBiometricLogin: Boolean) {
        if (login.isNotEmpty()) {
            viewModel.login.value = login
            if (!isAzureLogin)
                viewModel.password.value = password

            viewModel.isAzureLogin = isAzureLogin
            viewModel.isBiometricLogin = isBiometricLogin

            // Values are read back from the view model, not from the arguments, so for
            // login("user1", "pw", false, false) the data holds Login=user1 and Password=pw.
            val data = workDataOf(
                "Login" to viewModel.login.value,
                "Password" to viewModel.password.value,
                "isAzureLogin" to isAzureLogin,
                "isBiometricLogin" to isBiometricLogin,
            )

            // RUN_AS_NON_EXPEDITED_WORK_REQUEST makes WorkManager run the task as ordinary work
            // once the expedited quota is used up, rather than rejecting it.
            val workRequest = OneTimeWorkRequest.Builder(LoginTask::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .build()
            WorkManager.getInstance(requireContext()).enqueue(workRequest)
            val requestId = workRequest.id
            // Setting a non-null id makes autoLoginTrigger false and wakes the kind-0
            // LoginObserver, which starts watching this work's WorkInfo.
            viewModel.requestId.value = requestId
            tracker.observeWork(requestId)
        }
    }

    /**
     * Holds the form state shared by the layout binding, the fragment and LoginObserver.
     */
    class LoginViewModel : ViewModel() {
        @JvmField val login = NonNullMutableLiveData<String> { "" }
        @JvmField val password = NonNullMutableLiveData<String> { "" }
        var isAzureLogin = false
        var isBiometricLogin = false
        /**
         * Null while no login work is pending; LoginObserver resets it to null once the work
         * finishes.
         */
        val requestId = MutableLiveData<UUID?>(null)
        /**
         * True exactly while requestId is null, so auto-login is only considered when no request
         * is running.
         */
        @JvmField val autoLoginTrigger = requestId.map { it == null }
        /**
         * Like autoLoginTrigger, true exactly while requestId is null.
         */
        @JvmField val requestStatus = requestId.map { it == null }
        @JvmField val requestError = requestId.map { it == null }

        @JvmField val progressVisibility = MutableLiveData(View.GONE)
        /**
         * Turned to VISIBLE in onViewCreated only when the device can authenticate and the setting
         * is on.
         */
        @JvmField val biometricVisibility = MutableLiveData(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        application = (requireContext().applicationContext as AppComponent)
        tracker = WorkerProgressManager(layout = null, this)

        // The key follows the format ViewModelProvider.get(Class) uses, so this returns the same
        // LoginViewModel instance that a default lookup in this fragment's store would.
        val viewModelProvider = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
        )
        val viewModelClass = LoginViewModel::class
        val qualifiedName = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = viewModelProvider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
            viewModelClass.java
        )

        // Giving the binding the view lifecycle owner makes the layout's LiveData bindings update
        // only while this view exists.
        binding = ServerFormBinding.bind(view).apply {
            viewModel = this@LoginFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        binding.nextLayout.setOnClickListener(LoginClickListener(this, 0))
        binding.messageInput.setOnClickListener(LoginClickListener(this, 1))

        // Kind 0 follows new work ids; kind 1 reacts to autoLoginTrigger.
        viewModel.requestId.observe(
            viewLifecycleOwner, LoginObserver(fragment = this, kind = 0)
        )
        viewModel.autoLoginTrigger.observe(
            viewLifecycleOwner, LoginObserver(fragment = this, kind = 1)
        )

        // Done on the password field logs in as the button does.
        binding.portInput.setOnEditorActionListener(EditorActionListener(this, 1))

        val context = requireContext()

        // The Azure button shows once the server's Azure AD settings are read and the MSAL client is
        // made with them (SingleAccountCreatedListener runs DelayedAction 0); without them it stays hidden.
        (application as NorvoviaApplicationBase).executor.execute {
            try {
                // Only a ServerException is caught and logged; the form then stays without the
                // Azure option.
                val config = (application as BaseReadApplication).serverUrl!!.azureConfig
                PublicClientApplication.createSingleAccountPublicClientApplication(context, R.raw.default_auth_config,
                    SingleAccountCreatedListener(config, application, DelayedAction(this, 0), AzureAuthCallback(this, context)))
            } catch (e: ServerException) {
                AppLogger.ErrorReporter.info("LoginFragment", "No Azure AD sign-in: " + e.message)
            }
        }

        // Stored user logins feed the server field's dropdown; with threshold 3, suggestions
        // appear after three typed characters.
        val serverNameEntries = (application as BaseReadApplication).database!!.userLogins

        binding.serverInput.apply {
            setAdapter(
                ArrayAdapter(context, R.layout.custom_dropdown_item, serverNameEntries)
            )
            threshold = 3
        }

        binding.helpButton.setOnClickListener {
            Dialogs.showAzureAdInformation(this.requireContext())
        }

        binding.backButton.setOnClickListener {
            requireActivity().finishAffinity()
        }

        // The biometric button only gets its click handler in this branch. On click, the name
        // typed in serverInput selects which stored password to decrypt, and a successful decrypt
        // calls login() with isBiometricLogin true; a missing stored password, a failed or
        // erroneous decrypt, and BIOMETRIC_ENABLED being false each end in a snackbar instead.
        if (BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS &&
            AppSettings.isBiometricLoginEnabled()
        ) {
            viewModel.biometricVisibility.value = View.VISIBLE
            binding.nextButton.setOnClickListener {
                if (BaseReadApplication.BIOMETRIC_ENABLED) {
                    if (BiometricLoginHelper.hasPasswordToDecrypt()) {
                        // filter login with the given login name
                        BiometricLoginHelper.getPasswordDecrypted(
                            binding.serverInput.text.toString(),
                            this,
                            onAuthted = { item ->
                                login(
                                    binding.serverInput.text.toString(),
                                    item,
                                    isAzureLogin = false,
                                    isBiometricLogin = true
                                )
                            }, onAuthFailed = {
                                ProgressSnackbar.makeSnackbarFromResource(
                                    this.requireActivity(),
                                    R.string.login_creds_not_found_login_manually,
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }, onAuthError = {
                        ProgressSnackbar.makeSnackbarFromResource(
                            this.requireActivity(),
                            R.string.login_creds_error_login_manually,
                            Snackbar.LENGTH_LONG
                        ).show()
                            })
                    } else {
                        ProgressSnackbar.makeSnackbarFromResource(
                            this.requireActivity(),
                            R.string.login_creds_not_found_login_manually,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } else {
                    ProgressSnackbar.makeSnackbarFromResource(
                        this.requireActivity(),
                        R.string.login_disabled,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }
        else viewModel.biometricVisibility.value = View.GONE

        // Fired by the certificate path dialog. "Proceed" accepts the certificate and repeats the
        // login with the password that LoginObserver kept for this case.
        childFragmentManager.setFragmentResultListener(
            "norvovia:LoginFragment:confirmSslPathError",
            this,
            PermissionDialogCallback(this, 3)
        )
    }

    /**
     * Runs on every resume. The UserDataManager call is done on the application executor, and both
     * callbacks post back to UI_EXECUTOR because they touch views: success clears the server
     * field, failure shows a snackbar.
     */
    override fun onResume() {
        super.onResume()

        // The failure snackbar is shown in this fragment's activity.
        val activity = requireActivity()
        // Captured here so the executor task does not call requireContext() after the fragment may
        // have been detached.
        val context = requireContext()
        val onSuccess = {
            Executors.UI_EXECUTOR.execute {
                binding.serverInput.setText("")
            }
        }
        val onFailure = {
            Executors.UI_EXECUTOR.execute {
                ProgressSnackbar.makeSnackbarFromResource(
                    activity, R.string.login_cannot_restore_rows, Snackbar.LENGTH_LONG
                ).show()
            }
        }
        val app = context.applicationContext as AppComponent
        (app as NorvoviaApplicationBase).executor.execute {
            UserDataManager(context).from(
                onSuccess = onSuccess,
                onFailure = onFailure
            )
        }
    }
}
