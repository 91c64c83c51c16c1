package com.minonia.android.quaroza.retrofit.model

/**
 * Which shares a shares query asks for; value is the "filter" query parameter, and NONE sends no
 * filter.
 */
enum class ShareFilter(val value: String) {
    NONE(""),
    OBTAZO("obtazo")
}
