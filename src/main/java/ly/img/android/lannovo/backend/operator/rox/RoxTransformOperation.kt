package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.ChunkMatrix
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.operator.rox.models.OperationModel
import ly.img.android.lannovo.backend.operator.rox.models.OperationRequest

/**
 * It's the step (Operation) that apply the Transformation of the source image.
 *
 * @see RoxGlOperation
 */
class RoxTransformOperation : RoxGlOperation() {

    /**
     * Looked up on first access, not at construction.
     */
    private val showStateLazy = lazy { stateHandler.getStateObservable(EditorShowState::class.java) }
    private val transformSettingsLazy = lazy { stateHandler.getStateObservable(TransformSettings::class.java) }

    val transformSettings: TransformSettings
        get() = transformSettingsLazy.value

    val showState: EditorShowState
        get() = showStateLazy.value


    override fun doOperation(requested: OperationRequest): GlTexture? {
        val operationModel = OperationModel.obtain(requested)

        val imageRect = showState.imageRect
        val matrix = ChunkMatrix.obtain()

        // Rotation is applied first and the mirror is post-applied, so the flip acts on the
        // already rotated image; both pivot on the exact image centre, keeping that centre fixed.
        matrix.postRotate(transformSettings.getRotation(), imageRect.exactCenterX(), imageRect.exactCenterY())
        if (transformSettings.isFlipHorizontal) {
            matrix.postScale(-1f, 1f, imageRect.exactCenterX(), imageRect.exactCenterY())
        }

        val copy = matrix.copy()
        operationModel.matrix = copy
        copy.recycle()
        matrix.recycle()

        val texture = requestSourceAsTexture(operationModel)
        // The model goes back to its pool only after the source request has finished using it.
        OperationModel.recycle(operationModel)
        return texture
    }

    private val estimatedMemoryFactor = 1f
    override fun getEstimatedMemoryConsumptionFactor() = estimatedMemoryFactor
}
