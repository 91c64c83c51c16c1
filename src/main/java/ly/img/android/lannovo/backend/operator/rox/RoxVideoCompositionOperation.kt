/*
 * Plays a list of video parts as one composition and draws the current part's frame into a single
 * result texture on each doOperation call. In preview mode a running clock picks the part that is
 * showing, and an audio mix player plays alongside it. Two VideoPartTexture slots take turns, so
 * the following part can be loaded before the clock reaches it. In non-preview mode a frame is
 * redrawn only after advanceFrame, glSetup or stopOperation raises updateRequested. While playback
 * is paused or stopped, pausedTime serves as the clock. Most control methods change playing,
 * paused, stopped and the clock base, and do nothing while the operation is inactive or stopped.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES30
import com.minonia.android.search.ui.fragments.convert
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.max
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVideoTexture
import ly.img.android.lannovo.backend.decoder.sound.AudioSourceMixPlayer
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.TrimSettings
import ly.img.android.lannovo.backend.model.state.VideoCompositionSettings
import ly.img.android.lannovo.backend.model.state.VideoCompositionSettings.VideoPart
import ly.img.android.lannovo.backend.model.state.VideoState
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.utils.SingletonReference

/**
 * Operation to handle a videocomposition
 *
 */
open class RoxVideoCompositionOperation : RoxGlOperation() {

    /**
     * Set true once doOperation finds parts and false when there are none; most control methods
     * return early while it is false.
     */
    private var active: Boolean = false
    /**
     * Set by stopOperation so the next non-preview frame reloads the part even if it is unchanged;
     * onEditorShowStateChanged also clears it.
     */
    private var resetRequired: Boolean = false
    /**
     * Always 0 or 1 after a switch; flipping it swaps which slot is current and which one
     * preloads.
     */
    private var currentIndex: Int = 0
    /**
     * Part the current texture was last loaded for; when the part at the current time differs, the
     * texture is reloaded.
     */
    private var lastSettings: VideoPart? = null
    /**
     * Stops the same following part from being reapplied to the next texture on every frame.
     */
    private var lastPreloadSettings: VideoPart? = null
    /**
     * Forces the preview path to re-seek the current texture even when the part has not changed.
     */
    private var needsUpdate: Boolean = false
    /**
     * Set by markUpdatePending; the preview path then only refreshes the playback range of an
     * unchanged part.
     */
    private var updatePending: Boolean = false

    /**
     * Clock value in nanoseconds returned while not playing or stopped; advanceFrame steps it by
     * one frame.
     */
    private var pausedTime = 0L
    private var paused: Boolean = false
    private var stopped: Boolean = false

    private val loadState: LoadState by lazy { stateHandler.getState<LoadState>() }
    private val videoState: VideoState by lazy { stateHandler.getState<VideoState>() }
    private val trimSettings: TrimSettings by lazy { stateHandler.getState<TrimSettings>() }
    private val editorShowState: EditorShowState by lazy { stateHandler.getState<EditorShowState>() }
    private val videoCompositionSettings: VideoCompositionSettings by lazy { stateHandler.getState<VideoCompositionSettings>() }

    private val audioPlayerSingleton = SingletonReference<AudioSourceMixPlayer> { AudioSourceMixPlayer(stateHandler) }
    private val audioPlayerReference = audioPlayerSingleton
    private val audioPlayer
        get() = audioPlayerReference.value

    /**
     * Creates a buffer for the final resulting texture
     */
    private val resultTexture: GlFrameBufferTexture
            by AppInfoProvider.LazyProperty {
                GlFrameBufferTexture(1, 1).apply {
                    setParameters(GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_MIRRORED_REPEAT, GLES30.GL_MIRRORED_REPEAT)
                }
            }

    /**
     * 0 is the first video texture.
     */
    private val videoTextureBuffer by AppInfoProvider.LazyProperty { Array(2) { VideoPartTexture() } }
    private val currentTexture: VideoPartTexture
        get() = videoTextureBuffer[currentIndex]

