/*
 * Draws a text design as one textured quad in the GL editor, keeps the text's bitmap texture sized
 * to how large the layer currently appears, and turns touch gestures into position, size, rotation
 * and padding-radius changes in the layer settings. Settings events call refreshSticker, which
 * goes through scheduleRenderIfReady and requestRender to RenderTask; the task draws the text into
 * glTexture, stores the texture size through updateViewport, sets contentValid and invalidates.
 * onDraw skips the frame until contentValid is set, then draws the padding fill and the sprite.
 * Render requests are dropped while the rendering flag is set, and a request renders only when the
 * pixel count differs enough from lastRenderTime. initGl must run before requestRender can act,
 * and onRectChanged must supply the layer and screen sizes before renders are scheduled.
 */
package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import android.util.DisplayMetrics
import com.minonia.syncdrive.btcloud.R
import editor.guides.GestureTransformer
import ly.img.android.LANNOVO
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.StateChangeListener
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.text_design.layout.ObviLix
import ly.img.android.lannovo.backend.text_design.renderer.ObviLixRenderer
import ly.img.android.lannovo.ui.layer.ArrowLayer
import ly.img.android.lannovo.ui.layer.ArrowThumbUIElement
import ly.img.android.lannovo.ui.layer.EdgeUIElement
import ly.img.android.lannovo.utils.MathUtils
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.TransformedVector
import shaders.RectColorCutProgram
import shaders.StickerProgram
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/** Text Design layer */
@SuppressLint("ViewConstructor")
class ObviLixLayer(stateHandler: StateHandler, settings: ObviLixLayerSettings) : RecyclingLayerBase(stateHandler), StateChangeListener {

    /** ObviLix layer settings, where the text info is stored */
    private val settings: ObviLixLayerSettings = settings
    /**
     * Name given to RenderTask's NamedRunnable; the identity hash code keeps the name of each
     * layer instance apart.
     */
    private val tag = "StickerRenderer" + System.identityHashCode(this@ObviLixLayer)

    // region ObviLix renderer

    /** Default paint */
    private var paint = Paint()

    /** Base scale multiplier */
    private val baseScale = 1f

    /** Pixel count of the last render request */
    private var lastRenderTime: Long = -1

    /** Target bitmap size in pixels */
    private var targetSize: Long = -1
    /**
     * Upper cap on the requested pixel count in requestRender. At Long.MAX_VALUE, the screen-area
     * cap is the limit that actually applies.
     */
    private val maxSize = Long.MAX_VALUE

    /** Text design renderer */
    private val textRenderer: ObviLixRenderer

    /** Rendering active flag */
    @field:Volatile
    private var rendering = false

    /** Force text update mode */
    @field:Volatile
    private var forceUpdate = false

    /** Content valid flag */
    @field:Volatile
    private var contentValid = false

    // endregion

    // region transform handling

    /** Transform the user can edit */
    private val transformSettings: TransformSettings
    // endregion

    // region layer manipulation

    /** Layer dimensions */
    private val layerBounds = Rect()

    /** Display metrics */
    private var metrics: DisplayMetrics = LANNOVO.getAppResource().displayMetrics

    /** Form vector of layer, to keep original values */
    private var boxState = TransformedVector()

    /** Working state during a gesture */
    private var startState = TransformedVector()

    /** Temporary touch state */
    private var touchState = TransformedVector()

    /** Gesture transformer */
    private val gestureTransformer = GestureTransformer(10f, 0.05f, 0.05f, 0.05f, 0.05f, true, true, rotationSteps)

    /** Padding edit overlay */
    private val paddingOverlay = ArrowLayer(R.drawable.brivatix_icon_text_design_padding_thumb)
    /**
     * Set in onRectChanged from the layer's side ratio. It divides touchRadius and thumbSize, so
     * the padding radius and thumb size are stored relative to it. It stays 2 until a rect with
     * two nonzero sides arrives.
     */
    private var maxScale = 2f

    /** Edge is selected */
    private var edgeSelected = false

    /** Scale mode */
    private var scaling = false

    /** Down coordinates */
    private var downX = 0f
    /**
     * Set on a down event that hits an edge. The first pointer is pinned to this point on that
     * event and on every later move event of the gesture.
     */
    private var downY = 0f

    /** Screen size */
    private var screenWidth = 0
    /**
     * Copied from the display metrics in onRectChanged. Their product caps requestRender, so
     * before that call any request is clamped to 0 pixels.
     */
    private var screenHeight = 0

