/*
 * Turns an assistant search term into a GoogleAssistantSearchCommand, builds an intent for it
 * through IntentFactory tagged "Assistant", and starts it. It returns true only after starting the
 * activity. If the searchFromAssistant flag is off or the PermissionGate refuses, nothing is
 * launched and false is returned.
 */
package app.injection3

import android.content.Context
import app.config4.FeatureManager
import app.share.intents.IntentFactory
import app.share.intents.PermissionGate
import app.terminal.TerminalCommand
import command.CommandHandler
import javax.inject.Provider
import search.command.GoogleAssistantSearchCommand

class AssistantCommandSettings(
    private val searchManager: PermissionGate,
    private val searchIntentFactory: IntentFactory,
    private val featureManagerProvider: Provider<FeatureManager>
) : CommandHandler<TerminalCommand>() {

    override fun handle(context: Context, command: TerminalCommand): Boolean {
        // Throws ClassCastException for any command that is not a TermCommand.
        command as TerminalCommand.TermCommand
        return if (featureManagerProvider.get().isFeatureEnabled("searchFromAssistant") && searchManager.canRequest()) {
            val searchCommand = GoogleAssistantSearchCommand(command.getTerm())
            searchIntentFactory.createIntent("Assistant", searchCommand).run {
                context.startActivity(this)
                true
            }
        } else {
            false
        }
    }

}
