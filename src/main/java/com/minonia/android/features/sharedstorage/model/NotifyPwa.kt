/*
 * Gson model of a notification: a required body under key messageBody and a nullable type under
 * messageType.
 */
package com.minonia.android.features.sharedstorage.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotifyPwa(
    @Expose @SerializedName("messageBody") val pwaMessageBody: PwaMessageBody,
    @Expose @SerializedName("messageType") val pwaMessageType: PwaMessageType?
)
