/*
 * Gson payload of three nullable strings, serialized under their property names.
 */
package com.minonia.android.features.sharedstorage.model

import com.google.gson.annotations.Expose

data class PwaMessageBody(
    @Expose val host: String?,
    @Expose val accessToken: String?,
    @Expose val lcid: String?
)