    /**
     * (currentIndex + 1) and 1 maps 0 to 1 and 1 to 0, so this is always the other slot.
     */
    private val nextTexture: VideoPartTexture
        get() = videoTextureBuffer[(currentIndex + 1) and 1]

    /**
     * nanoTime at composition time zero, so the running clock is nanoTime minus this value; a
     * negative value means unset.
     */
    private var elapsedNanos = -1L

    /**
     * Computed once, inside advanceFrame, on first use.
     */
    private var frameDurationNanos = -1L
    private var frameRate = -1

    /**
     * advanceFrame sets it only when it is false, and doOperation clears it with compareAndSet, so
     * each advance yields at most one frame step.
     */
    private var updateRequested = AtomicBoolean(false)
    private var playing: Boolean = true
        set(value) {
            // currentTime is read before the field changes, so pausing stores the running clock.
            // Resuming rebases the clock: paused at 2 s with nanoTime at 10 s gives elapsedNanos 8
            // s, so the clock continues from 2 s.
            if (!value) {
                pausedTime = currentTime
            } else {
                elapsedNanos = System.nanoTime() - pausedTime
            }
            field = value
        }

    /**
     * Start of the playable range, used as the restart point and the seek base.
     */
    private val trimDuration get() = trimSettings.latestStartTime

    private val currentTime: Long
        get() = if (!playing || stopped) {
            pausedTime
        } else {
            // Example: trim start 1 s, end 5 s, computed 6 s; the reset below rebases
            // elapsedNanos, returns 1 s and sets needsUpdate so the texture re-seeks.
            var nano = System.nanoTime() - elapsedNanos
            val trimDuration = trimDuration
            // The end bound is clampedStartTime when positive, otherwise the whole composition
            // duration.
            val trimEnd = trimSettings.clampedStartTime.takeIf { it > 0 } ?: videoCompositionSettings.totalDuration

            // restart from the trim start when the time is unset or outside the trimmed range
            if (elapsedNanos < 0 || trimDuration > nano || trimEnd < nano) {
                elapsedNanos = System.nanoTime() - trimDuration
                needsUpdate = true
                nano = this.trimDuration
            }
            nano
        }

    /**
     * Re set the settings of the current texture to parameter changes affect the playback
     */
    open fun reapplyCurrentSettings() {
        // Reapplying the same part resets its playback range, and needsUpdate makes the next
        // preview frame re-seek it.
        if (active && !stopped) {
            currentTexture.apply {
                applySettings(settings)
            }
            needsUpdate = true
        }
    }

