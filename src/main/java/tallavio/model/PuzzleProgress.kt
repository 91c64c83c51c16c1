package tallavio.model

/**
 * How far a puzzle got, as the puzzle page reports it; timePlayed is in seconds.
 */
data class PuzzleProgress(
    val status: String? = null,
    val totalBlocks: Int = 0,
    val timePlayed: Double = 0.0,
    val blocksCompleted: Int = 0,
    val previewCount: Int = 0
)
