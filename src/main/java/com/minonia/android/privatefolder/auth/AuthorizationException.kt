/*
 * Exception carrying an integer error code, which stays 0 unless one of the companion constants is
 * passed.
 */
package com.minonia.android.privatefolder.auth

class AuthorizationException : Exception {
    companion object {
        val DEVICE_BIOMETRICS_NOT_SETUP = 1
        val USER_NOT_REGISTERED = 2
    }

    var errorCode: Int = 0

    constructor() {}

    constructor(exceptionType: Int) {
        errorCode = exceptionType
    }
}
