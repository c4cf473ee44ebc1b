package app.biometric

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.meter.AppSettings
import com.google.gson.Gson
import com.norvovia.common.R
import functional.Producer

object BiometricLoginHelper {

	// The stored password has the salt appended; strip it again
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
			return password
				.dropLast(passwordWrapper.salt.length)
		}

	fun savePasswordWrapper(password: String, salt: String) {
		val passwordWrapper = PasswordWrapper(password + salt, salt)
		Gson().toJson(passwordWrapper)
			.run { AppSettings.getPreferences().putStringForResource(R.string.key_biometric_login_password_wrapper, this) }
	}

	fun authenticate(activity: FragmentActivity, callback: Producer) {
		BiometricPrompt(
			activity,
			executor(activity),
			BiometricAuthCallback(callback)
		).authenticate(promptInfo(activity))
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

	private fun executor(activity: FragmentActivity) = activity.mainExecutor
}