    override fun doOperation(requested: ReadOnlyRequest): GlTexture? {
        // With no parts, audio stops, the operation turns inactive and no texture is returned.
        if (videoCompositionSettings.parts.isEmpty()) {
            if (audioPlayer.isPlaying) {
                audioPlayer.stop()
            }
            active = false
            return null
        }

        // True when a new frame must be drawn into resultTexture; the texture is returned either
        // way once it has a size.
        val doRendering =
            if (requested.isPreviewMode) {
                // Audio starts only if no lifecycle pause is active and the playing flag is on.
                if (!paused && !audioPlayer.isPlaying && playing) {
                    audioPlayer.play()
                }
                active = true

                // Read once, so every lookup in this frame uses the same time; each read of the
                // getter may reset the clock.
                val currentTime: Long = currentTime

                val nextSettings = videoCompositionSettings.findPartAt(currentTime, 0, true)
                    ?: return null

                // Offset 1 asks for the part after the current one; without one, the current part
                // is reused, which disables preloading below.
                val preloadSettings = videoCompositionSettings.findPartAt(currentTime, 1, true)
                    ?: nextSettings

                if (nextSettings != lastSettings || needsUpdate) {
                    needsUpdate = false

                    // Seek position is never earlier than the part's trimStart; getSourceTime maps
                    // the trim start into the part's source time.
                    val nextSeekTime = max(
                        nextSettings.trimStart,
                        nextSettings.getSourceTime(trimDuration)
                    )

                    // Current frame is preloaded
                    if (currentTexture.settings == nextSettings || nextTexture.settings == nextSettings && run {
                            // switch the texture buffers, the index is -1 if there are no parts
                            currentIndex = if (videoCompositionSettings.parts.isEmpty()) -1 else (currentIndex + 1) and 1
                            // Runs only when the current slot does not hold the part, because &&
                            // binds tighter than ||; after the flip it checks the slot that was
                            // preloaded.
                            currentTexture.settings == nextSettings
                        }) {
                        // An already loaded texture only restarts playback at the seek time.
                        currentTexture.startPlayback(nextSeekTime, true, false)
                    } else {
                        // Create a new buffer object to override the old one
                        videoTextureBuffer[currentIndex] = VideoPartTexture()

                        // Neither slot holds the part, so the fresh texture gets its settings, a
                        // frozen time and playback from the seek position.
                        currentTexture.applySettings(nextSettings)
                        currentTexture.setFrozenTime(nextSeekTime)
                        currentTexture.startPlayback(nextSeekTime, true, false)
                    }

                    // Later frames skip the reload until the part changes or needsUpdate is set.
                    lastSettings = nextSettings
                } else if (updatePending) {
                    updatePending = false
                    // Refreshes the range without re-seeking or restarting playback.
                    currentTexture.setPlaybackRange(
                        max(nextSettings.trimStart, nextSettings.getSourceTime(trimDuration)),
                        nextSettings.trimEnd
                    )
                }

                // Prepare the following part in the second texture
                if (nextSettings != preloadSettings && preloadSettings != lastPreloadSettings) {
                    // The following part is loaded and held stopped at its start, so it can play
                    // at once when the clock reaches it.
                    nextTexture.apply {
                        applySettings(preloadSettings)
                        stopPlayback(max(
                            preloadSettings.trimStart,
                            preloadSettings.getSourceTime(trimDuration)
                        ))
                    }
                    lastPreloadSettings = preloadSettings
                }


                // Maps composition time into the current part's source time; the frozen time fixes
                // which frame is shown.
                val timeMappedNanos =
                    nextSettings.getSourceTime(currentTime)

                videoState.presentationTime = currentTime
                currentTexture.setFrozenTime(timeMappedNanos)

                true
            } else {
                // Non-preview lookup, with false as the last argument instead of true.
                val partAt = videoCompositionSettings.findPartAt(currentTime, 0, false)
                if (partAt == null) {
                    // No part at this time: reported not ready, the pending request is dropped and
                    // nothing is drawn.
                    videoState.isReady = false
                    updateRequested.set(false)
                    false
                } else {
                    active = true
                    // Without a pending request the previous frame is kept and nothing is drawn.
                    if (updateRequested.compareAndSet(true, false)) {

                        val hasPartChanged = partAt != lastSettings || resetRequired
                        if (hasPartChanged) {
                            resetRequired = false
                            currentTexture.applySettings(partAt)

                            // Clamped to at least the trim start on the timeline and to zero in
                            // source time; stopPlayback positions the texture there.
                            val timeMappedNanos = max(
                                partAt.getSourceTime(max(currentTime, trimDuration)),
                                0L
                            )

                            currentTexture.stopPlayback(timeMappedNanos)
                            lastSettings = partAt
                        }
                        // Example: the texture's frame maps to 3.00 s on the timeline and
                        // currentTime is 3.04 s, so a new frame is requested.
                        val doRendering = hasPartChanged || partAt.toTimeline(currentTexture.framePresentationTime) <= currentTime

                        if (doRendering) {
                            val updated = currentTexture.requestFrame()

                            // Ready if the frame was copied or the part has a source
                            videoState.isReady = updated || partAt.sourceOrNull != null
                        }
                        videoState.presentationTime = currentTime

                        doRendering
                    } else {
                        false
                    }
                }
            }

        /* RENDERING */
        if (doRendering) {
            // Resized on every draw to match the request.
            resultTexture.setSize(requested.targetWidth, requested.targetHeight)
            val requestedRect = MultiRect.obtain(requested.region)

            Transformation.obtain().also {
                // Built by generateCenter from the loaded source size and the texture size. The
                // transform maps the editor's permanentRect onto it, carrying the requested region
                // into that space.
                val originRect = MultiRect.obtainEmpty()
                MultiRect.generateCenter(
                    originRect,
                    loadState.sourceSize.width,
                    loadState.sourceSize.height,
                    currentTexture.width,
                    currentTexture.height,
                    false
                )

                it.setRectToRect(editorShowState.permanentRect, originRect, Matrix.ScaleToFit.CENTER)
                it.mapRect(requestedRect)
                it.recycle()
            }

            // Width and height swap for rotations of 90 or 270 degrees; a 1920x1080 texture at 90
            // is drawn as 1080x1920 on a black clear colour.
            resultTexture.drawTexture(
                currentTexture,
                requestedRect,
                if (currentTexture.videoRotation % 180 == 0) currentTexture.width else currentTexture.height,
                if (currentTexture.videoRotation % 180 == 0) currentTexture.height else currentTexture.width,
                currentTexture.videoRotation,
                true,
                Color.BLACK
            )

            requestedRect.recycle()
        }
        // Marks the operation dirty after every call, including calls where nothing was drawn.
        flagAsDirty()
        // The buffer starts at 1x1, so nothing is returned until a larger target size has been
        // set.
        return if (resultTexture.width > 1 && resultTexture.height > 1) {
            resultTexture
        } else {
            null
        }
    }

