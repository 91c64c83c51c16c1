/*
 * Holds a refer-a-friend URL and its terms-and-conditions URL from config JSON; both are empty
 * when absent.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class ReferFriend {

    @SerializedName("referFriendUrl")
    var referFriendUrl = ""

    @SerializedName("referFriendTermsAndConditionsUrl")
    var referFriendTermsAndConditionsUrl = ""
}
