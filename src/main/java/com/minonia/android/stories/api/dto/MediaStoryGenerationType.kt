/*
 * Lists two story generation kinds, each carrying a string identical to its name.
 */
package com.minonia.android.stories.api.dto

enum class MediaStoryGenerationType(val type: String) {
    ENHANCED("ENHANCED"),
    STANDARD("STANDARD");
}
