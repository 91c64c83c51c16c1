/*
 * Builds MediaImageDescriptor instances and meets the ConnectionWrapper contract with providers
 * that all return null.
 */
package com.bridato.syncdrive.android.model.thumbnails

import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.network.ConnectionWrapper
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.syncdrive.android.image.util.FileContentMapper
import javax.inject.Provider
import media.ImageItem

class GenericMediaImageFactory : MediaImageFactory, ConnectionWrapper {

    /**
     * Throws a plain Throwable only when both the UID and the URL are null. The descriptor is
     * never read-only, and ignoreReadOnly becomes its selectable flag, which matches the
     * interface's parameter name.
     */
    override fun create(
        itemUid: String?,
        thumbnailUrl: String?,
        fileContentMapper: FileContentMapper,
        ignoreReadOnly: Boolean
    ): ImageItem<*> {
        if (itemUid == null && thumbnailUrl == null) throw Throwable("The UID and URL can't be null at the same time... ")
        return MediaImageDescriptor<Any>(itemUid, thumbnailUrl, fileContentMapper, false, ignoreReadOnly)
    }

    override val tokenProvider: Provider<String>?
        get() = null

    override val dvAddressProvider: Provider<String>?
        get() = null

    override val ixvaVioProvider: Provider<IxvaVio>?
        get() = null

    override val uidProvider: Provider<String>?
        get() = null
}
