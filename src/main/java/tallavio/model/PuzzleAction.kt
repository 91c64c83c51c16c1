package tallavio.model

/**
 * An event the puzzle page posts as JSON: its name and, for a finished puzzle, the progress made.
 */
data class PuzzleAction(
    val action: String? = null,
    val value: PuzzleProgress? = null
)