    override fun glSetup(): Boolean {
        val glSetup = super.glSetup()

        // The listener removes itself after the first frame; it starts the clock only if it is
        // still unset.
        currentTexture.setOnFrameListener {
            if (elapsedNanos < 0) {
                elapsedNanos = System.nanoTime()
                needsUpdate = true
            }
            it.setOnFrameListener(null)
        }
        videoState.isReady = true
        videoState.presentationTime = trimSettings.latestStartTime
        // Lets the first non-preview doOperation draw a frame without waiting for advanceFrame.
        updateRequested.set(true)

        return glSetup
    }

    override fun onRelease() {
        super.onRelease()
        // Stops the player as the shared reference is destroyed.
        audioPlayerSingleton.destroy {
            it.stop()
        }

        val notSetUp = !needSetup
        if (notSetUp) {
            // Runs only when needSetup is false; the texture seeks to the last part's timeline
            // start, or 0 if no part was loaded.
            currentTexture.seekTo(lastSettings?.timelineStart ?: 0L)
        }

        needsUpdate = true
    }

    override fun onReleaseOperator() {
        // Stops the player only if forceDestroy returned one.
        audioPlayerSingleton.forceDestroy()?.stop()
    }

    /**
     * Used to trigger that the settings for the active video should be updated
     */
    fun markUpdatePending() {
        updatePending = true
    }

    open fun onEditorShowStateChanged(editorShowState: EditorShowState) {
        if (!active) {
            return
        }

        // Dirty editor states are ignored; a clean one undoes stopOperation's stopped and reset
        // flags and resumes audio when not headless.
        val isDirty = editorShowState.isDirty()
        if (isDirty) {
            return
        }

        if (!isHeadlessRendered && playing) {
            audioPlayer.play()
        }
        stopped = false
        resetRequired = false
        videoState.isReady = true
        flagAsDirty()
    }

