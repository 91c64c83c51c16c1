package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.util4.WeakReferenceDelegate
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.math.max
import ly.img.android.Feature
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.utils.DataSourceArrayList
import mathutils.clampLong

/**
 * Use to gather the state of the media composition and all parts.
 */
open class VideoCompositionSettings(parcel: Parcel? = null) : BrivatixSettings(parcel) {

    /**
     * The lock for all list modifications or list iterations of the videosValue
     * (e.g. acquired when adding/removing a part or accessing all part get calls)
     */
    private val partListLock = ReentrantReadWriteLock(true)

    /**
     * All [VideoPart] of the composition
     */
    val parts: List<VideoPart> get() = videosValue
    private val videosValue by PropertyImpl(
        DataSourceArrayList<VideoPart>(true),
        acquireReadAccess = ::acquirePartListReadLock,
        releaseReadAccess = ::releasePartListReadLock,
        acquireWriteAccess = ::acquirePartListWriteLock,
        releaseWriteAccess = ::releasePartListWriteLock
    )

    private val videoStateLazy = lazy { getStateModel(VideoState::class.java) }

    private val trimSettingsLazy = lazy { getStateModel(TrimSettings::class.java) }

    fun acquirePartListReadLock() {
        partListLock.readLock().lock()
    }

    fun releasePartListReadLock() {
        partListLock.readLock().unlock()
    }

    private fun acquirePartListWriteLock() {
        partListLock.writeLock().lock()
    }

    private fun releasePartListWriteLock() {
        partListLock.writeLock().unlock()
    }

    /**
     * Return the total duration of the composition
     */
    val totalDuration: Long
        get() = videosValue.lastOrNull()?.timelineEnd ?: 1L

    /**
     * Find the [VideoPart] at specific timeline time
     */
    fun findPartAt(time: Long, index: Int = 0, loop: Boolean = false, ignoreTrim: Boolean = false): VideoPart? {
        partListLock.read {
            return videosValue.getOrNull(
                findPartIndex(time, index, loop, ignoreTrim)
            )
        }
    }

    /**
     * Find the [VideoPart] index at specific timeline time
     */
    fun findPartIndexAt(time: Long, index: Int = 0, loop: Boolean = false): Int {
        partListLock.read {
            return findPartIndex(time, index, loop, false)
        }
    }

    /**
     * Index of the part at [time], shifted by [index]; -1 if the result lies outside the trimmed range.
     * With [loop] the time and the shifted index wrap around inside the trimmed range.
     */
    private fun findPartIndex(time: Long, index: Int, loop: Boolean, ignoreTrim: Boolean): Int {
        partListLock.read {
            val startTime = if (ignoreTrim) 0L else trimSettingsLazy.value.latestStartTime
            val endTime = trimSettingsLazy.value.endTime.takeIf { !ignoreTrim && it >= 0L }
                ?: ((videosValue.lastOrNull()?.timelineEnd ?: 0L) - (videosValue.firstOrNull()?.timelineStart ?: 0L))

            // Looping wraps the offset from startTime by the trimmed span length. For example,
            // startTime 2, endTime 10 and time 13 give (11 % 8) + 2 = 5. A span of zero makes the
            // modulo use a span of one.
            val matchTime = if (loop) {
                (time - startTime) % max(endTime - startTime, 1L) + startTime
            } else {
                // Without looping, a time outside the trimmed range has no matching part.
                time.takeIf { it in startTime..endTime } ?: return -1
            }

            var latestIndex = -1
            var firstIndex = -1
            var lastIndex = -1

            for (i in videosValue.indices) {
                val part = videosValue[i]
                val timelineStart = part.timelineStart
                // The first part that ends at or after the trim start is the lowest index that may
                // be returned.
                if (part.timelineEnd >= startTime && firstIndex == -1) {
                    firstIndex = i
                }
                // The last part that starts at or before the trim end is the highest index that
                // may be returned.
                if (timelineStart <= endTime) {
                    lastIndex = i
                }
                // Parts are ordered on the timeline, so the last part starting at or before
                // matchTime contains it.
                if (timelineStart <= matchTime) {
                    latestIndex = i
                }
            }

            if (latestIndex < 0) return -1

            // The double modulo keeps the shifted index non-negative inside [firstIndex,
            // lastIndex]. For example, with firstIndex 1, lastIndex 3, latestIndex 1 and index -1,
            // count is 3 and ((-1 % 3) + 3) % 3 + 1 = 3.
            val resultIndex = if (loop) {
                val count = max(lastIndex - firstIndex + 1, 1)
                ((latestIndex + index - firstIndex) % count + count) % count + firstIndex
            } else {
                latestIndex + index
            }

            // Any index outside the trimmed part range is reported as -1, even after wrapping.
            return if (firstIndex > resultIndex || lastIndex < resultIndex) -1 else resultIndex
        }
    }

    /**
     * @return true if the composition has more then one [VideoPart],
     * or its first part differs from the loaded video source or is trimmed.
     */
    override fun hasCompositionChanges(): Boolean {
        val loadedSource = getStateModel(LoadState::class.java).videoSource
        val firstPart = videosValue.firstOrNull()
        return videosValue.size > 1
                || firstPart != null && (firstPart.videoSource != loadedSource || firstPart.isTrimmed())
    }

