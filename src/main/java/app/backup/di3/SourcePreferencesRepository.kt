/*
 * Implements source preferences on a preference store, keeping string lists as Gson JSON arrays
 * and flags as booleans. getSourceItems asks the path helper for the sources of a type. When the
 * mapped config lists allowed paths, it keeps only the sources whose path begins with a separator
 * followed by one of those allowed paths. List reads fall back to an empty list rather than
 * failing.
 */
package app.backup.di3

import app.config.PreferenceStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.minonia.android.features.refinepaths.BackupPathHelper
import com.minonia.android.util.Logger
import java.io.File
import scanpaths.CloudItemMapper

class SourcePreferencesRepository(
    private val log: Logger,
    private val preferencesEndPoint: PreferenceStore,
    private val backupPathHelper: BackupPathHelper,
    private val gson: Gson,
    private val scanPathsConfigurable: CloudItemMapper
) : SourcePreferences {
    /**
     * Returns an empty list when the stored string is empty or is not valid JSON for a string
     * array. A parse error is logged and not rethrown.
     */
    override fun getPreferenceList(prefsKey: String): List<String> {
        var values: List<String> = emptyList()
        val jsonString: String = preferencesEndPoint.getString2(prefsKey)
        if (jsonString.isNotEmpty()) {
            try {
                val valueArray: Array<String> =
                    gson.fromJson(jsonString, Array<String>::class.java)
                values = valueArray.toMutableList()
            } catch (e: JsonSyntaxException) {
                log.error("d", "Exception while creating json array ", e)
            }
        }
        return values
    }

    /**
     * Serialised with the same Gson instance, so getPreferenceList can read the array back.
     */
    override fun setPreferenceList(prefsKey: String, selectedSources: List<String>) {
        preferencesEndPoint.putStringAndApply(prefsKey, gson.toJson(selectedSources))
    }

    override fun setPreferenceFlag(prefsKey: String, flag: Boolean) {
        preferencesEndPoint.putBoolean(prefsKey, flag)
    }

    override fun getSourceItems(sourceType: String): List<SourceItemModel> {
        val sourceItemList: List<SourceItemModel> = backupPathHelper.populateSourcesModel(sourceType)
        val allowedPathList: List<String?> = scanPathsConfigurable.getConfig().allowedPaths
        // An empty allowed-path list disables filtering, so every source is returned unchanged.
        if (allowedPathList.isEmpty()) return sourceItemList
        val filteredSourceItemList: MutableList<SourceItemModel> = ArrayList()
        for (source in sourceItemList) {
            val sourcePath: String = source.sourcePath
            log.debug("d", " isPresentInAllowedPath sourcePath $sourcePath")
            var sourcePresentInAllowedPath = false
            for (allowedPath in allowedPathList) {
                // This is a case-insensitive prefix test. With separator "/" and allowed path
                // "DCIM", the path "/dcim/Camera" passes but "DCIM/Camera" does not, because it
                // lacks the leading separator. The first matching allowed path is enough.
                if (sourcePath.startsWith((File.separator + allowedPath), ignoreCase = true)) {
                    sourcePresentInAllowedPath = true
                    break
                }
            }
            if (sourcePresentInAllowedPath) {
                filteredSourceItemList.add(source)
            }
        }
        return filteredSourceItemList
    }

    override fun hasPreference(prefsKey: String): Boolean {
        return preferencesEndPoint.getBoolean2(prefsKey)
    }
}
