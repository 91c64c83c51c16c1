/*
 * Passes through the AssistantAccountDeepLinkHandler from handlerProvider on each get, fetching it
 * first and only then throwing NullPointerException if the analytics module is null.
 */
package com.minonia.android.di

import analytics.AnalyticsModule
import app.ui.factory.AssistantAccountDeepLinkHandler
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

class AssistantDeeplinkHandlerProvider(private val module: AnalyticsModule, private val handlerProvider: Provider<AssistantAccountDeepLinkHandler>) : Factory<Any> {

    override fun get() : Any  {
        val handler = handlerProvider.get()
        Objects.requireNonNull(module)
        return handler
    }
}
