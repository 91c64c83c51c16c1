/*
 * Tagging header contract: source access, search launch, thumbnail binding and emptiness check.
 */
package app.tagging.api

import android.app.Activity

interface TaggingHeader {

    fun getHeader(): TaggingSource

    fun startSearchActivity(activity: Activity)

    fun bindThumbnails(images: AlbumHeaderImages)

    fun isEmpty(): Boolean

}
