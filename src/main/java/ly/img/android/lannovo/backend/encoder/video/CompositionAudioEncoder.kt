/*
 * Encodes the audio of a video composition by feeding mixed PCM into an AudioCodec and passing the
 * encoded output to a Muxer. A decode thread reads samples from the AudioMixer of the composition
 * part under a timeline cursor, optionally mixes in an overlay track, and queues them to the codec
 * until the cursor passes the time set by seek plus startOffsetUs. An encode thread drains the
 * codec and writes samples to the muxer track it adds when the output format is known. Volatile
 * flags and a lock shared with seek and signalEndOfInputStream coordinate the two threads. Callers
 * start, seek forward, signal end of input, then stop to release the codec.
 */
package ly.img.android.lannovo.backend.encoder.video

import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaCodec.BUFFER_FLAG_CODEC_CONFIG
import android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM
import android.media.MediaFormat
import android.util.Log
import com.minonia.android.search.ui.fragments.convert
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.lannovo.backend.decoder.AudioSource
import ly.img.android.lannovo.backend.decoder.media.InputBufferCompat
import ly.img.android.lannovo.backend.decoder.media.OutputBufferCompat
import ly.img.android.lannovo.backend.encoder.AudioCodec
import ly.img.android.lannovo.backend.encoder.MultiAudio
import ly.img.android.lannovo.backend.model.WrappedList
import ly.img.android.lannovo.backend.model.state.AudioOverlaySettings
import ly.img.android.lannovo.backend.model.state.TrimSettings
import ly.img.android.lannovo.backend.model.state.VideoCompositionSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.AudioMixer
import ly.img.android.lannovo.utils.SingletonReference
import ly.img.android.lannovo.utils.TerminableThread
import ly.img.android.lannovo.utils.ThreadLoop
import mediautils.getIntegerOrDefault

/**
 * This class use to encode audio stream from audio track of each video clip in VideoCompositionSettings.
 */
