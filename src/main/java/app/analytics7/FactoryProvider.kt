/*
 * One Dagger factory class serves three bindings, selected by kind. Kinds 0 and 1 return whatever
 * the provider yields after checking that the module is non-null. Any other kind builds a fresh
 * FujiPrintService from an AccountInfo and a Logger provider on each call.
 */
package app.analytics7

import app.di.AppModule
import app.shared.contracts.AccountInfo
import com.minonia.android.util.Logger
import com.minonia.print.service.fuji.FujiPrintService
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects

class FactoryProvider : Factory<Any> {
    /**
     * Holds the AppModule for the three-argument constructor or the Logger provider for the
     * two-argument one; get() casts it according to kind.
     */
    private val dependencies: Any?
    @JvmField
    val kind: Int
    private val provider: Provider<*>

    /**
     * Fixes kind at 2, so get() always takes the else branch.
     */
    constructor(provider: Provider<*>, loggerProvider: Provider<*>) {
        kind = 2
        this.provider = provider
        dependencies = loggerProvider
    }

    constructor(module: AppModule?, provider: Provider<*>, kind: Int) {
        this.kind = kind
        dependencies = module
        this.provider = provider
    }

    override fun get(): Any = when (kind) {
        0 -> {
            val module = dependencies as AppModule?
            val manager = provider.get() as AnalyticsReceiverRegistrar
            // Throws NullPointerException for a null module, after the provider has already been
            // called.
            Objects.requireNonNull(module)
            manager
        }
        1 -> {
            val module = dependencies as AppModule?
            val fujiPrintServiceFactory = provider.get() as FujiPrintService
            Objects.requireNonNull(module)
            fujiPrintServiceFactory
        }
        else -> FujiPrintService(provider.get() as AccountInfo, (dependencies as Provider<*>).get() as Logger)
    }
}
