/*
 * Collects one story's viewing stats in mutable fields and reports them when the story finishes.
 * startStory resets the counters, onPhotoViewed and toggleTimer drive the active flag and the
 * start time, and finishStory sends two events.
 */
package app.analytics.story

import app.analytics.AnalyticsTracker
import com.minonia.syncdrive.btcloud.R
import java.util.concurrent.TimeUnit

/**
 * Tracks a story.
 *
 * @property analyticsService Tracker service.
 */
class StoryAnalytics(private val analyticsService: AnalyticsTracker) {

    private var photosViewed: Int = 0
    private var totalPhotos: Int = 0
    private var active: Boolean = false
    private var startTimeMillis: Long = 0
    private var storyType: String = ""

    fun startStory(storyType: String, totalPhotos: Int) {
    active = false
    photosViewed = 0
    startTimeMillis = 0
    this.storyType = storyType
    this.totalPhotos = totalPhotos
    }

    fun onPhotoViewed() {
    active = true
    photosViewed++
    }

    /**
     * Reports only while active is false. Elapsed time is truncated to whole seconds, so 12,500 ms
     * becomes "~12 seconds".
     */
    fun finishStory() {
    if (active) {
    return
    }

    val timeSpent = '~' +
            TimeUnit.MILLISECONDS.toSeconds(
                    System.currentTimeMillis() - startTimeMillis
            ).toString() + " seconds"

    val properties = hashMapOf(
                    "Type" to storyType,
                    "Number Of Photos Accessed" to photosViewed.toString(),
                    "Number Of Photos" to totalPhotos.toString(),
                    "Time Spent" to timeSpent
            )
    // The completed event is sent first, then a stories-tab event whose map holds only the Source
    // entry.
    analyticsService.trackEvent(
            R.string.event_story_completed,
            properties
    )
    properties["Source"] = "Individual Story"

    analyticsService.trackEvent(
            R.string.event_stories_tab_opened,
            mapOf("Source" to "Individual Story")
    )
}

/**
 * Records the start time when inactive; when active it only clears the flag and leaves the start
 * time as it is.
 */
fun toggleTimer() {
    if (!active) {
    startTimeMillis = System.currentTimeMillis()
} else {
    active = false
}
}
}
