/*
 * Turns BiometricPrompt outcomes into calls on the activity's validation manager and then closes
 * the activity. Hardware or enrollment errors either fall back to the device credential screen or
 * cancel, and lockouts cancel. Dismissals complete validation, and success stops it.
 */
package com.minonia.android.uservalidation.view

import androidx.biometric.BiometricPrompt

class AuthCallback(private val activity: UserValidationActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Defaults to true when the launching intent has no such extra, matching the default read
        // in onCreate.
        val autoFallback = activity.intent.getBooleanExtra("auto_fallback", true)
        activity.log.debug(UserValidationActivity.LOG_TAG,
                "onAuthenticationError errorCode = " + errorCode + ", errorString = " + errString)
        when (errorCode) {
            BiometricPrompt.ERROR_HW_UNAVAILABLE, BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                if (autoFallback)
                    activity.launchDeviceCredential()
                else {
                    activity.userValidationManager.cancelValidation()
                    activity.finishSilently()
                }
            }
            BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                activity.finishSilently()
                activity.userValidationManager.cancelValidation()
            }
            BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                activity.finishSilently()
                activity.userValidationManager.completeValidation()
            }
            else -> {
                // Once the device credential screen has been requested, the activity must stay
                // open to receive its result in onActivityResult.
                if (!activity.credentialRequested)
                    activity.finishSilently()
            }
        }
    }

    /**
     * A rejected biometric is only logged; the prompt stays open for another attempt.
     */
    override fun onAuthenticationFailed() {
        activity.log.error(UserValidationActivity.LOG_TAG, "onAuthenticationFailed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.userValidationManager.stopValidation()
        activity.finishSilently()
    }
}
