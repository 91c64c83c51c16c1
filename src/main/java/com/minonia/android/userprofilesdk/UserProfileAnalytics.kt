/*
 * Sends user-profile analytics through the injected AnalyticsTracker, each method making one
 * tracker call keyed by a fixed string resource id and keeping no state between calls.
 */
package com.minonia.android.userprofilesdk

import app.analytics.AnalyticsTracker
import com.minonia.syncdrive.btcloud.R
import java.util.HashMap

class UserProfileAnalytics(private val analyticsService: AnalyticsTracker) {

    fun trackAvatarCreationScreen() {
        analyticsService.setSampleRate(R.string.screen_shared_folder_avatar_creation_screen)
    }

    fun trackAvatarEditScreen() {
        analyticsService.setSampleRate(R.string.screen_shared_folder_avatar_edit_screen)
    }

    fun trackEditProfileMenuClick() {
        val map = HashMap<String, String>()
        map["Menu Option"] = "Edit Profile"
        // The event carries one parameter, Menu Option set to Edit Profile, under the shared
        // folder contents menu event resource.
        analyticsService.trackEvent(R.string.event_shared_folder_contents_menu, map)
    }

    fun reportError(errorTitle: String, errorMessage: String) {
        // Parameters come from the tracker's getSessionParams, built from the title and message,
        // and every error is sent under the same event resource.
        analyticsService.trackEvent(R.string.event_app_error, analyticsService.getSessionParams(errorTitle, errorMessage, 0))
    }
}
