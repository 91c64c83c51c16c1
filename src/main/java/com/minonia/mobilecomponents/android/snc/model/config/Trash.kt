package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves the 30-day default in place.
 */
class Trash {
    /**
     * The number of days after which a trashed item is deleted.
     */
    @SerializedName("daysUntilTrashItemDeletion")
    var daysUntilTrashItemDeletion: Long = 30
}
