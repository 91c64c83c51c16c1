/*
 * Contract for starting the puzzle screen for one item from an activity and for handling the
 * Intent that comes back from it.
 */
package app.analytics.puzzle

import android.app.Activity
import android.content.Intent
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

interface PuzzleLauncher {
    fun launch(descriptionItem: DescriptionItem, activity: Activity, parentViewName: String, mode: Int)
    fun onPuzzleResponse(data: Intent)
}
