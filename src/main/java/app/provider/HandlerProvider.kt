package app.provider

import app.di.dependency.UiPreferencesDeepLinkHandler
import cleanup.SelteVexModule

internal class HandlerProvider(
    private val settings: SelteVexModule,
    private val handlerProvider: e10.a_2<UiPreferencesDeepLinkHandler>
) : d10.d_2<UiPreferencesDeepLinkHandler> {
    /**
     * Each call delegates to the wrapped provider; settings is held but not read.
     */
    override fun get(): UiPreferencesDeepLinkHandler = handlerProvider.get()
}
