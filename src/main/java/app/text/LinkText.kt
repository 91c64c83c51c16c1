/*
 * Turns text with one link marked by a pair of ## into plain text plus the link's character range.
 * It can then wrap that range in a clickable, colored span. parseLinks produces the range, and
 * createLinkText consumes it.
 */
package app.text

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.minonia.syncdrive.btcloud.R

object LinkText {

    /**
     * linkPosition is null when the text contains no link.
     */
    data class ClearText(val text: String, val linkPosition: IntRange?)

    private data class Link(val value: String, val position: IntRange)

    // a link is the text between a pair of ## marks
    private val LINK_PATTERN: Regex = Regex("##([^\\n#]+)##")

    @JvmStatic
    fun getLinkPattern(): Regex {
        return LINK_PATTERN
    }

    @JvmStatic
    fun createLinkText(context: Context, text: String, linkPosition: IntRange, onClick: () -> Unit): SpannableString {
        val spannableString: SpannableString = SpannableString(text)

        val linkClickSpan: LinkClickSpan = LinkClickSpan(onClick)
        // endInclusive is used as the span's exclusive end. This matches parseLinks, whose range
        // ends one past the link's last character.
        spannableString.setSpan(linkClickSpan, linkPosition.start, linkPosition.endInclusive, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.tagging_spm_opt_in_text_link_color))
        spannableString.setSpan(colorSpan, linkPosition.start, linkPosition.endInclusive, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    @JvmStatic
    fun parseLinks(text: String): ClearText {
        // the link keeps the range of the whole match, including the ## marks
        val optionalLink: Link? = getLinkPattern().find(text)?.let {
            // Group 1 is required by the pattern, so it is always present on a match.
            Link(it.groups[1]!!.value, it.range)
        }

        // Only the first match is handled; any later ## pairs remain in the returned text.
        return optionalLink?.let { link ->
            val linkPosition: IntRange = link.position
            val startLinkIndex: Int = linkPosition.start
            val endLinkIndex: Int = linkPosition.endInclusive

            val headText: String = text.substring(0, startLinkIndex)
            // Adding one skips past the closing ## marks, because the match range ends on the last
            // #.
            val tailText: String = text.substring(endLinkIndex + 1)
            val parsedText: String = headText + link.value + tailText

            // For "Tap ##here## now", the match spans 4..11. The clear text is "Tap here now" and
            // the range is 4..8, where 8 is one past the final 'e'.
            ClearText(parsedText, IntRange(startLinkIndex, startLinkIndex + link.value.length))
        } ?: ClearText(text, null)
    }
}
