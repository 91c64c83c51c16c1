/*
 * Supplies the id from which the remote API and request ids are derived.
 */
package com.minonia.android.userpreferences

interface UserPreferencesConfigurable {
    fun getConfigId() : Int
}