    open fun advanceFrame() {
        if (!active) {
            return
        }
        if (updateRequested.compareAndSet(false, true)) {
            // Uses the source's duration for one frame, or else a rate that defaults to 30 frames
            // per second.
            if (frameDurationNanos <= 0) {
                frameDurationNanos = loadState.videoSource?.framesDurationInNanoseconds(1)
                    ?: run {
                        val s2ns = 1.convert(TimeUnit.SECONDS, TimeUnit.NANOSECONDS)
                        if (frameRate <= 0) {
                            frameRate = loadState.videoSource?.frameRate ?: 30
                            frameDurationNanos = -1
                        }
                        // s2ns divided by the frame rate, rounded up.
                        ceil(s2ns / frameRate).toLong()
                    }
            }
            // Steps the frozen clock, which currentTime returns while not playing or stopped.
            pausedTime += frameDurationNanos
        }
        flagAsDirty()
    }

    open fun stopOperation() {
        // Headless rendering stops even if the operation never turned active.
        if (!isHeadlessRendered && !active) {
            return
        }
        audioPlayer.stop()

        // Rewinds the frozen clock to the trim start; stopped makes currentTime return it, and the
        // reset flags force a reload on the next frame.
        pausedTime = trimSettings.latestStartTime
        videoState.isReady = true
        videoState.presentationTime = trimSettings.latestStartTime
        stopped = true
        resetRequired = true
        needsUpdate = true
        updateRequested.set(true)

        flagAsDirty()
    }

    open fun resetSeekPosition() {
        if (active && !stopped) videoState.requestSeek(0)
    }

    open fun applySeek() {
        if (active && !stopped) {
            val seekTime = videoState.seekTime
            // -1 means no pending seek; requesting -1 clears it after the audio has been moved.
            if (seekTime > -1) {
                if (seekTime == videoState.seekTime) {
                    videoState.requestSeek(-1)
                    audioPlayer.seek(seekTime)
                }
                // Rebases the clock so it reads seekTime now: seekTime 4 s with nanoTime at 10 s
                // gives elapsedNanos 6 s.
                elapsedNanos = System.nanoTime() - seekTime
                pausedTime = seekTime
                needsUpdate = true
            }
        }
    }

    open fun onPause() {
        if (!active || stopped)
            return
        // paused keeps doOperation from restarting audio until onResume.
        paused = true

        if (playing) {
            audioPlayer.pause()
        }
        // Through the setter, this freezes the clock at its current value.
        playing = false
    }

    open fun onResume() {
        if (!active || stopped)
            return
        // Playback resumes only if the video state reports running; the setter rebases the clock.
        playing = videoState.isRunning
        paused = false

        if (playing) {
            audioPlayer.play()
        }
    }

    open fun startPlayback() {
        if (!active || stopped)
            return

        audioPlayer.play()
        // The setter freezes or rebases the clock according to isRunning.
        playing = videoState.isRunning
    }

    open fun pausePlayback() {
        if (!active || stopped)
            return

        audioPlayer.pause()
        playing = videoState.isRunning
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    //region: GlVideoTexture

    /**
     * video texture that end on a specific time
     */
    inner class VideoPartTexture : GlVideoTexture() {

        init {
            applyFilter(GLES30.GL_LINEAR)
            useDecoderState = true
        }

        /**
         * The part this texture is configured for; doOperation compares it to decide whether a
         * slot can be reused.
         */
        var settings: VideoPart? = null
            private set

        fun applySettings(settings: VideoPart?) {
            this.settings = settings

            // A null part stops decoding and leaves no source to play.
            if (settings == null) {
                stopDecoding(false)
                return
            }
            setVideoSource(settings.videoSourceOf, false)

            // Range runs from the outer trim start, mapped into source time and clamped to
            // trimStart, up to trimEnd.
            setPlaybackRange(
                    max(settings.trimStart, settings.getSourceTime(this@RoxVideoCompositionOperation.trimDuration)),
                    settings.trimEnd)
        }
    }

}
