/*
 * Trims and lowercases a terminal command, then returns the command built by the first matcher
 * whose regex accepts the whole text. Matchers are tried in list order, and text that none accepts
 * becomes an ExitCommand.
 */
package providers

import app.di.resources.CastCase
import app.di.resources.SearchCase
import app.terminal.TerminalCommand

class SearchCommandParser(
        searchCase: SearchCase,
        castCase: CastCase
) {
    private val matchers = listOf(
             searchCase,
             castCase
    )

    interface CommandMatcher<T : TerminalCommand> {
        val regex: Regex
        fun toCommand(input: String, match: MatchResult) : T
    }

    fun parseCommand(command: String) : TerminalCommand {
        var result: TerminalCommand? = null
        val stripped = command.trim().lowercase(java.util.Locale.getDefault())

        // Order matters: searchCase is tried before castCase, so text that both regexes accept
        // becomes the search command.
        for (matcher in matchers) {
            val match = matcher.regex.matchEntire(stripped)
            if (match != null) {
                result = matcher.toCommand(stripped, match)
                break
            }
        }

        return result ?: TerminalCommand.ExitCommand(stripped)
    }
}
