package com.minonia.android.di

import analytics.AnalyticsModule
import app.ui.factory.AssistantAccountDeepLinkHandler
import java.util.Objects

class AssistantDeeplinkHandlerProvider(private val module: AnalyticsModule, private val handlerProvider: e10.a_2<AssistantAccountDeepLinkHandler>) : d10.d_2<Any> {

    /**
     * The handler is fetched before the module null check, so a null module fails only after the
     * provider has run.
     */
    override fun get() : Any  {
        val handler = handlerProvider.get()
        Objects.requireNonNull(module)
        return handler
    }
}
