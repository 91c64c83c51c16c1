/*
 * Holds video playback state: duration, presentation time, a pending seek, and the ready and
 * running flags. Each mutating call publishes a named event through notifyChanged, so observers
 * react to specific changes.
 */
package ly.img.android.lannovo.backend.model.state

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState

open class VideoState : BrivatixState() {
    private val loadState: LoadState by lazy {
        getState(LoadState::class.java)
    }
    // Read from the loaded video source on first access, stays -1 while no source is available
    var duration: Long = -1
        get() {
            if (field == -1L) field =
                loadState.videoSource?.durationInNanoseconds ?: field
            return field
        }
    var presentationTime: Long = 0
        set(presentationTime) {
            // Only an actual change fires PRESENTATION_TIME, so setting the same value again
            // notifies nobody.
            if (this.presentationTime != presentationTime) {
                field = presentationTime
                notifyChanged("VideoState.PRESENTATION_TIME")
            }
        }
    /**
     * Volatile so that a write from one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    var isReady: Boolean = true
    var seekTime: Long = -1
        private set
    var isRunning: Boolean = true
        private set

    fun requestSeek(seekTime: Long) {
        // Stored before notifying, so the new value is already set when the REQUEST_SEEK event
        // goes out.
        this.seekTime = seekTime
        notifyChanged("VideoState.REQUEST_SEEK")
    }

    open fun startVideo() {
        this.isRunning = true
        notifyChanged("VideoState.VIDEO_START")
    }

    open fun stopVideo() {
        this.isRunning = false
        notifyChanged("VideoState.VIDEO_STOP")
    }

    open fun requestNextFrame() {
        notifyChanged("VideoState.REQUEST_NEXT_FRAME")
    }
}
