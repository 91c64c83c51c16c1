package ly.img.android.lannovo.backend.model.state

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import ly.img.android.lannovo.backend.decoder.ImageFileFormat
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.backend.views.GlGround
import ly.img.android.lannovo.backend.views.LayerLifecycle
import ly.img.android.lannovo.utils.ThreadUtils

/**
 * This is the state of the main canvas of the editor.
 */
class EditorShowState : BrivatixState() {

    /**
     * Returns whether the editor is dirty(true) or not(false)
     */
    var isDirty: Boolean = false
        private set
    /**
     * Return whether the state is in resumed(true) or paused(false)
     */
    var isResumed: Boolean = false
        private set
    /**
     * Return whether the editor is on ready(true) or not(false)
     */
    var isReady: Boolean = false
        private set

    /**
     * [previewReady] is set true by the first call of [markPreviewRendered].
     */
    private var previewReady: Boolean = false

    private var canvasTransformation: Transformation? = null
    private var animator: ValueAnimator? = null

    /**
     * Return true if the [LoadState] loads a Png File else false
     */
    var isPngSource: Boolean = false
        private set

    /**
     * Return the default [TransformSettings] of the current editor
     */
    private val transformSettings: TransformSettings by lazy { getStateModel(TransformSettings::class.java) }

    private val loadState: LoadState by lazy { getStateModel(LoadState::class.java) }

    private var canvasMode: Int = CANVAS_MODE_ALL

    private val uiOverlayDrawers = ArrayList<LayerLifecycle>()

    // By default set imageRect to size 1, until the size of the source image is known.
    private var imageRect: Rect = Rect(0, 0, 1, 1)

    private val permanentRect = MultiRect.obtainPermanentWith(0f, 0f, 1f, 1f)
    private val sizeRect = Rect()
    private val scratchRect = Rect()
    private var transformScale = 1f
    private var groundRef = WeakReference<GlGround>(null)
    private var stageOverlap = -1
    private val sourcePos = FloatArray(2)
    private val destinationPos = FloatArray(2)
    private val animatorListener = TransformAnimatorListener()

    /**
     * @suppress
     */
    fun applyTransformSettings(transformSettings: TransformSettings?) {
        // The crop rect returned here is recycled after use, so this call takes ownership of it.
        val cropRect = transformSettings!!.obtainCropRect()
        applyCropRect(cropRect, layerScale, false)
        cropRect.recycle()
    }

    /**
     * Set's the canvas mode flags of the editor.
     */
    fun setCanvasMode(canvasMode: Int) {
        this.canvasMode = canvasMode
        notifyChanged(CANVAS_MODE)
    }

    /**
     * @suppress
     */
    fun setGround(canvasView: GlGround) {
        groundRef = WeakReference(canvasView)
    }

    /**
     * Force the canvas to redraw.
     */
    fun invalidatePreview() {
        notifyChanged(PREVIEW_DIRTY)
    }

    /**
     * Set's the position, with and height of the editors canvas
     */
    fun setSizeRect(left: Int, top: Int, width: Int, height: Int): EditorShowState {
        // Android Rect stores right and bottom edges, so the width and height are added to the
        // origin.
        sizeRect.set(left, top, width + left, height + top)
        notifyChanged(CHANGE_SIZE)
        return this
    }

    /**
     * Set's the stage overlap
     */
    fun setStageOverlap(stageOverlap: Int) {
        this.stageOverlap = stageOverlap
        notifyChanged(STAGE_OVERLAP)
    }

    /**
     * @suppress
     */
    fun markReady() {
        isReady = true
        notifyChanged(IS_READY)
    }

    fun applyTransformation(scaleAreaDelta: Float, sourcePos: FloatArray, destinationPos: FloatArray) {
        // Any crop animation still running is cancelled, so that its end callback is not applied
        // over this direct transformation.
        val animator = animator
        animator?.cancel()

        transformScale = scaleAreaDelta
        canvasTransformation?.setTransform(scaleAreaDelta, 0f, false, sourcePos, destinationPos)

        notifyChanged(TRANSFORMATION)
    }

    /**
     * @suppress
     */
    fun removeUiOverlayDrawer(uiOverlayDrawer: LayerLifecycle) {
        uiOverlayDrawers.remove(uiOverlayDrawer)
    }

    /**
     * @suppress
     */
    fun invalidateUiOverlay() {
        notifyChanged(UI_OVERLAY_INVALID)
    }

