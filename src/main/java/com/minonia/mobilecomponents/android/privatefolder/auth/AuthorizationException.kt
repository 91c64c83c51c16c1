package com.minonia.mobilecomponents.android.privatefolder.auth

/**
 * Custom exception to handle authorization failures.
 *
 * @property errorCode The error code associated with the authorization failure.
 */
class AuthorizationException(var errorCode: Int = 0) : Exception() {

    /**
     * Codes are compared against errorCode, and 0 is the default when no code is given, so new
     * codes must not reuse 0, 1 or 2.
     */
    companion object {
        /**
         * Error code used when biometrics are not set up on the device.
         */
        val DEVICE_BIOMETRICS_NOT_SETUP = 1

        /**
         * Error code used when the user is not registered.
         */
        val USER_NOT_REGISTERED = 2
    }
}
