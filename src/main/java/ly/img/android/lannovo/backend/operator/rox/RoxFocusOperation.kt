/*
 * Renders a focus blur (radial, linear, mirrored or gaussian, chosen by FocusSettings.focusMode)
 * over the requested region as a GL operation. doOperation returns the plain source texture for
 * NO_FOCUS. Otherwise it renders the source into sourceVirtualMipMapTexture one level at a time,
 * each at roughly half the previous size plus padding. The chosen mode then configures its blur
 * program and draws two passes: the source levels into preStepVirtualMipMapTexture, then those
 * levels into frameBufferTexture, which is returned. The textures, tempPoints and tempRegionRect
 * are instance state reused on every call, so the source mip maps must be built before any blur
 * pass reads them.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.lannovo.backend.model.state.manager.stateHandlerResolve
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVirtualMipMapTexture
import ly.img.android.opengl.textures.GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.FocusSettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import shaders.BlurProgram as GlProgramGaussianBlur
import shaders.LinearBlurProgram as GlProgramLinearBlur
import shaders.LineBlurProgram as GlProgramMirroredBlur
import shaders.RadialBlurProgram as GlProgramRadialBlur
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import ly.img.android.lannovo.utils.TransformedVector
import ly.img.android.lannovo.utils.MathUtils

/**
 * This [RoxOperation] renders the blur of the focus modes from [FocusSettings].
 */
open class RoxFocusOperation : RoxGlOperation() {

    private val estimatedMemoryFactor = 2 * 1f
    /**
     * Always reports the constant factor 2 set just above.
     */
    override val estimatedMemoryConsumptionFactor: Float
        get() = estimatedMemoryFactor

    /**
     * Each blur program comes from a SetupBlock delegate. doOperation uses the radial and linear
     * programs directly, and renderMirroredBlur and renderGaussianBlur use the other two.
     */
    private val radialBlurProgram by SetupBlock { GlProgramRadialBlur() }
    private val linearBlurProgram by SetupBlock { GlProgramLinearBlur() }
    private val mirroredBlurProgram by SetupBlock { GlProgramMirroredBlur() }
    private val gaussianBlurProgram by SetupBlock { GlProgramGaussianBlur() }

