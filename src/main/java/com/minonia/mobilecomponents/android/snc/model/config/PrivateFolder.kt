/*
 * Holds private folder settings from config JSON. Every field is nullable with no default, so null
 * means the key was absent or sent as null.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class PrivateFolder {
    @SerializedName("sessionExpiryInSeconds")
    var sessionExpiryInSeconds: Int? = null

    /**
     * Boolean? lets callers tell an absent value apart from an explicit false.
     */
    @SerializedName("id3Authorization")
    var id3Authorization: Boolean? = null

    @SerializedName("id3BaseUrl")
    var id3BaseUrl: String? = null

    @SerializedName("id3ClientIdentifier")
    var id3ClientIdentifier: String? = null
}