    /**
     * Adds a drawer to the UI overlay drawers, or moves it to the end if it is already added.
     */
    fun addUiOverlayDrawer(uiOverlayDrawer: LayerLifecycle) {
        // Removing first keeps each drawer in the list at most once and moves a re-added drawer to
        // the end.
        uiOverlayDrawers.remove(uiOverlayDrawer)
        uiOverlayDrawers.add(uiOverlayDrawer)
    }

    /**
     * Sets the Editor to unsaved status
     */
    fun markDirty() {
        isDirty = true
    }

    fun applyCropRect(cropRect: MultiRect, cropRatio: Float, animate: Boolean) {
        val scratchRect = scratchRect
        scratchRect.set(sizeRect)
        // When a stage overlap is set, the visible area is cut off at that y position, so the crop
        // is centred above the overlapping stage; the same rule is used in fillCanvasRect.
        if (stageOverlap > 0) {
            scratchRect.bottom = min(sizeRect.bottom, stageOverlap)
        }
        // Only the size matters from here on, so the area is moved to the origin and the
        // destination centre is measured in canvas coordinates.
        scratchRect.offsetTo(0, 0)

        // The scale fits the crop rect, widened by cropRatio, into the visible area, taking the
        // smaller of the width and height factors so both fit. Example: a 1000x500 area and a
        // 2000x2000 crop at ratio 1 give min(0.5, 0.25) = 0.25. The floor of 0.0001 keeps the
        // scale positive when the area is empty.
        val scaleAreaDelta =
                max(min(scratchRect.width() / (cropRect.width() * cropRatio), scratchRect.height() / (cropRect.height() * cropRatio)), 0.0001f)

        sourcePos[0] = cropRect.centerX()
        sourcePos[1] = cropRect.centerY()

        destinationPos[0] = scratchRect.centerX().toFloat()
        destinationPos[1] = scratchRect.centerY().toFloat()

        if (animate) {
            val sourcePos = sourcePos
            val destinationPos = destinationPos
            val animator = animator
            animator?.cancel()

            val canvasTransformation = canvasTransformation
            val currentTransform = Transformation.obtain()
            currentTransform.set(canvasTransformation)

            val transformation = Transformation.obtain()
            transformation.setTransform(scaleAreaDelta, 0f, false, sourcePos, destinationPos)

            // One animator is created lazily and reused; later calls only swap its start and end
            // values, so the listeners are added exactly once.
            if (this.animator == null) {
                this.animator = ObjectAnimator.ofObject(Transformation.EVALUATOR, currentTransform, transformation)
                this.animator!!.addUpdateListener(TransformationUpdateListener(this))
                this.animator!!.addListener(animatorListener)
            } else {
                this.animator!!.setObjectValues(currentTransform, transformation)
            }

            // The listener keeps its own copies of the target scale and positions, because the
            // shared sourcePos and destinationPos arrays are overwritten by the next applyCropRect
            // call before the animation ends.
            val listener = animatorListener
            // Cancelling the previous animation above sets the flag to true, so it must be cleared
            // before the new start.
            listener.setCancelled(false)
            listener.setScale(scaleAreaDelta)
            System.arraycopy(sourcePos, 0, listener.getSourcePos(), 0, sourcePos.size)
            System.arraycopy(destinationPos, 0, listener.getDestinationPos(), 0, destinationPos.size)

            val tempAnimator = this.animator
            if (tempAnimator != null) {
                tempAnimator.startDelay = 200
                tempAnimator.duration = 500
                tempAnimator.start()
            }
        } else {
            applyTransformation(scaleAreaDelta, sourcePos, destinationPos)
        }
    }

    fun cropToRect(cropRect: MultiRect, animate: Boolean) {
        applyCropRect(cropRect, layerScale, animate)
    }

    /**
     * Fits the canvas to the crop rect of the [TransformSettings].
     *
     * @param animate Determine if the resize should animate or not
     */
    fun resetCrop(animate: Boolean) {
        val transformSettings = transformSettings
        val cropRect = MultiRect.obtain()
        transformSettings.fillCropRect(cropRect)
        applyCropRect(cropRect, layerScale, animate)
        cropRect.recycle()
    }

    /**
     * Fills [cropRect] with the crop rect of the [TransformSettings].
     */
    fun storeCropRect(cropRect: MultiRect?): MultiRect {
        val transformSettings = getStateModel(TransformSettings::class.java)
        transformSettings.fillCropRect(cropRect!!)
        return cropRect
    }

    /**
     * Returns the current OpenGL canvas view
     */
    val ground: GlGround?
        get() {
            return this.groundRef.get()
        }

