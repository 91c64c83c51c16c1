/*
 * Default configuration whose id -1 leaves the remote settings API unset.
 */
package com.minonia.android.userpreferences

class UserPreferencesConfigDefault : UserPreferencesConfigurable {
    override fun getConfigId(): Int {
        return -1
    }
}
