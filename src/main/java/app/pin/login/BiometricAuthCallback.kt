/*
 * Passes BiometricPrompt results to PinPadActivity. Errors and failed attempts are only logged. A
 * success reads the stored ekp setting and appends its characters to the shared PIN buffer, as if
 * they were typed.
 */
package app.pin.login

import androidx.biometric.BiometricPrompt
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class BiometricAuthCallback(private val activity: PinPadActivity) :
    BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        activity.logger.debug("Authentication error: $errString")
    }

    override fun onAuthenticationFailed() {
        activity.logger.debug("Authentication failed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.logger.debug("Authentication succeeded")

        // If preferences or the setting is null, nothing is appended.
        activity.preferences
            ?.getSetting("ekp")
            ?.also { encryptPinCode ->

                activity.pinPadViewModel.appendPinDigits(encryptPinCode.toCharArray())
            }
    }
}
