/*
 * Handles the "assistant/account" deep link by parsing its assistant_command and reporting the
 * outcome against the link's actionToken. Links without a non-empty token are ignored without any
 * report. A missing command, or one that no handler executes, is reported as failed.
 */
package app.ui.factory

import android.content.Context
import android.net.Uri
import app.content.ItemListSource
import app.deeplink.DeeplinkDelegator
import app.indexing.ProfileSource
import providers.SearchCommandParser

/**
 * Deep link handler for the path "assistant/account". Notifies whether the assistant command of the link can be executed.
 */
class AssistantAccountDeepLinkHandler(
    private val firebaseActionNotifier: ProfileSource,
    private val commandPolicyProvider: ItemListSource,
    private val commandParser: SearchCommandParser
) : DeeplinkDelegator.DeeplinkHandler {

    override val path = "assistant/account"

    override fun handle(context: Context, uri: Uri) {
        val rawCommand = uri.getQueryParameter("assistant_command")
        // With no usable token there is nothing to report against, so the method returns here.
        val actionToken = uri.getQueryParameter("actionToken")?.takeIf { it.isNotEmpty() } ?: return

        if (rawCommand == null) {
            firebaseActionNotifier.markActionFailed(actionToken)
            return
        }

        val command = commandParser.parseCommand(rawCommand)
        // any stops at the first handler that returns true, so later handlers are not called once
        // one succeeds.
        val canExecute = commandPolicyProvider.commandHandlers.any { it.execute(context, command) }

        if (canExecute) {
            firebaseActionNotifier.markActionCompleted(actionToken)
        } else {
            firebaseActionNotifier.markActionFailed(actionToken)
        }
    }
}
