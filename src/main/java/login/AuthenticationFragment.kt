/*
 * Prepares the authentication screen once its view exists: it reads serverUrl from the application
 * into appComponent, starts watching work under the name "AuthenticationModel", binds the layout
 * to an AuthFormState view model and routes that model's state and errors to AuthStateObserver
 * instances of type 0 and 1. The prompt snackbar appears only on first creation.
 */
package login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import auth.AuthenticationService
import app.auth.ui.AuthenticationFormBinding
import app.dialog.WorkerProgressManager
import app.meter.ProgressSnackbar
import app.shell.AppComponent
import auth.ui.AuthFormState
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R

/**
 * Screen that asks the user to authenticate.
 */
open class AuthenticationFragment : Fragment(R.layout.fragment_authentication) {

    lateinit var binding: AuthenticationFormBinding

    lateinit var appComponent: AuthenticationService
    lateinit var viewModel: AuthFormState

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireContext().applicationContext as AppComponent
        // Both casts throw ClassCastException unless the application object is a
        // BaseReadApplication, and !! throws if serverUrl is null.
        appComponent = (application as BaseReadApplication).serverUrl!!

        WorkerProgressManager(null, this).observeWork("AuthenticationModel")

        viewModel = viewModels<AuthFormState>().value
        binding = AuthenticationFormBinding.bind(view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and a
        // recreated view does not stack duplicates.
        viewModel.state.observe(viewLifecycleOwner, AuthStateObserver(this, 0))
        viewModel.errors.observe(viewLifecycleOwner, AuthStateObserver(this, 1))
        if (null == savedInstanceState) {
            ProgressSnackbar.makeSnackbarFromResource(
                requireActivity(),
                com.norvovia.common.R.string.authentication_required,
                0
            ).show()
        }
    }


}
