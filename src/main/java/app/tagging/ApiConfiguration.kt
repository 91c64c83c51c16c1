/*
 * Adds the API client, the locale and the user id to the request settings.
 */
package app.tagging

import tagging2.TaggingApi

interface ApiConfiguration : ApiSettings {

    val api: TaggingApi

    val locale: String

    val userUid: String

}
