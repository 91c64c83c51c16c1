package text

import android.text.InputFilter

/**
 * Input filters of the text tool.
 */
object TextFilters {

    /**
     * Drops control characters other than line breaks and tabs from typed or pasted text: the
     * text layer's renderer has no glyph for them and would draw boxes.
     */
    @JvmField
    val INPUT_FILTER = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder(end - start)
        for (i in start until end) {
            val c = source[i]
            if (!Character.isISOControl(c) || c == '\n' || c == '\t') kept.append(c)
        }
        if (kept.length == end - start) null else kept
    }
}
