/*
 * Adapts a puzzle launcher service for the search screen: isTallaVioEnabled reports the feature
 * check, launchPuzzle starts the puzzle with a request code, and handlePuzzleResult forwards the
 * returned intent to the service.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.content.Intent
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.analytics.puzzle.PuzzleFeatureCheck
import app.analytics.puzzle.PuzzleLauncher as PuzzleLauncherService

class PuzzleLauncher(
    apiConfigManager: ConfigManager,
    private val puzzleLauncherServiceMapping: PuzzleLauncherService,
    private val tallaVioFeatureConfiguration: PuzzleFeatureCheck,
) {

    fun isTallaVioEnabled(): Boolean = tallaVioFeatureConfiguration.isEnabled

    /*
     * Launch Photo-Puzzle
     */
    fun launchPuzzle(activity: Activity, descriptionItem: DescriptionItem, requestCode: Int) {
        // The third argument is the localized search-results screen name, sent as the source of
        // the launch.
        puzzleLauncherServiceMapping.launch(
            descriptionItem,
            activity,
            activity.getString(R.string.screen_search_results),
            requestCode,
        )
    }

    /*
     * onActivityResult from Photo-Puzzle
     */
    fun handlePuzzleResult(
        activity: Activity,
        data: Intent,
    ) {
        puzzleLauncherServiceMapping.onPuzzleResponse(data)
    }
}