    /** Size of the rendered texture */
    private var viewWidth = 0
    /**
     * Pixel size of the last rendered texture, written by updateViewport. getSpriteBounds,
     * getScaledBounds and getScreenBounds use it as the aspect of the fitted rect, and it is 0
     * before the first render.
     */
    private var viewHeight = 0
    // endregion

    // region Opengl drawing

    /** GL objects */
    private lateinit var glClearScissor: GlClearScissor
    /**
     * Draws the sprite texture over the exact sprite bounds. Like the other GL objects it is
     * created in initGl, and reading it earlier throws.
     */
    private lateinit var glLayerRect: GlLayerRect
    /**
     * Draws the padding fill over the sprite bounds inflated by the thumb margin.
     */
    private lateinit var glInvertCutRect: GlLayerRect
    /**
     * Canvas target of RenderTask and image source of the sticker program. requestRender checks
     * whether it is initialized to tell if initGl has run.
     */
    private lateinit var glTexture: GlImageTexture
    private lateinit var glProgramSticker: StickerProgram
    private lateinit var glProgramInvertCut: RectColorCutProgram
    // endregion

    /** Renders the text into the texture */
    private val renderTask = RenderTask()

    // region override

    val isTransparent: Boolean
        get() = false

    override fun updateFromShowState(showState: EditorShowState) {
        super.updateFromShowState(showState)
    }

    /**
     * Draws the padding fill first and the sprite on top of it. The sprite matrix is the layer's
     * own placement (transformMatrix) followed by the requested transformation. In non-preview
     * requests the texture is re-rendered inline at the current size. Preview requests hand the
     * render to RenderTask.start instead.
     */
    protected override fun onDraw(requested: ReadOnlyRequest) {
        val recyclerMark = RecyclerMark.obtain()
        // contentValid stays false until a render has finished, so frames are skipped until then.
        if (!contentValid) {
            markSkipped()
        } else {
            val spriteMatrix = transformMatrix
            spriteMatrix.postConcat(requested.transformation)
            val region = requested.region
            val cropRect = transformSettings.getTransformedRect(requested.transformation).setRecycler(recyclerMark)

            // Place rect where the sticker would be without Rotation and the padding without transformations (in source space).
            val spriteBounds = getSpriteBounds(requested.transformation)
            // These bounds take no margin, unlike getScaledBounds.
            spriteBounds.setRecycler(recyclerMark)
            // invertCutRect adds the thumb margin that getScaledBounds applies, so the fill covers
            // the padding; layerRect is the exact sprite area.
            val invertCutRect = getScaledBounds(requested.transformation).setRecycler(recyclerMark)
            val layerRect = getSpriteBounds(requested.transformation).setRecycler(recyclerMark)

            // Set Layer Rect.
            glLayerRect.setGeometry(layerRect, spriteMatrix, requested.region)
            glLayerRect.setTextureGeometry(layerRect, layerRect)
            glInvertCutRect.setGeometry(invertCutRect, spriteMatrix, requested.region)
            glInvertCutRect.setTextureGeometry(invertCutRect, spriteBounds)
            // The crop rect is normalized to the region. For a 1000x500 region and an 800x400 crop
            // centered at (500,250), the values are rectX 0.5, rectY 0.5, rectW 0.8, rectH 0.8,
            // and aspect 2.
            val rectX = cropRect.centerX() / region.width()
            val rectY = cropRect.centerY() / region.height()
            val rectW = cropRect.width() / region.width()
            val rectH = cropRect.height() / region.height()
            val aspect = region.width() / region.height()

            // Clear area for sticker padding.
            if (settings.isPaddingVisible) {
                // The scissor limits the padding fill to the crop rect, so the fill cannot spill
                // outside it.
                glClearScissor.setup(cropRect, region)
                glClearScissor.begin()
                val color = settings.color
                // Each ARGB channel is converted from 0..255 to 0..1. For example, 0x80FF0000
                // gives r 1, g 0, b 0 and a about 0.502.
                val r = Color.red(color) / 255f
                val g = Color.green(color) / 255f
                val b = Color.blue(color) / 255f
                val a = Color.alpha(color) / 255f
                glProgramInvertCut.use()
                glProgramInvertCut.setBackgroundColor(r, g, b, a)
                glInvertCutRect.enable(glProgramInvertCut)
                glInvertCutRect.draw()
                glClearScissor.end()
            }

            // Schedule bitmap update if moved or scaled
            if (!requested.isPreviewMode) {
                // Uses the pixel area of the unmargined sprite bounds: 400x300 bounds request
                // 120000 pixels. Passing true runs RenderTask inline, so the texture can be
                // current for this draw. requestRender may still return without rendering because
                // of its flag or its threshold check.
                val scaledBounds = getSpriteBounds(requested.transformation)
                requestRender((scaledBounds.width() * scaledBounds.height()).roundToLong(), true)
                scaledBounds.recycle()
            }
            // An invalid texture clears contentValid, so the following frames are skipped until a
            // render succeeds again.
            if (!glTexture.isValid()) {
                markSkipped()
                contentValid = false
            } else {
                // Draw sticker
                glProgramSticker.use()
                glProgramSticker.setImage(glTexture)
                glProgramSticker.setColorMatrix(settings.colorMatrix)
                glProgramSticker.setOutsideLineColor(backgroundColor)
                glProgramSticker.setOutsideLineAspect(aspect)
                glProgramSticker.setOutsideRangeRect(rectX, rectY, rectW, rectH)
                glLayerRect.enable(glProgramSticker)
                glLayerRect.draw()
            }
        }
        recyclerMark.recycle()

        // Schedule a bitmap update in the other thread to fill the glTexture image.
        if (requested.isPreviewMode) {
            // Preview draws pass false, so requestRender hands the work to renderTask.start rather
            // than rendering on this thread.
            scheduleRenderIfReady(isPreviewMode = false)
        }
    }

