/*
 * Where a selection was made, each paired with a readable name for analytics.
 */
package com.minonia.android.obtazo.sdk

enum class SelectionSource constructor(val analyticsName: String) {
    CONTEXTUAL_MENU("Contextual Menu"),
    ACTION_BAR("Action Bar")
}
