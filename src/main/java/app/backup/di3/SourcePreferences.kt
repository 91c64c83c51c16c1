/*
 * Declares storage for string lists and boolean flags by key, and a lookup of source items for a
 * given source type.
 */
package app.backup.di3

interface SourcePreferences {

    fun getPreferenceList(prefsKey: String): List<String>

    fun setPreferenceList(prefsKey: String, selectedSources: List<String>)

    fun setPreferenceFlag(prefsKey: String, flag: Boolean)

    fun getSourceItems(sourceType: String): List<SourceItemModel>

    fun hasPreference(prefsKey: String): Boolean

}
