/*
 * Value type pairing a Uri with a File, printed under another label.
 */
package app.capture

import android.net.Uri
import java.io.File

data class  ImageContainer(val fileUri: Uri, val file: File) {
    override fun toString(): String {
        return "CapturedImageFileContainer(fileUri=${fileUri}, file=${file})"
    }
}
