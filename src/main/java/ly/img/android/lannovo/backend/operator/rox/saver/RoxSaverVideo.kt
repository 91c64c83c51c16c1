/*
 * Exports the edited video by building an encoder from the editor state and feeding it rendered
 * frames one chunk at a time while publishing progress. startExport must run first because it
 * assigns the lateinit videoEncoder: it derives output size, frame rate, bit rate and time range,
 * then picks a VideoTrimEncoder for a single part in fast mode or a MultiVideoEncoder otherwise.
 * startChunkBench starts the encoder, processChunk encodes the current cropped frame and advances
 * the video, and finishingExport or interruptChunkBench end it. progressTime is written during
 * chunk processing and read by a main-thread loop that pushes it into ProgressState.
 */
package ly.img.android.lannovo.backend.operator.rox.saver

import androidx.annotation.Keep
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.encoder.video.MultiVideoEncoder
import ly.img.android.lannovo.backend.encoder.video.VideoEncoder
import ly.img.android.lannovo.backend.encoder.video.VideoTrimEncoder
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LoadSettings
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.ProgressState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.TrimSettings
import ly.img.android.lannovo.backend.model.state.VideoCompositionSettings
import ly.img.android.lannovo.backend.model.state.VideoEditorSaveSettings
import ly.img.android.lannovo.backend.model.state.VideoState
import ly.img.android.lannovo.backend.operator.rox.RoxSaveOperation
import ly.img.android.lannovo.utils.ThreadUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Keep
class RoxSaverVideo @Keep constructor(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {
    /**
     * Each state object is resolved from stateHandler on first access rather than at construction.
     */
    private val loadState: LoadState by lazy { stateHandler.getStateByRef(LoadState::class.java) }
    private val showState: EditorShowState by lazy { stateHandler.getStateByRef(EditorShowState::class.java) }
    private val saveState: EditorSaveState by lazy { stateHandler.getStateByRef(EditorSaveState::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getStateByRef(VideoState::class.java) }
    private val trimSettings: TrimSettings by lazy { stateHandler.getStateByRef(TrimSettings::class.java) }
    private val loadSettings: LoadSettings by lazy { stateHandler.getStateByRef(LoadSettings::class.java) }
    private val progressState: ProgressState by lazy { stateHandler.getStateByRef(ProgressState::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateByRef(TransformSettings::class.java) }
    private val videoSaveSettings: VideoEditorSaveSettings by lazy {
        stateHandler.getStateByRef(VideoEditorSaveSettings::class.java)
    }
    private val videoCompositionSettings: VideoCompositionSettings by lazy {
        stateHandler.getStateByRef(VideoCompositionSettings::class.java)
    }
    /**
     * Filled in by startExport and stay 0 until it runs.
     */
    private var exportWidth: Int = 0
    private var exportHeight: Int = 0
    private var exportFPS: Int = 0
    /**
     * Only ever cleared, by a failed attempt in startExport or while draining in processChunk, so
     * every later export in this instance uses the MultiVideoEncoder path.
     */
    private var allowFastTrim = true

    /**
     * The tile most recently handed to the encoder, which interruptChunkBench passes to
     * updatePreviewTexture before clearing it.
     */
    private var previewTexture: GlTexture? = null
    private lateinit var videoEncoder: VideoEncoder

    var progressTime: Long = 0
    var progressDuration: Long = 0
    /**
     * The loop starts only on a false-to-true transition, so setting true again while it runs does
     * not post a second loop.
     */
    var progressUpdateEnabled = false
        set(value) {
            if (value && !field) {
                field = true
                doUpdateProgress()
            } else {
                field = value
            }
        }

    // Keeps rescheduling itself while progress updates are enabled.
    private fun doUpdateProgress() {
        if (progressUpdateEnabled) {
            ThreadUtils.postToMainThread {
                val currentStartTime = trimSettings.latestStartTime

                // End is clampedEndTime if positive, else the video duration, minus the trim
                // start, floored at 1: end 10000 and start 2000 give 8000, and an end of 0 with
                // start 0 gives 1.
                progressDuration = max(
                    (trimSettings.clampedEndTime.takeIf { it > 0 } ?: videoState.duration) - currentStartTime,
                    1L
                )
                progressState.updateProgress(0, progressDuration, progressTime)
                doUpdateProgress()
            }
        }
    }

    @Keep
    override fun finishingExport() {
        videoEncoder.finish()
    }

    @Keep
    override fun interruptChunkBench() {
        // Interrupt only an encoder that has not finished on its own.
        if (!videoEncoder.isFinished()) {
            videoEncoder.interrupt()
        }
        previewTexture?.also { updatePreviewTexture(it) }
        previewTexture = null
    }

    @Keep
    override fun processChunk(chunk: Int): ProcessResult {
        val currentStartTime = trimSettings.latestStartTime

        // Once the encoder is finished, pending presentation times are drained until pollTime
        // returns a negative value, leaving the last non-negative one in progressTime.
        if (videoEncoder.isFinished()) {
            try {
                do {
                    val encodedPTS = videoEncoder.pollTime().also { if (it >= 0) progressTime = it }
                } while (encodedPTS >= 0)
            } catch (e: IllegalStateException) {
                // Draining failed, so fast trimming is disabled and startExport rebuilds
                // videoEncoder on the MultiVideoEncoder path; PROCESSING keeps the bench running
                // with the new encoder.
                allowFastTrim = false
                startExport()
                return ProcessResult.PROCESSING
            }

            return ProcessResult.DONE
        }

        return if (videoState.isReady) {
            // The pooled rect is recycled right after requestTile, so it must not be used past
            // that call.
            val cropRect = MultiRect.obtain()
            showState.getCropRect(cropRect)
            val tile = requestTile(cropRect)
            cropRect.recycle()
            // A null tile means no frame could be rendered yet, reported as INIT_PHASE so the
            // chunk is tried again.
            tile?.let {
                previewTexture = it
                // Progress is relative to the trim start: a presentation time of 5000 with start
                // 2000 gives 3000.
                progressTime = videoState.presentationTime - currentStartTime
                videoEncoder.encodeFrame(previewTexture!!, -1)
                // The next frame is requested only after the current one has been queued for
                // encoding.
                videoState.requestNextFrame()
                ProcessResult.PROCESSING
            } ?: ProcessResult.INIT_PHASE
        } else {
            // With the video state no longer ready, the progress loop is stopped and the export
            // reports DONE.
            progressUpdateEnabled = false
            ProcessResult.DONE
        }
    }

    @Keep
    override fun startChunkBench() {
        // An encoder that already finished is not restarted.
        if (!videoEncoder.isFinished()) {
            videoEncoder.start()
        }
    }

    @Keep
    override fun startExport() {
        // Output size comes from an explicit output size, else the rounded crop size when input
        // resolution is used (1919.6 x 1080.4 gives 1920 x 1080), else the configured resolution.
        when {
            transformSettings.outputSize.hasSize -> {
                exportWidth = transformSettings.outputSize.width
                exportHeight = transformSettings.outputSize.height
            }
            videoSaveSettings.videoResolution.useInputResolution -> {
                val cropRect = MultiRect.obtain()
                showState.getCropRect(cropRect)
                exportWidth = cropRect.width().roundToInt()
                exportHeight = cropRect.height().roundToInt()
                cropRect.recycle()
            }
            else -> {
                exportWidth = videoSaveSettings.videoResolution.width
                exportHeight = videoSaveSettings.videoResolution.height
            }
        }
        // Without a video source the frame rate defaults to 30.
        exportFPS = loadState.videoSource?.frameRate ?: 30

        try {
            val parts = videoCompositionSettings.parts
            // This RuntimeException is not an IllegalStateException, so it escapes the retry
            // handler below.
            val outputUri = saveState.outputUri ?: throw RuntimeException("SaveState outputUri must be set")
            val currentStartTime = trimSettings.latestStartTime
            // Despite its name this is the end of the export range: clampedEndTime if positive,
            // else a positive duration, else the last part's timelineEnd, which throws on an empty
            // parts list.
            val startTime = trimSettings.clampedEndTime.takeIf { it > 0 } ?: videoState.duration.takeIf { it > 0 }
            ?: parts.last().timelineEnd

            // The factor scales pixels per second: 0.1 × 1920 × 1080 × 30 gives 6220800.
            val virtualBitRate = videoSaveSettings.videoBitRateFactor?.let { factor ->
                (factor * exportWidth * exportHeight * exportFPS).roundToInt()
            }
            // Fallback order is the factor-derived rate, a positive configured rate, the first
            // part's source rate, the loaded source's rate, then 10000000.
            val bitRate = virtualBitRate ?: videoSaveSettings.videoBitRate.takeIf { it > 0 } ?: parts.firstOrNull()?.videoSourceOf?.bitRate
            ?: loadState.videoSource?.bitRate
            ?: 10_000_000
            val mimeType = saveState.exportFormat.mimeType
            val exportPixelFormat = videoSaveSettings.exportPixelFormat
            val isSourceEmpty = loadState.videoSource?.sourceType == VideoSource.SOURCE_TYPE.EMPTY
            // Fast mode needs fast trimming still allowed, isSaveAllowed returning false for the
            // allowed AVC profiles, and a source that is not of the EMPTY type.
            val allowFastMode = allowFastTrim
                    && saveState.isSaveAllowed(videoSaveSettings.allowedAVCCodecProfiles) == false
                    && !isSourceEmpty

            // The range is intersected with the single part's trim: start 2000 with trimStart 1000
            // gives 2000, end 9000 with trimEnd 8000 gives 8000.
            videoEncoder = if (parts.size == 1 && allowFastMode) {
                val videoSource = parts[0].videoSourceOf
                VideoTrimEncoder(
                    source = videoSource,
                    output = outputUri,
                    rotation = loadState.videoSource!!.rotation,
                    width = exportWidth,
                    height = exportHeight,
                    framesPerSecond = exportFPS,
                    videoBitRate = bitRate,
                    mimeType = mimeType,
                    startTime = max(currentStartTime, parts[0].trimStart),
                    endTime = min(startTime, parts[0].trimEnd),
                    pixelFormat = exportPixelFormat,
                    allowFastMode = allowFastMode,
                    muteAudio = trimSettings.isMuted2,
                    videoProfile = videoSaveSettings.videoProfile
                )
            } else {
                // Multiple parts or disabled fast mode go through MultiVideoEncoder, which
                // receives stateHandler and the full start-to-end range.
                MultiVideoEncoder(
                    stateHandler = stateHandler,
                    output = outputUri,
                    width = exportWidth,
                    height = exportHeight,
                    framesPerSecond = exportFPS,
                    videoBitRate = bitRate,
                    mimeType = mimeType,
                    startTime = currentStartTime,
                    endTime = startTime,
                    pixelFormat = exportPixelFormat,
                    muteAudio = trimSettings.isMuted2,
                    videoProfile = videoSaveSettings.videoProfile
                )
            }
        } catch (e: IllegalStateException) {
            // One retry with fast trimming off; a second IllegalStateException propagates to the
            // caller.
            if (allowFastTrim) {
                allowFastTrim = false
                startExport()
            } else {
                throw e
            }
        }
        // After a retry this runs in both the inner and outer call, and the setter keeps that to a
        // single progress loop.
        progressUpdateEnabled = true
    }
}
