/*
 * Command matcher whose pattern is read from a string resource. Every match becomes an
 * EmptyCommand that carries the raw text and ignores any capture groups.
 */
package app.di.resources

import android.content.res.Resources
import app.terminal.TerminalCommand
import com.minonia.syncdrive.btcloud.R
import providers.SearchCommandParser

class CastCase(resources: Resources) : SearchCommandParser.CommandMatcher<TerminalCommand> {
    private val pattern =  resources.getString(R.string.assistant_command_cast_case)

    override fun toCommand(rawCommand: String, matchResult: MatchResult): TerminalCommand {
        return TerminalCommand.EmptyCommand(rawCommand)
    }

    /**
     * The regex is compiled again from the pattern string on every read.
     */
    override val regex: Regex get() = pattern.toRegex()

}
