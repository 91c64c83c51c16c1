package ly.img.android.lannovo.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

/** Durations as the editor shows them to the user. */
object TimeUtils {

    /** "m:ss" (or "h:mm:ss" from one hour on), e.g. 5 s gives "0:05". */
    @JvmStatic
    fun formatDuration(time: Long, unit: TimeUnit): String {
        val totalSeconds = unit.toSeconds(time)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
