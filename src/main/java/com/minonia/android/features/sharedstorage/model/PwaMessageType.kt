package com.minonia.android.features.sharedstorage.model

import com.google.gson.annotations.SerializedName

/**
 * Message types exchanged with the shared-storage web app: the number the PWA passes to
 * onNotifyProvider, and the value sent back in notifyPWA's "messageType".
 */
enum class PwaMessageType(val value: Int) {
    @SerializedName("1")
    REQUEST_AUTH_TOKEN(1),

    @SerializedName("2")
    REQUEST_NEW_TOKEN(2)
}
