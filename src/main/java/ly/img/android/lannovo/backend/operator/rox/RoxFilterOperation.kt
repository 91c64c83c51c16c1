/*
 * Applies the selected color filter to the source texture by drawing it through one of three
 * shader programs into a frame buffer texture. doOperation first fetches the source, then reads
 * the filter from FilterSettings and uploads LUT data only when that filter value has changed. It
 * then picks the program by the filter's type and draws. An unsupported filter, or an exception
 * while drawing, returns the source texture unchanged. appliedFilter is the state kept between
 * calls, and glSetup clears it so that setup is followed by a fresh LUT upload.
 */
package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset as DuoToneFilterValue
import ly.img.android.lannovo.backend.filter.FilterAsset as FilterValue
import ly.img.android.lannovo.backend.filter.HatchFilterAsset as HatchFilterValue
import ly.img.android.lannovo.backend.filter.LutFilterAsset as LutFilterValue
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.FilterSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import shaders.Lut3dProgram as GlProgram3DLut
import shaders.DuoToneProgram as GlProgramDuoTone
import shaders.HatchProgram as GlProgramHatch
import kotlin.math.min

class RoxFilterOperation : RoxGlOperation() {
    /**
     * Fixed factor of 1 reported through estimatedMemoryConsumptionFactor.
     */
    private val memoryFactor = 1f

    private val lutProgram by SetupBlock { GlProgram3DLut() }
    private val hatchProgram by SetupBlock { GlProgramHatch() }
    private val duoToneProgram by SetupBlock { GlProgramDuoTone() }
    private val frameBufferTexture by SetupBlock { GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) } }
    private val lutTexture by SetupBlock { GlImageTexture().apply { setParameters(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) } }

    private val filterSettings by lazy {
        stateHandler.getState(FilterSettings::class.java)
    }

    /**
     * Last filter whose resources were prepared; it is compared with equals against the current
     * setting, so the LUT bitmap is uploaded only when the setting changes.
     */
    private var appliedFilter: FilterValue? = null

    override val estimatedMemoryConsumptionFactor get() = memoryFactor

    override fun doOperation(requested: ReadOnlyRequest): GlTexture? {
        // A copy of the request is used to ask for the source and is recycled straight after,
        // while the original requested is still read later for the hatch target size.
        val request = Request.obtainCopy(requested)

        val sourceTexture = requestSourceAsTexture(request)
        request.recycle()

        val filterValue = filterSettings.filterValue

        // With an unsupported filter type, appliedFilter is set back to null, so this branch runs
        // again on every call.
        if (appliedFilter != filterValue) {
            appliedFilter = filterValue
            when (filterValue) {
                is LutFilterValue -> filterValue.lutData()?.let { lutTexture.setBitmap(it) }
                is HatchFilterValue,
                is DuoToneFilterValue -> Unit /* nothing to do */
                else -> appliedFilter = null
            }
        }

        // No usable filter means no draw pass: the source texture is returned as is and the frame
        // buffer is left untouched.
        if (appliedFilter == null) return sourceTexture


        // The output frame buffer takes the source's size, so the draw covers the same pixel
        // dimensions.
        frameBufferTexture.setSize(sourceTexture)
        try {
            frameBufferTexture.bind(true, 0)
            when (val filter = appliedFilter) {
                is LutFilterValue -> {
                    lutProgram.use()
                    with(lutProgram) {
                        bindImage(sourceTexture)
                        bindLutTexture(lutTexture)
                        setHTileCount(filter.horizontalTileCount.toFloat())
                        setVTileCount(filter.verticalTileCount.toFloat())
                        setIntensity(filterSettings.filterIntensityValue)
                        setTexRes(filter.textureSize.toFloat())
                        draw()
                    }
                }
                is DuoToneFilterValue -> {
                    duoToneProgram.use()
                    with(duoToneProgram) {
                        bindImage(sourceTexture)
                        setLight(filter.lightColor)
                        setDark(filter.darkColor)
                        setIntensity(filterSettings.filterIntensityValue)
                        draw()
                    }
                }
                is HatchFilterValue -> {
                    hatchProgram.use()
                    with(hatchProgram) {
                        bindImage(sourceTexture)
                        // Hatch spacing scales with the smaller target side, for example 1200 by
                        // 1800 gives 1200 / 60 = 20.
                        setDelta(min(requested.targetWidth, requested.targetHeight) / 60f)
                        setWidth(requested.targetWidth.toFloat())
                        setHeight(requested.targetHeight.toFloat())
                        draw()
                    }
                }
            }

        } catch (e: Exception) {
            // A failed draw falls back to the unfiltered source instead of returning a half-drawn
            // frame buffer.
            e.printStackTrace()
            return sourceTexture
        } finally {
            // Runs on success and on failure, so the frame buffer never stays bound after this
            // method.
            frameBufferTexture.unbind()
        }

        return frameBufferTexture
    }

    override fun glSetup(): Boolean {
        // Clearing appliedFilter forces the next doOperation to treat the filter as new and upload
        // its LUT data again.
        appliedFilter = null

        return true
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }
}
