/*
 * Holds one text piece with its frame, font line info and a mutable scale, default 1.
 */
package obvilix

import app.config6.LineInfo
import ly.img.android.lannovo.backend.model.chunk.MultiRect

data class ObviLixElement(

    val text: String,
    val frame: MultiRect,
    val font: LineInfo,
    var scale: Float = 1.0f,
    val fixOffset: Boolean = false,
)
