/*
 * Wraps one nullable url from config JSON. It stays null when the key is absent, and toString
 * prints that null as-is.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

data class CollectionManager(
    @SerializedName("url")
    var url: String? = null
) {
    override fun toString(): String = "CollectionManager(url=$url)"
}
