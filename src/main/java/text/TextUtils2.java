package text;

/**
 * Injectable string checks (null-safe), so that callers can be given one instance instead of
 * calling android.text.TextUtils statically.
 */
public class TextUtils2 {

    /** True for null or a zero-length sequence. */
    public boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    public boolean isNotEmpty(final CharSequence text) {
        return !isEmpty(text);
    }

    /** Null-safe comparison that ignores case; two nulls are equal. */
    public boolean equals(final String first, final String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    /** Null-safe comparison that respects case; two nulls are equal. */
    public boolean equalsExact(final String first, final String second) {
        return first == null ? second == null : first.equals(second);
    }
}
