/*
 * Handles an empty assistant command by opening the GridListViewPager gallery with extras that ask
 * it to start casting automatically. The castFromAssistant feature flag is read on each call. When
 * the flag is off, nothing starts and false is returned, so a caller can try other handling.
 */
package app.injection3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config4.FeatureManager
import app.di.placeholder.Placeholder
import app.terminal.TerminalCommand
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.minonia.syncdrive.btcloud.R
import command.CommandHandler
import javax.inject.Provider

class AssistantCommandPolicy(private val intentFactory: Placeholder,
                             private val androidClassesProvider: UiUtilsHolder,
                             private val featureManagerProvider: Provider<FeatureManager>) :
    CommandHandler<TerminalCommand>() {

    override fun handle(context: Context, command: TerminalCommand): Boolean {
        // Any TerminalCommand other than EmptyCommand makes this cast throw ClassCastException.
        command as TerminalCommand.EmptyCommand
        return if (featureManagerProvider.get().isFeatureEnabled("castFromAssistant")) {
            val castIntent = Intent(context, GridListViewPager::class.java)
            val extras = Bundle().apply {
                putString("adapter_type", "GALLERY")
                putString("page_title", context.getString(R.string.fragment_params_all_gallery))
                putBoolean("auto_cast", true)
                putBoolean("casting_from_assistant", true)
            }
            castIntent.putExtras(extras)
            context.startActivity(castIntent)
            true
        } else {
            false
        }
    }
}
