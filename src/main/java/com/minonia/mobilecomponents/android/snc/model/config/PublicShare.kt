/*
 * Holds the public share expiry in seconds; it is 0 if absent and null if sent as null.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class PublicShare {
    @SerializedName("shareExpirySecs")
    var shareExpirySecs: Int? = 0
}
