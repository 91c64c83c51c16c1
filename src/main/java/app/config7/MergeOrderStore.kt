/*
 * Saves the merge order, an array of ConfigIdentifier, as JSON under one key in the general
 * preferences and reads it back. When nothing is saved, reading returns an empty array.
 */
package app.config7

import app.quanetra.PreferenceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier

class MergeOrderStore(private val gson: Gson,
                      private val preferenceManager: PreferenceManager2) {

  private class MergeOrderTypeToken : TypeToken<Array<ConfigIdentifier>>()

  fun getMergeOrder() : Array<ConfigIdentifier> {
	val mergeOrder : String = preferenceManager.generalPreferences.getString(
		MERGE_ORDER_PREF, ""
	)

	/**
	 * An empty string means nothing was saved, so Gson is skipped.
	 */
	return if (mergeOrder.isEmpty()) arrayOf()
	else gson.fromJson(mergeOrder, MergeOrderTypeToken().type)
  }

  fun saveMergeOrder(mergeOrder: Array<ConfigIdentifier>) {
	PreferenceUtils.putString(
		preferenceManager,
		MERGE_ORDER_PREF,
		gson.toJson(mergeOrder)
	)
  }

  companion object {
	const val MERGE_ORDER_PREF = "config_merge_order"
  }
}
