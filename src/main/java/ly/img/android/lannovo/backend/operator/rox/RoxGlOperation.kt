package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.operator.rox.models.EditableRequest
import ly.img.android.lannovo.backend.operator.rox.models.EditableRequestResult
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.SourceResultI

/**
 * Operation that renders its result into a texture.
 * Setup work goes into [glSetup], which is called from [setup].
 */
abstract class RoxGlOperation : RoxOperation() {
    private var isIncomplete: Boolean = false
    private var isSetupPending: Boolean = false

    override fun doOperation(
        requested: ReadOnlyRequest,
        result: EditableRequestResult
    ) {
        // Reset before each run, so a missing source from an earlier run does not mark this result
        // invalid.
        isIncomplete = false

        if (isSetupPending) {
            isSetupPending = !glSetup()
        }

        doOperation(requested)?.also {
            result.setTexture(it)
        }
        // The result is marked invalid if any source request during this run returned an invalid
        // answer, even when a texture was set.
        result.setValid(!isIncomplete)
    }

    /**
     * Subclasses put their setup work in glSetup; if it returns false, it is called again before the next run.
     */
    protected override fun setup() {
        isSetupPending = !glSetup()
    }

    protected open fun glSetup() = true

    protected abstract fun doOperation(requested: ReadOnlyRequest): GlTexture?

    override fun toString(): String {
        return "RoxGlOperation{" +
                "id=" + this.javaClass.name +
                "}"
    }

    fun flagAsIncomplete() {
        isIncomplete = true
    }

    fun isIncomplete(): Boolean {
        return isIncomplete
    }

    /**
     * Request the source information of this [EditableRequest].
     * Flags this operation as incomplete if the answer is not valid.
     *
     * @param requestI the request
     * @return the created [SourceResultI]
     */
    override fun requestSourceAnswer(requestI: EditableRequest): SourceResultI {
        val result = super.requestSourceAnswer(requestI)

        // An invalid source answer marks the whole operation incomplete, and the result of the
        // current run is then reported as invalid.
        if (!result.isValid) {
            flagAsIncomplete()
        }

        return result
    }

    override fun requestSourceAsTextureOrNull(requestI: EditableRequest) =
        super.requestSourceAsTextureOrNull(requestI)
}