    /**
     * After the GL context is rebound, the texture content is treated as lost. Resetting
     * lastRenderTime to -1 makes the next request pass the threshold check without a comparison.
     */
    override fun onGlRebound() {
        contentValid = false
        rendering = false
        lastRenderTime = -1L
        invalidate()
    }

    /** Schedule bitmap update */
    protected fun requestRender(targetSize: Long, ignoreThreshold: Boolean) {
        // 128*128 = 16384 pixels is the smallest render size. A request for 5000 pixels is raised
        // to 16384, then capped at the screen area (1080x1920 gives 2073600).
        val pixelThreshold = 128 * 128
        var requestedSize = if (targetSize >= pixelThreshold.toLong()) {
            targetSize
        } else {
            pixelThreshold.toLong()
        }
        if (requestedSize > (screenHeight * screenWidth).toLong()) {
            requestedSize = (screenHeight * screenWidth).toLong()
        }
        if (requestedSize > maxSize) {
            requestedSize = maxSize
        }
        // Requests that arrive while a render is running are dropped, not queued; onRenderFinished
        // clears the flag.
        if (rendering) {
            return
        }
        // Returns when initGl has not yet created the texture.
        val glSticker = if (::glTexture.isInitialized) glTexture else return
        // Counts the one-pixel ring around the current texture: (2+w)(2+h)-wh = 2w+2h+4. A
        // 1000x500 texture gives 3004, so the 16384 floor becomes the threshold.
        val lastRenderedThreshold = (2 + glSticker.width) * (2 + glSticker.height) - glSticker.width * glSticker.height
        val ignoreTreshold = if (lastRenderedThreshold >= pixelThreshold) lastRenderedThreshold else pixelThreshold
        val bufferCheckTime = lastRenderTime
        // Renders on the first request, or when the size moved by at least the threshold. With a
        // last size of 200000, a request for 210000 (difference 10000) is skipped and a request
        // for 220000 renders.
        if (bufferCheckTime < 0 || Math.abs(requestedSize - bufferCheckTime) >= ignoreTreshold) {
            // The flag is set before dispatch so that overlapping calls return at the check above.
            // lastRenderTime keeps the new size for the next comparison.
            rendering = true
            this.targetSize = requestedSize
            lastRenderTime = requestedSize
            if (ignoreThreshold) {
                renderTask.run()
            } else {
                renderTask.start()
            }
        }
    }

    /**
     * Requires the layer bounds from onRectChanged to have positive sides. Returns true when a
     * request was made, even if requestRender then skips it. It sizes the request by the margined
     * bounds, unlike onDraw.
     */
    protected fun scheduleRenderIfReady(isPreviewMode: Boolean): Boolean {
        if (!rendering && layerBounds.width() > 0 && layerBounds.height() > 0) {
            val spriteBounds = getScaledBounds(matrix)
            requestRender((spriteBounds.width() * spriteBounds.height()).roundToLong(), isPreviewMode)
            spriteBounds.recycle()
            return true
        }
        return false
    }

