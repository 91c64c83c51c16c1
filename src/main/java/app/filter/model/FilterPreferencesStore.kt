/*
 * Implements the filter contract with a preference store and app resources. Selections are saved
 * as a JSON object of key to boolean under the caller's key, and are parsed back into a
 * SparseBooleanArray on load. Filter ids and filter names are chosen by the same tests: the
 * adapter type, whether the smartAlbums feature is enabled, and whether the flags report stopped.
 * A change to one branch of getFilterIds should therefore be matched in getFilterNames.
 */
package app.filter.model

import android.content.res.Resources
import android.util.SparseBooleanArray
import app.config.PreferenceStore
import app.config4.FeatureManager
import app.sequence.pairSequence
import app.sequence.rangeSequence
import app.sequence.sparseSequence
import app.sequence.tripleSequence
import app.sync.api.StateFlags
import com.google.gson.Gson
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider
import org.json.JSONObject

class FilterPreferencesStore(
    private val resources: Resources,
    private val preferencesEndPoint: PreferenceStore,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val storiesFeatureFlag: StateFlags
) : FilterDataStore {

  override var filterModelItems: List<FilterDataModel> = ArrayList()

  override var selectedFilters: SparseBooleanArray = SparseBooleanArray()

  /**
   * Returns an empty array when nothing is stored. JSON keys come back as strings and are parsed
   * to ints, so a non-numeric key or a non-boolean value throws.
   */
  override fun loadSelectedFilters(prefsKey: String) = SparseBooleanArray().apply {
    val jsonString = preferencesEndPoint.getString(prefsKey)

    if (jsonString.isNotEmpty()) {
      val keys = JSONObject(jsonString).keys()
      val json = JSONObject(jsonString)
      while (keys.hasNext()) {
        val key = keys.next() as String
        put(Integer.parseInt(key), json.get(key) as Boolean)
      }
    }
  }

  override fun getFilterIds(adapterType: String): IntArray {
    // Example: for "GALLERY" with smartAlbums enabled and the flags stopped, tripleSequence is
    // returned. Any adapter type other than the two handled here yields the single id 0.
    return if ("GALLERY" == adapterType) {
      if (featureManagerProvider.get().isFeatureEnabled("smartAlbums")
          && storiesFeatureFlag.isStopped()) tripleSequence
      else pairSequence
    } else if ("GALLERY_FAMILY_SHARE" == adapterType) {
      if (featureManagerProvider.get().isFeatureEnabled("smartAlbums")
          && storiesFeatureFlag.isStopped()) rangeSequence
      else sparseSequence

    } else {
      intArrayOf(0)
    }
  }

  override fun saveSelectedFilters(prefsKey: String, selectedFilters: SparseBooleanArray) {
    val map = HashMap<Int, Boolean>()
    val gson = Gson()
    // Gson writes the Int keys as JSON strings, which is the form loadSelectedFilters parses back.
    for (i in 0 until selectedFilters.size()) map[selectedFilters.keyAt(i)] = selectedFilters.valueAt(i)
    preferencesEndPoint.putStringAndApply(prefsKey, gson.toJson(map))
  }

  override fun getFilterNames(adapterType: String): Array<String> {
    return if ("GALLERY" == adapterType) {
      if (featureManagerProvider.get().isFeatureEnabled("smartAlbums")
          && storiesFeatureFlag.isStopped()) resources.getStringArray(R.array.filterby_list_with_saved_stories_gallery)
      else resources.getStringArray(R.array.filterby_list_gallery)
    } else if ("GALLERY_FAMILY_SHARE" == adapterType) {
      if (featureManagerProvider.get().isFeatureEnabled("smartAlbums")
          && storiesFeatureFlag.isStopped())
        resources.getStringArray(R.array.filterby_list_with_saved_stories_gallery_document_music)
      else resources.getStringArray(R.array.filterby_list_with_gallery_document_music)
    } else {
      arrayOf()
    }
  }
}
