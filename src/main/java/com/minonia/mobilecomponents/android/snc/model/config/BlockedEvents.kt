/*
 * Holds one blocked event name from the JSON key "name"; it is empty when the key is absent.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class BlockedEvents {
    @SerializedName("name")
    var blockedEventName = ""
    }
