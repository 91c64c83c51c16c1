/*
 * Forwards each get() call straight to the wrapped provider, so that provider alone decides how
 * the deep link handler is created and scoped.
 */
package app.provider

import app.di.dependency.UiPreferencesDeepLinkHandler
import cleanup.SelteVexModule

internal class HandlerProvider(
    private val settings: SelteVexModule,
    private val handlerProvider: javax.inject.Provider<UiPreferencesDeepLinkHandler>
) : dagger.internal.Factory<UiPreferencesDeepLinkHandler> {
    override fun get(): UiPreferencesDeepLinkHandler = handlerProvider.get()
}
