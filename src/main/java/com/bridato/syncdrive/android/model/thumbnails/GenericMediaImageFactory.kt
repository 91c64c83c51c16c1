package com.bridato.syncdrive.android.model.thumbnails

import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.network.ConnectionWrapper
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.syncdrive.android.image.util.FileContentMapper
import javax.inject.Provider as a_2
import media.ImageItem

/**
 * Its ConnectionWrapper and token providers all return null, so callers must handle null
 * providers.
 */
class GenericMediaImageFactory : MediaImageFactory, ConnectionWrapper {

    override fun create(
        itemUid: String?,
        thumbnailUrl: String?,
        fileContentMapper: FileContentMapper,
        ignoreReadOnly: Boolean
    ): ImageItem<*> {
        // At least one of UID and URL is required; both null throws.
        if (itemUid == null && thumbnailUrl == null) throw Throwable("The UID and URL can't be null at the same time... ")
        // The last flag is passed into the selectable position, and readOnly is always false here.
        return MediaImageDescriptor<Any>(itemUid, thumbnailUrl, fileContentMapper, false, ignoreReadOnly)
    }

    override val tokenProvider: a_2<String>?
        get() = null

    override val dvAddressProvider: a_2<String>?
        get() = null

    override val ixvaVioProvider: a_2<IxvaVio>?
        get() = null

    override val uidProvider: a_2<String>?
        get() = null
}
