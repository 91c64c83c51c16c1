package tallavio.model

import android.os.Parcelable
import com.minonia.android.tallavio.model.PostPuzzleAction
import kotlinx.parcelize.Parcelize

/**
 * What the puzzle screen hands back to its caller: the action to take once it has closed.
 */
@Parcelize
data class PuzzleResponse(val action: PostPuzzleAction) : Parcelable