class CompositionAudioEncoder(
        stateHandler: StateHandler,
        private val muxer: Muxer,
        private val codec: AudioCodec,
        private val startOffsetUs: Long,
        private val endTimeUs: Long
) : Encoder {

    /**
     * These settings objects are fetched once, while part lookups, trim start and overlay values
     * are read from them on every decode call.
     */
    private val compositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings = stateHandler[TrimSettings::class]
    private val audioOverlaySettings = stateHandler[AudioOverlaySettings::class]

    private var outputFormat = codec.format

    private var outputTrackIndex = -1

    private var bufferInfo = MediaCodec.BufferInfo()

    /**
     * The codec format may lack these keys, so 44100 Hz and 2 channels are the fallbacks.
     */
    private var sampleRate = outputFormat.getIntegerOrDefault(MediaFormat.KEY_SAMPLE_RATE, 44100)

    private var channelCount = outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_COUNT, 2)

    /**
     * The minimum buffer size is in bytes, and halving it gives a count of 16-bit samples; this is
     * only a starting size, since decodeSourceFrame replaces the array when the codec buffer
     * capacity differs.
     */
    private var sampleBuffer = ShortArray(
            AudioTrack.getMinBufferSize(
                    sampleRate,
                    outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_MASK, 12),
                    AudioFormat.ENCODING_PCM_16BIT
            ) / 2
    )

    private var overlaySampleBuffer = ShortArray(
            AudioTrack.getMinBufferSize(
                    sampleRate,
                    outputFormat.getIntegerOrDefault(MediaFormat.KEY_CHANNEL_MASK, 12),
                    AudioFormat.ENCODING_PCM_16BIT
            ) / 2
    )

    /**
     * Set by the encode thread when the codec emits its end-of-stream buffer; it ends the drain
     * loop and makes every later decode call return false.
     */
    @Volatile
    private var endOfStream = false
    @Volatile
    private var stopRequested = false

    /**
     * Written under lock by signalEndOfInputStream and checked by the decode loop under the same
     * lock, to choose between stopping and pausing.
     */
    @Volatile
    private var inputFinished = false

    @Volatile
    private var loopStopped = false

    /**
     * Target timeline position written by seek; the decoder fills audio until its cursor reaches
     * this value plus startOffsetUs.
     */
    private var seekTimeUs = 0L

    private var outputBuffers = OutputBufferCompat(codec)
    private val inputBuffers = lazy { InputBufferCompat(codec) }

    private val lock = ReentrantLock()
    /**
     * A failed first decode attempt is retried under the lock that seek also takes, so a seek
     * landing between the check and pause() is not lost; if there is still nothing to do, the loop
     * ends once input is finished, otherwise it pauses until seek wakes it.
     */
    private val decodeThread = SingletonReference {
        TerminableThread("Decoder ${System.nanoTime()}") { loop ->
            while (loop.isRunning && !loopStopped) {
                if (!decodeSourceFrame(seekTimeUs, false)) {
                    lock.withLock {
                        if (!decodeSourceFrame(seekTimeUs, false)) {
                            if (inputFinished) loopStopped = true
                            else loop.pause()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs drainEncoder once; the thread ends when that loop exits on end of stream or stop.
     */
    private val encodeThread = SingletonReference {
        TerminableThread("Encoder ${System.nanoTime()}") { loop ->
            drainEncoder(loop)
        }
    }

    init {
        // Registration happens at construction, before start, so the muxer knows this encoder
        // before any track is added.
        muxer.addEncoder(this)
    }

    /**
     * A list of AudioMixers, one for each part of the composition
     */
    private var audioSources = WrappedList(compositionSettings.parts) { AudioMixer(AudioSource.create(it.videoSource)) }

    /** timeline position of the next audio chunk to decode */
    private var nextPresentationTime = startOffsetUs

    /**
     * Null when no overlay with an audio source is configured, which turns off all overlay reading
     * and mixing below.
     */
    private val overlayMixer = audioOverlaySettings.audioOverlay?.audioSource?.let { AudioMixer(it) }

    /**
     * Decodes the source audio
     */
    private fun decodeSourceFrame(currentTime: Long, isEnd: Boolean): Boolean {
        // Nothing is done once the cursor has passed the target, e.g. startOffsetUs 1000 and seek
        // target 5000 give a limit of 6000, so a cursor at 7000 returns false.
        if (endOfStream || currentTime + startOffsetUs < nextPresentationTime) {
            return false
        }

        // Position this call starts from; nextPresentationTime is advanced below.
        val presentationTime = nextPresentationTime

        // The part is looked up at the cursor; when no mixer exists for that index, nothing is
        // queued.
        val audioMixer = audioSources.getOrNull(compositionSettings.findPartIndexAt(nextPresentationTime))
                ?: return false
        val part = compositionSettings.findPartAt(nextPresentationTime)

        try {
            // If no input buffer frees up within the timeout, the cursor stays put and the method
            // still reports whether more is needed, so the loop retries.
            val encoderInBufferIndex = codec.dequeueInputBuffer(500000) // timeout 0.5s
            if (encoderInBufferIndex >= 0) {
                var time: Long

                val encoderInputBufferShort =
                        inputBuffers.value[encoderInBufferIndex]
                                ?.order(AudioSource.PCM_BYTE_ORDER)?.asShortBuffer()

                if (encoderInputBufferShort != null) {
                    encoderInputBufferShort.clear()

                    val capacity = encoderInputBufferShort.capacity()

                    // time becomes the timeline position reached after this chunk, or -1 when no
                    // part covers the cursor, which forces the end-of-stream flag below.
                    time = if (part != null) {
                        val sourceTime = part.getSourceTime(nextPresentationTime)

                        // The cached array is reused only when its length equals the codec buffer
                        // capacity; otherwise a new one is kept, and its length later sets the
                        // queued byte count.
                        val bufferTmp = (if (sampleBuffer.size != capacity)
                            null
                        else
                            sampleBuffer)
                                ?: ShortArray(capacity).also {
                                    sampleBuffer = it
                                }

                        val overlayBuffer = if (overlayMixer == null)
                            null
                        else
                            (if (overlaySampleBuffer.size != capacity)
                                null
                            else
                                overlaySampleBuffer) ?: ShortArray(capacity).also {
                                overlaySampleBuffer = it
                            }

                        if (overlayMixer != null) {
                            // Maps the cursor into overlay time, e.g. a cursor of 3_000_000_000,
                            // trim start 1_000_000_000 and overlay start 500_000_000 read the
                            // overlay from 2_500_000_000.
                            val overlayReadTime=nextPresentationTime - trimSettings.latestStartTimeInNanoseconds + audioOverlaySettings.startInNanoseconds

                            overlayMixer.readSamples(
                                    buffer = overlayBuffer!!,
                                    fromUs = overlayReadTime,
                                    sampleRate = sampleRate,
                                    numOfChannels = channelCount
                            )
                        }

                        // Reads from the part's source time and returns the source position after
                        // the read, which toTimeline converts back to a timeline time.
                        val audioMixerTimeUs = audioMixer.readSamples(
                                bufferTmp, sourceTime, sampleRate, channelCount
                        )

                        if (overlayBuffer != null) {
                            // The overlay samples are mixed into the main buffer in place, scaled
                            // by the overlay audio level.
                            MultiAudio.mixer.mixOverlay(bufferTmp,
                                    overlayBuffer,audioOverlaySettings.audioLevelValue)
                        }

                        // The position is reset so the codec reads the buffer from its start.
                        encoderInputBufferShort.put(bufferTmp).position(0)

                        part.toTimeline(audioMixerTimeUs)
                    } else {
                        -1
                    }

                    // Two bytes per 16-bit sample are queued, stamped relative to startOffsetUs
                    // and converted from nanoseconds to microseconds; a next time at or past
                    // endTimeUs, or negative, marks the buffer as end of stream.
                    codec.queueInputBuffer(
                            encoderInBufferIndex,
                            0,
                            sampleBuffer.size * 2,
                            (nextPresentationTime - startOffsetUs).convert(TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS),
                            if (time < endTimeUs && time >= 0) 0 else BUFFER_FLAG_END_OF_STREAM
                    )

                    // The cursor advances only when a buffer was actually queued.
                    this.nextPresentationTime = time
                }
            }
        } catch (ex: Exception) {
            // The failure is logged, decoding stops and the encoder is told that input has ended.
            ex.printStackTrace()
            loopStopped = true
            try {
                codec.signalEndOfInputStream()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        // Compares the position this call started from, so a chunk that began before the target
        // asks the loop to decode again at once.
        val needsToDecodeMore = presentationTime < currentTime + startOffsetUs

        // When called as the final step, end of input is signalled once the target has been
        // reached.
        if (isEnd && !needsToDecodeMore) {
            codec.signalEndOfInputStream()
        }
        return needsToDecodeMore
    }

    private fun drainEncoder(encoderThread: ThreadLoop) {
        while (encoderThread.isRunning && !endOfStream) {
            // After the track is added, writing must wait until the muxer is started; before that,
            // dequeuing continues so the format-change status can arrive.
            if (!muxer.isStarted && outputTrackIndex != -1) {
                Thread.sleep(1)
                continue
            }

            // A zero timeout makes this a non-blocking poll, so the loop spins while no output is
            // ready.
            val encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 0)
            if (encoderStatus >= 0) {
                val encodedData = outputBuffers[encoderStatus]
                        ?: throw RuntimeException("EncoderOutputBuffer $encoderStatus was null.")

                val presentationTimeUs = bufferInfo.presentationTimeUs

                // The codec config data was pulled out and fed to the muxer when we got
                // the INFO_OUTPUT_FORMAT_CHANGED status. Ignore it.
                if ((BUFFER_FLAG_CODEC_CONFIG and bufferInfo.flags) == 0 && bufferInfo.size != 0) {
                    // Position and limit restrict the shared buffer to the valid encoded bytes
                    // before handing it to the muxer.
                    encodedData.position(bufferInfo.offset)
                    encodedData.limit(bufferInfo.offset + bufferInfo.size)
                    muxer.writeSampleData(outputTrackIndex, encodedData, bufferInfo)
                }

                codec.releaseOutputBuffer(encoderStatus, false)

                // The end-of-stream buffer ends this loop and also halts decoding through the
                // shared flag.
                if (bufferInfo.flags and BUFFER_FLAG_END_OF_STREAM != 0) {
                    endOfStream = true
                }
            } else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (stopRequested) encoderThread.isRunning = false
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Cached output buffers become stale after this status, so they are reloaded.
                outputBuffers.refresh()
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val newFormat = codec.native.outputFormat
                // The track index is known only after the codec reports its real output format;
                // every write uses it.
                outputTrackIndex = muxer.addTrack(newFormat)
            } else {
                Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $encoderStatus")
            }
        }
    }

    /**
     * stopRequested lets the drain loop exit on its next empty poll; the codec is released only
     * after the encode thread has been stopped.
     */
    override fun stop() {
        if (encodeThread.exists()) {
            stopRequested = true
            encodeThread.destroy {
                it.stop(false)
                releaseResources()
            }
        }
    }

    /**
     * inputFinished is set under the lock so a paused or pausing decode loop sees it; the codec is
     * signalled only if it has not already reported end of stream.
     */
    override fun signalEndOfInputStream() {
        lock.withLock {
            inputFinished = true
        }
        decodeThread.destroy {
            it.stop(false)
        }
        if (!endOfStream) {
            try {
                codec.signalEndOfInputStream()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The codec starts before the threads because both threads dequeue buffers from it
     * immediately.
     */
    override fun start() {
        codec.start()
        decodeThread.value.start()
        encodeThread.value.start()
    }

    /**
     * Release all releasable audioEncoder
     */
    private fun releaseResources() {
        // The codec is stopped before release, and cached source data is dropped afterwards.
        codec.stop()
        codec.release()
        audioSources.clearCache()
    }

    /**
     * Holding the lock keeps the decode thread from pausing between its recheck and this update;
     * wake is called only if the thread has been created.
     */
    override fun seek(time: Long) {
        lock.withLock {
            seekTimeUs = time
            decodeThread.ifExists?.wake()
        }
    }

}
