/*
 * Holds RealTimes limits from config JSON: a cap on get-tags calls for enhanced stories, default
 * 10, and a collage photo maximum, default 100.
 */
package com.minonia.mobilecomponents.android.snc.model.config

import com.google.gson.annotations.SerializedName

class RealTimes {
    @SerializedName("maxGetTagsCallForEnhancedStories")
    var maxGetTagsCallForEnhancedStories: Int = DEFAULT_MAX_GET_TAGS_CALL_FOR_ENHANCED_STORIES

    @SerializedName("collageMaxPhotos")
    var collageMaxPhotos: Int = DEFAULT_REALTIMES_COLLAGE_MAX_PHOTOS

    companion object {
        const val DEFAULT_MAX_GET_TAGS_CALL_FOR_ENHANCED_STORIES = 10

        const val DEFAULT_REALTIMES_COLLAGE_MAX_PHOTOS = 100

        /**
         * The property reference resolves to "collageMaxPhotos", which matches the JSON key, so
         * renaming the property also changes this node name.
         */
        val NODE_REALTIMES_COLLAGE_MAX_PHOTOS = RealTimes::collageMaxPhotos.name
    }
}
