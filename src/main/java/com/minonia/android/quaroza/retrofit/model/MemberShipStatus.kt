package com.minonia.android.quaroza.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * State of a member of a shared folder, as the share service reports it.
 */
enum class MemberShipStatus {
    @SerializedName("invited")
    INVITED,

    @SerializedName("accepted")
    ACCEPTED,

    @SerializedName("declined")
    DECLINED,

    @SerializedName("removed")
    REMOVED
}
