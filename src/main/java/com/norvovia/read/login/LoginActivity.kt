/*
 * Hosts the login screen. onCreate gets a LoginViewModel scoped to the activity and shows the
 * LoginFragment on first creation. It reacts to a logout reason passed in the intent, either with
 * a snackbar or by stacking an AuthenticationFragment above the login. Before opening server
 * settings it stores a hash of the server URL in the view model, and onStart compares that hash
 * with the current one on return so the login is shown again if the server changed. onResume
 * offers biometric login only when no logout reason was given.
 */
package com.norvovia.read.login

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.biometric.BiometricLoginHelper
import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.common.preference.fragment.AboutFragment
import com.norvovia.common.view.ToolbarActivity2
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.preference.fragment.ServerSettingsFragment
import login.AccessReason
import login.AuthenticationFragment
import login.LoginFragment
import app.meter.AppSettings
import app.meter.ProgressSnackbar

class LoginActivity : ToolbarActivity2() {

	companion object {

		const val DEFAULT_CODE = 0

	}

	override fun isItGoodTimeToAskForNotificationPermission(): Boolean = false

	/**
	 * Outlives activity recreation, so a hash stored before leaving for settings is still there in
	 * onStart. Null means no settings visit is pending.
	 */
	class LoginViewModel : ViewModel() {

		var savedSettingsHash: Int? = null

	}

	private lateinit var viewModel: LoginViewModel

	private var logoutReason: AccessReason? = null

	// Changes whenever one of the server settings changes
	private val settingsHash: Int
		get() = (applicationContext as BaseReadApplication).serverUrl!!.run {
			(protocol + address + port).hashCode()
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val viewModelClass = LoginViewModel::class
		val qualifiedName = viewModelClass.qualifiedName
			?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
		// The key uses the same format as ViewModelProvider's default key, so this returns the
		// same instance a plain get(LoginViewModel::class.java) would.
		viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
			.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", viewModelClass.java)

		setContentView(R.layout.activity_login)

        // Read on every creation, so a recreated activity still knows of a forced logout.
        logoutReason = intent.getSerializableExtra("norvovia:LoginActivity:EXTRA_LOGOUT_REASON") as AccessReason?
        if (savedInstanceState == null) {
            if (logoutReason === AccessReason.ACCESS_DENIED) {
	            ProgressSnackbar.makeSnackbar(this, getString(R.string.logout_forced_message), 0).show()
            }
            // The login is added first so that the AuthenticationFragment below replaces it, and
            // pressing back pops that entry and returns to the login.
            LoginFragment.showLogin(supportFragmentManager)

            if (logoutReason === AccessReason.AUTHENTICATION_REQUIRED) {
	            supportFragmentManager.beginTransaction().apply {
		            replace(R.id.main_container, AuthenticationFragment::class.java, null)
		            addToBackStack("AuthenticationFragment")
		            commit()
	            }
            }
        }
    }

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.login, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.server_settings -> {
				// Recorded before leaving, so onStart can tell whether protocol, address or port
				// changed while settings were open.
				viewModel.savedSettingsHash = settingsHash
				startActivity(SettingsActivity.makeStartIntent(applicationContext, ServerSettingsFragment::class.java))
				true
			}
			R.id.action_about -> {
                startActivity(SettingsActivity.makeStartIntentWithTitledFragment(applicationContext, AboutFragment::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

	override fun onResume() {
		super.onResume()
		// Skipped whenever a logout reason came with the intent, so a forced logout or an
		// authentication request does not log straight back in with the stored password.
		if (AppSettings.isBiometricLoginEnabled() && (logoutReason == null)) {
			BiometricLoginHelper.authenticate(this) {
				// A recognised finger logs in the typed user with the stored password.
				(supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment?)?.let {
					it.login(it.viewModel.login.value!!, BiometricLoginHelper.password, isAzureLogin = false, isBiometricLogin = true)
				}
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Example: the port changes from 8080 to 8443, the hashes differ, and a fresh login
		// fragment is shown. Clearing the hash afterwards keeps a later onStart, such as after the
		// About screen, from comparing again.
		viewModel.savedSettingsHash?.let { savedSettingsHash ->
			if (savedSettingsHash != settingsHash) {
				LoginFragment.showLogin(supportFragmentManager)
			}
			viewModel.savedSettingsHash = null
		}
	}

}
