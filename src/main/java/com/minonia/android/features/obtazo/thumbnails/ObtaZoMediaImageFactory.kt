package com.minonia.android.features.obtazo.thumbnails

import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.bridato.syncdrive.android.model.network.ConnectionWrapper
import com.bridato.syncdrive.android.model.thumbnails.MediaImageFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.thumbnailmanager.StringResultHolder
import com.minonia.syncdrive.android.image.util.FileContentMapper
import javax.inject.Provider
import media.ImageItem

/**
 * Create Media Image content upload clients related to ObtaZo
 *
 */
class ObtaZoMediaImageFactory(
    tokenProvider: Provider<String>,
    ixvaVioProvider: Provider<IxvaVio>,
    dvAddressProvider: Provider<String>,
    uidProvider: Provider<String>
) : MediaImageFactory, ConnectionWrapper {

    init {
        // The providers are kept in the companion object and shared by all instances
        ObtaZoMediaImageFactory.tokenProvider = tokenProvider
        // Each new instance overwrites the providers set by earlier ones.
        ObtaZoMediaImageFactory.ixvaVioProvider = ixvaVioProvider
        ObtaZoMediaImageFactory.dvAddressProvider = dvAddressProvider
        ObtaZoMediaImageFactory.uidProvider = uidProvider
    }

    /**
     * @param uid value to be inserted in the descriptor, it should be the uid, this value should not be null
     * @param dvAddressBookUid value passed on to the descriptor
     * @param fileContentMapper mapper that should contain the information to stream the non thumbnail resource
     * @param isOriginal true if the upload client should upload the original
     * @return A content upload client of the requested type
     */
    override fun create(
        uid: String?,
        dvAddressBookUid: String?,
        fileContentMapper: FileContentMapper,
        isOriginal: Boolean
    ): ImageItem<*> {
        // A null uid is rejected with an exception rather than producing a descriptor, so callers
        // must pass a uid for every family share image.
        return uid?.let {
            // The fourth argument is always false here; only isOriginal varies between clients
            // made by this factory.
            MediaImageDescriptor(
                uid,
                dvAddressBookUid,
                fileContentMapper,
                false,
                isOriginal,
                StringResultHolder(tokenProvider)
            )
        } ?: throw Exception("Family share images should contain an uid")
    }

    /**
     * These properties hold the providers this instance was constructed with.
     */
    override val dvAddressProvider: Provider<String> = dvAddressProvider

    override val ixvaVioProvider: Provider<IxvaVio> = ixvaVioProvider

    override val tokenProvider: Provider<String> = tokenProvider

    override val uidProvider: Provider<String> = uidProvider

    /**
     * Fields are lateinit, so reading them before any instance has been constructed throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var tokenProvider: Provider<String>
        lateinit var ixvaVioProvider: Provider<IxvaVio>
        lateinit var dvAddressProvider: Provider<String>
        lateinit var uidProvider: Provider<String>
    }
}
