/*
 * Supplies the API client, JSON parser, optional locale, user id and extra parameters that every
 * search request uses.
 */
package lanlalin

import com.google.gson.Gson
import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi

/**
 * Enhanced-search service configuration.
 */
interface LanlaLinConfiguration {
    val api: LanlaLinApi
    val gson: Gson
    val locale: String?
    val userUid: String
    val params: Map<String, String>
}
