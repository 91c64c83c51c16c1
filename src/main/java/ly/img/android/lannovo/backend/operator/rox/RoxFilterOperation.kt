package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import filters.DuoToneFilterValue
import filters.FilterValue
import filters.HatchFilterValue
import filters.LutFilterValue
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.FilterSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import shaders.GlProgram3DLut
import shaders.GlProgramDuoTone
import shaders.GlProgramHatch
import kotlin.math.min

/**
 * Applies the selected filter (LUT, duotone or hatch) to the source texture and renders the result
 * into its own frame buffer.
 */
class RoxFilterOperation : RoxGlOperation() {
    private val memoryFactor = 1f

    private val lutProgram by AppInfoProvider.LazyInit { GlProgram3DLut() }
    private val hatchProgram by AppInfoProvider.LazyInit { GlProgramHatch() }
    private val duoToneProgram by AppInfoProvider.LazyInit { GlProgramDuoTone() }
    private val frameBufferTexture by AppInfoProvider.LazyInit { GlFrameBufferTexture(0, 0, 3).apply { setFilter(GLES20.GL_LINEAR) } }
    private val lutTexture by AppInfoProvider.LazyInit { GlImageTexture().apply { setParameters(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) } }

    private val filterSettings by lazy {
        stateHandler.getState(FilterSettings::class.java)
    }

    private var appliedFilter: FilterValue? = null

    override fun getEstimatedMemoryConsumptionFactor() = memoryFactor

    override fun doOperation(requested: ReadOnlyRequest): GlTexture? {
        val request = Request.obtainCopy(requested)

        val sourceTexture = requestSourceAsTexture(request)
        Request.recycle(request)

        val filterValue = filterSettings.filterValue

        // The filter is compared with the last applied one, so LUT data is uploaded to the texture
        // only when the selection changes, not on every frame.
        if (appliedFilter != filterValue) {
            appliedFilter = filterValue
            when (filterValue) {
                is LutFilterValue -> lutTexture.setData(filterValue.lutData())
                is HatchFilterValue,
                is DuoToneFilterValue -> Unit /* nothing to do */
                else -> appliedFilter = null
            }
        }

        // With no supported filter, the source texture is returned directly and the frame buffer
        // is left untouched.
        if (appliedFilter == null) return sourceTexture


        // Sizes the frame buffer from the source texture before it is bound as the render target.
        frameBufferTexture.setTexture(sourceTexture)
        try {
            frameBufferTexture.bind(true, 0)
            when (val filter = appliedFilter) {
                is LutFilterValue -> {
                    lutProgram.setImage(sourceTexture.textureId())
                    with(lutProgram) {
                        begin()
                        setLut(lutTexture)
                        setOffset(filter.offset())
                        setScale(filter.scale())
                        setIntensity(filterSettings.filterIntensityValue)
                        setMatrix(filter.matrix())
                        setSourceImage(sourceTexture)
                        end()
                    }
                }
                is DuoToneFilterValue -> {
                    duoToneProgram.setImage(sourceTexture.textureId())
                    with(duoToneProgram) {
                        begin()
                        setGradient(filter.gradient())
                        setOffset(filter.offset())
                        setIntensity(filterSettings.filterIntensityValue)
                        setSourceImage(sourceTexture)
                        end()
                    }
                }
                is HatchFilterValue -> {
                    hatchProgram.setImage(sourceTexture.textureId())
                    with(hatchProgram) {
                        begin()
                        // Line width scales with the shorter side of the target, e.g. a 1200x1800
                        // target gives 1200 / 60 = 20.
                        setLineWidth(min(requested.targetWidth, requested.targetHeight) / 60f)
                        setWidth(requested.targetWidth)
                        setHeight(requested.targetHeight)
                        setSourceImage(sourceTexture)
                        end()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Unbinding runs even after a failure, so later operations never draw into this frame
            // buffer by mistake.
            frameBufferTexture.unbind()
        }

        return frameBufferTexture
    }

    override fun glSetup(): Boolean {
        // Clearing the applied filter forces the next doOperation to upload the LUT data again
        // after a GL setup.
        appliedFilter = null

        return true
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }
}