    /**
     * Filled level by level in doOperation from the requested source. Every blur path reads its
     * level count, size, padding and requested loops, so it must be built first.
     */
    private val sourceVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }
    /**
     * Receives the first blur pass, one frame buffer per level. The last blur pass reads it back
     * as its input.
     */
    private val preStepVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }
    /**
     * Final output of every blurring path. doOperation sizes it to the source mip map texture's
     * width and height, and it is returned directly, so each call overwrites the texture handed
     * out by the previous one.
     */
    private val frameBufferTexture by SetupBlock { GlFrameBufferTexture() }

    /**
     * Only delegates to the base implementation and adds no behaviour.
     */
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * EditorShowState supplies the image rect that sets both the blur radius scale and the target
     * rect handed to the programs.
     */
    private val editorShowState by stateHandlerResolve<EditorShowState>()
    private val focusSettings by stateHandlerResolve<FocusSettings>()
    private val transformSettings by stateHandlerResolve<TransformSettings>()

    /**
     * Holds two points as x0, y0, x1, y1. They are rotated in place and then passed as the start
     * and end positions of the linear and mirrored programs.
     */
    private val tempPoints = FloatArray(4)
    /**
     * Overwritten with the editor's image rect in doOperation before each use. The blur programs
     * receive it as the second rect of setupSourceAndTargetRect.
     */
    private val tempRegionRect = MultiRect.obtain()

    /**
     * Renders a gaussian blur. The mip maps of the [sourceVirtualMipMapTexture] are blurred tile by tile
     * into the [preStepVirtualMipMapTexture], which is then drawn into the [frameBufferTexture].
     */
    protected fun renderGaussianBlur(
        blurRadius: Float,
        regionRect: MultiRect) {

        // Passes the source's current mip map level count to the program, so it depends on
        // doOperation having already set those levels.
        gaussianBlurProgram.setFullMipMapTextureResolutionResolvedSource(
            virtualTextureType = TEXTURE_CHOICE,
            mipMapLevels = sourceVirtualMipMapTexture.mipMapLevels
        )
        val prog = gaussianBlurProgram
        prog.use()
        // regionRect is the requested region, and tempRegionRect still holds the image rect that
        // doOperation loaded before calling here.
        prog.setupSourceAndTargetRect(
            regionRect,
            tempRegionRect,
            sourceVirtualMipMapTexture.width,
            sourceVirtualMipMapTexture.height
        )
        prog.setTexSize(
            sourceVirtualMipMapTexture.width.toFloat(),
            sourceVirtualMipMapTexture.height.toFloat()
        )
        // blurRadius arrives from doOperation as intensity * min(image width, height) / 20 + 1.
        prog.setBlurRadius(blurRadius)

        // Blur Pre-Steps
        val textureForTargets = preStepVirtualMipMapTexture
        // The pre-step texture copies the source's size, padding and requested loop count so its
        // levels line up with the source levels sampled in the first pass.
        val regionWidth = sourceVirtualMipMapTexture.width
        val regionHeight = sourceVirtualMipMapTexture.height
        val tilePadding = sourceVirtualMipMapTexture.tilePadding
        val requestedMipMapLevels = sourceVirtualMipMapTexture.requestedMipMapLoops

        textureForTargets.setTilePadding(tilePadding)
        textureForTargets.setRequestedMipMapLoops(requestedMipMapLevels)

        // Calculate the allowed mip map levels, at most 8
        val mipMapSizeWorstCase =
            (max(regionWidth, regionHeight) + (1 shl requestedMipMapLevels) * tilePadding).toDouble()
        // Query the maximum texture size of the GPU once
        if (GlTexture.maxTextureSize == 0) {
            val maxSize = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            GlTexture.maxTextureSize = maxSize[0]
            GlTexture.allowedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
        }
        // Example: with maxTextureSize 4096 and a worst case of 5000, 5000 / 2048 ≈ 2.44, log2 ≈
        // 1.29, ceil gives 2, and plus 1 gives 3 levels. Any worst case up to half the max size
        // clamps the argument to 1, giving exactly 1 level, so the count is always between 1 and
        // 8.
        textureForTargets.setMipMapLevels(
            min(
                8,
                ceil(
                    MathUtils.log2(
                        max(mipMapSizeWorstCase / (GlTexture.maxTextureSize / 2.0), 1.0)
                    )
                ).toInt() + 1
            )
        )

        textureForTargets.setTileWidth(regionWidth)
        textureForTargets.setTileHeight(regionHeight)

        // True when more loops were requested than levels are allowed. The last real level then
        // acts as the tail that carries the extra padding.
        val needTail = requestedMipMapLevels > textureForTargets.mipMapLevels
        for (mipMapLevel in 0 until textureForTargets.mipMapLevels) {
            val scale = 1 shl mipMapLevel
            val isTail = needTail && mipMapLevel == textureForTargets.mipMapLevels - 1
            // Example: 5 requested loops, 3 levels and tilePadding 5 give levels 0 and 1 a padding
            // of 5. The tail level 2 gets (1 shl 3) * 5 = 40.
            val levelPadding =
                if (isTail) (1 shl (requestedMipMapLevels - mipMapLevel)) * tilePadding else tilePadding
            val padding = levelPadding * 2
            // Example: region width 1000 at level 2 gives 1000 / 4 + 2 * 5 = 260. coerceAtLeast(1)
            // keeps a level from reaching zero size, which could otherwise happen when padding is
            // 0 in preview mode.
            val localWidth = (regionWidth / scale + padding).coerceAtLeast(1)
            val localHeight = (regionHeight / scale + padding).coerceAtLeast(1)

            // mipMapInfo stores four ints per level: width, height, one-sided padding and
            // two-sided padding. The program reads sizes from it, so it must match the frame
            // buffer sizes set below.
            val infoOffset = mipMapLevel * 4
            textureForTargets.mipMapInfo[infoOffset] = localWidth
            textureForTargets.mipMapInfo[infoOffset + 1] = localHeight
            textureForTargets.mipMapInfo[infoOffset + 2] = levelPadding
            textureForTargets.mipMapInfo[infoOffset + 3] = padding

            with(textureForTargets.textures[mipMapLevel] as GlFrameBufferTexture) {
                // The when branches are tested in order. A single-level texture gets
                // GL_LINEAR_MIPMAP_LINEAR even when that level is also the tail, the tail of a
                // larger set gets GL_LINEAR_MIPMAP_NEAREST, and every other level gets GL_LINEAR.
                setupTextureFilter(
                    when {
                        textureForTargets.mipMapLevels == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                        isTail -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                        else -> GLES20.GL_LINEAR
                    }
                )
            }

            val frameBuffer = textureForTargets.textures[mipMapLevel] as GlFrameBufferTexture
            // The frame buffer size must match the mipMapInfo entry written above for this level.
            frameBuffer.setSize(localWidth, localHeight)
            try {
                // Drawing errors are only printed, so the loop continues with the next level. The
                // finally block unbinds the frame buffer in every case.
                frameBuffer.bindAsFrameBuffer(true, 0)
                // The tile comes from a shared pool and goes back to it through recycle once this
                // level is drawn.
                val pooledTile = GlVirtualMipMapTexture.VirtualTileChunk.POOL.obtain()

                pooledTile.setTileWidth(localWidth)
                pooledTile.setTileHeight(localHeight)
                // Render offsets are the level padding scaled back to full resolution. Example:
                // padding 5 at level 2 (scale 4) gives 20.
                pooledTile.setRenderOffsetLeft(levelPadding * scale)
                pooledTile.setRenderOffsetRight(levelPadding * scale)
                pooledTile.setRenderOffsetTop(levelPadding * scale)
                pooledTile.setRenderOffsetBottom(levelPadding * scale)

                // The loop count for this tile is the level's scale factor 1 shl mipMapLevel, not
                // the level index.
                pooledTile.setMipMapLoops(scale)

                // UV offsets express the padding as a fraction of this level's texture. Example: 5
                // / 260 ≈ 0.019.
                pooledTile.setUvOffsetTop(levelPadding / localHeight.toFloat())
                pooledTile.setUvOffsetLeft(levelPadding / localWidth.toFloat())
                pooledTile.setUvOffsetRight(levelPadding / localWidth.toFloat())
                pooledTile.setUvOffsetBottom(levelPadding / localHeight.toFloat())

                // Passes the region bounds that the tile derives from the sizes and offsets set
                // above.
                prog.multiScaleResolutionSetup(
                    pooledTile.regionLeft,
                    pooledTile.regionRight,
                    pooledTile.regionTop,
                    pooledTile.regionBottom
                )
                // The first pass uses delta (0.5, 0.5) and the final pass uses (-0.5, 0.5). Keep
                // the two values paired when changing either one.
                prog.setDelta(0.5f, 0.5f)
                // This program takes its input through bindVirtualTexture, while the other three
                // use setImage.
                prog.bindVirtualTexture(sourceVirtualMipMapTexture)
                prog.draw()

                pooledTile.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                frameBuffer.unbindFrameBuffer()
            }
        }

        // Copy the last mip map info into the unused levels
        run {
            // Slots from mipMapLevels up to 7 receive a copy of the last real level, so every one
            // of the 8 slots holds valid sizes. Example: with 3 levels, slots 3 to 7 copy slot 2
            // (offset 8). mipMapLevels is at least 1, so lastInfOffset is never negative.
            var i = preStepVirtualMipMapTexture.mipMapLevels
            while (i < 8) {
                val infoOffset = i * 4
                val lastInfOffset =
                    (preStepVirtualMipMapTexture.mipMapLevels - 1) * 4

                preStepVirtualMipMapTexture.mipMapInfo[infoOffset] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 1] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 1]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 2] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 2]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 3] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 3]
                i++
            }
        }

        // Start actual calculation
        val targetTexture = frameBufferTexture
        try {
            // Second pass: the whole padded pre-step texture is the input, with multi-scale bounds
            // zeroed, and it writes the full-size frameBufferTexture that doOperation sized.
            targetTexture.bindAsFrameBuffer(true, 0)
            prog.multiScaleResolutionSetup(0f, 0f, 0f, 0f)
            prog.bindVirtualTexture(preStepVirtualMipMapTexture)
            prog.setDelta(-0.5f, 0.5f)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            targetTexture.unbindFrameBuffer()
        }
    }

    /**
     * Renders the mirrored blur. The focus line runs through the focus center and is rotated
     * by the focus angle.
     *
     * The mip map steps are the same as in [renderGaussianBlur].
     */
    protected fun renderMirroredBlur(
        blurRadius: Float,
        regionRect: MultiRect,
        scaleContext: TransformedVector
    ) {
        // These values come from setRelativeSourceRect in doOperation. sourceWidth is the inner
        // radius and sourceRadius - sourceWidth is the gradient width. Example: radius 300 and
        // width 100 give inner 100 and gradient 200.
        val centerX = scaleContext.sourceX
        val centerY = scaleContext.sourceY
        val angle = scaleContext.sourceRotation
        val innerCircleRadius = scaleContext.sourceWidth
        val outerCircleRadius = scaleContext.sourceRadius - scaleContext.sourceWidth

        // Half the length of the focus line segment, measured in pixels on each side of the
        // center.
        val maxGradientScale = 1000f // pixel

        // Builds a horizontal segment through the center. Example: center (500, 400) gives (-500,
        // 400) and (1500, 400) before rotation.
        tempPoints[0] = centerX - maxGradientScale
        tempPoints[1] = centerY
        tempPoints[2] = maxGradientScale + centerX
        tempPoints[3] = centerY
        // The pooled Transformation rotates both points in place about the center by the focus
        // angle and is recycled straight after.
        Transformation.obtain().apply {
            setRotate(angle, centerX, centerY)
            mapPoints(tempPoints)
            recycle()
        }

        mirroredBlurProgram.setFullMipMapTextureResolutionResolvedSource(
            virtualTextureType = TEXTURE_CHOICE,
            mipMapLevels = sourceVirtualMipMapTexture.mipMapLevels
        )
        val prog = mirroredBlurProgram
        prog.use()
        prog.setupSourceAndTargetRect(
            regionRect,
            tempRegionRect,
            sourceVirtualMipMapTexture.width,
            sourceVirtualMipMapTexture.height
        )
        prog.setTexSize(
            sourceVirtualMipMapTexture.width.toFloat(),
            sourceVirtualMipMapTexture.height.toFloat()
        )
        prog.setBlurRadius(blurRadius)
        // The inner size and gradient size set the shape of the focus band that the mirrored
        // program computes around the rotated line.
        prog.setSize(innerCircleRadius)
        prog.setGradientSize(outerCircleRadius)

        // The start and end positions are the rotated segment endpoints from tempPoints.
        prog.setStartPosition(
            tempPoints[0],
            tempPoints[1]
        )
        prog.setEndPosition(
            tempPoints[2],
            tempPoints[3]
        )

        // Blur Pre-Steps
        val textureForTargets = preStepVirtualMipMapTexture
        // From here on the steps match renderGaussianBlur, except that input is bound through
        // setImage and setDelta comes before the image in the first pass.
        val regionWidth = sourceVirtualMipMapTexture.width
        val regionHeight = sourceVirtualMipMapTexture.height
        val tilePadding = sourceVirtualMipMapTexture.tilePadding
        val requestedMipMapLevels = sourceVirtualMipMapTexture.requestedMipMapLoops

        textureForTargets.setTilePadding(tilePadding)
        textureForTargets.setRequestedMipMapLoops(requestedMipMapLevels)

        // Calculate the allowed mip map levels, at most 8
        val mipMapSizeWorstCase =
            (max(regionWidth, regionHeight) + (1 shl requestedMipMapLevels) * tilePadding).toDouble()
        // Query the maximum texture size of the GPU once
        if (GlTexture.maxTextureSize == 0) {
            val maxSize = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            GlTexture.maxTextureSize = maxSize[0]
            GlTexture.allowedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
        }
        // Level count is clamped to the range 1..8 by the same formula as the gaussian path.
        textureForTargets.setMipMapLevels(
            min(
                8,
                ceil(
                    MathUtils.log2(
                        max(mipMapSizeWorstCase / (GlTexture.maxTextureSize / 2.0), 1.0)
                    )
                ).toInt() + 1
            )
        )

        textureForTargets.setTileWidth(regionWidth)
        textureForTargets.setTileHeight(regionHeight)

        // Tail handling and padding per level follow the same rules as in renderGaussianBlur.
        val needTail = requestedMipMapLevels > textureForTargets.mipMapLevels
        for (i in 0 until textureForTargets.mipMapLevels) {
            val mipLevel = 1 shl i
            val isTail = needTail && i == textureForTargets.mipMapLevels - 1
            val levelPadding =
                if (isTail) (1 shl (requestedMipMapLevels - i)) * tilePadding else tilePadding
            val padding = levelPadding * 2
            // Level sizes derive from the source texture's size, not the requested region.
            val localWidth = (regionWidth / mipLevel + padding).coerceAtLeast(1)
            val localHeight = (regionHeight / mipLevel + padding).coerceAtLeast(1)

            val infoOffset = i * 4

            textureForTargets.mipMapInfo[infoOffset] = localWidth
            textureForTargets.mipMapInfo[infoOffset + 1] = localHeight
            textureForTargets.mipMapInfo[infoOffset + 2] = levelPadding
            textureForTargets.mipMapInfo[infoOffset + 3] = padding

            with(textureForTargets.textures[i] as GlFrameBufferTexture) {
                setupTextureFilter(
                    when {
                        textureForTargets.mipMapLevels == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                        isTail -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                        else -> GLES20.GL_LINEAR
                    }
                )
            }

            val frameBuffer = textureForTargets.textures[i] as GlFrameBufferTexture
            frameBuffer.setSize(localWidth, localHeight)
            try {
                // Each level's frame buffer is bound while its tile is drawn and unbound in
                // finally, even on failure.
                frameBuffer.bindAsFrameBuffer(true, 0)
                val pooledTile = GlVirtualMipMapTexture.VirtualTileChunk.POOL.obtain()

                pooledTile.setTileWidth(localWidth)
                pooledTile.setTileHeight(localHeight)
                pooledTile.setRenderOffsetLeft(levelPadding * mipLevel)
                pooledTile.setRenderOffsetRight(levelPadding * mipLevel)
                pooledTile.setRenderOffsetTop(levelPadding * mipLevel)
                pooledTile.setRenderOffsetBottom(levelPadding * mipLevel)

                pooledTile.setMipMapLoops(mipLevel)

                pooledTile.setUvOffsetTop(levelPadding / localHeight.toFloat())
                pooledTile.setUvOffsetLeft(levelPadding / localWidth.toFloat())
                pooledTile.setUvOffsetRight(levelPadding / localWidth.toFloat())
                pooledTile.setUvOffsetBottom(levelPadding / localHeight.toFloat())

                prog.multiScaleResolutionSetup(
                    pooledTile.regionLeft,
                    pooledTile.regionRight,
                    pooledTile.regionTop,
                    pooledTile.regionBottom
                )
                prog.setDelta(0.5f, 0.5f)
                // The first pass samples the source mip maps built in doOperation.
                prog.setImage(sourceVirtualMipMapTexture)
                prog.draw()

                pooledTile.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                frameBuffer.unbindFrameBuffer()
            }
        }

        // Copy the last mip map info into the unused levels
        run {
            // Pads the unused info slots up to 8 with the last level's values, as the program may
            // read any of them.
            var i = preStepVirtualMipMapTexture.mipMapLevels
            while (i < 8) {
                val infoOffset = i * 4
                val lastInfOffset =
                    (preStepVirtualMipMapTexture.mipMapLevels - 1) * 4

                preStepVirtualMipMapTexture.mipMapInfo[infoOffset] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 1] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 1]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 2] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 2]
                preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 3] =
                    preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 3]
                i++
            }
        }

        // Start actual calculation
        val targetTexture = frameBufferTexture
        try {
            // The final pass reads the pre-step levels and writes the shared output texture.
            targetTexture.bindAsFrameBuffer(true, 0)
            prog.multiScaleResolutionSetup(0f, 0f, 0f, 0f)
            prog.setDelta(-0.5f, 0.5f)
            prog.setImage(preStepVirtualMipMapTexture)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            targetTexture.unbindFrameBuffer()
        }
    }

    /**
     * Builds the mip maps of the requested source and renders the blur of the current focus mode.
     */
    override fun doOperation(requested: ReadOnlyRequest): GlTexture {
        // NO_FOCUS returns the requested source texture directly, skipping all mip map building
        // and blurring.
        val mode = focusSettings.focusMode
        if (mode == FocusSettings.MODE.NO_FOCUS) {
            // The request copy is pooled and recycled as soon as the source texture has been
            // fetched.
            val poolRequestSource = Request.obtainCopy(requested)

            val textureFromGpu = requestSourceAsTexture(poolRequestSource)
            poolRequestSource.recycle()
            return textureFromGpu
        }
        // calculate blur radius for quality
        val poolRequestSource = Request.obtainCopy(requested)
        tempRegionRect.set(editorShowState.getImageRect())
        // Example: a 2000 x 1500 image rect with totalScale 0.5 gives 1500 / 0.5 = 3000, and / 20
        // = 150.
        val blurRadiusPlainFactor = min(tempRegionRect.width(), tempRegionRect.height()) / requested.totalScale
        val blurRadiusFactor = blurRadiusPlainFactor / 20f
        val additionalLoops = 5

        // Continuing the example: 150 / 5 = 30, log2(30) ≈ 4.91, ceil gives 5 requested levels. A
        // larger image or a smaller totalScale requests more levels.
        var requestedMipMapLevels =
            ceil(MathUtils.log2(blurRadiusFactor / additionalLoops)).toInt()

        // Resets the scale before the texture is reconfigured for this request; the real scale is
        // set once the tile size is known.
        sourceVirtualMipMapTexture.setScaleX(1f)
        sourceVirtualMipMapTexture.setScaleY(1f)
        with(sourceVirtualMipMapTexture) {
            val tileWidth = requested.targetWidth
            val tileHeight = requested.targetHeight
            val regionRect = requested.region

            // Preview requests use 1 requested level and no padding, which makes needTail false
            // and every level unpadded.
            requestedMipMapLevels = if (requested.isPreviewMode) 1 else requestedMipMapLevels
            val tilePadding = if (requested.isPreviewMode) 0 else 5
            setTilePadding(tilePadding)
            setRequestedMipMapLoops(requestedMipMapLevels)

            // Calculate the allowed mip map levels, at most 8
            val mipMapSizeWorstCase =
                (max(tileWidth, tileHeight) + (1 shl requestedMipMapLevels) * tilePadding).toDouble()
            // Query the maximum texture size of the GPU once
            if (GlTexture.maxTextureSize == 0) {
                val maxSize = IntArray(1)
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                GlTexture.maxTextureSize = maxSize[0]
                GlTexture.allowedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
            }
            setMipMapLevels(
                min(
                    8,
                    ceil(
                        MathUtils.log2(
                            max(mipMapSizeWorstCase / (GlTexture.maxTextureSize / 2.0), 1.0)
                        )
                    ).toInt() + 1
                )
            )

            setTileWidth(tileWidth)
            setTileHeight(tileHeight)

            // needTail compares against the level count computed just above, so it must come after
            // setMipMapLevels.
            val needTail = requestedMipMapLevels > mipMapLevels
            // Scale is region units per target pixel. Example: a region 4000 wide with target
            // width 1000 gives 4.
            setScaleX(regionRect.width() / tileWidth)
            setScaleY(regionRect.height() / tileHeight)

            for (i in 0 until mipMapLevels) {
                val mipLevel = 1 shl i
                val isTail = needTail && i == mipMapLevels - 1
                val levelPadding =
                    if (isTail) (1 shl (requestedMipMapLevels - i)) * tilePadding else tilePadding
                val padding = levelPadding * 2
                // Level sizes shrink by 1 shl i from the target tile size and add two-sided
                // padding. Example: 1000 at level 1 with padding 5 gives 510.
                val localWidth = (tileWidth / mipLevel + padding).coerceAtLeast(1)
                val localHeight = (tileHeight / mipLevel + padding).coerceAtLeast(1)

                val infoOffset = i * 4
                mipMapInfo[infoOffset] = localWidth
                mipMapInfo[infoOffset + 1] = localHeight
                mipMapInfo[infoOffset + 2] = levelPadding
                mipMapInfo[infoOffset + 3] = padding

                with(textures[i] as GlFrameBufferTexture) {
                    setupTextureFilter(
                        when {
                            mipMapLevels == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                            isTail -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                            else -> GLES20.GL_LINEAR
                        }
                    )
                }

                val frameBuffer = textures[i] as GlFrameBufferTexture
                frameBuffer.setSize(localWidth, localHeight)
                try {
                    frameBuffer.bindAsFrameBuffer(true, 0)
                    val pooledTile = GlVirtualMipMapTexture.VirtualTileChunk.POOL.obtain()

                    pooledTile.setTileWidth(localWidth)
                    pooledTile.setTileHeight(localHeight)
                    pooledTile.setRenderOffsetLeft(levelPadding * mipLevel)
                    pooledTile.setRenderOffsetRight(levelPadding * mipLevel)
                    pooledTile.setRenderOffsetTop(levelPadding * mipLevel)
                    pooledTile.setRenderOffsetBottom(levelPadding * mipLevel)

                    pooledTile.setMipMapLoops(mipLevel)

                    pooledTile.setUvOffsetTop(levelPadding / localHeight.toFloat())
                    pooledTile.setUvOffsetLeft(levelPadding / localWidth.toFloat())
                    pooledTile.setUvOffsetRight(levelPadding / localWidth.toFloat())
                    pooledTile.setUvOffsetBottom(levelPadding / localHeight.toFloat())

                    // Extend the requested region by the tile padding
                    val tileRegion = pooledTile.region
                    tileRegion.setFrom(regionRect)
                    // The tile's offsets are multiplied by scaleX and scaleY to turn them into
                    // region units. Example: an offset of 20 with scale 4 widens that side by 80,
                    // so the source includes the padding area.
                    tileRegion.expandBy(
                        pooledTile.offsetLeft * scaleX,
                        pooledTile.offsetTop * scaleY,
                        pooledTile.offsetRight * scaleX,
                        pooledTile.offsetBottom * scaleY
                    )
                    // The request now asks for the padded region at this tile's scale, so each
                    // level fetches its own source rendering.
                    poolRequestSource.setRegion(pooledTile.region)
                    poolRequestSource.setScale(pooledTile.scale)

                    // The fetched source is drawn into the level frame buffer bound above. The
                    // shape is enabled before the texture is assigned and drawn, and disabled
                    // afterwards.
                    val sourceTexture = requestSourceAsTexture(poolRequestSource)
                    val tileShape = shape
                    val tileProgram = mappingProgram
                    tileShape.enable(tileProgram)
                    tileProgram.texture = sourceTexture
                    tileShape.draw()
                    tileShape.disable()

                    pooledTile.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.unbindFrameBuffer()
                }
            }

            // Copy the last mip map info into the unused levels
            run {
                // Fills the unused info slots up to 8 with the last built level.
                var i = mipMapLevels
                while (i < 8) {
                    val infoOffset = i * 4
                    val lastInfOffset = (mipMapLevels - 1) * 4

                    mipMapInfo[infoOffset] = mipMapInfo[lastInfOffset]
                    mipMapInfo[infoOffset + 1] = mipMapInfo[lastInfOffset + 1]
                    mipMapInfo[infoOffset + 2] = mipMapInfo[lastInfOffset + 2]
                    mipMapInfo[infoOffset + 3] = mipMapInfo[lastInfOffset + 3]
                    i++
                }
            }
        }
        // Returns the per-level request copy to its pool once all levels have been rendered.
        poolRequestSource.recycle()

        // The output has the same size as the source mip map texture, and both blur passes assume
        // this.
        frameBufferTexture.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        sourceVirtualMipMapTexture

        // Reloads the image rect, which the blur programs later receive as their target rect
        // through setupSourceAndTargetRect.
        tempRegionRect.set(editorShowState.getImageRect())
        // Pooled vector; it is recycled at the end of this method after the mode branch.
        val scaleContext = TransformedVector.obtain()
        // The image transformation is only needed to set up scaleContext, so it is recycled right
        // away.
        val imageTransform = transformSettings.obtainImageTransformation()
        scaleContext.setTransformation(imageTransform, tempRegionRect.width().toDouble(), tempRegionRect.height().toDouble())
        imageTransform.recycle()

        // Converts the relative focus center, clamped radii and angle into source coordinates,
        // which are read back as sourceX, sourceY, sourceWidth, sourceRadius and sourceRotation.
        scaleContext.setRelativeSourceRect(
            focusSettings.focusX,
            focusSettings.focusY,
            focusSettings.clampedInnerRadius,
            focusSettings.clampedOuterRadius,
            focusSettings.focusAngle
        )

        // Example: a 2000 x 1500 image gives 1500 / 20 = 75. Intensity 0.5 then gives 0.5 * 75 + 1
        // = 38.5, and intensity 0 gives 1.
        val imageBlurRadiusFactor = min(tempRegionRect.width(), tempRegionRect.height()) / 20f
        val blurRadius = focusSettings.intensity * imageBlurRadiusFactor + 1f
        // RADIAL and LINEAR are rendered inline, MIRRORED and GAUSSIAN delegate to the methods
        // above, and NO_FOCUS cannot arrive here because of the early return.
        when (mode) {
            FocusSettings.MODE.RADIAL -> {
                val regionRect = requested.region
                val centerX = scaleContext.sourceX
                val centerY = scaleContext.sourceY
                // Radial uses a circle around the center: sourceWidth is the sharp inner radius
                // and sourceRadius - sourceWidth the gradient width.
                val innerCircleRadius = scaleContext.sourceWidth
                val outerCircleRadius = scaleContext.sourceRadius - scaleContext.sourceWidth

                radialBlurProgram.setFullMipMapTextureResolutionResolvedSource(
                    virtualTextureType = TEXTURE_CHOICE,
                    mipMapLevels = sourceVirtualMipMapTexture.mipMapLevels
                )
                val prog = radialBlurProgram
                prog.use()
                prog.setupSourceAndTargetRect(
                    regionRect,
                    tempRegionRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
                )
                prog.setTexSize(
                    sourceVirtualMipMapTexture.width.toFloat(),
                    sourceVirtualMipMapTexture.height.toFloat()
                )
                prog.setBlurRadius(blurRadius)
                prog.setSize(innerCircleRadius)
                prog.setGradientSize(outerCircleRadius)
                // Radial needs only the center as its start position; no end position is set.
                prog.setStartPosition(centerX, centerY)

                // Blur Pre-Steps
                val textureForTargets = preStepVirtualMipMapTexture
                // The radial pre-step has the same structure as the gaussian path, and its level
                // sizes come from the source texture's dimensions.
                val regionWidth = sourceVirtualMipMapTexture.width
                val regionHeight = sourceVirtualMipMapTexture.height
                val tilePadding = sourceVirtualMipMapTexture.tilePadding
                val requestedMipMapLevels = sourceVirtualMipMapTexture.requestedMipMapLoops

                textureForTargets.setTilePadding(tilePadding)
                textureForTargets.setRequestedMipMapLoops(requestedMipMapLevels)

                // Calculate the allowed mip map levels, at most 8
                val mipMapSizeWorstCase =
                    (max(regionWidth, regionHeight) + (1 shl requestedMipMapLevels) * tilePadding).toDouble()
                // Query the maximum texture size of the GPU once
                if (GlTexture.maxTextureSize == 0) {
                    val maxSize = IntArray(1)
                    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                    GlTexture.maxTextureSize = maxSize[0]
                    GlTexture.allowedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
                }
                textureForTargets.setMipMapLevels(
                    min(
                        8,
                        ceil(
                            MathUtils.log2(
                                max(mipMapSizeWorstCase / (GlTexture.maxTextureSize / 2.0), 1.0)
                            )
                        ).toInt() + 1
                    )
                )

                textureForTargets.setTileWidth(regionWidth)
                textureForTargets.setTileHeight(regionHeight)

                // Tail and padding rules are unchanged from the source build above.
                val needTail = requestedMipMapLevels > textureForTargets.mipMapLevels
                for (i in 0 until textureForTargets.mipMapLevels) {
                    val mipLevel = 1 shl i
                    val isTail = needTail && i == textureForTargets.mipMapLevels - 1
                    val levelPadding =
                        if (isTail) (1 shl (requestedMipMapLevels - i)) * tilePadding else tilePadding
                    val padding = levelPadding * 2
                    val localWidth = (regionWidth / mipLevel + padding).coerceAtLeast(1)
                    val localHeight = (regionHeight / mipLevel + padding).coerceAtLeast(1)

                    val infoOffset = i * 4

                    textureForTargets.mipMapInfo[infoOffset] = localWidth
                    textureForTargets.mipMapInfo[infoOffset + 1] = localHeight
                    textureForTargets.mipMapInfo[infoOffset + 2] = levelPadding
                    textureForTargets.mipMapInfo[infoOffset + 3] = padding

                    with(textureForTargets.textures[i] as GlFrameBufferTexture) {
                        setupTextureFilter(
                            when {
                                textureForTargets.mipMapLevels == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                                isTail -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                                else -> GLES20.GL_LINEAR
                            }
                        )
                    }

                    val frameBuffer = textureForTargets.textures[i] as GlFrameBufferTexture
                    frameBuffer.setSize(localWidth, localHeight)
                    try {
                        // Each level is bound, drawn and unbound in turn, and exceptions are
                        // printed without stopping the loop.
                        frameBuffer.bindAsFrameBuffer(true, 0)
                        val pooledTile = GlVirtualMipMapTexture.VirtualTileChunk.POOL.obtain()

                        pooledTile.setTileWidth(localWidth)
                        pooledTile.setTileHeight(localHeight)
                        pooledTile.setRenderOffsetLeft(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetRight(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetTop(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetBottom(levelPadding * mipLevel)

                        pooledTile.setMipMapLoops(mipLevel)

                        pooledTile.setUvOffsetTop(levelPadding / localHeight.toFloat())
                        pooledTile.setUvOffsetLeft(levelPadding / localWidth.toFloat())
                        pooledTile.setUvOffsetRight(levelPadding / localWidth.toFloat())
                        pooledTile.setUvOffsetBottom(levelPadding / localHeight.toFloat())

                        prog.multiScaleResolutionSetup(
                            pooledTile.regionLeft,
                            pooledTile.regionRight,
                            pooledTile.regionTop,
                            pooledTile.regionBottom
                        )
                        // In this path the image is set before the delta, while the other paths
                        // set the delta first.
                        prog.setImage(sourceVirtualMipMapTexture)
                        prog.setDelta(0.5f, 0.5f)
                        prog.draw()

                        pooledTile.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        frameBuffer.unbindFrameBuffer()
                    }
                }

                // Copy the last mip map info into the unused levels
                run {
                    // Copies the last level's info into the remaining slots up to 8.
                    var i = preStepVirtualMipMapTexture.mipMapLevels
                    while (i < 8) {
                        val infoOffset = i * 4
                        val lastInfOffset =
                            (preStepVirtualMipMapTexture.mipMapLevels - 1) * 4

                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 1] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 1]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 2] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 2]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 3] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 3]
                        i++
                    }
                }

                // Start actual calculation
                val targetTexture = frameBufferTexture
                try {
                    // The final radial pass turns the pre-step levels into the shared output
                    // texture.
                    targetTexture.bindAsFrameBuffer(true, 0)
                    prog.multiScaleResolutionSetup(0f, 0f, 0f, 0f)
                    prog.setImage(preStepVirtualMipMapTexture)
                    prog.setDelta(-0.5f, 0.5f)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    targetTexture.unbindFrameBuffer()
                }
            }

            FocusSettings.MODE.LINEAR -> {
                val regionRect = requested.region
                val centerX = scaleContext.sourceX
                val centerY = scaleContext.sourceY
                val angle = scaleContext.sourceRotation
                // Used as the distance from the center to the second point, not as a circle
                // radius.
                val innerCircleRadius = (scaleContext.sourceRadius - scaleContext.sourceWidth)

                // The second point lies innerCircleRadius above the center before rotation.
                // Example: center (500, 400) with 200 gives (500, 200).
                tempPoints[0] = centerX
                tempPoints[1] = centerY
                tempPoints[2] = centerX
                tempPoints[3] = centerY - innerCircleRadius

                // Both points rotate about the center by sourceRotation, so the start point stays
                // at the center and only the end point moves.
                Transformation.obtain().apply {
                    setRotate(angle, centerX, centerY)
                    mapPoints(tempPoints)
                    recycle()
                }

                linearBlurProgram.setFullMipMapTextureResolutionResolvedSource(
                    virtualTextureType = TEXTURE_CHOICE,
                    mipMapLevels = sourceVirtualMipMapTexture.mipMapLevels
                )
                val prog = linearBlurProgram
                prog.use()
                prog.setupSourceAndTargetRect(
                    regionRect,
                    tempRegionRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
                )
                prog.setTexSize(
                    sourceVirtualMipMapTexture.width.toFloat(),
                    sourceVirtualMipMapTexture.height.toFloat()
                )
                prog.setBlurRadius(blurRadius)
                // The linear program receives the center as its start and the rotated offset point
                // as its end.
                prog.setStartPosition(
                    tempPoints[0],
                    tempPoints[1]
                )
                prog.setEndPosition(
                    tempPoints[2],
                    tempPoints[3]
                )

                // Blur Pre-Steps
                val textureForTargets = preStepVirtualMipMapTexture
                // The pre-step for the linear mode follows the same sizing as the other modes.
                val regionWidth = sourceVirtualMipMapTexture.width
                val regionHeight = sourceVirtualMipMapTexture.height
                val tilePadding = sourceVirtualMipMapTexture.tilePadding
                val requestedMipMapLevels = sourceVirtualMipMapTexture.requestedMipMapLoops

                textureForTargets.setTilePadding(tilePadding)
                textureForTargets.setRequestedMipMapLoops(requestedMipMapLevels)

                // Calculate the allowed mip map levels, at most 8
                val mipMapSizeWorstCase =
                    (max(regionWidth, regionHeight) + (1 shl requestedMipMapLevels) * tilePadding).toDouble()
                // Query the maximum texture size of the GPU once
                if (GlTexture.maxTextureSize == 0) {
                    val maxSize = IntArray(1)
                    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                    GlTexture.maxTextureSize = maxSize[0]
                    GlTexture.allowedTextureSize = min(GlTexture.maxTextureSize, GlTexture.textureSizeLimit)
                }
                // Same 1..8 level clamp derived from the GPU's maximum texture size.
                textureForTargets.setMipMapLevels(
                    min(
                        8,
                        ceil(
                            MathUtils.log2(
                                max(mipMapSizeWorstCase / (GlTexture.maxTextureSize / 2.0), 1.0)
                            )
                        ).toInt() + 1
                    )
                )

                textureForTargets.setTileWidth(regionWidth)
                textureForTargets.setTileHeight(regionHeight)

                // A tail appears only when the requested loop count exceeds the allowed levels.
                val needTail = requestedMipMapLevels > textureForTargets.mipMapLevels
                for (i in 0 until textureForTargets.mipMapLevels) {
                    val mipLevel = 1 shl i
                    val isTail = needTail && i == textureForTargets.mipMapLevels - 1
                    val levelPadding =
                        if (isTail) (1 shl (requestedMipMapLevels - i)) * tilePadding else tilePadding
                    val padding = levelPadding * 2
                    val localWidth = (regionWidth / mipLevel + padding).coerceAtLeast(1)
                    val localHeight = (regionHeight / mipLevel + padding).coerceAtLeast(1)

                    val infoOffset = i * 4

                    textureForTargets.mipMapInfo[infoOffset] = localWidth
                    textureForTargets.mipMapInfo[infoOffset + 1] = localHeight
                    textureForTargets.mipMapInfo[infoOffset + 2] = levelPadding
                    textureForTargets.mipMapInfo[infoOffset + 3] = padding

                    with(textureForTargets.textures[i] as GlFrameBufferTexture) {
                        setupTextureFilter(
                            when {
                                textureForTargets.mipMapLevels == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                                isTail -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                                else -> GLES20.GL_LINEAR
                            }
                        )
                    }

                    val frameBuffer = textureForTargets.textures[i] as GlFrameBufferTexture
                    frameBuffer.setSize(localWidth, localHeight)
                    try {
                        // Binding, drawing and unbinding follow the same try/finally pattern for
                        // each level.
                        frameBuffer.bindAsFrameBuffer(true, 0)
                        val pooledTile = GlVirtualMipMapTexture.VirtualTileChunk.POOL.obtain()

                        pooledTile.setTileWidth(localWidth)
                        pooledTile.setTileHeight(localHeight)
                        pooledTile.setRenderOffsetLeft(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetRight(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetTop(levelPadding * mipLevel)
                        pooledTile.setRenderOffsetBottom(levelPadding * mipLevel)

                        pooledTile.setMipMapLoops(mipLevel)

                        pooledTile.setUvOffsetTop(levelPadding / localHeight.toFloat())
                        pooledTile.setUvOffsetLeft(levelPadding / localWidth.toFloat())
                        pooledTile.setUvOffsetRight(levelPadding / localWidth.toFloat())
                        pooledTile.setUvOffsetBottom(levelPadding / localHeight.toFloat())

                        prog.multiScaleResolutionSetup(
                            pooledTile.regionLeft,
                            pooledTile.regionRight,
                            pooledTile.regionTop,
                            pooledTile.regionBottom
                        )
                        prog.setDelta(0.5f, 0.5f)
                        // The first pass samples the source levels built earlier in this method.
                        prog.setImage(sourceVirtualMipMapTexture)
                        prog.draw()

                        pooledTile.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        frameBuffer.unbindFrameBuffer()
                    }
                }

                // Copy the last mip map info into the unused levels
                run {
                    // Fills slots beyond the level count with the last level's info.
                    var i = preStepVirtualMipMapTexture.mipMapLevels
                    while (i < 8) {
                        val infoOffset = i * 4
                        val lastInfOffset =
                            (preStepVirtualMipMapTexture.mipMapLevels - 1) * 4

                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 1] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 1]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 2] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 2]
                        preStepVirtualMipMapTexture.mipMapInfo[infoOffset + 3] =
                            preStepVirtualMipMapTexture.mipMapInfo[lastInfOffset + 3]
                        i++
                    }
                }

                // Start actual calculation
                val targetTexture = frameBufferTexture
                try {
                    // The final linear pass writes into frameBufferTexture.
                    targetTexture.bindAsFrameBuffer(true, 0)
                    prog.multiScaleResolutionSetup(0f, 0f, 0f, 0f)
                    prog.setDelta(-0.5f, 0.5f)
                    prog.setImage(preStepVirtualMipMapTexture)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    targetTexture.unbindFrameBuffer()
                }
            }

            FocusSettings.MODE.MIRRORED -> {

                // Mirrored mode reuses the scaleContext computed above for its line and band
                // sizes.
                renderMirroredBlur(
                    blurRadius,
                    requested.region,
                    scaleContext
                )
            }

            FocusSettings.MODE.GAUSSIAN -> {

                // Gaussian mode needs only the radius and region, not the focus geometry.
                renderGaussianBlur(
                    blurRadius,
                    requested.region
                )
            }

            FocusSettings.MODE.NO_FOCUS -> {
                // Reached only if the early NO_FOCUS return above is removed.
                throw IllegalStateException()
            }

            else -> {
            }
        }
        // Returns the pooled vector obtained above.
        TransformedVector.recycle(scaleContext)
        // The returned texture is this instance's shared output, so the next call overwrites its
        // contents.
        return frameBufferTexture
    }

}