    /** Sprite bounds centered on the origin, with a radius from the thumb size */
    protected fun getScaledBounds(transformation: Transformation): MultiRect {
        val transformVector = obtainTransformState(transformation)
        // The rect with the texture's aspect is moved so its center sits at the origin, then grown
        // by thumbSize × sourceRadius. For example, 0.1 × 200 adds 20 units.
        val buffer = MultiRect.obtainFitted(viewWidth.toDouble(), viewHeight.toDouble(), transformVector.sourceRadius.toDouble(), transformVector.sourceRadius.toDouble())
        buffer.offset(-buffer.centerX(), -buffer.centerY())
        buffer.inflate((settings.thumbSize * transformVector.sourceRadius).toFloat())
        transformVector.recycle()
        return buffer
    }

    /** Sprite bounds centered on the origin */
    protected fun getSpriteBounds(transformation: Transformation): MultiRect {
        val transformVector = obtainTransformState(transformation)
        // Same fitted, origin-centered rect as getScaledBounds but without the thumb margin;
        // onDraw and consumeEvent rely on these exact bounds.
        val buffer = MultiRect.obtainFitted(viewWidth.toDouble(), viewHeight.toDouble(), transformVector.sourceRadius.toDouble(), transformVector.sourceRadius.toDouble())
        buffer.offset(-buffer.centerX(), -buffer.centerY())
        transformVector.recycle()
        return buffer
    }

    /**
     * Each read builds a new pooled Transformation. It moves the origin-centered sprite to the
     * source center, mirrors horizontally about that center when isMirrored is set, then rotates
     * about the same center. Mirroring before rotating keeps the flip on the layer's own axis.
     */
    protected val transformMatrix: Transformation
        get() {
            val transformVector = obtainTransformState(null)
            val resultMatrix = Transformation.obtain()
            resultMatrix.postTranslate(transformVector.sourceX, transformVector.sourceY)
            if (settings.isMirrored) {
                resultMatrix.postScale(-1f, 1f, transformVector.sourceX, transformVector.sourceY)
            }
            resultMatrix.postRotate(transformVector.sourceRotation, transformVector.sourceX, transformVector.sourceY)
            transformVector.recycle()
            return resultMatrix
        }

    /** Sprite bounds on screen */
    protected fun getScreenBounds(includeRotation: Boolean): MultiRect {
        // Same construction in screen (destination) space using the view matrix. draw and onEvent
        // request it both without rotation and with rotation.
        val reformVector = obtainTransformState(matrix)
        val buffer = MultiRect.obtainFitted(viewWidth.toDouble(), viewHeight.toDouble(), reformVector.destinationRadius.toDouble(), reformVector.destinationRadius.toDouble())
        buffer.offset(-buffer.centerX(), -buffer.centerY())
        val scrMatrix = Transformation.obtain()
        scrMatrix.postTranslate(reformVector.destinationX, reformVector.destinationY)
        if (settings.isMirrored) {
            scrMatrix.postScale(-1f, 1f, reformVector.destinationX, reformVector.destinationY)
        }
        if (includeRotation) {
            scrMatrix.postRotate(reformVector.destinationRotation, reformVector.destinationX, reformVector.destinationY)
        }
        scrMatrix.mapRect(buffer)
        scrMatrix.recycle()
        reformVector.recycle()
        return buffer
    }

    /** Creates transform vector state */
    protected fun obtainTransformState(transformation: Transformation?): TransformedVector {
        // Returns a pooled vector that the caller recycles. It combines the given transformation
        // and the layer size with the relative position, radius and rotation stored in settings.
        val transformVector = TransformedVector.obtain()
        transformVector.setTransformation(transformation, layerBounds.width().toDouble(), layerBounds.height().toDouble())
        transformVector.setRelativeSourceRectWithRotation(settings.relativeX, settings.relativeY, settings.relativeRadius, settings.rotation)
        return transformVector
    }

    // endregion

