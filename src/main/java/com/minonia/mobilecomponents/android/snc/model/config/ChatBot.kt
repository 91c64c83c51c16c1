/*
 * Holds the chat bot deep link from the config key "deepLinkUrl"; it is empty when the key is
 * absent.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class ChatBot {

    @SerializedName("deepLinkUrl")
    var chatBotDeepLinkUrl = ""

    /**
     * The label printed here is chatBotDeepLink, not the field name.
     */
    override fun toString(): String {
        return "ChatBot(chatBotDeepLink='$chatBotDeepLinkUrl')"
    }
}
