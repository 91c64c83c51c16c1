/*
 * Receives a fetched preferences result, which may be null, or a failure.
 */
package com.minonia.android.userpreferences

import app.settings4.UserPreferences

interface UserPreferencesCallback {
    fun onSuccess(userPreferences: UserPreferences?)
    fun onFailure2(throwable: Throwable)
}