    override fun draw(canvas: Canvas) {
        // Gesture guides and the padding overlay are only drawn while the layer is selected.
        if (!settings.isSelected) return
        val recyclerMark = RecyclerMark.obtain()
        val renderer = gestureTransformer
        val scrMatrix = getScreenBounds(false).setRecycler(recyclerMark)
        val reformVector = obtainTransformState(matrix).setRecycler(recyclerMark)
        val scrMinRotMatrix = getScreenBounds(true).setRecycler(recyclerMark)
        val cropRect = MultiRect.obtain(recyclerMark)
        // The crop rect is written into cropRect in screen space, so guides snap against the
        // visible crop.
        showState.transformCropRect(matrix, cropRect)
        renderer.draw(canvas, reformVector, scrMatrix, scrMinRotMatrix, cropRect)
        recyclerMark.recycle()
        // The overlay is refreshed just before it is drawn, so it follows the latest settings.
        updateOverlay()
        paddingOverlay.draw(canvas)
    }

    /**
     * Toggles the mirror flag once whenever it disagrees with the transform's horizontal flip, so
     * the two stay equal.
     */
    fun onTransformSettingsChanged(transformSettings: TransformSettings) {
        if (transformSettings.isHorizontalFlipped != settings.isMirrored) {
            settings.invertMirror()
        }
    }

    /** get bounds */
    override fun onRectChanged(rect: Rect) {
        // Kotlin's indexed-set operator calls Rect.set(left, top, right, bottom).
        layerBounds[rect.left, rect.top, rect.right] = rect.bottom
        // The larger side times 2, divided by the smaller side, in integer math. An 800x600 layer
        // gives 1600/600 = 2. A zero-sized side keeps the previous value.
        if (layerBounds.width() > 0 && layerBounds.height() > 0) {
            maxScale = (Math.max(layerBounds.width(), layerBounds.height()) * 2 / Math.min(layerBounds.width(), layerBounds.height())).toFloat()
        }
        paint.alpha = 255
        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        val metrics = metrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        // On the first rect, the layer is centered in the crop rect with a radius of 0.75 × the
        // crop's smaller side and rotation 0. A 1000x800 crop gives a radius of 600. The values
        // are then stored in normalized form.
        if (settings.isSourceSet == false) {
            val recyclerMark = RecyclerMark.obtain()
            val transformVector = obtainTransformState(matrix).setRecycler(recyclerMark)
            val cropRect = showState.obtainTransformedCropRect().setRecycler(recyclerMark)
            transformVector.setDestinationRect(cropRect.centerX(), cropRect.centerY(), Math.min(cropRect.width(), cropRect.height()) * 0.75f, 0f)
            settings.setSourceRect(transformVector.getNormalizedSourceX(), transformVector.getNormalizedSourceY(), transformVector.sourceRotation, transformVector.getRelativeSourceRadius())
            if (transformSettings.isHorizontalFlipped != settings.isMirrored) {
                settings.resetMirror()
            }
            recyclerMark.recycle()
        }
        invalidate()
    }

    /**
     * forceUpdate makes the next render rebuild the text layout. If a render is already running,
     * requestRender drops this request, but the flag stays set for the following render.
     * -1f.toLong() is -1, which clears the threshold comparison. Passing true runs the render
     * inline.
     */
    protected fun refreshSticker(force: Boolean = true): Boolean {
        if (rendering && !force) {
            return false
        }
        forceUpdate = true
        lastRenderTime = -1f.toLong()
        return scheduleRenderIfReady(true)
    }

    override fun deactivate() {
        super.deactivate()
        invalidate()
    }

    override fun activate() {
        super.activate()
        invalidate()
    }

