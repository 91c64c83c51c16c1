package app.quaroza

import app.provider.feedback.QuaroZaApiImpl
import dagger.internal.Factory
import javax.inject.Provider
import analytics.AnalyticsModule
import java.util.Objects

/**
 * Factory that hands out the QuaroZaApiImpl from the provider, failing fast with a
 * NullPointerException rather than returning null.
 */
class QuaroZaServiceProvider (
    private val module: AnalyticsModule,
    private val quaroZaServiceLazy: Provider<QuaroZaApiImpl>
) : Factory<QuaroZaApiImpl> {

    override fun get(): QuaroZaApiImpl {
        Objects.requireNonNull(module)
        val quaroZaService = quaroZaServiceLazy.get()
        Objects.requireNonNull(quaroZaService, "quaroZaService")

        return quaroZaService;
    }
}
