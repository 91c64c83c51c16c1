package ly.img.android.opengl.textures

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.util.Log
import android.view.Surface
import ly.img.android.lannovo.backend.decoder.AudioSource
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.utils.DeviceInfo
import ly.img.android.lannovo.utils.TerminableThread
import app.util4.BooleanLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min

/**
 * A GL texture that decodes video frames on a background thread
 * and feeds them into its SurfaceTexture.
 */
open class GlVideoTexture(
    width: Int = 1,
    height: Int = 1
) : GlRawTexture(width, height), SurfaceTexture.OnFrameAvailableListener {

    private var videoSource: VideoSource? = null
    private var audioSource: AudioSource? = null
    private var videoDecoderThread: TerminableThread? = null
    private var audioDecoderThread: TerminableThread? = null
    private var onFrameListener: ((GlVideoTexture) -> Unit)? = null

    @Volatile
    var isDecoding = false
        private set

    var framePresentationTime = 0L

    val videoRotation: Int
        get() = videoSource?.rotation ?: 0

    /** Whether the audio decoder thread is meant to run */
    private var isAudioDecoding = false
    /** Whether the source has audio that is played as output */
    private var hasAudio = false

    /** When set, the play time follows [startPosInTimeLine] while playing */
    private var useDecoderState = false
    /** Play position set from outside, used while the time line drives playback */
    var startPosInTimeLine = 0L

    /**
     * Priority: time line position, then the held frame time while a single frame is pending, then
     * the audio clock, then the wall clock since startNanos.
     */
    private val playTimeInNanoseconds: Long
        get() {
            if (isTimeLineDriven()) return startPosInTimeLine
            val audio = audioSource
            return when {
                decoderState.outputPending -> decoderState.presentationTime
                isAudioDecoding && audio != null -> audio.playTimeInNanoseconds
                else -> System.nanoTime() - startNanos
            }
        }

    /** Serializes decoder + audio thread access to the video and audio sources */
    private val playbackLock = ReentrantLock(true)
    /** Guards frame requests to the decoder thread */
    private val frameLock = ReentrantLock(true)
    /** Signals when a decoded frame is ready to be consumed */
    private val frameReadyGate = BooleanLatch(false)
    /** Set when a frame is needed; cleared when decoder picks it up */
    private val frameNeeded = AtomicBoolean(false)

    /**
     * Requests are never changed in place from outside: callers take a pooled copy, edit it and
     * swap the reference, so the decoder thread reads one consistent snapshot per pass.
     */
    private class VideoDecoderState : PoolChunk {
        // Playback state
        var mRangeStart = 0L
        var mRangeEnd = 0L
        var seekTarget = -1L
        var running = true
        var outputPending = false
        var renderPaused = false    // holds at the seek target
        var presentationTime = 0L   // last decoded/displayed frame PTS
        var frameDelay = 30L
        var active = true
        var startTime = 0L
        var inputDone = false

        override var nextChunk: PoolChunk? = null

        /** End of the decoding range; 0 while a single frame is requested or held */
        val effectiveRangeEnd get() = if (!outputPending && !renderPaused) mRangeEnd else 0L

        /** Time of the next wanted frame */
        val frameTarget get() = if (outputPending) seekTarget else if (renderPaused) seekTarget else mRangeStart

        fun copyFrom(decoderState: VideoDecoderState) {
            active = decoderState.active
            inputDone = decoderState.inputDone
            renderPaused = decoderState.renderPaused
            running = decoderState.running
            seekTarget = decoderState.seekTarget
            frameDelay = decoderState.frameDelay
            startTime = decoderState.startTime
            outputPending = decoderState.outputPending
            mRangeStart = decoderState.mRangeStart
            mRangeEnd = decoderState.mRangeEnd
            presentationTime = decoderState.presentationTime
        }

        override fun recycle() {
            Companion.recycle(this)
        }

        override fun onRecycle() {}

        // The pool holds at most 5 recycled states; older ones are left to the garbage collector.
        companion object : ObjectPool<VideoDecoderState>(5, ::VideoDecoderState) {
            fun obtainCopy(decoderState: VideoDecoderState): VideoDecoderState {
                val state = obtain()
                state.copyFrom(decoderState)
                return state
            }
        }
    }

    /** Current playback request, read by the decoder thread */
    private var decoderState = VideoDecoderState()

    private val extractVideoFrames = DoExtractVideoFrames()
    private val audioFillLoop = AudioFillLoop()

    // ---- Decoder thread internal ----

    private var startNanos = System.nanoTime()
    private val pauseRequested = AtomicBoolean(false)
    private val playRequested = AtomicBoolean(false)

    fun isTimeLineDriven(): Boolean = useDecoderState && decoderState.running

    fun wakeDecoderThread() {
        frameLock.withLock {
            // Only wake if decoder thread is active / has meaningful work
            val state = decoderState
            // Wakes only when a play, seek, held or pending single frame gives the thread work.
            if (state.running || state.outputPending || state.renderPaused || state.seekTarget >= 0L) {
                frameNeeded.set(true)
                videoDecoderThread?.wakeUp()
            }
        }
    }

    /** Request one frame: sets frameNeeded and awaits frameReadyGate. Returns whether decoding is still active. */
    open fun requestFrame(): Boolean {
        // The gate is closed before the request is raised, so a frame that was ready earlier
        // cannot satisfy this call.
        if (isDecoding) {
            frameReadyGate.value = false
            synchronized(this) {
                frameLock.withLock {
                    frameNeeded.set(true)
                    videoDecoderThread?.wakeUp()
                }
            }
            // Blocks the caller until the decoder thread opens the gate after rendering, or after
            // it stops with nothing decoded.
            frameReadyGate.await()
        }
        return isDecoding
    }

    private fun startDecoderThread() {
        // A running thread is kept, so repeated calls do not start a second decoder.
        if (videoDecoderThread?.isRunning() == true) return
        videoDecoderThread = TerminableThread("video decoder", extractVideoFrames).also {
            it.exceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                Log.e("LANNOVO-Video-Decoder", "Video thread crashed, retry decoding with other decoder", e)
                // A crash swaps the decoder and starts a new thread; a crash in that thread
                // repeats this.
                retryWithOtherDecoder()
            }
            it.start()
        }
        if (isAudioDecoding && audioDecoderThread?.isRunning() != true) {
            audioDecoderThread = TerminableThread("audio decoder", audioFillLoop).also { it.start() }
        }
    }

    private fun retryWithOtherDecoder() {
        videoSource?.swapBrokenDecoder()
        startDecoderThread()
    }

    private fun checkFrameReady(state: VideoDecoderState, inTime: Long): Boolean {
        // A pending seek makes the current frame stale, so it is handed over at once instead of
        // waiting for its play time.
        if (state.seekTarget >= 0) return true // Seek pending, discard stale frame
        if (state.outputPending) return true
        if (state.renderPaused) return true
        if (state.running) {
            // Sleep until the play time reaches the frame, at most 10 ms at a time
            var delay = (inTime - playTimeInNanoseconds) / 1000000L
            if (delay > 0) Thread.sleep(min(delay, 10L))
            if (playTimeInNanoseconds < inTime) return false
        } else {
            // Not running: hold the frame until it reaches the stop time
            if (inTime < state.startTime) return true
            // The thread goes idle under frameLock only when no request is pending, so a wake from
            // requestFrame or wakeDecoderThread is never lost between the check and goIdle.
            frameLock.withLock { videoDecoderThread?.let { if (!frameNeeded.get()) it.goIdle() } }
            // Consumes exactly one frame request; with none pending the caller keeps holding the
            // frame.
            return frameNeeded.compareAndSet(true, false)
        }
        return true
    }

    private inner class DoExtractVideoFrames : (DeviceInfo) -> Unit {

        override fun invoke(loop: DeviceInfo) {
            val source = videoSource ?: return
            prepareSurface(source.width, source.height)

            var decSurface: Surface? = null
            // Retries every millisecond until a decoder surface exists or the loop is stopped.
            while (loop.running && decSurface == null) {
                decSurface = createDecoderSurface()
                if (decSurface == null) Thread.sleep(1)
            }
            isDecoding = true
            startNanos = System.nanoTime()

            while (loop.running) {
                // Leave without stopping the audio thread once decoding ended or the surface is gone
                if (!isDecoding) return
                val surface = createDecoderSurface() ?: return
                source.setSurface(surface)
                val state = decoderState
                val timeLinePosition = startPosInTimeLine

                // --- Process request snapshot ---
                val wasIdle = !state.running && !state.outputPending
                val seek = state.seekTarget
                // While rendering is paused the seek target is kept, because frameTarget reads it
                // as the frame to hold.
                if (!state.renderPaused) state.seekTarget = -1L
                if (seek >= 0) {
                    state.presentationTime = seek
                    // Sources take microseconds while the state keeps nanoseconds, hence the
                    // division by 1000; both are moved under playbackLock so the audio loop never
                    // fills from a half-seeked source.
                    playbackLock.withLock { source.seekTo(seek / 1000L, 0); audioSource?.seekTo(seek / 1000L, 0) }
                }

                // Decoding is skipped while a single-frame output is pending, unless it is held at
                // the seek target or a seek was just issued.
                val pullDecoder = source.isDecoderRunning && (!state.outputPending || state.renderPaused || seek >= 0L)

                if (pullDecoder) {
                    // Pull and decode next frame
                    var nextVideoPresentationTime = -1L
                    var frameTargetInTime = state.frameTarget
                    var endTimeInNanos = state.effectiveRangeEnd
                    if (isTimeLineDriven()) {
                        // When the time line drives playback, frames older than two frame
                        // durations behind its position are skipped instead of shown late.
                        frameTargetInTime = Math.max(frameTargetInTime, timeLinePosition - source.framesDurationInNanoseconds(2))
                    }
                    isDecoding = source.pullNextFrame(
                        frameTargetInTime / 1000L,
                        endTimeInNanos / 1000L
                    ) { info ->
                        state.inputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        nextVideoPresentationTime = info.presentationTimeUs * 1000
                    }
                    // An idle thread that decoded nothing ends here and opens frameReadyGate so a
                    // caller blocked in requestFrame is released.
                    if (wasIdle && nextVideoPresentationTime < 0) {
                        // Nothing decoded and was idle — stop decoding
                        isDecoding = false
                        frameReadyGate.value = true
                        return
                    }

                    // Render and present decoded frame
                    awaitFrameAvailable()
                    framePresentationTime = nextVideoPresentationTime
                    while (loop.running) {
                        if (checkFrameReady(decoderState, nextVideoPresentationTime)) break
                        if (isTimeLineDriven()) {
                            // update lower/upper bounds with respect to the current time line position
                            val tolerance = source.framesDurationInNanoseconds(2)
                            val playTime = startPosInTimeLine
                            frameTargetInTime = Math.max(frameTargetInTime, playTime - tolerance)
                            endTimeInNanos = Math.min(endTimeInNanos, playTime + tolerance)
                            // The decoded frame is still within two frame durations of the time
                            // line position, so it keeps waiting for its play time.
                            if (frameTargetInTime <= nextVideoPresentationTime && endTimeInNanos >= nextVideoPresentationTime) continue
                            // The time line has moved past this frame, so the next pass seeks to
                            // the time line position instead of decoding on.
                            decoderState.seekTarget = playTime
                            break
                        }
                    }
                    // Last frame decoded; update presentation time
                    state.presentationTime = if (nextVideoPresentationTime > 0L) nextVideoPresentationTime else state.mRangeEnd
                    if (state.running) {
                        // End reached: go back to the range start
                        if (!isDecoding) {
                            // In loop mode the sources rewind to the range start and playRequested
                            // restarts the clock; otherwise the position stays at the range end.
                            playbackLock.withLock { source.seekTo(state.mRangeStart / 1000L, 0); audioSource?.seekTo(state.mRangeStart / 1000L, 0) }
                            if (state.active) {
                                playRequested.set(true)
                                state.presentationTime = state.mRangeStart
                            }
                            else {
                                state.presentationTime = state.mRangeEnd
                            }
                        }
                    } else {
                        // When stopped, each decoded frame opens the gate for the one waiting
                        // requestFrame call.
                        frameReadyGate.value = true
                    }
                }
                else if(state.frameDelay != 0L) {
                    Thread.sleep(state.frameDelay)
                }
                // Check for pending pause
                if (pauseRequested.compareAndSet(true, false)) {
                    playbackLock.withLock { source.pause(); audioSource?.pause() }
                }

                // Check for pending play — reset start time so playback continues from the range start
                if (playRequested.compareAndSet(true, false)) {
                    // Shifting startNanos back by the range start makes the clock-based play time
                    // begin at the range start; e.g. a 2 s range start gives a play time of
                    // 2,000,000,000 ns right after play.
                    startNanos = System.nanoTime() - state.mRangeStart
                    isDecoding = true
                    playbackLock.withLock { source.play(); audioSource?.play() }
                }

                // Wait or wake
                synchronized(loop.monitor) {
                    // Waits at most one second so the loop re-checks its running flag even without
                    // a wake up.
                    if (loop.running && loop.idle) {
                        try {
                            (loop.monitor as Object).wait(1000L)
                        } catch (e: InterruptedException) {
                            // Interruption only ends the wait
                        }
                    }
                }
            }
            // Reached only when the loop stops running; early returns above leave the audio thread
            // alive.
            audioDecoderThread?.terminateSync()
        }
    }

    private inner class AudioFillLoop : (DeviceInfo) -> Unit {
        override fun invoke(loop: DeviceInfo) {
            if (audioSource == null) return
            val source = audioSource ?: return
            while (loop.running && isAudioDecoding) {
                playbackLock.withLock {
                    val state = decoderState
                    // Audio is filled only during normal playback with a running decoder;
                    // single-frame and held states keep it silent.
                    if (!state.outputPending && !state.renderPaused && isDecoding && source.isDecoderRunning) {
                        source.fillAudioTrackBuffer(0L, state.effectiveRangeEnd)
                    }
                }
            }
        }
    }

    // -------- Listener & playback methods --------

    fun setOnFrameListener(listener: ((GlVideoTexture) -> Unit)?) {
        onFrameListener = listener
    }

    fun setUseDecoderState(state: Boolean) {
        useDecoderState = state
    }

    /**
     * Set the video source to decode and play.
     * @param videoSource VideoSource to decode
     * @param audioOut whether the audio of the source is played as output
     */
    open fun setVideoSource(videoSource: VideoSource, audioOut: Boolean) {
        stopVideoAndAudioDecoding(true)
        this.videoSource = videoSource
        // Any failure while creating the audio source leaves the texture video only.
        val source = try {
            AudioSource.create(videoSource)
                .apply { setPlayAsOutput(audioOut) }
                .takeIf { it.hasAudio() }
        } catch (e: Exception) {
            null
        }
        audioSource = source
        val playAudio = audioOut && source != null
        // Without an audio track, isAudioDecoding and hasAudio keep their earlier values.
        if (source != null) {
            setAudioDecoding(playAudio)
            hasAudio = playAudio
        }
        if (isHandleCreated()) { startDecoderThread() }
    }

    private fun setAudioDecoding(startAudio: Boolean) {
        if (startAudio && !isAudioDecoding) {
            // now start decoding of audio
            if (audioDecoderThread?.isRunning() != true) {
                audioDecoderThread =
                    TerminableThread("audio decoder", audioFillLoop)
                        .also { it.start() }
            }
        }
        // The audio thread is ended only when audio decoding was already off; turning it off from
        // on leaves the thread to finish its loop.
        if(!startAudio && !isAudioDecoding) {
            // if we were not decoding / playing audio, just end the audio decoder thread
            audioDecoderThread?.terminate()
            audioDecoderThread = null
        }
        isAudioDecoding = startAudio
    }

    /**
     * Start video playback.
     * @param startTime the start time in nanoseconds, or a negative value to keep the current position
     * @param fromBeginning true to play, false to stay paused
     * @param loopOrStopAtEnd repeat (true) or stop playback when passing the end
     */
    open fun startPlayback(startTime: Long, fromBeginning: Boolean, loopOrStopAtEnd: Boolean) {
        pauseRequested.set(!fromBeginning)
        playRequested.set(fromBeginning)
        videoSource?.let {
            startPosInTimeLine = 0L
            if (hasAudio) {
                setAudioDecoding(true)
                audioSource?.setPlayAsOutput(true)
            }
            // Set up range and request
            val state = VideoDecoderState.obtainCopy(decoderState)
            state.active = loopOrStopAtEnd
            state.running = true
            state.renderPaused = false
            state.outputPending = false
            // Seek only when the start time is more than two frames away from the current position
            val stepDuration = it.framesDurationInNanoseconds(2)
            if (startTime >= 0) {
                // The start time never falls before the range start.
                val pts = max(startTime, state.mRangeStart)
                val pres = state.presentationTime
                // Example: with frames 33 ms apart the step is 66 ms, so a start 50 ms from the
                // current position plays on without a seek.
                if (pts - stepDuration > pres || pts + stepDuration < pres) {
                    state.seekTarget = pts
                    state.presentationTime = pts
                }
            }
            decoderState = state
            wakeDecoderThread()
            startDecoderThread()
            // The clock restarts only after the thread start so the first frame's wait is measured
            // from here.
            startNanos = System.nanoTime()
            isDecoding = true
        }
    }

    open fun releaseSources() {
        audioSource?.release()
        audioSource = null
        videoSource?.release()
        videoSource = null
    }

    open fun seekTo(time: Long) {
        val state = VideoDecoderState.obtainCopy(decoderState)
        state.seekTarget = time
        decoderState = state
        wakeDecoderThread()
        isDecoding = true
    }

    fun setPlaybackRange(offset: Long, duration: Long) {
        val state = VideoDecoderState.obtainCopy(decoderState)
        state.mRangeStart = offset
        state.mRangeEnd = duration
        decoderState = state
        wakeDecoderThread()
    }

    open fun stopPlayback(startTime: Long) {
        // Set pause flag first, then wake thread
        val state = VideoDecoderState.obtainCopy(decoderState)
        // The start time is both the seek target and the stop time, so checkFrameReady releases
        // frames before it and holds the one at it.
        state.running = false
        state.seekTarget = startTime
        state.startTime = startTime
        state.presentationTime = startTime
        state.outputPending = false
        decoderState = state
        wakeDecoderThread()
        setAudioDecoding(false)
        audioSource?.setPlayAsOutput(false)
        if (isHandleCreated()) { startDecoderThread() }
    }

    /** Switch to single-frame output at the seek target */
    open fun stepOneFrame() {
        videoSource?.let {
            val state = VideoDecoderState.obtainCopy(decoderState)
            // A 30 ms sleep paces passes in which no frame is pulled.
            state.frameDelay = 30L
            state.outputPending = true
            decoderState = state
            wakeDecoderThread()
        }
    }

    /**
     * Stop video decoding.
     * @param detachSurface terminate the decoder threads at once and release both sources
     */
    open fun stopVideoAndAudioDecoding(detachSurface: Boolean) {
        // isDecoding is cleared under playbackLock so the audio loop cannot start a fill after
        // decoding was stopped.
        playbackLock.withLock { isDecoding = false }
        frameReadyGate.value = false
        // fully detach the decoder after stopping
        if (detachSurface) {
            videoDecoderThread?.terminateSync()
            videoDecoderThread = null
            audioDecoderThread?.terminateSync()
            audioDecoderThread = null
            videoSource?.release()
            audioSource?.release()
        } else {
            val videoSrcClone = videoSource
            val audioSrcClone = audioSource
            audioDecoderThread?.terminateAsync { audioSrcClone?.release() }
            audioDecoderThread = null
            videoDecoderThread?.terminateAsync { videoSrcClone?.release() }
            videoDecoderThread = null
        }
        // Closed for the next source; requestFrame waits again once a decoder thread resumes decoding.
        playbackLock.withLock { frameReadyGate.value = false; isDecoding = false }
        // Requests made before the stop are dropped with the old state.
        decoderState = VideoDecoderState.obtain() // start over with a fresh decoder state
    }

    override fun onHandleCreated(handle: Int) {
        super.onHandleCreated(handle)

        // Start decoding if source is already set
        if (videoSource != null) {
            startDecoderThread()
        }
        // The SurfaceTexture exists only once the handle is created, so the listener is attached
        // here.
        getSurfaceTexture()?.setOnFrameAvailableListener(this)
    }

    override fun onRelease() {
        // Detached first so no frame callback arrives while the sources and threads are released.
        getSurfaceTexture()?.setOnFrameAvailableListener(null)
        val videoSrcClone = videoSource
        val audioSrcClone = audioSource
        audioDecoderThread?.terminateAsync { audioSrcClone?.release() }
        audioDecoderThread = null
        videoDecoderThread?.terminateAsync { videoSrcClone?.release() }
        videoDecoderThread = null
        // Cleared at once; the sources themselves are released after their threads end.
        videoSource = null
        audioSource = null
        super.onRelease()
    }

    // -------- SurfaceTexture.OnFrameAvailableListener --------

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // A new frame is available — notify listener
        onFrameListener?.invoke(this)
    }
}
