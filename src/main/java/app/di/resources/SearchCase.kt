/*
 * Command matcher that reads its pattern from a string resource and turns a match into a
 * TermCommand. The query is the pattern's first capture group.
 */
package app.di.resources

import android.content.res.Resources
import app.terminal.TerminalCommand
import com.minonia.syncdrive.btcloud.R
import providers.SearchCommandParser

class SearchCase(resources: Resources) : SearchCommandParser.CommandMatcher<TerminalCommand> {
    private val pattern =  resources.getString(R.string.assistant_command_search_case)

    override fun toCommand(rawCommand: String, matchResult: MatchResult): TerminalCommand {
        // The pattern must define at least one group, or this index throws; an optional group that
        // did not match gives an empty query.
        val query = matchResult.groupValues[1]
        return TerminalCommand.TermCommand(rawCommand, query)
    }

    override val regex: Regex get() = pattern.toRegex()

}