    /**
     * The three vectors are reset from the view matrix on every event. The down event picks the
     * mode, and each move is computed from boxState rather than from the previous move, so changes
     * do not accumulate.
     */
    override fun onEvent(event: TouchEvent) {
        val recyclerMark = RecyclerMark.obtain()
        if (settings.isSelected) {
            updateOverlay()

            // region start transform state stickerVector
            boxState.setTransformationInt(matrix, layerBounds.width(), layerBounds.height())
            startState.setTransformationInt(matrix, layerBounds.width(), layerBounds.height())
            touchState.setTransformationInt(matrix, layerBounds.width(), layerBounds.height())
            val gestureTransformer = gestureTransformer
            val snappingRotation = true
            val scrMinRotMatrix = getScreenBounds(true).setRecycler(recyclerMark)
            val cropRect = MultiRect.obtain(recyclerMark)
            showState.transformCropRect(matrix, cropRect)

            // endregion
            if (event.isDown) {
                boxState.setRelativeSourceRectWithRotation(settings.relativeX, settings.relativeY, settings.relativeRadius, settings.rotation)
                val touchPoint = event.screenEvent.getPosition(0)
                val action = paddingOverlay.findElementAt(touchPoint)
                // Hitting the padding thumb starts radius scaling. touchState is moved to the
                // thumb's screen position, and its radius becomes the padding radius plus the box
                // radius. Later moves measure the pointer's distance from this reference.
                if (action is ArrowThumbUIElement && action.sharedId == ArrowLayer.Companion.sharedId) {
                    scaling = true
                    edgeSelected = true
                    val transformVector = paddingOverlay.obtainVector()
                    transformVector.setSourcePosition(action.x, action.y)
                    touchState.setDestinationRect(transformVector.destinationX, transformVector.destinationY)
                    TransformedVector.Companion.recycle(transformVector)
                    touchState.setRelativeSourceRadius(settings.touchRadius / maxScale)
                    touchState.setDestinationRadius(touchState.destinationRadius + boxState.destinationRadius)
                } else {
                    scaling = false
                    edgeSelected = action is EdgeUIElement
                }
                // With an edge selected, the pointer is pinned to the layer's center for the whole
                // gesture.
                if (edgeSelected) {
                    downX = boxState.destinationX
                    downY = boxState.destinationY
                    event.screenEvent.setPosition(downX, downY)
                }
                // The transform difference's distance is passed to snapAngle as its second
                // argument together with the current rotation. The position is snapped against the
                // crop rect and the rotated screen bounds.
                val buffer = event.screenEvent.obtainTransformDifference().setRecycler(recyclerMark)
                val rotation = buffer.distance
                boxState.setDestinationRect(
                        gestureTransformer.snapX(boxState.destinationX, cropRect, scrMinRotMatrix),
                        gestureTransformer.snapY(boxState.destinationY, cropRect, scrMinRotMatrix),
                        rotation = gestureTransformer.snapAngle(boxState.destinationRotation, rotation)
                )
                // Guides are cleared at both the start and the end of a gesture, so stale guide
                // lines are not drawn.
                gestureTransformer.resetGuides()
            } else if (event.isUp) {
                gestureTransformer.resetGuides()
            } else {
                if (edgeSelected) {
                    event.screenEvent.setPosition(downX, downY)
                }
                if (scaling) {
                    val buffer = event.screenEvent.obtainTransformDifference()
                    // New padding radius = reference radius + pointer distance from the reference
                    // point − box radius, floored at 0. For example, 150 + 40 − 100 = 90. It is
                    // stored as touchRadius, the relative radius multiplied by maxScale.
                    startState.setDestinationRadius(Math.max(touchState.destinationRadius + buffer.distanceTo(touchState.destinationX, touchState.destinationY) - boxState.destinationRadius, 0f))
                    settings.touchRadius = startState.getRelativeSourceRadius() * maxScale
                    buffer.recycle()
                } else {
                    startState.setDestinationRect(boxState.destinationX, boxState.destinationY, boxState.destinationRadius, boxState.destinationRotation)
                    val buffer = event.screenEvent.obtainTransformDifference().setRecycler(recyclerMark)
                    startState.translateDestination(buffer.translateX, buffer.translateY)
                    startState.setDestinationRadius(startState.destinationRadius * buffer.scale)
                    // The snap flag is true when more than one pointer is down or an edge is
                    // selected. A single free drag rotates without snapping.
                    startState.destinationRotation = gestureTransformer.snapRotation(startState.destinationRotation + buffer.rotation, buffer.distance, (event.pointerCount <= 1 && !edgeSelected) == false && snappingRotation)
                    startState.setDestinationPosition(
                            gestureTransformer.snapXAndGuide(startState.destinationX, cropRect, scrMinRotMatrix),
                            gestureTransformer.snapYAndGuide(startState.destinationY, cropRect, scrMinRotMatrix)
                    )
                    // The clamp runs after snapping, so the layer's center never leaves the crop
                    // rect even when a guide lies outside it.
                    startState.setDestinationPosition(
                            MathUtils.clamp(startState.destinationX, cropRect.left, cropRect.right),
                            MathUtils.clamp(startState.destinationY, cropRect.top, cropRect.bottom)
                    )
                    settings.setSourceRect(startState.getNormalizedSourceX(), startState.getNormalizedSourceY(), startState.sourceRotation, startState.getRelativeSourceRadius())
                }
            }
        }
        recyclerMark.recycle()
        // Invalidates on every event, whether or not the layer is selected.
        invalidate()
    }

