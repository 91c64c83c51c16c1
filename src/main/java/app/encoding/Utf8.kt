/*
 * Guesses whether a buffer holds readable text by decoding at most 16 UTF-8 code points from its
 * first 64 bytes, and rejects any non-whitespace control character.
 */
package app.encoding

import okio.Buffer
import java.io.EOFException

fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // Copying into a separate buffer leaves the receiver unread; a multi-byte sequence cut
        // short by the 64-byte limit raises EOFException, giving false.
        copyTo(prefix, 0, size.coerceAtMost(64L))
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Tab and newline pass as whitespace but a NUL code point fails; an empty buffer skips
            // the loop and returns true.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
