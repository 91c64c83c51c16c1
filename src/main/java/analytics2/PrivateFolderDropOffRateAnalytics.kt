/*
 * Each add or remove method writes one boolean flag with apply, so the value is visible to later
 * reads at once while the write to disk happens in the background. The flags only accumulate until
 * tagEvents runs, so the step methods must be called before it. tagEvents reports anything only
 * when the entry flag is true. In that case it reports entry, then at most one profile event, then
 * setup completion, and deletes all four keys. When the entry flag is false or missing, nothing is
 * reported and the other flags are left for a later call.
 */
package analytics2

import android.content.SharedPreferences
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.quanetra.PreferenceUtils

/**
 * Records the private folder onboarding steps as preference flags and reports them as analytics
 * events in [tagEvents], clearing the flags afterwards.
 */
class PrivateFolderDropOffRateAnalytics(
        private val preferences: SharedPreferences,
        private val privateFolderAnalytics: AppAnalytics,
        private val log: Logger) {

    fun addPrivateFolderEntryTag() {
        log.d("PrivateFolderDropOffRateAnalytics", "addPrivateFolderEntryTag()")
        preferences.edit().putBoolean(PREF_KEY_PRIVATE_FOLDER_ENTRY, true).apply()
    }

    fun removePrivateFolderEntryTag() {
        log.d("PrivateFolderDropOffRateAnalytics", "removePrivateFolderEntryTag()")
        // This stores false rather than removing the key, so tagEvents skips reporting and also
        // skips its cleanup.
        preferences.edit().putBoolean(PREF_KEY_PRIVATE_FOLDER_ENTRY, false).apply()
    }

    fun addOttProfileCreatedUponRequestTag() {
        log.d("PrivateFolderDropOffRateAnalytics", "addOttProfileCreatedUponRequestTag()")
        preferences.edit().putBoolean(PREF_KEY_OTT_REGISTRATION_ON_REQUEST, true).apply()
    }

    fun addOttProfileAlreadyCreatedTag() {
        log.d("PrivateFolderDropOffRateAnalytics", "addOttProfileAlreadyCreatedTag()")
        preferences.edit().putBoolean(PREF_KEY_OTT_ALREADY_REGISTERED, true).apply()
    }

    fun addPrivateFolderSetUpCompletedTag() {
        log.d("PrivateFolderDropOffRateAnalytics", "addPrivateFolderSetUpCompeltedTag()")
        preferences.edit().putBoolean(PREF_KEY_PRIVATE_FOLDER_SETUP_COMPLETED, true).apply()
    }

    fun tagEvents() {
        log.d("PrivateFolderDropOffRateAnalytics", "tagEvents() ")
        // private folder entry point is always tagged and after that we check which other events were called
        if (preferences.getBoolean(PREF_KEY_PRIVATE_FOLDER_ENTRY, false)) {
            privateFolderAnalytics.trackEvent(R.string.event_private_folder_entry_point)

            // On-request takes priority. For example, with entry, on-request and
            // already-registered all true and setup false, only the entry and on-request events
            // are sent.
            if (preferences.getBoolean(PREF_KEY_OTT_REGISTRATION_ON_REQUEST, false)) {
                privateFolderAnalytics.trackEvent(R.string.event_ott_profile_on_request)
            } else if (preferences.getBoolean(PREF_KEY_OTT_ALREADY_REGISTERED, false)) {
                privateFolderAnalytics.trackEvent(R.string.event_ott_profile_already_completed)
            }

            if (preferences.getBoolean(PREF_KEY_PRIVATE_FOLDER_SETUP_COMPLETED, false)) {
                privateFolderAnalytics.trackEvent(R.string.event_private_folder_setup_completed)
            }

            // Removal happens only inside the entry branch. It runs after the events are sent, so
            // the same steps are not reported again on the next call.
            log.d("PrivateFolderDropOffRateAnalytics", "clear()")
            PreferenceUtils.remove(preferences, PREF_KEY_PRIVATE_FOLDER_ENTRY)
            PreferenceUtils.remove(preferences, PREF_KEY_OTT_ALREADY_REGISTERED)
            PreferenceUtils.remove(preferences, PREF_KEY_OTT_REGISTRATION_ON_REQUEST)
            PreferenceUtils.remove(preferences, PREF_KEY_PRIVATE_FOLDER_SETUP_COMPLETED)
        }
    }

    companion object {
        /**
         * The keys live in the injected SharedPreferences, so they survive process restarts until
         * tagEvents removes them.
         */
        private const val PREF_KEY_PRIVATE_FOLDER_ENTRY = "pref_key_private_folder_entry"
        private const val PREF_KEY_PRIVATE_FOLDER_SETUP_COMPLETED = "pref_key_private_folder_setup_completed"
        private const val PREF_KEY_OTT_REGISTRATION_ON_REQUEST = "pref_key_ott_registered_upon_request"
        private const val PREF_KEY_OTT_ALREADY_REGISTERED = "pref_key_ott_already_registered"
    }
}