    /**
     * Enabled when the composition feature is available.
     */
    final override val isCompositionEnabled: Boolean
        get() = hasFeature(Feature.COMPOSITION)

    /**
     * Syncs the [VideoCompositionSettings] with the state and the saved video states.
     */
    override fun syncParts() {
        super.syncParts()
        val currentUri = getStateModel(LoadState::class.java).videoSource
        // The loaded source is only seeded as a single part when no parts exist yet, so restored
        // compositions are kept as they are.
        if (currentUri != null && currentUri.sourceType != VideoSource.SOURCE_TYPE.EMPTY && videosValue.size == 0) {
            videosValue.add(VideoPart(VideoPartData(currentUri)))
        }
        // Parts need the settings reference to lock their neighbour lookups; without it getNext
        // and getPrevious return null.
        videosValue.forEach { it.attachToSettings(this) }

        val videoState = videoStateLazy.value
        // The duration is -1 when there are no parts.
        videoState.duration = videosValue.lastOrNull()?.timelineEnd ?: -1L
    }

    class VideoPart(private val videoPart: VideoPartData) : Parcelable, DataSourceArrayList.Item {
        /**
         * Video source of this part. This is a copy of the source provided via [VideoPartData.videoSource].
         *
         * @see VideoSource.create
         */
        val videoSource: VideoSource = VideoSource.create(videoPart.videoSource)
        private var previous: VideoPart? = null
        private var next: VideoPart? = null

        /**
         * The settings are held weakly so a part does not keep its settings alive.
         */
        private var settings: VideoCompositionSettings? by WeakReferenceDelegate(WeakReference<VideoCompositionSettings>(null))

        override fun setPrevious(item: Any?) {
            previous = item as VideoPart?
        }

        override fun setNext(item: Any?) {
            next = item as VideoPart?
        }

        /**
         * This returns null until attachToSettings has been called, because the settings are held
         * only weakly.
         */
        override fun getNext() = settings?.partListLock?.read { next }

        /**
         * Returns the previous part.
         *
         * @return the previous part reference if this part not the first.
         * */
        override fun getPrevious() = settings?.partListLock?.read { previous }

        /**
         * Start (timeline time) of this part
         */
        val timelineStart: Long
            get() = getPrevious()?.timelineEnd ?: 0L

        /**
         * @return the end time of this part in timeline time.
         */
        val timelineEnd: Long
            get() = if (trimEnd > 0L) {
                timelineStart + (trimEnd - trimStart)
            } else {
                timelineStart + videoSource.durationInNanoseconds
            }

        /**
         * Converts a source time of this part into timeline time.
         */
        fun toTimeline(time: Long) = timelineStart + time - trimStart

        /**
         * Converts a timeline time into source time of this part, clamped to the trim range if [loop] is set.
         */
        fun getSourceTime(time: Long, loop: Boolean = false) =
            (time - timelineStart).let {
                if (loop) {
                    // Clamping keeps the source time inside the trimmed range when looping past
                    // either end.
                    clampLong(it + trimStart, trimStart, trimEnd)
                } else {
                    it + trimStart
                }
            }

        /**
         * Specify a start time where the trimming begins.
         */
        var trimStart = videoPart.startTime
            private set

        /**
         * Specify an end time where the trimming finishes.
         */
        var trimEnd: Long = videoPart.endTime.let { endTime ->
            if (endTime <= 0) videoSource.durationInNanoseconds else endTime
        }
            private set


        /**
         * Returns if this part is trimmed.
         *
         * @return true in case the trim start or trim end differ from the part video source.
         * */
        fun isTrimmed() = trimStart != 0.toLong() || trimEnd != videoSource.durationInNanoseconds

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the original data is parcelled; the trim values and the copied source are
            // rebuilt from it on read.
            dest.writeParcelable(videoPart, flags)
        }

        /**
         * @suppress
         * @internal
         */
        fun attachToSettings(settings: VideoCompositionSettings) {
            this.settings = settings
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoPart> = object : Parcelable.Creator<VideoPart> {
                override fun createFromParcel(source: Parcel): VideoPart {
                    // This must stay in step with writeToParcel, which writes a single
                    // VideoPartData.
                    val part: VideoPartData = source.readParcelable(VideoPartData::class.java.classLoader)!!
                    return VideoPart(part)
                }

                override fun newArray(size: Int) = arrayOfNulls<VideoPart>(size)
            }
        }
    }

    class VideoPartData(
        val videoSource: VideoSource,
        val startTime: Long = 0,
        val endTime: Long = -1
    ) : Parcelable {
        /**
         * The read order must match writeToParcel: source, start, end.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(VideoSource::class.java.classLoader)!!,
            parcel.readLong(),
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(videoSource, flags)
            parcel.writeLong(startTime)
            parcel.writeLong(endTime)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoPartData> =
                object : Parcelable.Creator<VideoPartData> {
                    override fun createFromParcel(source: Parcel) = VideoPartData(source)
                    override fun newArray(size: Int) = arrayOfNulls<VideoPartData>(size)
                }
        }
    }

    companion object {
        /**
         * @suppress
         * @internal
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> =
            object : Parcelable.Creator<VideoCompositionSettings> {
                override fun createFromParcel(source: Parcel) =
                    VideoCompositionSettings(source)

                override fun newArray(size: Int) =
                    arrayOfNulls<VideoCompositionSettings?>(size)
            }
    }
}
