/*
 * Caches the current sort index and sort key in memory, and maps each gallery adapter type string
 * to a default sort id, option labels from string-array resources and option ids. Only
 * savePreference and loadSortIndex reach the PreferenceStore. setSortIndex and setSortBy change
 * the cached fields alone, so nothing is saved until savePreference is called.
 */
package app.preferences

import android.content.Context
import app.config.PreferenceStore
import com.minonia.syncdrive.btcloud.R

class SortPreferencesImpl(
    private val context: Context,
    private val preferencesEndPoint: PreferenceStore
) : SortPreferences {

    /**
     * These start at 0 and an empty string and change only through the setters or loadSortIndex.
     */
    private var sortIndex = 0
    private var sortBy = ""

    override fun savePreference(prefsKey: String, value: Int) {
        preferencesEndPoint.putInt(prefsKey, value)
    }

    override fun getSortIndex(): Int {
        return sortIndex
    }

    override fun getSortBy(): String {
        return sortBy
    }

    override fun setSortBy(sortBy: String) {
        this.sortBy = sortBy
    }

    override fun loadSortIndex(prefsKey: String, adapterType: String): Int {
        // Each default equals the first id that getSortOptionIds gives for the same type. For
        // example, GALLERY_PRINT_FOLDER gives 9 and its ids start 9, 0, 1. An unknown type gets 0,
        // which matches its single id 0.
        val defaultValue = when (adapterType) {
            "GALLERY_PRINT_FOLDER" -> 9
            "GALLERY_FAVORITES" -> 0
            "GALLERY_FAMILY_SHARE" -> 1
            "GALLERY" -> 0
            "GALLERY_ALBUMS" -> 5
            else -> 0
        }
        // The value read is cached as well as returned, so getSortIndex reports the last load
        // until setSortIndex replaces it.
        sortIndex = preferencesEndPoint.getInt2(prefsKey, defaultValue)
        return sortIndex
    }

    override fun setSortIndex(index: Int) {
        this.sortIndex = index
    }

    override fun getSortOptions(adapterType: String): Array<String> {
        return when (adapterType) {
            "GALLERY_PRINT_FOLDER" -> context.resources.getStringArray(R.array.sort_by_print_folder)
            "GALLERY_FAVORITES" -> context.resources.getStringArray(R.array.timeline_groupby_list)
            "GALLERY_FAMILY_SHARE" -> context.resources.getStringArray(R.array.sort_by_family_share)
            "GALLERY" -> context.resources.getStringArray(R.array.timeline_groupby_list)
            "GALLERY_ALBUMS" -> context.resources.getStringArray(R.array.sort_by_list_albums)
            else -> arrayOf()
        }
    }

    override fun getSortOptionIds(adapterType: String): IntArray {
        return when {
            "GALLERY_ALBUMS" == adapterType -> intArrayOf(5, 6, 7, 8)
            "GALLERY" == adapterType || "GALLERY_FAVORITES" == adapterType -> intArrayOf(0, 1)
            "GALLERY_PRINT_FOLDER" == adapterType -> intArrayOf(9, 0, 1)
            "GALLERY_FAMILY_SHARE" == adapterType -> intArrayOf(1, 0)
            else -> intArrayOf(0)
        }
    }
}
