/*
 * Keeps selected search sources in preferences as a JSON array of strings and fetches repository
 * names from the query service. Saving serialises with Gson and loading parses with org.json, so
 * both sides rely on the same JSON array format. fetchRepositories replaces the cached
 * repositoryNames and records their count under repository_count.
 */
package app.search5

import android.util.SparseBooleanArray
import app.clientsync.query.ClientSyncQueryService
import app.config.PreferenceStore
import app.config4.FeatureManager
import com.google.gson.Gson
import com.minonia.android.util.Logger
import javax.inject.Provider
import org.json.JSONArray
import org.json.JSONException

class SourceSelectionStoreImpl(
    private val log: Logger,
    private val searchQueryResultHelper: ClientSyncQueryService,
    private val preferencesEndPoint: PreferenceStore,
    private val featureManagerProvider: Provider<FeatureManager>
) : SourceSelectionStore {
    private val repositoryCountKey = "repository_count"

    override fun loadSelectedSources(prefsKey: String): MutableList<String> {
        val selected = mutableListOf<String>()
        val jsonString = preferencesEndPoint.getString2(prefsKey)
        // An empty stored string yields an empty list without any parsing.
        if (jsonString.isNotEmpty()) {
            try {
                val jsonList = JSONArray(jsonString)
                for (i in 0 until jsonList.length()) {
                    selected.add(jsonList.getString(i))
                }
            } catch (e: JSONException) {
                log.error("b", "ERROR in getSavedSelectedSources", e)
            }
        }
        return selected
    }

    override fun saveSelectedSources(prefsKey: String, selectedSources: List<String>) {
        val jsonString = Gson().toJson(selectedSources)
        preferencesEndPoint.putStringAndApply(prefsKey, jsonString)
    }

    /**
     * Held in memory only; none of the methods here saves or reads it.
     */
    override var selectedSources: SparseBooleanArray = SparseBooleanArray()
    override var repositoryNames: MutableList<String> = mutableListOf()
        private set

    override fun fetchRepositories(): MutableList<String> {
        // The feature manager is taken from its provider on every call, and the negated
        // shared-repository flag is what getRepositories receives.
        val repositories = searchQueryResultHelper.getRepositories(!featureManagerProvider.get().isSharedRepositoryEnabled())
        val repositoryNames = mutableListOf<String>()
        // A null repository list leaves the names empty, so 0 is stored as the count.
        repositories.repositoryList?.let {
            it.forEach { repositoryNames.add(it.name) }
        }
        this.repositoryNames = repositoryNames
        preferencesEndPoint.putInt(repositoryCountKey, this.repositoryNames.size)
        return this.repositoryNames
    }


}
