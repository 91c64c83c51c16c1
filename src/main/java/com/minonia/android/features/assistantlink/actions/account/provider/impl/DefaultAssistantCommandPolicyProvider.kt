/*
 * Exposes two injected command handlers as a single list in a fixed order: the cast-all policy
 * first, then the search-photos settings.
 */
package com.minonia.android.features.assistantlink.actions.account.provider.impl

import app.injection3.AssistantCommandPolicy
import app.injection3.AssistantCommandSettings
import app.content.ItemListSource
import command.CommandHandler

class DefaultAssistantCommandPolicyProvider(private val assistantCastAllCommandHandler: AssistantCommandPolicy,
                                            private val assistantSearchPhotosCommandHandler: AssistantCommandSettings): ItemListSource {

    /**
     * The list is built on first read, and every later read of commandHandlers returns that same
     * list instance.
     */
    private val policies: List<CommandHandler<*>> by lazy {
        listOf(assistantCastAllCommandHandler, assistantSearchPhotosCommandHandler)
    }

    override val commandHandlers: List<CommandHandler<*>> get() = policies
}
