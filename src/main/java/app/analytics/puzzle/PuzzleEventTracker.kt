/*
 * Reports puzzle analytics through the injected tracker as a PuzzleCallback. Creating a puzzle
 * sends a started event tagged with the image origin, and loading one sends a completed event
 * built from the progress snapshot.
 */
package app.analytics.puzzle

import app.analytics.AnalyticsTracker
import app.puzzle2.PuzzleCallback
import com.minonia.syncdrive.btcloud.R
import tallavio.model.PuzzleAction
import tallavio.model.PuzzleProgress

/**
 * Class to be used to track the event when the puzzle is started and once the puzzle is completed.
 *
 * @property analyticsService Tracker service.
 */
class PuzzleEventTracker(private val analyticsService: AnalyticsTracker) : PuzzleCallback {

    override fun onPuzzleCreated(imageOrigin: String) {
        analyticsService.trackEvent(
                R.string.event_puzzle_started,
                hashMapOf(
                        "Origin" to imageOrigin
                )
        )
    }

    override fun onPuzzleLoaded(
            puzzleProgress: PuzzleProgress?,
            eventDetail: PuzzleAction
    ) {
        // Every value is string-interpolated, so a null progress gives the text "null" for each
        // field. Play time is rounded to the nearest ten with rint, so 47.0 gives 50SECONDS and
        // 45.0 rounds half-even to 40SECONDS; a null time counts as 0.
        analyticsService.trackEvent(
                R.string.event_puzzle_completed,
                hashMapOf(
                        "Status" to "${puzzleProgress?.status}",
                        "Total blocks" to "${puzzleProgress?.totalBlocks}",
                        "Time played" to "${
                        ((Math.rint((puzzleProgress?.timePlayed ?: 0.0) / 10)) * 10).toInt()}SECONDS",
                        "Blocks completed" to "${puzzleProgress?.blocksCompleted}",
                        "Number of sneak peeks" to "${puzzleProgress?.previewCount}"
                )
        )
    }
}
