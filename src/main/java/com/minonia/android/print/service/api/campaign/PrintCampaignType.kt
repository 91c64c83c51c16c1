package com.minonia.android.print.service.api.campaign

/**
 * type holds the lowercase string form of each campaign kind.
 */
enum class PrintCampaignType(val type: String) {
    STICKY("sticky"),
    FLOATING("floating")
}
