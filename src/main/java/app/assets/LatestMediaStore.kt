/*
 * Records the latest media by type and name and exposes its id, its name and the supported type
 * strings.
 */
package app.assets

import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader

interface LatestMediaStore {
    fun setLatestMedia(mediaType: LatestMediaLoader.MediaType, name: String)

    val latestMediaId: String

    val supportedTypes: Array<String>

    val latestMediaName: String
}