    /**
     * Updates the image rect from the source size of the [LoadState].
     *
     * @param loadState [LoadState] to read the source from
     */
    fun onLoadState(loadState: LoadState) {
        // Nothing happens until both the source size and the canvas size are known, since the crop
        // fit divides by the canvas size.
        if (loadState.sourceSize.isEmpty() || sizeRect.width() <= 0 || sizeRect.height() <= 0) {
            return
        }
        isPngSource = loadState.imageSource?.getImageFormat() == ImageFileFormat.PNG
        imageRect = Rect(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
        permanentRect.set(getImageRect())
        notifyChanged("EditorShowState.IMAGE_RECT")

        // The crop is refit on the main thread, after the image rect has been updated.
        ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
            override fun run() {
                val cropRect = MultiRect.obtain()
                storeCropRect(cropRect)
                cropToRect(cropRect, false)
                cropRect.recycle()
            }
        })
    }

    /**
     * Returns the size of the source image as rect.
     */
    fun getImageRect(): Rect { // an image rect of width 1 is not set yet, outside the main thread it is taken from the source size
        // While imageRect is still the 1x1 placeholder, a call off the main thread reads the size
        // straight from the LoadState.
        if (imageRect.width() <= 1 && !ThreadUtils.thisIsUiThread()) {
            imageRect = Rect(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
        }
        return imageRect
    }

    /**
     * Returns the layer ratio of the active layer, or 1 if there is none.
     */
    val layerScale: Float
        get() {
            val layerListSettings: LayerListSettings = getStateModel(LayerListSettings::class.java)
            val absLayerSettings = layerListSettings.getActiveLayer()
            return absLayerSettings?.getLayerRatio() ?: 1f
        }

    /**
     * The permanent rectangle reflects the sizes of the source image.
     */
    fun getPermanentRect(): MultiRect {
        return permanentRect
    }

    /**
     * Returns the Size-Rectangle
     */
    fun getSizeRect(): Rect {
        return sizeRect
    }

    /**
     * Returns the transform scale
     */
    fun getTransformScale(): Float {
        return transformScale
    }

    /**
     * Returns the height of the size rectangle in pixels
     */
    fun getSizeHeight(): Int {
        return sizeRect.height()
    }

    /**
     * Returns the width of the size rectangle in pixels
     */
    fun getSizeWidth(): Int {
        return sizeRect.width()
    }

    /**
     * @suppress
     */
    fun getUiOverlayDrawers(): ArrayList<LayerLifecycle> {
        return uiOverlayDrawers
    }

    /**
     * @suppress
     */
    fun transformCropRect(transformation: Transformation?, cropRect: MultiRect?): MultiRect {
        val transformSettings = getStateModel(TransformSettings::class.java)
        transformSettings.fillTransformedCropRect(cropRect!!, transformation!!)
        return cropRect
    }

    /**
     * @suppress
     */
    fun fillCanvasRect(rect: MultiRect): MultiRect {
        rect.set(sizeRect)
        if (stageOverlap > 0) {
            rect.bottom = min(sizeRect.bottom, stageOverlap).toFloat()
        }
        rect.offsetTo(0f, 0f)
        return rect
    }

    /**
     * Call this method when a frame of the canvas view was rendered.
     * The first call also marks the preview as ready.
     */
    fun markPreviewRendered() {
        // The PREVIEW_IS_READY event is sent only once, on the first rendered frame, while
        // PREVIEW_RENDERED is sent for every frame.
        if (!previewReady) {
            previewReady = true
            notifyChanged("EditorShowState.PREVIEW_IS_READY")
        }
        notifyChanged("EditorShowState.PREVIEW_RENDERED")
    }

    /**
     * Check if the canvas view has all flags of the asked canvas mode union
     *
     * @param canvasModeUnion the canvas mode flags you want to check
     * @return true if the canvas view is in the asked canvas mode
     */
    fun hasCanvasMode(canvasModeUnion: Int): Boolean {
        // True only if every bit of canvasModeUnion is set; an argument of 0 is always true.
        return canvasMode and canvasModeUnion == canvasModeUnion
    }

    private inner class TransformAnimatorListener : Animator.AnimatorListener {
        private var cancelled: Boolean = false
        private var scale: Float = 0f
        private val sourcePos: FloatArray = floatArrayOf(0f, 0f)
        private val destinationPos: FloatArray = floatArrayOf(0f, 0f)


        fun getDestinationPos(): FloatArray {
            return destinationPos
        }

        fun getSourcePos(): FloatArray {
            return sourcePos
        }

        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        fun setScale(scale: Float) {
            this.scale = scale
        }

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }

        /**
         * The final transformation is applied only if the animation was not cancelled, so a
         * replaced animation never jumps to its old target.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) applyTransformation(scale, sourcePos, destinationPos)
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * Call this method if a layer is clicked and touched.
     */
    fun notifyLayerTouchStart() {
        notifyChanged("EditorShowState.LAYER_TOUCH_START")
    }

    fun notifyLayerTouchEnd() {
        notifyChanged("EditorShowState.LAYER_TOUCH_END")
    }

    /**
     * Call this method if a layer is double tapped.
     */
    fun notifyLayerDoubleTapped() {
        notifyChanged("EditorShowState.LAYER_DOUBLE_TAPPED")
    }

    /**
     * Call this method if a layer is canceled.
     */
    fun notifyLayerCanceled() {
        notifyChanged("EditorShowState.CANCELED_LAYER_EVENT")
    }

    /**
     * Call this method if the editor was paused.
     */
    fun pause() {
        // The event is sent before the flag changes, so listeners still see the previous isResumed
        // value.
        notifyChanged(PAUSE_EDITOR)
        isResumed = false
    }

    /**
     * Call this method if the editor was resumed.
     */
    fun resume() {
        notifyChanged(RESUME_EDITOR)
        isResumed = true
    }

    /**
     * Call this method if the editor was shutdown.
     */
    fun shutdown() {
        notifyChanged(SHUTDOWN_EDITOR)
    }

    /**
     * Obtain an instance of the current canvas transformation
     *
     * @return a copy of the current transformation
     */
    fun obtainCanvasTransformation(): Transformation {
        // The canvas transformation is created lazily and filled from the TransformSettings on
        // first use; callers get a copy.
        if (canvasTransformation == null) {
            canvasTransformation = Transformation.permanent()
            applyTransformSettings(transformSettings)
        }
        val src = canvasTransformation
        val transformation = Transformation.obtain()
        transformation.set(src)
        return transformation
    }

    /**
     * Transforms the canvas.cropRect according this canvas matrix and returned it as new instance of MultiRect.
     *
     * @return the created [MultiRect] instance that must recycled by it self
     */
    fun obtainTransformedCropRect(): MultiRect {
        val matrix = obtainTransformation()
        try {
            val transform = getStateModel(TransformSettings::class.java)
            val transformedCropRect = MultiRect.obtain()
            transform.fillTransformedCropRect(transformedCropRect, matrix)
            return transformedCropRect
        } finally {
            // The temporary matrix is recycled even if filling the crop rect throws.
            matrix.recycle()
        }
    }

    /**
     * Returns an instance of a matrix applied to all objects on the canvas.
     *
     * @return a [Transformation] instance which must be recycled by yourself
     */
    fun obtainTransformation(): Transformation {
        if (canvasTransformation == null) {
            val transformation = Transformation.permanent()
            transformation.reset()
            canvasTransformation = transformation
            applyTransformSettings(transformSettings)
        }
        // The result is the TransformSettings transformation followed by the canvas
        // transformation; the caller must recycle it.
        val saveMatrix = transformSettings.transformation
        saveMatrix.postConcat(canvasTransformation)
        return saveMatrix
    }

    companion object {
        /**
         * The canvas mode for the full editor.
         */
        const val CANVAS_MODE_ALL = 1 shl 0 or (1 shl 1) or (1 shl 2) or (1 shl 3)
        /**
         * @suppress
         */
        const val PREVIEW_DIRTY = "EditorShowState.PREVIEW_DIRTY"
        /**
         * @suppress
         */
        const val CANVAS_MODE = "EditorShowState.CANVAS_MODE"
        /**
         * @suppress
         */
        const val CHANGE_SIZE = "EditorShowState.CHANGE_SIZE"
        /**
         * @suppress
         */
        const val TRANSFORMATION = "EditorShowState.TRANSFORMATION"
        /**
         * @suppress
         */
        const val RESUME_EDITOR = "EditorShowState.RESUME"
        /**
         * @suppress
         */
        const val PAUSE_EDITOR = "EditorShowState.PAUSE"
        /**
         * @suppress
         */
        const val SHUTDOWN_EDITOR = "EditorShowState.SHUTDOWN"
        /**
         * @suppress
         */
        const val IS_READY = "EditorShowState.IS_READY"
        /**
         * @suppress
         */
        const val UI_OVERLAY_INVALID = "EditorShowState.UI_OVERLAY_INVALID"
        /**
         * @suppress
         */
        const val STAGE_OVERLAP = "EditorShowState.STAGE_OVERLAP"

        /**
         * @suppress
         */
        @Suppress("unused")
        @JvmStatic
        fun updateTransformation(state: EditorShowState, matrix: Transformation) {
            state.canvasTransformation = matrix
            state.notifyChanged("EditorShowState.TRANSFORMATION")
        }
    }
}
