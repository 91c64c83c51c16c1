/*
 * Defines a serializable factory that turns an image id or URL, together with a FileContentMapper,
 * into an ImageItem, and exposes an optional token provider.
 */
package com.bridato.syncdrive.android.model.thumbnails

import com.minonia.syncdrive.android.image.util.FileContentMapper
import javax.inject.Provider
import java.io.Serializable
import media.ImageItem

interface MediaImageFactory : Serializable {
    fun create(
        imageId: String?,
        url: String?,
        fileContentMapper: FileContentMapper,
        selectable: Boolean
    ): ImageItem<*>

    val tokenProvider: Provider<String>?

}
