package span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Turns the parts of a text that stand between two token markers (such as "##") into spans,
 * removing the markers, and prepares text views so that clickable spans in them react.
 */
public class SpanTokensHelper {

    /** Lets clickable spans in the view receive clicks. */
    public void prepareTextView(final TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setupTextView(final TextView textView) {
        prepareTextView(textView);
    }

    public void enableLinks(final TextView textView) {
        prepareTextView(textView);
    }

    public void bindView(final TextView textView) {
        prepareTextView(textView);
    }

    /**
     * Applies every given span (null ones are skipped) to each part enclosed by a pair of tokens
     * and drops the tokens; an unpaired token stays as it is.
     */
    public CharSequence applySpans(final CharSequence text, final String token, final Object... spans) {
        if (text == null || token == null || token.isEmpty()) {
            return text;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = indexOf(builder, token, 0);
        while (start >= 0) {
            final int end = indexOf(builder, token, start + token.length());
            if (end < 0) {
                break;
            }
            builder.delete(end, end + token.length());
            builder.delete(start, start + token.length());
            final int spanEnd = end - token.length();
            for (final Object span : spans) {
                if (span != null) {
                    builder.setSpan(span, start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            start = indexOf(builder, token, spanEnd);
        }
        return builder;
    }

    /** The text enclosed by the first pair of tokens, or null when the text holds no such pair. */
    public String extractLink(final CharSequence text, final String token) {
        if (text == null || token == null || token.isEmpty()) {
            return null;
        }
        final String value = text.toString();
        final int start = value.indexOf(token);
        if (start < 0) {
            return null;
        }
        final int end = value.indexOf(token, start + token.length());
        return end < 0 ? null : value.substring(start + token.length(), end);
    }

    private static int indexOf(final CharSequence text, final String token, final int from) {
        return text.toString().indexOf(token, from);
    }
}