    override fun consumeEvent(event: TouchEvent): Boolean {
        // Hit test in sprite space. The sprite bounds get a margin of density × 10 (30 at density
        // 3), and the pointer is mapped through the inverse of transformMatrix before the
        // containment check.
        val spriteMatrix = getSpriteBounds(matrix)
        spriteMatrix.inflate(density * 10)
        val pointerPosition = event.getPosition(0)
        val resenseMatrix = Transformation.obtain().also { transformMatrix.invert(it) }
        resenseMatrix.mapPoints(pointerPosition)
        resenseMatrix.recycle()
        val isContains = spriteMatrix.contains(pointerPosition[0], pointerPosition[1])
        spriteMatrix.recycle()
        return isContains
    }
    // endregion

    // StateChangeListener
    override fun onStateChanged(event: String) {
        // Position, color filter, padding, edit mode and placement events only redraw. Seed,
        // invert, config, color and text events re-render the texture. A revert does both.
        when (event) {
            "ObviLixLayerSettings.POSITION" -> invalidate()
            "ObviLixLayerSettings.SEED" -> refreshSticker()
            "ObviLixLayerSettings.COLOR_FILTER" -> invalidate()
            "ObviLixLayerSettings.INVERT" -> refreshSticker()
            "ObviLixLayerSettings.CONFIG" -> refreshSticker()
            "ObviLixLayerSettings.COLOR" -> refreshSticker()
            "ObviLixLayerSettings.TEXT" -> refreshSticker()
            "ObviLixLayerSettings.PADDING" -> invalidate()
            "ObviLixLayerSettings.EDIT_MODE" -> invalidate()
            "ObviLixLayerSettings.PLACEMENT_INVALID" -> invalidate()
            "ObviLixLayerSettings.STATE_REVERTED" -> {
                refreshSticker()
                invalidate()
            }
        }
    }

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        // Registered here and removed in onDetachedFromUI, so settings events only reach the layer
        // while it is attached.
        settings.addCallback(this@ObviLixLayer)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeCallback(this@ObviLixLayer)
    }

    /**
     * Creates every GL object, starting with a 1x1 texture that uses linear filtering and edge
     * clamping. It ends with a forced refresh; the result is false while the layer bounds are
     * still empty.
     */
    override fun initGl(): Boolean {
        glLayerRect = GlLayerRect()
        glInvertCutRect = GlLayerRect()
        glTexture = GlImageTexture(1, 1)
        glTexture.setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
        glProgramSticker = StickerProgram()
        glProgramSticker.setDefaults(true)
        glProgramInvertCut = RectColorCutProgram()
        glClearScissor = GlClearScissor()
        return refreshSticker(true)
    }
    // endregion

    init {
        textRenderer = ObviLixRenderer(stateHandler)
        transformSettings = settings.getStateModel(TransformSettings::class.java)
        // Runs after the property initializers; the layer starts with isPaused set to true.
        isPaused = true
    }

    /** Reads the text settings and renders the text into the texture */
    private inner class RenderTask : ThreadUtils.NamedRunnable(tag) {

        /** Render optimal bitmap */
        private fun renderTextToBitmap() {
            // With baseScale 1, textScale is the target pixel count.
            val textScale: Double = Math.rint((targetSize * baseScale).toDouble()).toFloat().toDouble()
            if (forceUpdate || !textRenderer.hasLayout()) {
                textRenderer.generateLayout(obviLix, text, settings.timeOffset)
                forceUpdate = false
            }
            val aspectRatio = textRenderer.getAspectRatio()
            // Width = √(pixels × aspect) and height = width / aspect. For 120000 pixels at aspect
            // 1.2, width is √144000 ≈ 379 and height 379 / 1.2 ≈ 316, about 119764 pixels.
            val textScale2d = Math.sqrt(textScale * aspectRatio)
            var scaledWidth = textScale2d.roundToInt().coerceAtLeast(1)
            var scaledHeight = (scaledWidth / aspectRatio).roundToInt()
            // Keeps the aspect while capping each side at 2048. Aspect 4 with width 3000 becomes
            // 2048x512; aspect 0.25 with an oversized height becomes 512x2048.
            if (scaledWidth > MAX_GL_TEXTURE_SIZE) {
                scaledHeight = (MAX_GL_TEXTURE_SIZE / aspectRatio).roundToInt()
                scaledWidth = MAX_GL_TEXTURE_SIZE
            }
            if (scaledHeight > MAX_GL_TEXTURE_SIZE) {
                scaledWidth = (MAX_GL_TEXTURE_SIZE * aspectRatio).roundToInt()
                scaledHeight = MAX_GL_TEXTURE_SIZE
            }
            // A very wide aspect can round the height to 0. For example, width 1 at aspect 3 gives
            // 0.33, which rounds to 0.
            if (scaledWidth < 1 || scaledHeight < 1) {
                // skip the drawing
                markSkipped()
                return
            }
            glTexture.setSize(scaledWidth, scaledHeight)
            var success = false
            // lockCanvas can return null, and then nothing is drawn. unlockCanvas sits in finally,
            // so the canvas is released even when drawing throws.
            val renderCanvas = glTexture.lockCanvas()
            if (renderCanvas != null) {
                try {
                    // PorterDuff CLEAR leaves a fully transparent texture before the text is
                    // drawn.
                    renderCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
                    // Stores the texture size before drawing, so the bounds methods use the new
                    // aspect.
                    updateViewport(scaledWidth, scaledHeight)
                    textRenderer.draw(renderCanvas, scaledWidth.toFloat(), settings.color, settings.isPaddingVisible)
                    success = true
                } finally {
                    glTexture.unlockCanvas()
                }
            }
            if (!success) {
                markSkipped()
            }
            contentValid = true
        }

        @Synchronized
        override fun run() {
            lock.lock()
            try {
                text = settings.text
                obviLix = settings.obviLixObject
                renderTextToBitmap()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                onRenderFinished()
                lock.unlock()
            }
        }

        /**
         * These are declared after run but initialized when the task is constructed; text and
         * obviLix are assigned at the start of run before renderTextToBitmap reads them.
         */
        private val lock = ReentrantLock()
        private lateinit var obviLix: ObviLix
        private lateinit var text: String

        fun onRenderFinished() {
            rendering = false
            invalidate()
        }
    }

    /**
     * Rebuilds the overlay from the view matrix and the settings on each call. The thumb ratio is
     * thumbSize / maxScale, for example 0.5 / 2 = 0.25. The overlay is tinted with the layer color
     * only while padding is visible.
     */
    private fun updateOverlay() {
        val reformVector = TransformedVector.obtain()
        reformVector.setTransformationInt(matrix, layerBounds.width(), layerBounds.height())
        reformVector.setRelativeSourceRectWithRotation(settings.relativeX, settings.relativeY, settings.relativeRadius, settings.rotation)
        paddingOverlay.setTransformation(matrix)
        paddingOverlay.setPosition(reformVector.sourceX, reformVector.sourceY)
        paddingOverlay.rotation = reformVector.sourceRotation
        paddingOverlay.setMirrored(settings.isPaddingVisible)
        paddingOverlay.setThumbSizeRatio(settings.thumbSize.toFloat() / maxScale)
        if (settings.isPaddingVisible) {
            paddingOverlay.setColor(settings.color)
        } else {
            paddingOverlay.disableColorFilter()
        }
        val spriteMatrix = getSpriteBounds(matrix)
        paddingOverlay.setLayerSize(spriteMatrix.width(), spriteMatrix.height())
        spriteMatrix.recycle()
        reformVector.recycle()
    }

    companion object {
        /**
         * Angles passed to GestureTransformer for rotation snapping: 45° steps from 0 to 360.
         */
        private val rotationSteps = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

        /** Largest texture edge the text is rendered to */
        private const val MAX_GL_TEXTURE_SIZE = 2048

        /** Outside line color of the sticker program */
        @JvmField
        var backgroundColor = floatArrayOf(24 / 255f, 24 / 255f, 24 / 255f, 1f)
    }

    /**
     * Called from RenderTask with the texture size. When radius clamping is on and the aspect is
     * below 1, relativeRadius is divided by the aspect, so 0.2 at aspect 0.5 becomes 0.4.
     * layerScale always receives the aspect.
     */
    private fun updateViewport(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        var aspectRatio = textRenderer.getAspectRatio()
        if (settings.isRadiusClamped && aspectRatio < 1) {
            var correction = settings.relativeRadius / aspectRatio
            settings.relativeRadius = correction
        }
        settings.layerScale = aspectRatio
        invalidate()
    }
}
