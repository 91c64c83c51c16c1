/*
 * Builds media images for remote items that are identified by a uid, and gives each one an
 * ObtaZoRequestFactory. The constructor copies its five providers into companion-object lateinit
 * fields. The ConnectionWrapper getters and create then read only those shared fields. At least
 * one instance must be constructed before any getter or create call, or the lateinit access
 * throws. The providers of the most recently built instance then serve every instance.
 */
package com.bridato.syncdrive.android.model.thumbnails

import com.bridato.syncdrive.android.model.gui.description.dto.RemoteMediaItem
import com.bridato.syncdrive.android.model.network.ConnectionWrapper
import com.bridato.syncdrive.android.model.util.FileContentMapper
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import media.MediaImage
import javax.inject.Provider
import okhttp3.OkHttpClient

class ObtaZoMediaImageFactory(
        obtaZoOkHttpClientProvider: Provider<OkHttpClient>,
        tokenProvider: Provider<String>,
        ixvaVioProvider: Provider<IxvaVio>,
        dvAddressProvider: Provider<String>,
        uidProvider: Provider<String>
) : ConnectionWrapper, MediaImageFactory {

    // Shared by all instances; each new factory replaces the providers.
    companion object {
        lateinit var obtaZoOkHttpClientProvider: Provider<OkHttpClient>
        lateinit var tokenProvider: Provider<String>
        lateinit var ixvaVioProvider: Provider<IxvaVio>
        lateinit var dvAddressProvider: Provider<String>
        lateinit var uidProvider: Provider<String>
    }

    /**
     * Constructor parameters are not visible in member functions, so these getters return the
     * companion fields. They can differ from this instance's arguments once a later instance has
     * been built.
     */
    override fun getIxvaVioProvider() = ixvaVioProvider
    override fun getDvAddressProvider() = dvAddressProvider
    override fun getUidProvider() = uidProvider
    override fun getTokenProvider() = tokenProvider

    init {
        ObtaZoMediaImageFactory.obtaZoOkHttpClientProvider = obtaZoOkHttpClientProvider
        ObtaZoMediaImageFactory.tokenProvider = tokenProvider
        ObtaZoMediaImageFactory.ixvaVioProvider = ixvaVioProvider
        ObtaZoMediaImageFactory.dvAddressProvider = dvAddressProvider
        ObtaZoMediaImageFactory.uidProvider = uidProvider
    }

    /**
     * A null uid throws a plain Exception. Otherwise name may still be null, the fixed false flag
     * and fromCache are passed through unchanged, and the request factory gets the current shared
     * client and token providers.
     */
    override fun create(uid: String?, name: String?, fileContentMapper: FileContentMapper, fromCache: Boolean): MediaImage<*> =
            uid?.let {
                RemoteMediaItem(uid, name, fileContentMapper, false, fromCache,
                        ObtaZoRequestFactory(ObtaZoMediaImageFactory.obtaZoOkHttpClientProvider,
                                ObtaZoMediaImageFactory.tokenProvider))
            }
                    ?: throw Exception("Family share images should contain an uid")
}
