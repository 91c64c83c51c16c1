/*
 * Draws an editable text sticker as a GL layer and handles its on-screen selection and touch
 * gestures. onRectChanged prepares the TextRenderer from TextLayerSettings, places the text on
 * first use and sets initialized; until then texture updates are refused. State events lead to
 * updateTextTexture, which re-lays out the text and then calls updateTextureSize, which picks a
 * texture size and hands work to textureLoader, with the textureUpdating and pendingUpdate flags
 * keeping one update in flight. onDraw either only positions the existing texture (preview sprite
 * mode) or rasterizes the text itself, then draws glTexture with the sticker program. onEvent
 * turns touches into moves, scales, rotations or width changes that are written back through
 * settings.setTransform or settings.stickerWidth.
 */
package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import com.minonia.android.search.ui.fragments.GestureMath
import app.config6.TextStickerConfig
import editor.guides.GestureTransformer
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.lannovo.backend.layer.base.GlLayerBase
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings
import ly.img.android.lannovo.backend.model.state.manager.StateChangeListener
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.ui.layer.EdgeUIElement
import app.ui.switchmap.LayerPicker
import ly.img.android.lannovo.utils.MathUtils
import ly.img.android.lannovo.utils.SingletonReference
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.TransformedVector
import text.TextRenderer

/**
 * The text layer
 * The following steps are needed to draw a text to screen:
 * 1.) Update the text renderer
 * 2.) Draw the text into the canvas of the layer texture
 * 3.) Render the layer texture to screen
 */

