/*
 * Persists a single set of slideshow media IDs in SharedPreferences under one fixed key.
 */
package app.auth.di

import android.content.SharedPreferences

class SlideshowMediaIdsStore(private val sharedPreferences: SharedPreferences) {
    /**
     * Falls back to an empty set when the key has never been written.
     */
    fun getSlideshowMediaIds(): Set<String> = sharedPreferences
        .getStringSet(
            SLIDESHOWS_MEDIA_IDS_PREF_KEY, HashSet())
        ?: LinkedHashSet()

    fun setSlideshowMediaIds(stringSet: Set<String>) {
        sharedPreferences
            .edit()
            .putStringSet(SLIDESHOWS_MEDIA_IDS_PREF_KEY, stringSet)
            .apply()
    }

    private companion object {
        const val SLIDESHOWS_MEDIA_IDS_PREF_KEY = "slideshows_media_ids_pref_key"
    }
}
