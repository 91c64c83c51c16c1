/*
 * Records counters and metadata for one backup run and renders them as coarse text labels.
 * Subclasses choose how size and per-type counts are labelled, while durationLabel and formatCount
 * round values into upper-bound buckets such as "<40". reset() returns every field to its
 * constructor default so an instance can be reused.
 */
package backup.report

import java.util.concurrent.TimeUnit

abstract class BackupModel(
    var succeededCount: Int = 0,
    var failedCount: Int = 0,
    var photoCount: Int = 0,
    var videoCount: Int = 0,
    var musicCount: Int = 0,
    var documentCount: Int = 0,
    var startTime: Long = System.currentTimeMillis(),
    var endTime: Long = 0L,
    var sizeBytes: Long = 0L,
    var state: String = "Foreground",
    var trigger: String = "Scheduled",
    var retry: Boolean = false,
    var manual: Boolean = false,
    var connectionType: String = "Wifi",
    var errorCode: Int = 0
) {

    abstract val sizeLabel: String

    abstract val documentLabel: String

    abstract val failedLabel: String

    abstract val musicLabel: String

    abstract val photoLabel: String

    abstract val succeededLabel: String

    abstract val videoLabel: String

    val durationLabel: String
        get() {
            val timeInMillis = endTime - startTime
            var minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillis).toInt()
            // Runs of 2 minutes or more are bucketed: 23 min becomes 20 and gives "<25", and 25
            // gives "<30". 0, 1 or a negative value (endTime still 0) gives "<1min".
            if (minutes > 1) {
                // round down to a multiple of 5, then report the next step up
                val remainder = minutes % 5
                if (remainder != 0) {
                    minutes -= remainder
                }
                return "<" + (minutes + 5)
            }
            return "<1min"
        }

    /**
     * Counts of 1 to 4 give "<5". Larger ones drop to the lower multiple of ten and add ten, so 37
     * gives "<40" and 40 gives "<50".
     */
    fun formatCount(count: Int): String {
        if (count == 0) {
            return "0"
        }
        if (count < 5) {
            return "<5"
        }
        val remainder: Int = count % 10
        val rounded: Int = if (remainder != 0) {
            count - remainder
        } else {
            count
        }
        return "<" + (rounded + 10)
    }

    fun reset() {
        this.succeededCount = 0
        this.failedCount = 0
        this.errorCode = 0
        this.photoCount = 0
        this.videoCount = 0
        this.musicCount = 0
        this.documentCount = 0
        // startTime is re-stamped to now rather than zeroed, so the next run is timed from the
        // reset.
        this.startTime = System.currentTimeMillis()
        this.endTime = 0L
        this.sizeBytes = 0L
        this.state = "Foreground"
        this.trigger = "Scheduled"
        this.retry = false
        this.manual = false
        this.connectionType = "Wifi"
    }
}
