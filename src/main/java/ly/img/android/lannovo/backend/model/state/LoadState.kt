package ly.img.android.lannovo.backend.model.state

import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.decoder.VideoSource
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.utils.ThreadUtils

/**
 *
 * ## LoadState
 *
 * Resolves the source of the [LoadSettings] into an [ImageSource] or a [VideoSource]
 * and provides the resulting [SourceType] and source size.
 */
open class LoadState : BrivatixState() {
    /**
     * Each source is only visible for its own product. For example, under VESDK imageSource reads
     * as null even when the field is set.
     */
    var imageSource: ImageSource? = null
        get() = if (product == BRIVATIXProduct.LANNOVO) field else null
        private set
    var videoSource: VideoSource? = null
        get() = if (product == BRIVATIXProduct.VESDK) field else null
        private set
    /**
     * Uses the image size first, then the video size, and gives ImageSize.EMPTY when neither is
     * visible for the product.
     */
    val sourceSize: ImageSize get() = imageSource?.getSize() ?: videoSource?.size ?: ImageSize.EMPTY
    var sourceType = SourceType.UNKNOWN
        private set
    open val isSourceKnown: Boolean get() = sourceType != SourceType.UNKNOWN
    open val isSourceBroken: Boolean get() = sourceType == SourceType.BROKEN
    private var sourceInfoRequested = false
    private val state by lazy { getState<LoadSettings>() }
    private val editorSaveSettings by lazy { getState<SaveSettings>() }
    private val editorSaveState by lazy { getState<EditorSaveState>() }

    open fun loadSourceInfo() {
        val sourceUri = state.source
        // A missing Uri is reported as BROKEN right away, without sending IS_READY.
        if (sourceUri == null) {
            sourceType = SourceType.BROKEN
            sourceInfoRequested = false
            return
        }
        ImageSource.create(sourceUri).let {
            if (it.isSupportedImage()) {
                imageSource = it
                sourceType = SourceType.IMAGE
            }
        }

        // The video probe runs only if the source was not accepted as an image.
        if (imageSource == null) {
            VideoSource.create(sourceUri).let {
                if (it.isSupportedVideoContainer) {
                    videoSource = it
                    sourceType = SourceType.VIDEO
                }
            }
        }

        sourceInfoRequested = false
        // Any source that is neither a supported image nor a video ends as BROKEN, so
        // isSourceKnown is true once loading has finished.
        if (sourceType == SourceType.UNKNOWN) {
            sourceType = SourceType.BROKEN
        }
        notifyChanged("LoadState.IS_READY")
        if (sourceType == SourceType.BROKEN) {
            notifyChanged("LoadState.SOURCE_IS_BROKEN")
        }
        // Sends SOURCE_IS_UNSUPPORTED when the type does not match the product, for example a
        // video under LANNOVO, in addition to any BROKEN event.
        val lannovoBreaksObserver = product == BRIVATIXProduct.LANNOVO && sourceType != SourceType.IMAGE
        val vesdkBreaksObserver = product == BRIVATIXProduct.VESDK && sourceType != SourceType.VIDEO
        if (lannovoBreaksObserver || vesdkBreaksObserver) {
            notifyChanged("LoadState.SOURCE_IS_UNSUPPORTED")
        }
    }

    open fun requestSourceInfo(editorShowState: EditorShowState) {
        // Waits for the show state to be ready, and the flag prevents a second load while one is
        // running. loadSourceInfo clears the flag once probing ends, including on the null-Uri early
        // return.
        if (!editorShowState.isReady || sourceInfoRequested) return
        sourceInfoRequested = true
        // The probe runs on a background thread, so listeners of SOURCE_INFO and the other events
        // are notified off the caller's thread.
        object : ThreadUtils.NamedRunnable("ImageSourcePathLoad${System.identityHashCode(null)}") {
            override fun run() {
                getState<ProgressState>().startLoading()
                loadSourceInfo()
                getState<ProgressState>().finishLoading()
                notifyChanged("LoadState.SOURCE_INFO")
            }
        }.start()
    }

    enum class SourceType {
        UNKNOWN, BROKEN, IMAGE, VIDEO, MOTION_PHOTO
    }
}
