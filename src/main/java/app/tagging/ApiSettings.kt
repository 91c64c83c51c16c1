/*
 * Declares the request header map and Gson instance used for tagging requests.
 */
package app.tagging

import com.google.gson.Gson

interface ApiSettings {

    val headers: Map<String, String>

    val gson: Gson

}
