/*
 * Holds supported-device strings in maker/model form from config JSON. A JSON array replaces both
 * defaults rather than merging with them.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class Rcs {
    @SerializedName("supportedDevices")
    //Default Value
    var supportedDevices: Array<String> = arrayOf(
        "SAMSUNG/SM-G960U",
        "SAMSUNG/SM-G965U"
    )

    /**
     * Joins the entries with bare commas and no spaces.
     */
    override fun toString(): String =
        "Rcs [supportedDevices = ${supportedDevices.joinToString(",")}]"
}
