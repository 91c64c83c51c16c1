package printmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the print shop panel: its title and picture, the shop path it opens, and the
 * analytics event logged when it is chosen.
 */
data class PrintOption(
    val title: String,
    @DrawableRes val imageRes: Int,
    val path: String,
    @StringRes val eventId: Int
)
