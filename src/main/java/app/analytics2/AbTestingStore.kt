package app.analytics2

import android.content.SharedPreferences
import app.quanetra.PreferenceUtils
import com.google.gson.Gson
import com.minonia.android.util.Logger

/**
 * This class holds the stored data of the current active campaigns with its screen names
 */
class AbTestingStore(private val sharedPreferences: SharedPreferences,  private val gson: Gson,  private val log: Logger) {

    /**
     * This method returns a ScreenDetails for a specific screenKey.
     * The ScreenDetails is then used to access the campaign attributes.
     * @param screenKey is the screenKey for which AbTest should return the value.
     * @return the ScreenDetails of this screenKey.
     */
    fun getScreenDetails(screenKey: String): AbTestingScreenDetails? {
        // A missing or blank stored value means nothing is saved, and null is returned.
        sharedPreferences.getString("ab_testing", null)?.takeIf { it.isNotBlank() }?.let { abTestingStrList ->
            val gsonScreenDetailsList:List<AbTestingScreenDetails>? = try {
                // The stored JSON is parsed again on every lookup; unreadable data is logged and
                // treated as absent, not thrown.
                gson.fromJson<List<AbTestingScreenDetails>>(abTestingStrList, ScreenDetailsListType().getType())
            } catch (e: Throwable) {
                log.error("AbTestingStore", "getScreenDetails exception during attributes parsing by Gson", e)
                null
            }

            gsonScreenDetailsList?.let { screensDetailsList ->
                for (abTestingScreen in screensDetailsList) {
                    if (abTestingScreen.screenKey == screenKey) {
                        // Returns the first match; the saver keeps keys unique, so there is at
                        // most one.
                        return abTestingScreen
                    }
                }
            }
        }
        return null
    }

    /**
     * This method saves the ScreenDetails list
     */
    fun saveScreenDetails(abTestingList: Collection<AbTestingScreenDetails>) {
        // apply() writes in the background, so a read straight after sees the new value in memory,
        // but it may not be on disk yet.
        sharedPreferences.edit().putString("ab_testing", gson.toJson(abTestingList)).apply()
    }

    /**
     * This method clears the ScreenDetails stored on the sharePreferences
     */
    fun clear() {
        // Removes the whole list for every screen, not one screen's entry.
        PreferenceUtils.removeKey(sharedPreferences, "ab_testing")
    }
}
