package app.search4

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Resolves colours for the search screen (SearchActivity draws the person title as a link with
 * it); a thin wrapper over ContextCompat so the activity can have it injected.
 */
class Helper @Inject constructor() {

    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
