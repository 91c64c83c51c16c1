package com.minonia.android.userpreferences

interface UserPreferencesUpdateCallback {
    /**
     * Called only after the server accepted the update, or when remote and local already match.
     */
    fun onSuccess()
    fun onFailure(throwable: Throwable)
}
