package ly.img.android.lannovo.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import ly.img.android.lannovo.backend.decoder.AudioSource
import ly.img.android.lannovo.utils.AudioMixer
import ly.img.android.lannovo.utils.SingletonReference
import ly.img.android.lannovo.utils.TerminableThread
import ly.img.android.lannovo.utils.ThreadLoop
import app.util4.BooleanLatch
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToLong

class AudioSourcePlayer @JvmOverloads constructor(shouldPlay: Boolean = true) {
    var audioSource: AudioSource? = null
        set(source) {
            // The stored source is the one returned by AudioSource.create, so the mixer check
            // below compares against that. Resetting seekTime to 0 makes the decoder start the new
            // source from its beginning.
            field = source?.let { AudioSource.create(it) }
            seekTime = 0L
            updateShouldDecodeAndPlay()
        }

    var isPlaying = false
        private set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    private var currentGlobalTimeNanoseconds = 0L
    private var appIsInForeground = true

    private val pcmPart = SingletonReference<AudioMixer?>(
        {
            // A cached mixer whose source differs from the current audioSource counts as stale. It
            // is released, and a new one is built, or null when there is no source.
            it?.audioSource != audioSource
        },
        {
            it?.release()
        },
        {
            audioSource?.let {
                AudioMixer(it)
            }
        }
    )

    private val startLock = ReentrantLock(true)

    private val decoderThread = SingletonReference<TerminableThread>(
        destroy = {
            doDecodeAndPlay.setValue(true)
            it.terminate(true)
        }
    ) {
        TerminableThread("audio mix decoder", audioDecoderRunnable).also {
            it.start()
        }
    }

    private fun playAudioAt(audioTrack: AudioTrack, nanoseconds: Long = Long.MAX_VALUE): Long {
        try {
            // bufferSize is in bytes and each 16-bit sample takes two bytes, so this holds
            // bufferSize / 2 shorts.
            val shortArray = ShortArray(bufferSize / 2)
            val newTime: Long
            newTime = pcmPart.value?.let {
                // A position past the source duration restarts mixing at 0. Without a mixer the
                // result is -1.
                it.fillBuffer(
                    shortArray,
                    if (nanoseconds > it.audioSource.durationInNanoseconds) 0 else nanoseconds,
                    SAMPLE_RATE,
                    CHANNEL_COUNT
                )
            } ?: -1L

            audioTrack.write(shortArray, 0, shortArray.size)
            return newTime
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // On failure the previous time is returned, so the position does not advance.
        return currentGlobalTimeNanoseconds
    }

    private fun setAppIsInForeground(b: Boolean) {
        appIsInForeground = b
        updateShouldDecodeAndPlay()
    }

    /**
     * Variable determining whether the player should call play audio mixer method (Should play or
     * should not play)
     */
    private var doDecodeAndPlay = BooleanLatch(appIsInForeground && shouldPlay && audioSource != null)

    /**
     * Sets the value for doDecode and doPlay.
     * The player shouldn't play when the app is in background or a audio source doesn't exist or
     * when the player is in paused state.
     * So when no audio source exist, app is in background or isPlaying is false then audio mixer
     * methods should be paused.
     */

    private fun updateShouldDecodeAndPlay() {
        doDecodeAndPlay.setValue(appIsInForeground && isPlaying && audioSource != null)
    }

    /**
     * Pauses decoding and playback while the app is in background.
     */
    fun onAppPause() {
        setAppIsInForeground(false)
    }

    /**
     * Resumes decoding and playback when the app is in foreground again.
     */
    fun onAppResume() {
        setAppIsInForeground(true)
    }

    fun onAppStop() {
        stop()
    }

    /**
     * Pauses the audio mixer playing by disabling variable
     */
    fun pause() {
        isPlaying = false
    }

    /**
     * Starts playing and makes sure the decoder thread is running.
     */
    fun play() {
        isPlaying = true
        // The fair lock serializes concurrent play calls while the decoder thread reference is
        // read.
        startLock.withLock {
            decoderThread.value
        }
    }

    /**
     * Stops the player and releases the audio source.
     */
    fun stop() {
        // Runs on its own thread so the caller does not block while the decoder thread is
        // terminated.
        val thread = Thread {
            isPlaying = false
            decoderThread.forceDestroy()
            pcmPart.forceDestroy()
            audioSource?.release()
        }
        thread.start()
    }

    private val audioDecoderRunnable: (ThreadLoop) -> Unit = {
        val audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC, SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
            AudioTrack.MODE_STREAM
        )

        while (it.isRunning) {
            doDecodeAndPlay.await()
            if (appIsInForeground && isPlaying) {
                if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play()
                }
                var nanos: Long
                currentGlobalTimeNanoseconds.let { nanos = it }

                // A pending seek overrides the running time once. It is then cleared to -1 so
                // later rounds continue from the returned time.
                if (seekTime >= 0) {
                    nanos = seekTime
                    seekTime = -1L
                }

                currentGlobalTimeNanoseconds = playAudioAt(audioTrack, nanos)
            }

            // Sleeps at most one second between rounds when the loop asks to wait.
            synchronized(it.lock) {
                if (it.isRunning && it.shouldWait) {
                    try {
                        (it.lock as java.lang.Object).wait(1000L)
                    } catch (_: InterruptedException) {
                    }

                }

            }
        }
        audioTrack.flush()
        audioTrack.release()
    }

    /**
     * Pending seek position in nanoseconds, -1 if there is none.
     */
    @Volatile
    private var seekTime: Long = -1L

    init {
        // This block is declared last so that seekTime, audioDecoderRunnable and doDecodeAndPlay
        // are initialized before play starts the decoder thread.
        shouldPlay.let {
            if (it) {
                play()
            }
        }
    }

    companion object {
        const val CHANNEL_COUNT = 2

        const val SAMPLE_RATE = 48000

        /**
         * Size of the playback buffer, twice the minimum buffer size reported by AudioTrack.
         */
        private val bufferSize = AudioTrack.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        ) * 2

        /**
         * Buffer time computed from [bufferSize].
         */
        private val bufferTime = (bufferSize * 1e6f / (SAMPLE_RATE * CHANNEL_COUNT)).roundToLong() * 1000
    }
}
