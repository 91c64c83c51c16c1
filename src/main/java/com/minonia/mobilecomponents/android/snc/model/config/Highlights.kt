/*
 * Holds the interval, in hours, for migrating local highlights, read from config JSON.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor, and a
 * missing key keeps 24.
 */
class Highlights(
    @SerializedName("localHighlightsMigrationIntervalInHours")
    var localHighlightsMigrationIntervalInHours: Int = DEFAULT_LOCAL_HIGHLIGHTS_MIGRATION_INTERVAL
) {
    companion object {
        const val DEFAULT_LOCAL_HIGHLIGHTS_MIGRATION_INTERVAL = 24
    }
}
