/*
 * Holds connection settings from config JSON: a token API base URL, a redirect URI and a
 * connection id. Each has a built-in fallback.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class Ifttt {
    /**
     * The JSON key tokenAPIUrl differs in case from the property, so this annotation does the
     * mapping.
     */
    @SerializedName("tokenAPIUrl")
    //Default Value
    var tokenApiUrl = "https://shimapp.api.example/"

    @SerializedName("redirectUri")
    //Default Value
    var redirectUri = "exampleapp://connect_callback"

    @SerializedName("connectionId")
    //Default Value
    var connectionId = "CONNECTION_ID_PLACEHOLDER"

    /**
     * Prints all three values, including connectionId.
     */
    override fun toString(): String {
        return "Ifttt(tokenApiUrl='$tokenApiUrl', redirectUri=$redirectUri, connectionId: $connectionId)"
    }
}
