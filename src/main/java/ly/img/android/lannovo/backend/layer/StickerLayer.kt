/*
 * Renders an image sticker as a textured GL quad and turns touch gestures into changes of its
 * position, size and rotation in the layer settings. initGl builds the GL objects and asks
 * requestRender for a first texture. requestRender estimates the sticker's on-screen pixel area
 * and hands it to StickerLoader, which rasterizes the image source into glTexture, sets
 * textureReady and queues updateTask. onDraw paints that texture with the crop outline, draw()
 * paints guides and the overlay on a canvas, and onEvent writes gesture results back to the
 * settings. The flags rendering and textureReady and the size fields lastRenderSize, requestedSize
 * and maxRenderSize tie these steps together.
 */
package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import android.view.ViewConfiguration
import editor.guides.GestureTransformer
import ly.img.android.LANNOVO
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.config.ImageStickerAsset
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.StateChangeListener
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.ui.layer.EdgeUIElement
import ly.img.android.lannovo.ui.layer.UiLayer
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.TransformedVector
import ly.img.android.lannovo.utils.MathUtils
import shaders.StickerProgram
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class StickerLayer(stateHandler: StateHandler, settings: ImageStickerLayerSettings) :
    RecyclingLayerBase(stateHandler), StateChangeListener {
    /**
     * Source of the sticker's relative position, width, rotation, flip, lock and edit mode; once
     * attached, its changes arrive through onStateChanged.
     */
    protected val settings: ImageStickerLayerSettings = settings
    /**
     * identityHashCode makes the name distinct per layer instance; it is the name given to
     * StickerLoader's runnable.
     */
    protected open val rendererName: String = "StickerRenderer" + System.identityHashCode(this)
    /**
     * Holds the sticker's transform captured at touch-down; move events rebuild currentTransform
     * from it, so they apply the total gesture since down instead of adding up per-event deltas.
     */
    private val startTransform = TransformedVector()
    private val currentTransform = TransformedVector()

    /**
     * Pixel count used for the last render; -1 means none yet, which lets the next request past
     * the similarity check in requestRender.
     */
    protected var lastRenderSize: Long = -1
    /**
     * Pixel budget that requestRender hands to StickerLoader.loadBitmap.
     */
    protected var requestedSize: Long = -1
    /**
     * Upper bound for a render: the source's pixel count for raster images, Long.MAX_VALUE for
     * vector sources, set by the loader.
     */
    protected var maxRenderSize: Long = Long.MAX_VALUE

    /**
     * Set by onRectChanged; while it is empty, estimateRenderSize returns 0 and
     * applyTransformToSettings does nothing.
     */
    private val viewBounds = Rect()

    /**
     * Runs inline or is posted by requestRender; it loads the sticker bitmap into glTexture.
     */
    protected val renderTask: ThreadUtils.ReplaceRunnable = StickerLoader()

    /**
     * GestureTransformer to handle the gestures we want to support within the
     * layer.
     */
    internal val gesture = GestureTransformer(
        10f, 0.05f, 0.05f, 0.05f, 0.05f, true, true,
        rotationSnapAngles
    )

    /**
     * Queued after each finished load: it places a sticker that still lacks a placement, then runs
     * a redraw that scheduleRedraw deferred while a render was busy. The flag is cleared first so
     * scheduleRedraw can set it again.
     */
    protected val updateTask: ThreadUtils.MainThreadTask =
        object : ThreadUtils.MainThreadTask() {
            override fun run() {
                applyTransformToSettings()
                if (redrawRequested) {
                    redrawRequested = false
                    scheduleRedraw()
                }
            }
        }

    /**
     * Queued by onDraw in preview mode so that a texture matching the current zoom is requested
     * after the frame; while no texture is ready it removes itself and invalidates the layer.
     */
    private val deferredRenderTask: ThreadUtils.MainThreadTask =
        object : ThreadUtils.MainThreadTask() {
            override fun run() {
                requestRender()
                if (!textureReady) {
                    ThreadUtils.removeMainThreadTask(this)
                    invalidate()
                }
            }
        }

    /**
     * Overlay drawn on top of the sticker; on touch-down its element under the finger decides
     * whether an edge was grabbed.
     */
    private val stickerOverlay = UiLayer()

    /**
     * Source image size in pixels, set by the loader; 0 until the first load, which
     * createSpriteRect handles by using at least 1.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * True from requestRender until StickerLoader.run finishes; it blocks further non-forced
     * requests and turns scheduleRedraw into a deferred flag.
     */
    protected var rendering = false
    /**
     * Whether the current gesture began on an EdgeUIElement of the overlay.
     */
    private var edgeGrabbed = false
    /**
     * True only after the loader drew a bitmap into glTexture; onDraw skips the layer and
     * applyTransformToSettings returns early while it is false.
     */
    protected var textureReady = false

    // GL draw objects:
    protected lateinit var glTexture: GlImageTexture
    /**
     * Quad geometry that onDraw positions and draws with glProgramSticker.
     */
    protected lateinit var glLayerRect: GlLayerRect
    protected lateinit var glProgramSticker: StickerProgram
    /**
     * Written by scheduleRedraw and read by updateTask, which runs on the main thread.
     */
    @Volatile
    protected var redrawRequested = false

    /** The system's touch slop in pixels; the hit test widens the sticker by ten of it. */
    private val touchSlop = ViewConfiguration.get(LANNOVO.getAppContext()).scaledTouchSlop.toFloat()

    /**
     * Sticker centre captured when an edge is grabbed; every later event of that gesture is given
     * this position.
     */
    private var edgeStartX = 0f
    private var edgeStartY = 0f

    /**
     * Queues one applyTransformToSettings call on the main thread and invalidates the sticker's
     * image source and the layer.
     */
    init {
        val paint = Paint()
        paint.alpha = 255
        paint.isFilterBitmap = true
        paint.isAntiAlias = true

        ThreadUtils.addMainThreadTask(object : ThreadUtils.MainThreadTask() {
            override fun run() {
                applyTransformToSettings()
            }
        })

        settings.sticker.imageSource.invalidate()
        invalidate()
    }

    /**
     * Returns the pixel area of the sticker rect under layerTransformation, for example 200 by 150
     * gives 30000, or 0 while the view has no size, which makes requestRender refuse.
     */
    private fun estimateRenderSize(): Long {
        var renderSize: Long = 0
        if (viewBounds.width() > 0 && viewBounds.height() > 0) {

            val transformation = layerTransformation

            val stickerRect = createSpriteRect(transformation)
            renderSize = MathUtils.roundToLong(stickerRect.width() * stickerRect.height())
            stickerRect.recycle()
        }
        return renderSize
    }

    override fun updateFromShowState(showState: EditorShowState) {
        super.updateFromShowState(showState)
    }

    /**
     * Skips the frame until a texture exists. It then positions the quad with the sticker matrix
     * concatenated with the request transformation, passes the crop area to the shader as
     * fractions of the request region, and draws.
     */
    override fun onDraw(request: ReadOnlyRequest) {
        if (!textureReady) {
            markSkipped()
            return
        }

        val transformation = request.transformation
        val stickRect = request.region
        // Sticker translate, flip and rotate, followed by the request's own transformation.
        val c = createTransformMatrix()
        c.postConcat(transformation)

        val b = createSpriteRect(transformation)
        glLayerRect.setGeometry(b, c, stickRect)

        val tmp = showState
        val requestTransformation = request.transformation
        val cropRect = MultiRect.obtain()
        // The crop rect is expressed in the request's coordinates so it can be normalized against
        // the request region below.
        tmp.transformCropRect(requestTransformation, cropRect)

        // Source and destination are the same rect, so the whole texture spans the quad.
        glLayerRect.setTextureGeometry(b, b)
        c.recycle()

        // Centre and size as fractions of the region, for example region 1000 by 500 and crop
        // centred at 500,250 with size 800 by 400 give 0.5, 0.5, 0.8, 0.8.
        val cropLeft = cropRect.centerX() / stickRect.width()
        val cropTop = cropRect.centerY() / stickRect.height()
        val cropWidth = cropRect.width() / stickRect.width()
        val cropHeight = cropRect.height() / stickRect.height()
        val outlineAspectRatio = stickRect.aspectRatio.toFloat()

        b.recycle()
        cropRect.recycle()

        // Outside preview the texture is re-rendered synchronously at this request's exact size,
        // so the output does not depend on the last preview render.
        if (!request.isPreviewMode) {
            val sizeRect = createSpriteRect(transformation)
            val size = MathUtils.roundToLong(sizeRect.width() * sizeRect.height())
            requestRender(size, true)
            sizeRect.recycle()
        }

        // Vector textures need to be parsed first:
        if (!glTexture.isValid()) {
            // Clearing textureReady also disables the similarity check in requestRender, so the
            // next request renders again.
            markSkipped()
            textureReady = false
        } else {
            glLayerRect.enable(glProgramSticker)

            glProgramSticker.setImage(glTexture)
            glProgramSticker.setColorMatrix(settings.colorMatrix)
            glProgramSticker.setOutsideLineColor(backgroundColor)
            glProgramSticker.setOutsideLineAspect(outlineAspectRatio)
            glProgramSticker.setOutsideRangeRect(cropLeft, cropTop, cropWidth, cropHeight)

            glLayerRect.draw()
            glLayerRect.disable()
        }

        // Preview frames queue the deferred request so the texture follows zoom changes without
        // blocking drawing.
        if (request.isPreviewMode) {
            ThreadUtils.addMainThreadTask(deferredRenderTask)
        }
    }

    /**
     * After a GL rebind the old texture state is dropped; lastRenderSize of -1 makes the next
     * request render again.
     */
    override fun onGlRebound() {
        textureReady = false
        rendering = false

        lastRenderSize = -1
        invalidate()
    }

    /**
     * Starts a texture render and returns whether it did. It refuses for a zero estimate, before
     * initGl has created glTexture, or while busy unless forced with on. The estimate is clamped
     * to at least 16384 and at most maxRenderSize, and requests close to the last render are
     * dropped.
     */
    @SuppressLint("WrongThread")
    protected open fun requestRender(estSizeIn: Long = estimateRenderSize(), on: Boolean = false): Boolean {
        var estSize = estSizeIn
        if (estSize == 0L) {
            return false
        }
        if (!this::glTexture.isInitialized) {
            return false
        }
        val t = glTexture

        if (rendering && !on) {
            return false
        }

        // The maximum number of pixels that are meaningful to this vector.
        // (Only rasters are limited, vectors can always upscale)
        val maxSize = maxRenderSize
        // Keep the size between 16384 pixels and the maximum size.
        if (estSize < 16 * 1024) {
            estSize = 16 * 1024L
        } else if (estSize > maxSize) {
            estSize = maxSize
        }

        // no update if VERY similar:
        val thresh =
            Math.max((t.width + 2L) * (t.height + 2L) - t.width * t.height.toLong(), 16 * 1024L)
        // The threshold is the pixel count of a one-pixel border around the texture, (w+2)(h+2)-wh
        // = 2w+2h+4, but at least 16384; for 512 by 512 that is 2052, so 16384 applies, and a
        // render at 100000 is skipped for any estimate between 83617 and 116383.
        if (textureReady && lastRenderSize >= 0 && Math.abs(estSize - lastRenderSize) < thresh) {
            return false
        }

        // Marked busy before the runnable starts, so calls made during the render see it.
        rendering = true
        requestedSize = estSize
        lastRenderSize = estSize

        // A forced request loads on the calling thread; otherwise the runnable is posted.
        if (on) {
            renderTask.run()
        } else {
            renderTask.post()
        }
        return true
    }

    /**
     * Unrotated sticker rect built with MultiRect.obtainFitted from the image size and the
     * vector's sourceRadius, then centred on the origin so that the flip and rotation in
     * createTransformMatrix pivot on the sticker centre. The caller must recycle it.
     */
    protected fun createSpriteRect(transformation: Transformation): MultiRect {
        val tvec = createTransformedVector(transformation)

        val b = MultiRect.obtainFitted(
            Math.max(
                imageWidth.toDouble(),
                1.0
            ), Math.max(imageHeight.toDouble(), 1.0), tvec.sourceRadius.toDouble(), tvec.sourceRadius.toDouble()
        )
        b.offset(-b.centerX(), -b.centerY())
        TransformedVector.recycle(tvec)
        return b
    }

    /**
     * Sticker placement in source coordinates, because the vector is built without a
     * transformation: translate to the centre, mirror around it if flipped, then rotate around it.
     */
    protected fun createTransformMatrix(): Transformation {
        val tvec = createTransformedVector(null)
        val c = Transformation.obtain()
        c.postTranslate(tvec.sourceX, tvec.sourceY)
        if (settings.isFlipped) {
            c.postScale(-1f, 1f, tvec.sourceX, tvec.sourceY)
        }
        c.postRotate(tvec.sourceRotation, tvec.sourceX, tvec.sourceY)
        tvec.recycle()
        return c
    }

    /**
     * Like createSpriteRect plus createTransformMatrix, but in destination (screen) coordinates
     * under layerTransformation and already mapped; without rotation it gives the upright box that
     * draw() passes to the gesture guides.
     */
    protected fun computeTransformedBounds(includeRotation: Boolean): MultiRect {
        val tvec = createTransformedVector(layerTransformation)

        val b = MultiRect.obtainFitted(
            imageWidth.toDouble(),
            imageHeight.toDouble(), tvec.destinationRadius.toDouble(), tvec.destinationRadius.toDouble()
        )
        b.offset(-b.centerX(), -b.centerY())

        val c = Transformation.obtain()
        c.postTranslate(tvec.destinationX, tvec.destinationY)
        if (settings.isFlipped) {
            c.postScale(-1f, 1f, tvec.destinationX, tvec.destinationY)
        }
        if (includeRotation) {
            c.postRotate(tvec.destinationRotation, tvec.destinationX, tvec.destinationY)
        }
        c.mapRect(b)
        c.recycle()

        TransformedVector.recycle(tvec)
        return b
    }

    /**
     * Pooled vector combining transformation and view size with the settings' relative position,
     * width and rotation; the caller must recycle it.
     */
    protected fun createTransformedVector(j: Transformation?): TransformedVector {
        val tvec = TransformedVector.obtain()

        tvec.setTransformation(j, viewBounds.width().toDouble(), viewBounds.height().toDouble())
        tvec.setRelativeSourceRectWithRotation(
            settings.relativeX(),
            settings.relativeY(),
            settings.relativeWidth(),
            settings.relativeRotation()
        )
        return tvec
    }

    /**
     * While a render is busy it only sets redrawRequested, which updateTask handles after the
     * load. Otherwise it resets lastRenderSize so requestRender cannot skip the render as being
     * too similar.
     */
    protected open fun scheduleRedraw() {
        if (rendering) {
            redrawRequested = true
        } else {
            lastRenderSize = -1
            rendering = false
            requestRender()
        }
    }

    /**
     * Loads the sticker into glTexture. Its run method is synchronized and also holds a lock, and
     * it always clears rendering and queues updateTask, even when nothing was drawn.
     */
    protected inner class StickerLoader :
        ThreadUtils.ReplaceRunnable(rendererName) {
        private var asset: ImageStickerAsset? = null
        private val paint = Paint()

        private val lock = ReentrantLock()

        init {
            paint.isAntiAlias = false
            paint.isFilterBitmap = true
        }

        @Synchronized
        fun loadBitmap() {
            // The 16384 floor matches the lower clamp in requestRender.
            val estSize = Math.max(requestedSize, 16 * 1024L)

            if (asset != null) {
                val source = asset!!.imageSource

                source.setContext(stateHandler.context)

                val imgSize = source.getSize()

                val bounds =
                    intArrayOf(imgSize.width, imgSize.height)

                this@StickerLayer.setImageSize(bounds[0], bounds[1])
                // Raster sources are capped at their native pixel count; vector sources can be
                // rendered at any size.
                maxRenderSize =
                    if (source.isVector()) Long.MAX_VALUE else Math.ceil(
                        (bounds[0] * bounds[1]).toDouble()
                    ).toLong()

                // Width and height keep the image's aspect and multiply to about estSize, for
                // example aspect 2 and 80000 give 400 by 200. Each side is capped at 2048 on its
                // own, so capping can change the aspect.
                val aspectRatio: Double = bounds[0].toDouble() / bounds[1]
                val width =
                    Math.min(sqrt(aspectRatio * estSize.toDouble()).toInt(), 2048)
                val height =
                    Math.min(sqrt(estSize.toDouble() / aspectRatio).toInt(), 2048)
                val frame: Bitmap? = source
                    .getBitmap(width, height, true)

                if (frame != null) {
                    val c = glTexture
                    var drawn = false
                    // The texture is resized to the bitmap size, then filled through its canvas,
                    // which is cleared to transparent first so nothing of the previous sticker
                    // remains.
                    c.setSize(width, height)
                    val canvas = c.lockCanvas()

                    if (canvas != null) {
                        try {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                            val dest = MultiRect
                                .obtainWithInts(0, 0, width, height)
                            canvas.drawBitmap(frame, null, dest, paint)
                            dest.recycle()

                            // The frame is only needed for this one draw.
                            frame.recycle()
                        } finally {
                            c.unlockCanvas()
                        }
                        drawn = true
                    }
                    if (!drawn) {
                        markSkipped()
                    }
                    // Only a completed canvas draw marks the texture as usable for onDraw.
                    textureReady = drawn
                } else {
                    markSkipped()
                }
            } else {
                markSkipped()
            }
        }

        @Synchronized
        override fun run() {
            lock.lock()
            try {
                // Reads the sticker at run time, so a posted render uses whatever asset is current
                // then.
                asset = settings.sticker
                loadBitmap()
                rendering = false
                // A completed render queues updateTask: it places a new sticker now that the
                // texture is ready and runs a redraw requested while rendering.
                ThreadUtils.addMainThreadTask(updateTask)
                invalidate()
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Needs a view size and a loaded texture. For an unlocked sticker without placement it centres
     * the sticker in the crop area with a radius of 0.75 times the shorter crop side (800 by 600
     * gives 450) and writes the normalized source values back to the settings.
     */
    protected fun applyTransformToSettings() {
        if (viewBounds.width() == 0 || !textureReady) {
            return
        }

        // Apply transformation only if layer wasn't locked and the sticker has no placement yet:
        if (!settings.isLocked && settings.isPlacementInvalid) {
            val tvec = createTransformedVector(layerTransformation)

            val transformation = layerTransformation
            val cropRect = MultiRect.obtain()
            showState.transformCropRect(transformation, cropRect)
            tvec.setDestinationRect(
                cropRect.centerX(),
                cropRect.centerY(),
                0.75f * Math.min(cropRect.width(), cropRect.height()),
                0f
            )
            // Recycle cropRect:
            cropRect.recycle()

            settings.updateCropRect(
                tvec.getNormalizedSourceX(),
                tvec.getNormalizedSourceY(),
                tvec.sourceRotation,
                tvec.getRelativeSourceRadius()
            )

            tvec.recycle()

            // When the image transform is horizontally flipped, the settings apply that transform
            // to the new placement.
            if (stateHandler.getStateModel(TransformSettings::class.java).isHorizontalFlipped) {
                settings.applyTransformSettings()
            }
        }

        invalidate()
    }

    /**
     * Stores the source size and derives the settings' aspect ratio from it, for example 400 by
     * 200 gives 2.0.
     */
    protected fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
        settings.aspectRatio = imageWidth.toDouble() / imageHeight
        invalidate()
    }

    /**
     * Draw the sticker layer inside the editor.
     *
     * @param canvas Canvas to draw on.
     */
    override fun draw(canvas: Canvas) {
        if (isEnabled()) {
            // Objects tied to this mark are all recycled by the single m.recycle() below.
            val m = RecyclerMark.obtain()

            // Unrotated and rotated screen bounds plus the crop rect are what the gesture guides
            // are drawn against.
            val bounds = computeTransformedBounds(false).setRecycler(m)

            val originalVector = createTransformedVector(layerTransformation).setRecycler(m)

            val boundsWithRotation = computeTransformedBounds(true).setRecycler(m)

            val tmp = showState
            val transformation = layerTransformation
            val cropRect = MultiRect.obtainPooled(m)
            tmp.transformCropRect(transformation, cropRect)

            // Draw gesture indicators:
            gesture.draw(
                canvas,
                originalVector,
                bounds,
                boundsWithRotation,
                cropRect
            )

            // recycle cropRect in RecyclerMark.
            m.recycle()
            // The overlay is synced to the current settings just before it is drawn.
            updateUiElement()

            stickerOverlay.draw(canvas)
        }
    }

    /**
     * Only the bounds are stored; callers read viewBounds when they build transformed vectors.
     */
    override fun onRectChanged(bounds: Rect) {
        viewBounds.set(bounds)
    }

    /**
     * Copies the sticker's screen position, rotation and sprite size into the overlay so that its
     * elements, such as edges, follow the sticker.
     */
    protected fun updateUiElement() {
        val tmp = TransformedVector.obtain() // Pool recycled vector object
        tmp.setTransformationInt(layerTransformation, viewBounds.width(), viewBounds.height())
        tmp.setRelativeSourceRectWithRotation(
            settings.relativeX(),
            settings.relativeY(),
            settings.relativeWidth(),
            settings.relativeRotation()
        )

        stickerOverlay.setTransformation(layerTransformation)

        stickerOverlay.setPosition(tmp.sourceX, tmp.sourceY)
        stickerOverlay.rotation = tmp.sourceRotation
        val bounds = createSpriteRect(layerTransformation)
        stickerOverlay.setLayerSize(bounds.width(), bounds.height())
        bounds.recycle()

        tmp.recycle() // Recycle vector
    }

    /**
     * On down it captures the start transform, detects an edge grab and snaps the start position
     * and angle. On move it rebuilds the transform from the start plus the total gesture
     * difference, snaps it, clamps it to the crop area and writes it to settings. Up only resets
     * the guides.
     */
    override fun onEvent(e: TouchEvent) {
        val m = RecyclerMark.obtain() // Pool recycled mark object
        // Update positions:
        if (isEnabled()) {
            updateUiElement()

            // Keep starting transform (translate, scale, rotation)
            startTransform.setTransformationInt(
                layerTransformation,
                viewBounds.width(),
                viewBounds.height()
            )
            currentTransform.setTransformationInt(
                layerTransformation,
                viewBounds.width(),
                viewBounds.height()
            )

            val p = computeTransformedBounds(true)
            p.setRecycler(m)


            val transformation = layerTransformation
            val cropRect = MultiRect.obtainPooled(m)
            showState.transformCropRect(transformation, cropRect)

            if (e.isDown) {
                startTransform.setRelativeSourceRectWithRotation(
                    settings.relativeX(),
                    settings.relativeY(),
                    settings.relativeWidth(),
                    settings.relativeRotation()
                )

                // For an edge grab the event is given the sticker centre as its position, so
                // differences are measured around that point rather than the finger.
                edgeGrabbed = stickerOverlay.findElementAt(e.screenEvent.getPosition(0)) is EdgeUIElement
                if (edgeGrabbed) {
                    // If user grabbed and edge, save start position
                    edgeStartX = startTransform.destinationX
                    edgeStartY = startTransform.destinationY
                    // Pass custom x/y coordinates to guesture transformer
                    e.screenEvent.setPosition(edgeStartX, edgeStartY)
                }


                // The difference is taken only to get the distance that snapAngle needs.
                val t = e.screenEvent.obtainTransformDifference().setRecycler(m)

                val startRotation: Float = t.rotation

                // The radius keeps its default value.
                startTransform.setDestinationRect(
                    gesture.snapX(startTransform.destinationX, cropRect, p),
                    gesture.snapY(startTransform.destinationY, cropRect, p),
                    rotation = gesture.snapAngle(startTransform.destinationRotation, t.distance)
                )
                gesture.resetGuides()
            } else if (e.isUp) {
                gesture.resetGuides()
            } else {

                // If user grabbed and edge, pass custom x/y coordinates to gesture transformer
                if (edgeGrabbed) {
                    e.screenEvent.setPosition(edgeStartX, edgeStartY)
                }

                // Reset to gesture start:
                currentTransform.setDestinationRect(
                    startTransform.destinationX,
                    startTransform.destinationY,
                    startTransform.destinationRadius,
                    startTransform.destinationRotation
                )

                // event -> t
                val t = e.screenEvent.obtainTransformDifference()
                t.setRecycler(m)

                currentTransform.translateDestination(t.translateX, t.translateY)
                currentTransform.destinationRotation = currentTransform.destinationRotation + t.rotation
                currentTransform.setDestinationRadius(currentTransform.destinationRadius * t.scale)

                // True for a multi-touch gesture or an edge grab; a single finger on the body
                // counts as one-finger rotation for snapping.
                val bothFingers = !(e.pointerCount <= 1 && !edgeGrabbed)
                currentTransform.destinationRotation =
                    gesture.snapRotation(
                        currentTransform.destinationRotation,
                        t.distance,
                        bothFingers
                    )


                currentTransform.setDestinationPosition(
                    gesture.snapXAndGuide(currentTransform.destinationX, cropRect, p),
                    gesture.snapYAndGuide(currentTransform.destinationY, cropRect, p)
                )

                // After snapping, the sticker centre is clamped inside the crop rect, so it cannot
                // be dragged out of the visible image.
                currentTransform.setDestinationPosition(
                    MathUtils.clamp(currentTransform.destinationX, cropRect.left, cropRect.right),
                   MathUtils.clamp(currentTransform.destinationY, cropRect.top, cropRect.bottom)
                )

                // Settings store normalized source values, so the sticker keeps its place when the
                // view size changes.
                settings.updateCropRect(
                    currentTransform.getNormalizedSourceX(),
                    currentTransform.getNormalizedSourceY(),
                    currentTransform.sourceRotation,
                    currentTransform.getRelativeSourceRadius()
                )
            }
        }

        // Recycle Mark (automatically recycles attached objects):
        m.recycle()

        // Request redraw
        invalidate()
    }

    /**
     * Maps the touch point into the sticker's local coordinates through the inverse matrix and
     * tests it against the sprite rect inflated by ten touch slops on each side. In edit mode, the
     * first hit on a sticker without placement resets the placement and schedules a redraw.
     */
    override fun consumeEvent(event: TouchEvent): Boolean {
        val matrix = createTransformMatrix()
        val inverse = matrix.obtainInverted()
        val p = event.getPosition(0)
        inverse.mapPoints(p)
        inverse.recycle()
        matrix.recycle()

        val bounds = createSpriteRect(layerTransformation)
        bounds.inflate(10 * touchSlop)
        val wasHit = bounds.contains(p[0], p[1])
        bounds.recycle()

        if (wasHit && settings.editMode && settings.isPlacementInvalid) {
            // We are in edit-mode and currently have a reset placement.
            // The First Tap is issued to select and put in the valid mode:
            settings.resetPlacement()
            scheduleRedraw()
        }

        return wasHit
    }

    /**
     * Recreates all GL objects for the current context, starting from a 1 by 1 linear-filtered
     * texture clamped at the edges. With a known view size it renders synchronously and returns
     * whether it rendered; otherwise it defers to scheduleRedraw and returns true.
     */
    override fun initGl(): Boolean {
        textureReady = false
        rendering = false
        lastRenderSize = -1L

        glLayerRect = GlLayerRect()
        glTexture = GlImageTexture(1, 1)
        glTexture.setParameters(
            GLES20.GL_LINEAR,
            GLES20.GL_LINEAR,
            GLES20.GL_CLAMP_TO_EDGE,
            GLES20.GL_CLAMP_TO_EDGE
        )

        glProgramSticker = StickerProgram()

        var drawn = true
        if (!viewBounds.isEmpty) {
            // Trigger re-render
            lastRenderSize = -1L
            rendering = false
            drawn = drawn and this.requestRender(estimateRenderSize(), true)
        } else {
            scheduleRedraw()
        }

        return drawn
    }

    fun isOpaque(): Boolean {
        return false
    }

    /**
     * Placement, position, edit-mode and colour-filter changes only repaint; a revert also
     * re-renders; a config change reloads the image source before re-rendering.
     */
    override fun onStateChanged(event: String) {
        when (event) {
            "ImageStickerLayerSettings.PLACEMENT_INVALID", "ImageStickerLayerSettings.POSITION", "ImageStickerLayerSettings.EDIT_MODE" ->
                invalidate()
            "ImageStickerLayerSettings.COLOR_FILTER" -> {
                // Redraw only...
                invalidate()
            }
            "ImageStickerLayerSettings.STATE_REVERTED" -> {
                scheduleRedraw()
                invalidate()
            }
            "ImageStickerLayerSettings.CONFIG" -> {
                // Force asset reload
                settings.sticker.imageSource.invalidate()
                // scheduleRedraw resets lastRenderSize, so the reload is not skipped as a similar
                // size.
                scheduleRedraw()
            }
        }
    }

    /**
     * Settings callbacks are registered only while the layer is attached and removed in
     * onDetachedFromUI.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)

        settings.addCallback(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)

        settings.removeCallback(this)
    }

    companion object {
        /**
         * RGBA components passed to the shader as the outline colour in onDraw.
         */
        private val backgroundColor =
            floatArrayOf(0.09411765f, 0.09411765f, 0.09411765f, 1f)

        /**
         * Angles handed to the GestureTransformer when each layer is constructed; both 0 and 360
         * are listed.
         */
        @JvmField
        var rotationSnapAngles = floatArrayOf(
            0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f
        )
    }
}
