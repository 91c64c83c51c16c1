package com.minonia.syncdrive.android.image.util

import android.net.UrlQuerySanitizer

/**
 * Builds a cache key by appending thumbnail size and sub-region query values from the download url
 * to the base url.
 */
class ThumbnailUrl(
        /**
         * Base url to cache thumbnail bitmap.
         */
        private var baseUrl: String?,

        /**
         * thumbnail url to download thumbnail bitmap.
         */
        private var thumbnailUrl: String?) {

    val url: String?
        /**
         * url to cache thumbnail bitmap.
         *
         * @return url to cache thumbnail bitmap.
         */
        get() {
            var baseUrl = this.baseUrl
            // A null base url means there is no cache key, even when a thumbnail url exists.
            if (baseUrl == null) {
                return null
            }

            if (thumbnailUrl == null) {
                return baseUrl
            }

            val urlQuerySanitizer = UrlQuerySanitizer(thumbnailUrl)

            // The size is appended only when both tw and th are present, e.g. tw=100&th=80 adds
            // "w100h80".
            val tW = urlQuerySanitizer.getValue("tw")
            val tH = urlQuerySanitizer.getValue(
                    "th")

            if (tW != null && tH != null) {
                // The suffixes go onto a local copy, so each read of url gives the same key.
                baseUrl += String.format("w%sh%s", tW, tH)
            }

            val sX1 = urlQuerySanitizer.getValue(
                    "subx1")
            val sX2 = urlQuerySanitizer.getValue(
                    "subx2")
            val sY1 = urlQuerySanitizer.getValue(
                    "suby1")
            val sY2 = urlQuerySanitizer.getValue(
                    "suby2")

            // All four sub-region values must be present, otherwise none of them is appended.
            if (sX1 != null &&
                    sX2 != null &&
                    sY1 != null &&
                    sY2 != null) {

                val builder = StringBuilder()
                builder.append(baseUrl).append("sx1").append(sX1).append("sx2")
                builder.append(sX2).append("sy1").append(sY1).append("sy2")
                builder.append(sY2)
                baseUrl = builder.toString()
            }
            return baseUrl
        }
}
