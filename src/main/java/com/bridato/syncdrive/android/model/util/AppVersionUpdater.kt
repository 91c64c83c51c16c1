/*
 * Records the running app's version name and version code in preferences through PreferenceUtils.
 */
package com.bridato.syncdrive.android.model.util

import app.quanetra.PreferenceUtils

class AppVersionUpdater(
    private val preferenceManager: PreferenceManager2,
    private val packageNameHelper: AppInfo
) {
    /**
     * Stores the version code as its decimal string under its own key, so 42 becomes "42", kept
     * apart from the name.
     */
    fun saveAppVersion() {
        val versionCode = packageNameHelper.versionCode
        val versionName = packageNameHelper.versionName

        val preferenceEditor = preferenceManager
        PreferenceUtils.putString(
            preferenceEditor,
            "previous_app_version_name",
            versionName
        )
        PreferenceUtils.putString(
            preferenceEditor,
            "client_config_app_version",
            versionCode.toString()
        )
    }
}
