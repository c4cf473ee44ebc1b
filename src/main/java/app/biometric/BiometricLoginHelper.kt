/*
 * Stores the biometric-login password as JSON in the app settings with a salt appended, and reads
 * it back with the salt removed. The two prompt methods each build a BiometricPrompt on the
 * activity's main executor, with a title, subtitle and negative button from string resources, and
 * pass their lambdas to BiometricAuthCallback. getPasswordDecrypted reads the stored password only
 * inside that lambda, so nothing is read until the callback invokes it.
 */
package app.biometric

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.meter.AppSettings
import com.google.gson.Gson
import com.norvovia.common.R

object BiometricLoginHelper {

	// The stored password has the salt appended; strip it again
	@JvmStatic
	val password: String
		get() {
			val passwordWrapper = Gson().fromJson(
				AppSettings.getString2(
					R.string.key_biometric_login_password_wrapper,
					null
				),
				PasswordWrapper::class.java
			)
			val password = passwordWrapper.password
			// Drops as many trailing characters as the salt has: a stored "secretabc" with salt
			// "abc" gives "secret".
			return password
				.dropLast(passwordWrapper.salt.length)
		}

	@JvmStatic
	fun savePasswordWrapper(password: String, salt: String) {
		// The salt is appended before saving so the getter can strip it by length; an empty salt
		// stores the password unchanged.
		val passwordWrapper = PasswordWrapper(password + salt, salt)
		Gson().toJson(passwordWrapper)
			.run { AppSettings.getPreferences().putStringForResource(R.string.key_biometric_login_password_wrapper, this) }
	}

	@JvmStatic
	fun authenticate(activity: FragmentActivity, callback: () -> Any?) {
		BiometricPrompt(
			activity,
			executor(activity),
			BiometricAuthCallback(callback)
		).authenticate(promptInfo(activity))
	}


	/** Whether a password for the biometric login is stored. */
	@JvmStatic
	fun hasPasswordToDecrypt(): Boolean =
		AppSettings.getString2(R.string.key_biometric_login_password_wrapper, null) != null

	/**
	 * Asks for the biometric and hands the stored password of the biometric login to onAuthted;
	 * onAuthFailed when none can be read, onAuthError when the prompt ends with an error.
	 */
	fun getPasswordDecrypted(
		login: String,
		fragment: Fragment,
		onAuthted: (String) -> Unit,
		onAuthFailed: () -> Unit,
		onAuthError: () -> Unit
	) {
		val activity = fragment.requireActivity()
		BiometricPrompt(activity, executor(activity), BiometricAuthCallback({
			// When no wrapper is stored, Gson yields null and reading its field throws, so
			// onAuthFailed runs instead of onAuthted.
			val stored = try { password } catch (e: RuntimeException) { null }
			if (stored != null) onAuthted(stored) else onAuthFailed()
		}, onAuthError)).authenticate(promptInfo(activity))
	}

	private fun promptInfo(activity: FragmentActivity): BiometricPrompt.PromptInfo {
		val title = activity.getString(R.string.app_name) +
				": " +
				activity.getString(R.string.biometric_prompt_info_title)

		val subtitle = activity.getString(R.string.biometric_prompt_info_subtitle)

		activity.applicationContext.run {
			val negativeButtonText =
				activity.getString(R.string.biometric_prompt_info_use_app_password)

			return BiometricPrompt.PromptInfo.Builder()
				.setTitle(title)
				.setSubtitle(subtitle)
				.setNegativeButtonText(negativeButtonText)
				.build()
		}
	}

	/**
	 * The prompt callbacks run on the main thread through the activity's main executor.
	 */
	private fun executor(activity: FragmentActivity) = activity.mainExecutor
}
