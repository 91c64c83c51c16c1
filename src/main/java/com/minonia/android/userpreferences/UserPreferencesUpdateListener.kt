/*
 * Reports whether a refresh or remote update finished or failed.
 */
package com.minonia.android.userpreferences

interface UserPreferencesUpdateListener {
    fun onSuccess()
    fun onFailure(throwable: Throwable)
}
