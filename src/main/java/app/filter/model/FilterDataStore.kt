/*
 * Contract for the filters a screen offers and selects; each lookup is keyed by a caller string,
 * and selections are sparse position-to-boolean maps.
 */
package app.filter.model

import android.util.SparseBooleanArray

interface FilterDataStore {
  var selectedFilters: SparseBooleanArray

  var filterModelItems: List<FilterDataModel>

  fun getFilterIds(mIsCalledFrom: String): IntArray

  fun saveSelectedFilters(mIsCalledFrom: String, selectedPosition: SparseBooleanArray)

  fun loadSelectedFilters(mIsCalledFrom: String): SparseBooleanArray

  fun getFilterNames(mIsCalledFrom: String): Array<String>
}
