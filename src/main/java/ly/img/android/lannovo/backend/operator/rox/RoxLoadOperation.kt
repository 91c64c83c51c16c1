/*
 * Feeds the editor's loaded source into a GL render chain. A tile texture is created once in
 * glSetup, pointed at the source by loadSource, and rendered into a per-request framebuffer by
 * doOperation. The flags isVideo, isImage and pendingUpdate carry state between calls: a reuse
 * sets pendingUpdate, and the next full render then re-derives isVideo and isImage from the tile
 * texture's readiness and the source type. In preview mode a square crop is also drawn into a
 * previewTexture held in the companion object. glSetup must run first, because loadSource returns
 * early until the tile texture exists.
 */
package ly.img.android.lannovo.backend.operator.rox

import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlSourceTileTexture
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.LoadSettings
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.manager.stateHandlerResolve
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest

open class RoxLoadOperation() : RoxGlOperation() {

    /**
     * Set by onRelease and cleared only by a later preview-mode request in doOperation.
     */
    private var released = false

    private var isVideo = false
    private var isImage = false
    private var pendingUpdate = false

    private val loadState by stateHandlerResolve<LoadState>()
    private val editorSaveState by stateHandlerResolve<EditorSaveState>()
    private val loadSettings by stateHandlerResolve<LoadSettings>()

    private lateinit var sourceTileTexture: GlSourceTileTexture

    private val requestedTexture: GlFrameBufferTexture by SetupBlock {
        GlFrameBufferTexture().apply { setFilter(9729) }
    }

    private val previewShape: GlRect by SetupBlock { GlRect() }

    override val estimatedMemoryConsumptionFactor = 1.0f

    override fun onRelease() {
        super.onRelease()
        released = true
        // onRelease can run before glSetup ever created the texture, so the check avoids touching
        // an uninitialized lateinit.
        if (::sourceTileTexture.isInitialized) {
            sourceTileTexture.release()
        }
    }

    /**
     * Returns true only when the load state knows the source, after loading it; otherwise returns
     * false with the textures already created.
     */
    override fun glSetup(): Boolean {
        if (!::sourceTileTexture.isInitialized) {
            sourceTileTexture = GlSourceTileTexture().also {
                // Any change in the tile texture marks this operation dirty so it reruns, except
                // while exporting.
                it.setOnChangedListener {
                    if (!editorSaveState.isExporting) {
                        flagAsDirty()
                    }
                }
            }
            // Square preview of 72 times uiDensity per side, for example 72 × 2.5 = 180 pixels; it
            // is stored in the companion field, so a newer instance replaces it for all.
            previewTexture = GlFrameBufferTexture(
                (uiDensity * 72).roundToInt(),
                (72 * uiDensity).roundToInt()
            ).apply { setFilter(9729) }
        }
        return if (loadState.isSourceKnown) {
            loadSource()
            true
        } else {
            false
        }
    }

    open fun loadSource() {
        if (!::sourceTileTexture.isInitialized) return
        // With no source set, the tile texture keeps whatever it had before.
        if (loadSettings.source == null) return
        when (loadState.sourceType) {
            LoadState.SourceType.BROKEN -> {
                isVideo = false
                sourceTileTexture.setSource(
                    ImageSource.create(
                        com.minonia.syncdrive.btcloud.R.drawable.brivatix_broken_or_missing_file
                    )
                )
            }
            LoadState.SourceType.VIDEO -> {
            }
            else -> {
                // Every source type other than BROKEN and VIDEO loads as an image, and only this
                // path enables caching.
                isVideo = false
                isImage = true
                sourceTileTexture.setSource(
                    ImageSource.create(loadSettings.source!!)
                )
                canCache = true
            }
        }
    }

    override fun doOperation(requested: ReadOnlyRequest): GlTexture {
        // Reuse the source texture when it already matches the request.
        val sourceRendered = sourceTextureAsRequestedOrNull(requested)
        if (sourceRendered != null) {
            // The first reuse after a video frame clears the tile texture and drops the video
            // flag; pendingUpdate then stays true until a full render resets it.
            if (!pendingUpdate && isVideo) {
                pendingUpdate = true
                sourceTileTexture.clear()
                isVideo = false
            }
            pendingUpdate = true

            if (requested.isPreviewMode) {
                val previewTexture = previewTexture
                if (previewTexture != null) {
                    val worldRect = MultiRect.obtain(
                        0,
                        0,
                        requested.targetWidth,
                        requested.targetHeight
                    ).apply {
                        // Shrinks the target rect to a square of its shorter side, so 400×300
                        // becomes 300×300.
                        val shortedSide = min(width(), height())
                        setSize(shortedSide, shortedSide, null)
                    }
                    previewTexture.drawPart(
                        sourceRendered,
                        worldRect,
                        requested.targetWidth,
                        requested.targetHeight
                    )
                }
            }

            return sourceRendered
        }

        // A full-quality request made before any source type was confirmed is marked incomplete.
        if (!requested.isPreviewMode && !isVideo && !isImage) {
            flagAsIncomplete()
        }

        if (pendingUpdate) {
            pendingUpdate = false
            // Both flags can become true only once the tile texture reports ready.
            isVideo = sourceTileTexture.isReady() && loadState.sourceType == LoadState.SourceType.VIDEO
            isImage = sourceTileTexture.isReady() && loadState.sourceType == LoadState.SourceType.IMAGE
        }

        // Only full-quality requests reload a source that is not ready; preview requests just
        // clear the released flag.
        if (!requested.isPreviewMode) {
            if (!sourceTileTexture.isReady()) {
                loadSource()
            }
        } else if (released) {
            released = false
        }

        val requestedTexture = requestedTexture.apply {
            setSize(requested.targetWidth, requested.targetHeight)
        }

        val done = sourceTileTexture.render(
            requested.region,
            requestedTexture,
            !requested.isPreviewMode
        )
        // A false result from render means the region was not fully drawn, so the output is marked
        // incomplete.
        if (!done) {
            flagAsIncomplete()
        }

        if (requested.isPreviewMode) {
            previewTexture?.also { previewTexture ->
                val worldRect = MultiRect.obtain(requested.region).apply {
                    val shortedSide = min(width(), height())
                    setSize(shortedSide, shortedSide, null)
                }

                sourceTileTexture.render(worldRect, previewTexture, false)
                worldRect.recycle()
            }
        }

        // Without caching, which only image sources enable, the operation stays dirty and reruns
        // on each pass.
        if (!canCache) {
            flagAsDirty()
        }

        return requestedTexture
    }

    companion object {
        /**
         * Shared by all instances and null until the first glSetup assigns it.
         */
        var previewTexture: GlFrameBufferTexture? = null
    }
}
