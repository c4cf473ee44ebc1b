/*
 * Holds a salted password and its salt, which Gson serializes for biometric login.
 */
package app.biometric

data class PasswordWrapper(val password: String, val salt: String) {

    override fun toString(): String {
        return "BiometricPasswordWrapper(password=$password, salt=$salt)"
    }
}