@SuppressLint("ViewConstructor")
open class TextGlLayer(
  stateHandler: StateHandler,
  internal val settings: TextLayerSettings
) : RecyclingLayerBase(stateHandler), StateChangeListener {

  /**
   * Shared by every instance; the gesture values are passed to GestureTransformer when each layer
   * is built, so reassigning them only reaches layers created afterwards.
   */
  companion object {

    /**
     * Decides in updateTextTexture whether a text or typeface change recomputes the sprite width
     * (updateTextScale) or the wrap width (updateTextFontSize), and is handed to the renderer.
     */
    @JvmField
    var antiAlias = true

    /** The background color for the rendering */
    @JvmField
    var backgroundColor = floatArrayOf(
      24f / 255f,
      24f / 255f,
      24f / 255f, 1f
    )

    /**
     * Passed, with the shadow, snap and rotation values below, to the GestureTransformer
     * constructor; this class reads them nowhere else.
     */
    @JvmField
    var borderWidth = 10f

    @JvmField
    var shadowOffsetX = 0.05f

    @JvmField
    var shadowOffsetY = 0.05f

    @JvmField
    var shadowBlurX = 0.05f

    @JvmField
    var shadowBlurY = 0.05f

    @JvmField
    var snapToGrid = true

    @JvmField
    var snapToAngle = true

    /**  The allowed angles for the text during rotation.  */
    @JvmField
    var rotationSteps = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
  }

  /**
   * Sprite source position taken at a checkpoint that hit an edge element; each following move
   * event sets it again as the screen gesture's center.
   */
  private var touchDownX: Float = 0F
  private var touchDownY: Float = 0F

  /**
   * True only while the width handle is being dragged; selects the width-resize branch of onEvent.
   */
  private var uiDragging = false
  /**
   * Set when the width handle or any EdgeUIElement was hit at the last checkpoint.
   */
  private var edgeTouched = false
  /**
   * Set at the end of onRectChanged; updateTextTexture and initGl do nothing while it is false.
   */
  internal var initialized = false
  /**
   * Set by updateFromShowState and updateTask; in preview sprite mode onDraw renders only while it
   * is set, and only an invalid texture clears it.
   */
  internal var transformChanged = false

  /**
   * Records an updateTextTexture request that arrived while another update was running; updateTask
   * replays it. Volatile so writes are seen across threads.
   */
  @Volatile
  internal var pendingUpdate = false

  /**
   * True from updateTextTexture until updateTextureSize finds no new texture is needed; initGl and
   * onGlRebound also clear it.
   */
  @Volatile
  internal var textureUpdating = false

  /**
   * Holds the width handle's source position and the starting width and text size while dragging.
   */
  private var dragTransform = TransformedVector()
  /**
   * Snapshot of the sprite's settings taken at each checkpoint; move events are applied to this,
   * not to the previous move's result.
   */
  private var startTransform = TransformedVector()
  /**
   * Result of the current gesture, converted back to relative values and stored in settings.
   */
  private var spriteTransform = TransformedVector()
  /**
   * Cleared by the imageSize factory when it reads loadState.sourceSize, set again in
   * onRectChanged.
   */
  internal var layerReady = true

  /**
   * The factory reads the source size from loadState and clears layerReady; the test lambda looks
   * at layerReady and whether the held size is empty.
   */
  private val imageSize = SingletonReference<ImageSize>(
    test = { layerReady || it.isEmpty() },
    factory = {
      layerReady = false
      loadState.sourceSize
    }
  )

  /**
   * Texture size per axis, clamped to 128..2048 by updateTextureSize.
   */
  internal var textureSize = intArrayOf(0, 0)
  /**
   * Zeros here force updateTextureSize to request a new texture; updateTextTexture, initGl and
   * onGlRebound reset it.
   */
  private var lastTextureSize = intArrayOf(0, 0)

  /**
   * Used directly on the main thread; other threads read it through createWorkerSafe copies.
   */
  internal val textRenderer: TextRenderer = TextRenderer()
  /**
   * Background fill for drawTextSprite, recoloured on every call, which is why that method is
   * synchronized.
   */
  private val colorPaint = Paint()

  /**
   * Repositioned by updateSpriteState on each draw and event, then hit-tested at checkpoints to
   * find the width handle.
   */
  private val touchHandler = LayerPicker()
  /**
   * Draws the guides while selected and snaps position and angle during gestures.
   */
  private val transformGestures = GestureTransformer(
    borderWidth,
    shadowOffsetY,
    shadowOffsetX,
    shadowBlurX,
    shadowBlurY,
    snapToAngle,
    snapToGrid,
    rotationSteps
  )

  // region GL_VALUES
  // ================================================================
  internal val glTexture by LazyProperty(TextGlLayerGlTextureClosure2)
  internal val glLayerRect by LazyProperty(TextGlLayerGlLayerRectClosure2)
  private val glProgramSticker by LazyProperty(TextGlLayerGlProgramStickerClosure2)
  // endregion

  internal val renderLock = ReentrantLock()

  private val textureLoader = "TextRenderer${System.identityHashCode(this)}".let { name ->
    TextRenderTask(name, null, name + System.identityHashCode(null), this)
  }

  /**
   * Main-thread task that forces a re-render on the next frame and runs an update that was queued
   * while one was in progress.
   */
  internal val updateTask = object : ThreadUtils.MainThreadTask() {
    override fun run() {
      // A new texture is drawn on the next frame, as after a change of the transformation.
      transformChanged = true
      invalidate()
      if (pendingUpdate) {
        pendingUpdate = false
        // pendingUpdate is cleared before the call so a request arriving during it can be queued
        // again.
        updateTextTexture()
      }
    }
  }

  /**
   * Posted from onDraw in sprite mode so the size check runs on the main thread; invalidate=false
   * keeps the loader asynchronous there.
   */
  private val updateTextureTask = object : ThreadUtils.MainThreadTask() {
    override fun run() {
      updateTextureSize(false)
    }
  }

  /**
   * The layer starts paused and a font loader task bound to this layer is started at construction.
   */
  init {
    val fontLoaderName = "FontLoader_${System.identityHashCode(this)}"
    val fontLoader = TextPrepareTask(fontLoaderName, null, fontLoaderName + System.identityHashCode(null), this)
    isPaused = true
    fontLoader.start()
  }

  private val bitmapPaint = Paint().apply {
    isFilterBitmap = true
  }
  /**
   * Both are resolved from the state handler on first access, not at construction.
   */
  private val transformSettings: TransformSettings by lazy(TextGlLayerSpecialInlinedStateHandlerResolveClosure(this))
  internal val loadState: LoadState by lazy(TextGlLayerSpecialInlinedStateHandlerResolveClosure2(this))

  /**
   * Any change of the show state marks the transformation changed so the next onDraw re-renders.
   */
  override fun updateFromShowState(showState: EditorShowState) {
    super.updateFromShowState(showState)
    transformChanged = true
  }

  /**
   * skipQueue=true makes the update run even if textureUpdating is set, and updateTextureSize then
   * loads synchronously.
   */
  override fun onInitialized() {
    ThreadUtils.runOnMainThread {
      updateTextTexture(true)
    }
  }

  /**
   * Sprite mode (preview, not headless) only refreshes geometry for the existing texture and
   * schedules a size check; otherwise the text is rasterized here into glTexture sized to the
   * request region. Both paths then draw glTexture with the sticker program. Every pooled rect and
   * matrix is recycled through pool.
   */
  override fun onDraw(requested: ReadOnlyRequest) {
    val pool = RecyclerMark.obtain()
    val drawSprite = requested.isPreviewMode && !isHeadlessRenderer

    val region = requested.region
    val destinationRect = obtainSpriteDestinationRect(requested.transformation).setRecycler(pool)

    // Non-preview requests always render; in sprite mode nothing is drawn until transformChanged
    // is set.
    if (transformChanged || !drawSprite) {
      val renderRegion = transformSettings.getTransformedRect(requested.transformation).setRecycler(pool)

      val rotationMatrix = obtainSpriteMatrix().setRecycler(pool)
      rotationMatrix.postConcat(requested.transformation)

      if (drawSprite) {
        // The destination rect is placed by the sprite matrix combined with the request
        // transformation.
        glLayerRect.setGeometry(destinationRect, rotationMatrix, region)
        glLayerRect.setTextureGeometry(destinationRect, destinationRect)
        ThreadUtils.runOnMainThread(updateTextureTask)
      } else {
        // A worker-safe copy lets this path run off the main thread without touching
        // textRenderer's live state.
        val sprite = textRenderer.createWorkerSafe()
        sprite.update()

        glLayerRect.setGeometry(region, null, region)
        glLayerRect.setTextureGeometry(region, region)

        val spriteVertices = FloatArray(4 * 2)
        val spriteTexture = FloatArray(4 * 2)

        spriteVertices[0] = -1f
        spriteVertices[1] = 1f

        spriteVertices[2] = -1f
        spriteVertices[3] = -1f

        spriteVertices[4] = 1f
        spriteVertices[5] = 1f

        spriteVertices[6] = 1f
        spriteVertices[7] = -1f

        spriteTexture[0] = -1f
        spriteTexture[1] = 1f

        spriteTexture[2] = -1f
        spriteTexture[3] = -1f

        spriteTexture[4] = 1f
        spriteTexture[5] = 1f

        spriteTexture[6] = 1f
        spriteTexture[7] = -1f

        var drawWithCanvas = true

        val renderTransformation = Transformation.obtainIn(pool)
        val textureRectF = sprite.obtainBounds().setRecycler(pool)
        // Moves the text bounds to the origin to match drawTextSprite's translate; e.g.
        // (-10,-20,90,30) becomes (0,0,100,50).
        textureRectF.offset(-textureRectF.left, -textureRectF.top)
        textureRectF.getCorners(spriteVertices, false)
        destinationRect.getCorners(spriteTexture, false)
        // Four point pairs map the text bitmap's rectangle onto the destination rect; the sprite
        // and request matrices then place it in the image, and the translate makes it relative to
        // the region the texture covers.
        renderTransformation.setPolyToPoly(spriteVertices, 0, spriteTexture, 0, 4)
        renderTransformation.postConcat(rotationMatrix)
        renderTransformation.postTranslate(-region.left, -region.top)
        // A region of at most one pixel in both axes skips rasterizing, so the texture keeps its
        // earlier contents.
        if (region.width() > 1 || region.height() > 1) {
          drawWithCanvas = glTexture.let { glTexture ->
            glTexture.setSize(region.width().roundToInt(), region.height().roundToInt())
            // A null canvas returns false, which skips the layer; pool is recycled before
            // returning because the final recycle would be bypassed.
            val canvas = glTexture.lockCanvas() ?: return@let false
            try {
              // The texture is reused between frames, so old pixels are cleared first.
              canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
              canvas.setMatrix(renderTransformation)
              drawTextSprite(canvas, settings.stickerConfig, sprite)
              true
            } finally {
              glTexture.unlockCanvas()
            }
          }
          if (!drawWithCanvas) {
            markSkipped()
            pool.recycle()
            return
          }
        }
      }


      // Centre and size of the render region relative to the draw region, for the shader's outside
      // range. E.g. region 1000x500 and render region 800x400 centred at (500,250) give pX=0.5,
      // pY=0.5, scale 0.8 and 0.8, aspect 2.
      val pX = renderRegion.centerX() / region.width()
      val pY = renderRegion.centerY() / region.height()

      val spriteAspect = region.width() / region.height()

      val spriteScaleX = renderRegion.width() / region.width()
      val spriteScaleY = renderRegion.height() / region.height()

      val texture = glTexture
      // Clearing transformChanged here stops sprite mode from retrying every frame until the next
      // change.
      if (!texture.isValid()) {
        markSkipped()
        transformChanged = false
      } else {
        glProgramSticker.use()

        val program = glProgramSticker
        glLayerRect.enable(program)
        program.setImage(texture)
        program.setColorMatrix(settings.colorMatrix)
        program.setOutsideLineColor(backgroundColor)
        program.setOutsideLineAspect(spriteAspect)
        program.setOutsideRangeRect(pX, pY, spriteScaleX, spriteScaleY)

        glLayerRect.draw()
        glLayerRect.disable()
      }
    }
    pool.recycle()
  }

  /**
   * Fills the text bounds with the config background colour, then draws the text in config.color;
   * translating by the bounds' top-left puts the text at the canvas origin. save/restore leaves
   * the caller's matrix intact.
   */
  @Synchronized
  open fun drawTextSprite(
    canvas: Canvas,
    config: TextStickerConfig,
    workerSafe: TextRenderer.WorkerSafe
  ) {
    val textPaint = workerSafe.textPaint
    colorPaint.color = config.backgroundColor

    val rect = workerSafe.obtainBounds()
    canvas.save()
    try {
      canvas.translate(-rect.left, -rect.top)
      canvas.drawRect(rect, colorPaint)
      rect.recycle()

      textPaint.color = config.color
      workerSafe.draw(canvas, false)
    } finally {
      canvas.restore()
    }
  }

  /**
   * Texture size is the destination rect size clamped to 128..2048 per axis. A new texture is
   * requested only when none was set or a side changed by more than 128 px: from 600x200 to
   * 700x250 nothing happens and textureUpdating clears; to 800x250 it rebuilds. A 60x40 rect gives
   * 128x128. Headless or disabled (without invalidate) only clears the flag.
   */
  open fun updateTextureSize(invalidate: Boolean) {
    if ((invalidate || isEnabled) && !isHeadlessRenderer) {
      val textRect = obtainSpriteDestinationRect(layerTransformation)

      val imageWidth = textRect.width().roundToInt()
      val imageHeight = textRect.height().roundToInt()

      if ((invalidate || isEnabled) && !isHeadlessRenderer) {
        val sizeLimit = 2048
        val sizeMin = 128
        val renderScale = 1

        // values for resolution dependent rendering
        val maxWidthX = imageWidth
        val maxHeightX = imageHeight

        // region Texture Size
        // ================================================================
        val maxTextureSize = sizeLimit
        val minTextureSize = sizeMin
        val textureSizeChangeRate = 128

        val baseSizeX = (maxWidthX * renderScale).coerceIn(minTextureSize, maxTextureSize)
        val baseSizeY = (maxHeightX * renderScale).coerceIn(minTextureSize, maxTextureSize)
        // endregion
        val sizeWasNotSet =
          lastTextureSize[0] == 0 || lastTextureSize[1] == 0
        val textureWasResized =
          Math.abs(maxWidthX - lastTextureSize[0]) > textureSizeChangeRate ||
            Math.abs(maxHeightX - lastTextureSize[1]) > textureSizeChangeRate
        val needNewTexture = sizeWasNotSet || textureWasResized

        if (needNewTexture) {
          lastTextureSize[0] = baseSizeX
          lastTextureSize[1] = baseSizeY

          textureSize[0] = baseSizeX
          textureSize[1] = baseSizeY
          if (invalidate) {
            textureLoader.run()
          } else {
            textureLoader.start()
          }
        } else {
          // No rebuild is needed, so the in-progress flag ends here.
          textureUpdating = false
        }
      }

      textRect.recycle()
    } else {
      textureUpdating = false
    }
  }

  /**
   * Only a selected layer shows guides and handles; updateSpriteState runs before touchHandler
   * draws so handles follow the current settings.
   */
  override fun draw(canvas: Canvas) {
    if (settings.isSelected) {
      val pool = RecyclerMark.obtain()
      val spriteBounds = obtainSpriteScreenBounds(hasRotation = false).setRecycler(pool)
      val rotatedSpriteBounds = obtainSpriteScreenBounds(hasRotation = true).setRecycler(pool)
      val spriteVector = obtainSpriteVector(layerTransformation).setRecycler(pool)
      val cropRect = showState.obtainTransformedCropRect().setRecycler(pool)
      transformGestures.draw(canvas, spriteVector, spriteBounds, rotatedSpriteBounds, cropRect)

      pool.recycle()
      updateSpriteState()
      touchHandler.draw(canvas)
    }
  }

  /**
   * First layout: without a stored position the text is placed at the visible crop center, sized
   * from the crop's shorter side (75% width, 5% height). Setting initialized just before the
   * updateTextTexture call at the end lets that call do its work before later updates run.
   */
  override fun onRectChanged(rect: Rect) {

    updateFromShowState(showState)
    layerReady = true

    val stickerConfig = settings.stickerConfig

    val text = stickerConfig.text

    val textPaint = textRenderer.textPaint
    textPaint.typeface = stickerConfig.typeface
    textPaint.textAlign = stickerConfig.align
    // The renderer gets text, typeface and alignment before sizing, because the sizing below reads
    // its layout.
    textRenderer.setup(text, false, textPaint)

    if (settings.isHasInitialPosition) {
      updateTextFontSize()
    } else {
      val pool = RecyclerMark.obtain()
      val spriteVector = obtainSpriteVector(layerTransformation).setRecycler(pool)
      val cropRect = showState.obtainTransformedCropRect().setRecycler(pool)

      val maxWidth = min(cropRect.width(), cropRect.height())

      spriteVector.setSourceRect(
        cropRect.centerX(), cropRect.centerY(),
        maxWidth * 0.75f,
        0.05f * maxWidth, 0f
      )

      settings.setTransform(
        spriteVector.getNormalizedSourceX(),
        spriteVector.getNormalizedSourceY(),
        spriteVector.destinationRotation,
        width = spriteVector.getRelativeSourceWidth(),
        scale = spriteVector.getRelativeSourceHeight()
      )

      // Keeps the text's mirroring equal to the image's horizontal flip, as syncTransformSettings
      // does.
      if (transformSettings.isHorizontalFlipped != settings.isHorizontalMirrored) {
        settings.toggleHorizontalMirror()
      }
      // Derives the initial sprite width from the crop width.
      updateTextScale()
      pool.recycle()
    }

    textRenderer.updateLayout()
    initialized = true
    updateTextTexture()
    invalidate()
  }

  // Off the main thread the bounds are read from a worker-safe copy of the renderer.
  private fun obtainTextBounds(): MultiRect {
    val bounds: MultiRect
    if (ThreadUtils.thisIsUiThread()) {
      bounds = MultiRect.obtain()
      textRenderer.getBounds(bounds)
    } else {
      val workerSafe = textRenderer.createWorkerSafe()
      bounds = MultiRect.obtain()
      workerSafe.getBounds(bounds)
    }
    return bounds
  }

  /**
   * Places touchHandler at the sprite's source position and rotation and gives it the destination
   * rect's size.
   */
  private fun updateSpriteState() {
    obtainSpriteDestinationRect(layerTransformation)
    val spriteVector = TransformedVector.obtain()
    spriteVector.setTransformationInt(layerTransformation, imageSizeState.width, imageSizeState.height)
    spriteVector.setRelativeSourceRect(
      settings.stickerX,
      settings.stickerY,
      settings.stickerWidth,
      settings.stickerTextSize,
      settings.stickerRotation
    )
    val unusedRect = MultiRect.obtain()
    touchHandler.setTransformation(layerTransformation)
    touchHandler.setPosition(spriteVector.sourceX, spriteVector.sourceY)
    touchHandler.rotation = spriteVector.sourceRotation
    unusedRect.recycle()
    val spriteRect = obtainSpriteDestinationRect(layerTransformation)
    touchHandler.setLayerSize(spriteRect.width(), spriteRect.height())
    spriteRect.recycle()
    spriteVector.recycle()
  }

  /**
   * Centres the text bounds when they start at the origin, pads them by a fifth of the line height
   * and scales by destinationHeight/1000. E.g. bounds 400x100, line height 50, destinationHeight
   * 2000: (-200,-50,200,50) becomes (-210,-60,210,60), then (-420,-120,420,120). The caller
   * recycles the result.
   */
  open fun obtainSpriteDestinationRect(transformation: Transformation): MultiRect {
    val spriteVector = obtainSpriteVector(transformation)

    val lineHeight = spriteVector.destinationHeight / 1000f

    val textRect = obtainTextBounds()
    textRect.offset(-textRect.right / 2, -textRect.bottom / 2)
    textRect.inflate(textRenderer.lineHeight / 5)
    textRect.multiplyBy(lineHeight)

    TransformedVector.recycle(spriteVector)
    return textRect
  }

  /**
   * Built with a null transformation, so it works in image coordinates: move to the sprite
   * position, mirror if set, rotate about that point. Callers append the view or request
   * transformation and recycle it.
   */
  open fun obtainSpriteMatrix(): Transformation {
    val spriteVector = obtainSpriteVector(null)

    val transformation = Transformation.obtain()
    transformation.postTranslate(spriteVector.destinationX, spriteVector.destinationY)
    if (settings.isHorizontalMirrored) {
      transformation.postScale(-1f, 1f, spriteVector.destinationX, spriteVector.destinationY)
    }
    transformation.postRotate(
      spriteVector.destinationRotation,
      spriteVector.destinationX,
      spriteVector.destinationY
    )
    spriteVector.recycle()
    return transformation
  }

  /**
   * Same sizing as obtainSpriteDestinationRect but from source values, re-centred exactly, then
   * mapped; with rotation, mapRect yields the axis-aligned box around the rotated rect.
   */
  open fun obtainSpriteScreenBounds(hasRotation: Boolean): MultiRect {
    val spriteVector = obtainSpriteVector(layerTransformation)

    val textRect = obtainTextBounds()
    val lineHeight = spriteVector.sourceHeight / 1000f

    textRect.offset(-textRect.right / 2, -textRect.bottom / 2)
    textRect.inflate(textRenderer.lineHeight / 5)
    textRect.multiplyBy(lineHeight)
    textRect.offset(-textRect.centerX(), -textRect.centerY())

    val transformation = Transformation.obtain()
    transformation.postTranslate(spriteVector.sourceX, spriteVector.sourceY)
    if (settings.isHorizontalMirrored) {
      transformation.postScale(-1f, 1f, spriteVector.sourceX, spriteVector.sourceY)
    }
    if (hasRotation) {
      transformation.postRotate(spriteVector.sourceRotation, spriteVector.sourceX, spriteVector.sourceY)
    }
    transformation.mapRect(textRect)
    transformation.recycle()

    TransformedVector.recycle(spriteVector)
    return textRect
  }

  /**
   * Converts the relative settings into a vector for the current image size; the caller must
   * recycle it.
   */
  open fun obtainSpriteVector(transformation: Transformation?): TransformedVector {
    val spriteVector = TransformedVector.obtain()
    spriteVector.setTransformationInt(transformation, imageSizeState.width, imageSizeState.height)
    spriteVector.setRelativeSourceRect(
      settings.stickerX,
      settings.stickerY,
      settings.stickerWidth,
      settings.stickerTextSize,
      settings.stickerRotation
    )
    return spriteVector
  }

  fun syncTransformSettings(transformSettings: TransformSettings) {
    if (transformSettings.isHorizontalFlipped != settings.isHorizontalMirrored) {
      settings.toggleHorizontalMirror()
    }
  }

  /**
   * While an update runs, plain calls only set pendingUpdate; skipQueue forces it through. Zeroing
   * lastTextureSize makes the following size check always request a new texture. Text or typeface
   * changes re-lay out the text, a negative stickerWidth recomputes the width, anything else
   * recomputes the wrap width.
   */
  open fun updateTextTexture(skipQueue: Boolean = false) {
    if (!initialized)  return

    if (textureUpdating && !skipQueue) {
      pendingUpdate = true
    } else {
      textureUpdating = true
      lastTextureSize[0] = 0
      lastTextureSize[1] = 0

      val textPaint = textRenderer.textPaint

      val updateTypeface = textPaint.typeface != settings.stickerConfig.typeface
      val updateText = textRenderer.text != settings.stickerConfig.text
      textPaint.textAlign = settings.stickerConfig.align

      when {
        updateTypeface || updateText -> {
          textPaint.typeface = settings.stickerConfig.typeface
          textRenderer.setAntiAlias(antiAlias)
          textRenderer.setText(settings.stickerConfig.text, antiAlias)
          if (antiAlias) {
            updateTextScale()
          } else {
            updateTextFontSize()
          }
        }

        settings.stickerWidth < 0 -> {
          updateTextScale()
        }

        else -> {
          updateTextFontSize()
        }
      }

      textRenderer.updateLayout()

      updateTextureSize(skipQueue)
      invalidate()
    }
  }

  /**
   * A checkpoint snapshots the settings, hit-tests the handles and snaps the start position and
   * angle; a release resets the guides; other events either resize the width or move, scale and
   * rotate from the snapshot. Nothing happens unless the layer is selected.
   */
  override fun onEvent(event: TouchEvent) {
    val pool = RecyclerMark.obtain()

    if (settings.isSelected) {
      updateSpriteState()
      startTransform.setTransformationInt(layerTransformation, imageSizeState.width,
        imageSizeState.height)
      dragTransform.setTransformationInt(layerTransformation, imageSizeState.width,
        imageSizeState.height)
      spriteTransform.setTransformationInt(layerTransformation, imageSizeState.width,
        imageSizeState.height)

      val spriteScreenBounds = obtainSpriteScreenBounds(true).setRecycler(pool)
      val animationCurrent = MultiRect.obtain(pool)
      showState.transformCropRect(layerTransformation, animationCurrent)
      if (event.isCheckpoint) {
        startTransform.setRelativeSourceRect(settings.stickerX, settings.stickerY,
          settings.stickerWidth,
          settings.stickerTextSize, settings.stickerRotation)

        val touchedElement = touchHandler.findElementAt(event.screenEvent.getPosition(0))

        if (touchedElement != null && touchedElement.type === LayerPicker.WIDTH_HANDLE) {
          uiDragging = true
          edgeTouched = true
          val handleVector = touchHandler.obtainVector()
          handleVector.setDestinationPosition(touchedElement.x, touchedElement.y)
          dragTransform.setSourcePosition(handleVector.sourceX, handleVector.sourceY)
          TransformedVector.recycle(handleVector)

          dragTransform.setRelativeSourceRect(Double.NaN, Double.NaN, settings.stickerWidth, settings.stickerTextSize, Float.NaN)
        } else {
          uiDragging = false
          edgeTouched = touchedElement is EdgeUIElement
        }

        if (edgeTouched) {
          touchDownX = startTransform.sourceX
          touchDownY = startTransform.sourceY

          event.screenEvent.setCenter(touchDownX, touchDownY)
        }

        val motionSnapshot = event.screenEvent.obtainTransformDifference().setRecycler(pool)

        // Snapping is applied at the checkpoint too, so the snapshot starts on a guide.
        startTransform.setSourcePosition(
          transformGestures.snapX(
            startTransform.sourceX,
            animationCurrent,
            spriteScreenBounds
          ),
          transformGestures.snapY(
            startTransform.sourceY,
            animationCurrent,
            spriteScreenBounds
          ),
          rotation = transformGestures.snapAngle(
            startTransform.sourceRotation,
            motionSnapshot.distance
          )
        )
        transformGestures.resetGuides()
      } else if (event.isRelease) {
        transformGestures.resetGuides()
      } else {

        if (edgeTouched) {
          event.screenEvent.setCenter(touchDownX, touchDownY)
        }

        if (uiDragging) {
          val motionSnapshot = event.screenEvent.obtainTransformDifference()
          // Width grows by twice the change in distance from the centre because the text is
          // centred: width 300 with the handle moved 40 px outward gives 380. It never drops below
          // one line height.
          val distToCenter = dragTransform.sourceWidth +
            GestureMath.distanceChange(motionSnapshot, dragTransform.sourceX, dragTransform.sourceY) * 2f
          val lineHeight = textRenderer.lineHeight * startTransform.destinationHeight / 1000f

          spriteTransform.sourceWidth = (
            max(distToCenter, lineHeight)
          )

          settings.stickerWidth = spriteTransform.getRelativeSourceWidth()
          motionSnapshot.recycle()
          // Re-wraps the text to the new width.
          updateTextFontSize()
        } else {
          // set current sprite transform to last state
          spriteTransform.setSourceRect(
            startTransform.sourceX,
            startTransform.sourceY,
            startTransform.sourceWidth,
            startTransform.sourceHeight,
            startTransform.sourceRotation
          )

          val motionSnapshot = event.screenEvent.obtainTransformDifference().setRecycler(pool)

          // set translation
          spriteTransform.setSourcePosition(
            spriteTransform.sourceX + motionSnapshot.translateX,
            spriteTransform.sourceY + motionSnapshot.translateY
          )

          // set scaling
          spriteTransform.sourceWidth = spriteTransform.sourceWidth * motionSnapshot.scale
          spriteTransform.sourceHeight = spriteTransform.sourceHeight * motionSnapshot.scale

          // update sprite rotation
          val rotationSnapshot = (spriteTransform.sourceRotation + motionSnapshot.rotation)

          // Snapping is told whether the rotation comes from several pointers or an edge drag.
          spriteTransform.sourceRotation = (
            transformGestures.snapRotation(
              rotationSnapshot,
              motionSnapshot.distance,
              event.pointerCount > 1 || edgeTouched
            )
          )

          spriteTransform.setSourcePosition(
            transformGestures.snapX(
              spriteTransform.sourceX,
              animationCurrent,
              spriteScreenBounds
            ),
            transformGestures.snapY(
              spriteTransform.sourceY,
              animationCurrent,
              spriteScreenBounds
            )
          )

          // Keeps the sprite centre inside the transformed crop rect.
          spriteTransform.setSourcePosition(
            MathUtils.clamp(spriteTransform.sourceX, animationCurrent.left, animationCurrent.right),
            MathUtils.clamp(spriteTransform.sourceY, animationCurrent.top, animationCurrent.bottom)
          )

          // update settings
          settings.setTransform(
            spriteTransform.getNormalizedSourceX(),
            spriteTransform.getNormalizedSourceY(),
            spriteTransform.destinationRotation,
            width = spriteTransform.getRelativeSourceWidth(),
            scale = spriteTransform.getRelativeSourceHeight()
          )
        }
      }
      invalidate()
    }
    pool.recycle()
  }

  /**
   * Hits count inside the destination rect padded by 10 density-scaled pixels, tested in the
   * sprite's rotated and mirrored frame.
   */
  override fun consumeEvent(event: TouchEvent): Boolean {
    val pool = RecyclerMark.obtain()
    val borderRect = obtainSpriteDestinationRect(layerTransformation)
    borderRect.inflate(density * 10)
    borderRect.setRecycler(pool)

    val spriteMatrix = obtainSpriteMatrix()
    spriteMatrix.postConcat(layerTransformation)
    spriteMatrix.setRecycler(pool)

    return event.hitTest(0, borderRect, spriteMatrix).also {
      pool.recycle()
    }
  }

  /**
   * Asks the renderer for the text width that fits the crop width in units of
   * destinationHeight/1000, then scales back. E.g. crop 1200 wide, destinationHeight 3000: unit 3,
   * limit 400; a result of 350 gives 1050, stored as a relative width.
   */
  protected fun updateTextScale() {
    val spriteVector = obtainSpriteVector(layerTransformation)

    spriteTransform.setTransformationInt(layerTransformation, imageSizeState.width, imageSizeState.height)

    val cropBounds = showState.obtainTransformedCropRect()
    val lineHeight = spriteVector.destinationHeight / 1000f
    spriteTransform.destinationWidth = (
      textRenderer.calculateWidth((cropBounds.width() / lineHeight).roundToInt()) *
        lineHeight
    )

    cropBounds.recycle()
    settings.stickerWidth = spriteTransform.getRelativeSourceWidth()
    spriteVector.recycle()
  }

  /**
   * Wrap width in text units is destinationWidth*1000/destinationHeight; width 600 and height 2000
   * give 300.
   */
  fun updateTextFontSize() {
    val spriteVector = obtainSpriteVector(layerTransformation)

    val lineHeight = spriteVector.destinationWidth * 1000f
    textRenderer.setMaxWidth(
      (lineHeight / spriteVector.destinationHeight).roundToInt()
    )

    spriteVector.recycle()
  }

  /**
   * Content changes rebuild the texture, visual-only changes just redraw; while disabled every
   * event is ignored.
   */
  override fun onStateChanged(event: String) {
    if (isEnabled) {
      when (event) {
        "TextLayerSettings.CONFIG",
        "TextLayerSettings.BOUNDING_BOX",
        "TextLayerSettings.STATE_REVERTED" -> updateTextTexture()

        "TextLayerSettings.COLOR_FILTER",
        "TextLayerSettings.PLACEMENT_INVALID",
        "TextLayerSettings.EDIT_MODE",
        "TextLayerSettings.POSITION" -> invalidate()
      }
    }
  }

  /**
   * Settings callbacks are registered only while attached and removed on detach.
   */
  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    settings.addCallback(this)
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    super.onDetachedFromUI(stateHandler)
    settings.removeCallback(this)
  }

  /**
   * Refuses until initialized; otherwise resets the texture state so the next size check rebuilds
   * it.
   */
  override fun initGl(): Boolean {
    if (!initialized) return false
    textureUpdating = false
    lastTextureSize[0] = 0
    lastTextureSize[1] = 0
    return true
  }

  /**
   * Resets the texture state the same way and redraws, so the texture is rebuilt after the GL
   * rebind.
   */
  override fun onGlRebound() {
    textureUpdating = false
    lastTextureSize[0] = 0
    lastTextureSize[1] = 0
    invalidate()
  }

  private val imageSizeState: ImageSize
    get() = imageSize.value

  fun isBackgroundLayer(): Boolean {
    return false
  }

}
