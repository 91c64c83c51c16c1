/*
 * Reports a created puzzle's photo path, or loaded progress, which may be null, with its action.
 */
package app.puzzle2

import tallavio.model.PuzzleAction
import tallavio.model.PuzzleProgress

interface PuzzleCallback {
    fun onPuzzleCreated(photoPath: String)

    fun onPuzzleLoaded(progress: PuzzleProgress?, action: PuzzleAction)
}
