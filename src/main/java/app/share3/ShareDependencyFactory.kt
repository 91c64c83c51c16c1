/*
 * A Dagger factory that calls one of four ContentCleanupModule provider methods, chosen by
 * providerIndex, and passes it the value from the injected Provider.
 */
package app.share3

import app.share2.ShareController
import quaroza.session.ShareRequestConfig
import com.minonia.android.share.sdk.model.ShareFilesModelImpl
import com.minonia.android.share.sdk.model.ShareModelImpl
import dagger.internal.Factory
import rating.ContentCleanupModule
import javax.inject.Provider

class ShareDependencyFactory(
    private val module: ContentCleanupModule,
    private val provider: Provider<*>,
    // selects which dependency get() provides
    @JvmField val providerIndex: Int
) : Factory<Any> {

    /**
     * Any index other than 0, 1 or 2, negatives included, falls through to
     * providesShareController. Each cast throws ClassCastException if the provider returns a
     * different type.
     */
    override fun get(): Any {
        return when (providerIndex) {
            0 -> module.providesShareModel(provider.get() as ShareRequestConfig)
            1 -> module.providesShareFilesModel(provider.get() as ShareFilesModelImpl)
            2 -> module.providesShareResultModel(provider.get() as ShareModelImpl)
            else -> module.providesShareController(provider.get() as ShareController)
        }
    }
}
