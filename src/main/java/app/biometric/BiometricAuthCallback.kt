package app.biometric

import androidx.biometric.BiometricPrompt

/**
 * Result of the biometric prompt: a successful authentication runs onSuccess, an error (including
 * the "use app password" button) runs onError. A rejected finger leaves the prompt open.
 */
class BiometricAuthCallback(
	private val onSuccess: () -> Any?,
	private val onError: () -> Unit = {}
) : BiometricPrompt.AuthenticationCallback() {

	override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
		onSuccess()
	}

	override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
		onError()
	}
}
