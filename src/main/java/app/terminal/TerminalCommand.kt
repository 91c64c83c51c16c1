package app.terminal

/**
 * A voice-assistant command, parsed from the spoken text.
 */
sealed class TerminalCommand(val rawCommand: String) {

    /** A search for a term: "search for {term}". */
    class TermCommand(rawCommand: String, private val term: String) : TerminalCommand(rawCommand) {
        fun getTerm(): String = term
    }

    /** A command without arguments, such as the cast command. */
    class EmptyCommand(rawCommand: String) : TerminalCommand(rawCommand)

    /** Text that matched no command. */
    class ExitCommand(rawCommand: String) : TerminalCommand(rawCommand)
}
