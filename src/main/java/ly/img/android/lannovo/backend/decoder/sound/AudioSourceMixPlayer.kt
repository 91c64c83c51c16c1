package ly.img.android.lannovo.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.util4.BooleanLatch
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.roundToLong
import ly.img.android.lannovo.backend.decoder.AudioSource
import ly.img.android.lannovo.backend.encoder.AudioMixer
import ly.img.android.lannovo.backend.model.WrappedList
import ly.img.android.lannovo.backend.model.state.AudioOverlaySettings
import ly.img.android.lannovo.backend.model.state.TrimSettings
import ly.img.android.lannovo.backend.model.state.VideoCompositionSettings
import ly.img.android.lannovo.backend.model.state.VideoState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.utils.PcmPart
import ly.img.android.lannovo.utils.SingletonReference
import ly.img.android.lannovo.utils.TerminableLoop
import ly.img.android.lannovo.utils.TerminableThread

class AudioSourceMixPlayer(stateHandler: StateHandler) : StateHandlerAware {
    companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNEL_COUNT = 2

        /**
         * Minimum size in bytes for 16-bit stereo; the short buffers below are half this size
         * because each sample takes two bytes.
         */
        private val bufferSize: Int = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )

        /**
         * How long time is in a buffer in nanoseconds
         */
        private val bufferTime: Long =
            (1_000_000f * bufferSize / (SAMPLE_RATE * CHANNEL_COUNT * 2)).roundToLong() * 1000
    }

    override var stateHandler: StateHandler = stateHandler

    private val trimSettings: TrimSettings by lazy { stateHandler.getStateObservable(TrimSettings::class.java) as TrimSettings }
    private val videoPlayState: VideoState by lazy { stateHandler.getStateObservable(VideoState::class.java) as VideoState }
    private val videoComposition: VideoCompositionSettings by lazy { stateHandler.getStateObservable(VideoCompositionSettings::class.java) as VideoCompositionSettings }
    private val audioOverlay: AudioOverlaySettings by lazy { stateHandler.getStateObservable(AudioOverlaySettings::class.java) as AudioOverlaySettings }

    /**
     * The track is recreated when its play state is 0. Errors from stop and release are ignored so
     * teardown always finishes.
     */
    private val audioTrack = SingletonReference(test = { it.playState == 0 }, destroy = {
        try {
            it.stop()
        } catch (t: Exception) {
            // Ignore !!
        }
        try {
            it.release()
        } catch (t: Exception) {
            // Ignore !!
        }
    }) { AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM) }

    private var isPlaying: Boolean = false
    private var isMuted = trimSettings.isMuted
    private var appIsInForeground = true
    private var currentAudio: PcmPart? = null
    /**
     * Rebuilt whenever the overlay source differs from the cached part's source; the old part is
     * released.
     */
    private val overlayPcmPart = SingletonReference(test = { it?.source != audioOverlay.getOverlayPart()?.source }, destroy = { it?.release() }) {
        val source = audioOverlay.getOverlayPart()?.source
        if (source != null) PcmPart(source) else null
    }

    /**
     * Last playing time
     */
    private var currentGlobalTimeNanoseconds: Long = 0L
    private val startLock = ReentrantLock(true)

    /**
     * This holds the state of the decoder thread.
     * If the app is in foreground, is not muted and is playing. Then the thread will work, otherwise it will sleep.
     */
    private var doDecodeAndPlay = BooleanLatch(!isMuted && appIsInForeground && isPlaying)

    @Volatile
    private var seekTime: Long = -1L

    /**
     * Reader and Player implementation
     */
    private val audioDecoderRunnable: (TerminableLoop) -> Unit = { loop ->
        // decoding loop
        while (loop.isRunning) {
            if (appIsInForeground && !isMuted && isPlaying()) {
                // Set time to the current video presentation time
                // if the difference is more than one buffer
                val videoInOutPresentationTime = videoPlayState.presentationTime
                var decodeTime = currentGlobalTimeNanoseconds
                // Resync to the video clock only when drift exceeds one buffer in either
                // direction; smaller drift is left alone so consecutive buffers stay contiguous
                // and do not stutter.
                if (decodeTime < videoInOutPresentationTime - bufferTime || decodeTime > videoInOutPresentationTime + bufferTime) {
                    decodeTime = videoPlayState.presentationTime
                }

                // if the audioTrack is in a different state set it to play
                val audioTrack = audioTrack.value
                if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play()
                }
                // A pending seek overrides both the continued time and the resynced video time,
                // and is consumed once by resetting it to -1.
                if (seekTime >= 0) {
                    decodeTime = seekTime
                    seekTime = -1L
                }
                // The returned time feeds the next iteration's drift check, so it must be a
                // timeline time, not a source time.
                currentGlobalTimeNanoseconds = playAudioAt(audioTrack, decodeTime)
            }

            // The loop sleeps up to one second while idle; it is woken early through the lock
            // object or the timeout.
            synchronized(loop.lockObject) {
                if (loop.isRunning && loop.isIdle) {
                    try {
                        (loop.lockObject as java.lang.Object).wait(1000)
                    } catch (e: InterruptedException) {
                        // Interrupted while waiting
                    }

                }
            }
        }
        audioTrack.forceDestroy(true)
    }

    private var decoderThread = SingletonReference<TerminableThread>(
                            destroy = {
                                doDecodeAndPlay.setValue(true)
                                it.terminate()
                            }) {
        TerminableThread("audio mix decoder", audioDecoderRunnable).also { it.start() }
    }

    /**
     * contain audio part that belongs to a video part
     */
    private var audioSources = WrappedList(videoComposition.getParts()) {
        PcmPart(AudioSource.create(it.videoSourceOf))
    }

    init {
        stateHandler.registerListener(this)
    }

    /**
     * Read the from the audio part that is at the videotime input
     */
    private fun getAudioPart(videoTime: Long): PcmPart? = audioSources.getOrNull(videoComposition.findPartIndexAt(videoTime))

    private fun getCompositionPart(time: Long): VideoCompositionSettings.VideoPart? {
        return videoComposition.findPartAt(time)
    }

    /**
     * Fill the audioTrack buffer at the inputTime and return the time that is filled in.
     */
    private fun playAudioAt(audioTrack: AudioTrack, inputTime: Long = Long.MAX_VALUE): Long {

        val audioPart = getAudioPart(inputTime)

        if (audioPart != null) {

            val compositionPart = getCompositionPart(inputTime)
            val audioOverlayPart: PcmPart? = overlayPcmPart.value

            try {

                val buffer = ShortArray(bufferSize / 2)
                val overlayMixSample = if (audioOverlayPart != null) ShortArray(bufferSize / 2) else null

                var foundTimeNanos = -1L

                if (compositionPart != null) {

                    val videoTime = compositionPart.getSourceTime(inputTime)

                    // The part is seeked only when the playing part changes, so reads within one
                    // part continue from where the previous buffer ended.
                    if (audioPart != currentAudio) {
                        audioPart.seek(videoTime)
                        currentAudio = audioPart
                    }

                    // The overlay is addressed in timeline time shifted by the trim start and the
                    // overlay offset, unlike the video audio, which uses source time.
                    audioOverlayPart?.read(
                        overlayMixSample!!,
                        inputTime - trimSettings.getLatestStartTime() + audioOverlay.getOffset(),
                        SAMPLE_RATE,
                        CHANNEL_COUNT
                    )

                    val foundVideoTime = audioPart.read(buffer, videoTime, SAMPLE_RATE, CHANNEL_COUNT)
                    overlayMixSample?.let {
                        AudioMixer.mix(buffer, it, audioOverlay.getVolume())
                    }

                    // Converts the source time reached back to timeline time, so the next loop
                    // continues from here.
                    foundTimeNanos = compositionPart.toTimeline(foundVideoTime)
                }

                // When no composition part matches, the zero-filled buffer is still written, which
                // plays silence and returns -1 as the time.
                audioTrack.write(buffer, 0, buffer.size)

                return foundTimeNanos

            } catch (e: Exception) {
                e.printStackTrace()
                // After a failed read, the previous time is kept, so the next iteration retries
                // the same position.
                return currentGlobalTimeNanoseconds
            }
        }
        // if no audio part was found, try again slightly after the input time
        return inputTime + 1000
    }

    private fun setAppIsInForeground(value: Boolean) {
        appIsInForeground = value
        updateShouldDecodeAndPlay()
    }

    private fun setMuted(value: Boolean) {
        isMuted = value
        updateShouldDecodeAndPlay()
    }

    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        updateShouldDecodeAndPlay()
    }

    /**
     * This checks our actual states and set it to the doDecodeAndPlay latch.
     * So the reader and player implementation can sleep while not in usage.
     */
    private fun updateShouldDecodeAndPlay() {
        // Decoding runs only while all three conditions hold; any setter change updates the latch
        // at once.
        val shouldDecodeAndPlay = !isMuted && appIsInForeground && isPlaying
        doDecodeAndPlay.setValue(shouldDecodeAndPlay)
    }

    /**
     * This will not stop all threads. For it, call [stop]
     */
    protected fun finalize() {
        stateHandler.unregisterListener(this)
    }

    /**
     * start playing from the last set seek position
     */
    fun play() {
        setPlaying(true)
        // The fair lock stops two concurrent play calls from both creating the decoder thread.
        startLock.lock()
        try {
            decoderThread.value
        } finally {
            startLock.unlock()
        }
    }

    /**
     * Pause player
     */
    fun pause() {
        setPlaying(false)
    }

    /**
     * Checks if the player is playing
     */
    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * Pause decoding until [onAppResume]
     */
    fun onAppPause() {
        setAppIsInForeground(false)
    }

    /**
     * Mark the app as being in foreground again
     */
    fun onAppResume() {
        setAppIsInForeground(true)
    }

    /**
     * Destroy all threads
     */
    fun onAppStop() {
        stop()
    }

    fun onMuteChange() {
        setMuted(trimSettings.isMuted)
    }

    fun seek(seekTime: Long = Long.MAX_VALUE) {
        this.seekTime = seekTime
    }

    /**
     * This destroy all playing and decoding. This could free unused resources.
     * But this also makes every resource reloading expensive.
     */
    fun stop() {
        setPlaying(false)
        // Ending the thread makes its loop force-destroy the audio track on exit.
        decoderThread.forceDestroy()
        audioSources.clearCache()
        overlayPcmPart.forceDestroy()
    }
}
