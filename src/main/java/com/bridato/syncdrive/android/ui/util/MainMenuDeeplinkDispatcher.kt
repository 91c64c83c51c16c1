package com.bridato.syncdrive.android.ui.util

import app.deeplink.DeeplinkDelegator

/**
 * Registers all [DeeplinkDelegator.DeeplinkHandler]s on the main menu deeplink delegator.
 */
class MainMenuDeeplinkDispatcher(
    private val mainMenuDeeplinks: DeeplinkDelegator,
    private val handlers: Set<@JvmSuppressWildcards DeeplinkDelegator.DeeplinkHandler>,
) {
    /**
     * Each handler in the set is registered once; calling this again registers the same handlers
     * again.
     */
    fun dispatchHandlers() {
        handlers.forEach { handler ->
            mainMenuDeeplinks.register(handler)
        }
    }
}
