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
import ly.img.android.opengl.canvas.GlProgram

/**
 * This [RoxOperation] renders the blur of the focus modes from [FocusSettings].
 */
open class RoxFocusOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor = 2 * 1f

    private val radialBlurProgram by SetupBlock { GlProgramRadialBlur() }
    private val linearBlurProgram by SetupBlock { GlProgramLinearBlur() }
    private val mirroredBlurProgram by SetupBlock { GlProgramMirroredBlur() }
    private val gaussianBlurProgram by SetupBlock { GlProgramGaussianBlur() }

    private val sourceVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }
    private val preStepVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }
    private val frameBufferTexture by SetupBlock { GlFrameBufferTexture() }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    private val editorShowState by stateHandlerResolve<EditorShowState>()
    private val focusSettings by stateHandlerResolve<FocusSettings>()
    private val transformSettings by stateHandlerResolve<TransformSettings>()

    /**
     * Holds two points as x, y, x, y. The mirrored and linear modes share it and overwrite it on
     * every call.
     */
    private val tempPoints = FloatArray(4)
    /**
     * Holds the image rect set in doOperation and is reused on every call.
     */
    private val tempRegionRect = MultiRect.obtain()

    /**
     * Renders a gaussian blur. The mip maps of the [sourceVirtualMipMapTexture] are blurred
     * into the [preStepVirtualMipMapTexture], which is then drawn into the [frameBufferTexture].
     */
    protected fun renderGaussianBlur(
        blurRadius: Float,
        regionRect: MultiRect) {

        val prog = gaussianBlurProgram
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

        // Blur Pre-Steps
        val textureForTargets = preStepVirtualMipMapTexture
        // The first pass reads the source mip maps into the pre-step texture, sized like the source;
        // its mip maps are made when it is unbound.
        textureForTargets.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        try {
            textureForTargets.bind(true, 0)
            prog.setDelta(0.5f, 0.5f)
            prog.bindVirtualTexture(sourceVirtualMipMapTexture)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            textureForTargets.unbind()
        }

        // Start actual calculation
        val targetTexture = frameBufferTexture
        // Final pass: all pre-step levels are read in one draw into frameBufferTexture, which
        // doOperation sized to the source before calling this method.
        try {
            targetTexture.bind(true, 0)
            prog.bindVirtualTexture(preStepVirtualMipMapTexture)
            prog.setDelta(-0.5f, 0.5f)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            targetTexture.unbind()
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
        val centerX = scaleContext.sourceX
        val centerY = scaleContext.sourceY
        val angle = scaleContext.sourceRotation
        val innerCircleRadius = scaleContext.sourceWidth
        val outerCircleRadius = scaleContext.sourceRadius - scaleContext.sourceWidth

        // The ends of the focus line lie 1000 px to the left and right of the center before
        // rotation.
        val maxGradientScale = 1000f // pixel

        tempPoints[0] = centerX - maxGradientScale
        tempPoints[1] = centerY
        tempPoints[2] = maxGradientScale + centerX
        tempPoints[3] = centerY
        // Rotation is about the focus center, so the center stays fixed and both ends turn by
        // angle. mapPoints writes the results back into tempPoints, which the program calls below
        // read before anything else writes to it.
        Transformation.obtain().apply {
            setRotate(angle, centerX, centerY)
            mapPoints(tempPoints)
            recycle()
        }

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
        prog.setSize(innerCircleRadius)
        prog.setGradientSize(outerCircleRadius)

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
        // The first pass reads the source mip maps into the pre-step texture, sized like the source;
        // its mip maps are made when it is unbound.
        textureForTargets.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        try {
            textureForTargets.bind(true, 0)
            prog.setDelta(0.5f, 0.5f)
            prog.setImage(sourceVirtualMipMapTexture)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            textureForTargets.unbind()
        }

        // Start actual calculation
        val targetTexture = frameBufferTexture
        try {
            targetTexture.bind(true, 0)
            prog.setDelta(-0.5f, 0.5f)
            prog.setImage(preStepVirtualMipMapTexture)
            prog.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            targetTexture.unbind()
        }
    }

    /**
     * Builds the mip maps of the requested source and renders the blur of the current focus mode.
     */
    override fun doOperation(requested: ReadOnlyRequest): GlTexture {
        val mode = focusSettings.focusMode
        // Without focus the requested source is returned as is: no mip maps are built and no blur
        // pass runs.
        if (mode == FocusSettings.MODE.NO_FOCUS) {
            val poolRequestSource = Request.obtainCopy(requested)

            val textureFromGpu = requestSourceAsTexture(poolRequestSource)
            // The pooled copy goes back to the pool once the source texture has been obtained from
            // it.
            poolRequestSource.recycle()
            return textureFromGpu
        }
        val poolRequestSource = Request.obtainCopy(requested)
        // The source is drawn into the mip map texture once; its mip maps are made when it is
        // unbound, and the blur passes read them at the level their radius needs.
        sourceVirtualMipMapTexture.copyFrom(requestSourceAsTexture(poolRequestSource))
        poolRequestSource.recycle()

        // The output framebuffer takes the size of the source mip map texture before any blur pass
        // binds it.
        frameBufferTexture.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
        sourceVirtualMipMapTexture

        // tempRegionRect now holds the image rect. Every blur program receives it as the target
        // rect in setupSourceAndTargetRect.
        tempRegionRect.set(editorShowState.getImageRect())
        val scaleContext = TransformedVector.obtain()
        val imageTransform = transformSettings.obtainImageTransformation()
        scaleContext.setTransformation(imageTransform, tempRegionRect.width().toDouble(), tempRegionRect.height().toDouble())
        imageTransform.recycle()

        scaleContext.setRelativeSourceRect(
            focusSettings.focusX,
            focusSettings.focusY,
            focusSettings.clampedInnerRadius,
            focusSettings.clampedOuterRadius,
            focusSettings.focusAngle
        )

        val imageBlurRadiusFactor = min(tempRegionRect.width(), tempRegionRect.height()) / 20f
        // The radius scales with the shorter image side. For a 2000 x 1500 image at intensity 0.5
        // it is 0.5 * 1500 / 20 + 1 = 38.5. At intensity 0 the added 1 leaves a radius of 1.
        val blurRadius = focusSettings.intensity * imageBlurRadiusFactor + 1f
        // Every mode runs the same two passes. First, sourceVirtualMipMapTexture is drawn through
        // the mode's program into preStepVirtualMipMapTexture. Second, that texture
        // is drawn once into frameBufferTexture. MIRRORED and GAUSSIAN run this through the helper
        // methods; RADIAL and LINEAR run it inline.
        when (mode) {
            FocusSettings.MODE.RADIAL -> {
                val regionRect = requested.region
                val centerX = scaleContext.sourceX
                val centerY = scaleContext.sourceY
                val innerCircleRadius = scaleContext.sourceWidth
                val outerCircleRadius = scaleContext.sourceRadius - scaleContext.sourceWidth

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
                prog.setStartPosition(centerX, centerY)

                // Blur Pre-Steps
                val textureForTargets = preStepVirtualMipMapTexture
                // The first pass reads the source mip maps into the pre-step texture, sized like the source;
                // its mip maps are made when it is unbound.
                textureForTargets.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
                try {
                    textureForTargets.bind(true, 0)
                    prog.setDelta(0.5f, 0.5f)
                    prog.setImage(sourceVirtualMipMapTexture)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    textureForTargets.unbind()
                }

                // Start actual calculation
                val targetTexture = frameBufferTexture
                try {
                    targetTexture.bind(true, 0)
                    prog.setImage(preStepVirtualMipMapTexture)
                    prog.setDelta(-0.5f, 0.5f)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    targetTexture.unbind()
                }
            }

            FocusSettings.MODE.LINEAR -> {
                val regionRect = requested.region
                val centerX = scaleContext.sourceX
                val centerY = scaleContext.sourceY
                val angle = scaleContext.sourceRotation
                val innerCircleRadius = (scaleContext.sourceRadius - scaleContext.sourceWidth)

                // The start point is the focus center and the end point lies innerCircleRadius
                // above it (smaller y). Both are rotated about the center by angle, so only the
                // end point moves.
                tempPoints[0] = centerX
                tempPoints[1] = centerY
                tempPoints[2] = centerX
                tempPoints[3] = centerY - innerCircleRadius

                Transformation.obtain().apply {
                    setRotate(angle, centerX, centerY)
                    mapPoints(tempPoints)
                    recycle()
                }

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
                // The first pass reads the source mip maps into the pre-step texture, sized like the source;
                // its mip maps are made when it is unbound.
                textureForTargets.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
                try {
                    textureForTargets.bind(true, 0)
                    prog.setDelta(0.5f, 0.5f)
                    prog.setImage(sourceVirtualMipMapTexture)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    textureForTargets.unbind()
                }

                // Start actual calculation
                val targetTexture = frameBufferTexture
                try {
                    targetTexture.bind(true, 0)
                    prog.setDelta(-0.5f, 0.5f)
                    prog.setImage(preStepVirtualMipMapTexture)
                    prog.draw()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    targetTexture.unbind()
                }
            }

            FocusSettings.MODE.MIRRORED -> {

                renderMirroredBlur(
                    blurRadius,
                    requested.region,
                    scaleContext
                )
            }

            FocusSettings.MODE.GAUSSIAN -> {

                renderGaussianBlur(
                    blurRadius,
                    requested.region
                )
            }

            FocusSettings.MODE.NO_FOCUS -> {
                throw IllegalStateException()
            }

            else -> {
            }
        }
        // scaleContext goes back to the pool after every branch has read it. The texture returned
        // is the shared frameBufferTexture, so the next call draws into it again.
        TransformedVector.recycle(scaleContext)
        return frameBufferTexture
    }

}

/**
 * The region the render covers (image pixels) and the size of the texture drawn: #RELATIVE values
 * are taken against the region, #ABSOLUTE ones (the blur radius, in image pixels) are scaled to
 * texture pixels.
 */
private fun GlProgram.setupSourceAndTargetRect(regionRect: MultiRect, imageRect: MultiRect, width: Int, height: Int) {
    GlProgram.relativeRegion.set(regionRect)
    GlProgram.absoluteScale = width / regionRect.width()
}
