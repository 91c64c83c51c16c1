package ly.img.android.lannovo.backend.operator.rox.saver

import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LoadSettings
import ly.img.android.lannovo.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.lannovo.backend.operator.rox.RoxSaveOperation
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture

/**
 * Saves the edited image: renders the crop at full size, encodes it and writes it to the output
 * uri of the [EditorSaveState].
 */
abstract class RoxSaverImage(saveOperation: RoxSaveOperation, private val format: Bitmap.CompressFormat) :
    AbstractRoxSaver(saveOperation) {

    override fun startChunkBench() {}

    override fun interruptChunkBench() {}

    override fun startExport() {}

    override fun finishingExport() {}

    override fun processChunk(step: Int): ProcessResult {
        val cropRect = stateHandler.getStateModel(EditorShowState::class.java).storeCropRect(MultiRect.obtain())
        // Null until every operation of the chain has its source ready; the step is tried again.
        val texture = requestTile(cropRect)
        cropRect.recycle()
        if (texture == null) return ProcessResult.INIT_PHASE
        updatePreviewTexture(texture)
        val bitmap = readBitmap(texture)
        write(bitmap)
        bitmap.recycle()
        return ProcessResult.DONE
    }

    private fun readBitmap(texture: GlTexture): Bitmap {
        val frameBuffer = texture as? GlFrameBufferTexture ?: GlFrameBufferTexture(texture.width, texture.height).apply { copyFrom(texture) }
        return frameBuffer.readBitmap()
    }

    private fun write(bitmap: Bitmap) {
        val outputUri = stateHandler.getStateModel(EditorSaveState::class.java).getOutputUri() ?: return
        val saveSettings = stateHandler.getStateModel(PhotoEditorSaveSettings::class.java)
        val encoded = ByteArrayOutputStream()
        bitmap.compress(format, saveSettings.jpegQuality, encoded)
        val resolver = LANNOVO.getAppContext().contentResolver
        resolver.openOutputStream(outputUri)?.use { output ->
            val sourceUri = stateHandler.getStateModel(LoadSettings::class.java).source
            val original = if (format == Bitmap.CompressFormat.JPEG && sourceUri != null) {
                try {
                    resolver.openInputStream(sourceUri)
                } catch (e: Exception) {
                    null
                }
            } else null
            if (original != null) {
                // The metadata of the original (camera, date, place) goes with the edited photo.
                original.use { saveSettings.exifMode.writeExif(it, ByteArrayInputStream(encoded.toByteArray()), output, true) }
            } else {
                encoded.writeTo(output)
            }
        }
    }
}

/** Saves the edited image as JPEG, in the quality of the save settings. */
class RoxSaverJPEG(saveOperation: RoxSaveOperation) : RoxSaverImage(saveOperation, Bitmap.CompressFormat.JPEG)

/** Saves the edited image as PNG. */
class RoxSaverPNG(saveOperation: RoxSaveOperation) : RoxSaverImage(saveOperation, Bitmap.CompressFormat.PNG)
