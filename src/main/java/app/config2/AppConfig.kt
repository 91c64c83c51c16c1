/*
 * Interface exposing a mode setter, retry count, Gson instance, attribute map, data store and user
 * id.
 */
package app.config2

import com.google.gson.Gson
import app.share.network.ShareApi

interface AppConfig {
    fun setMode(mode: Int)
    val retryCount: Int
    val gson: Gson?
    fun getAttributes(): Map<String?, String?>?
    val dataStore: ShareApi?
    val userUid: String?
}
