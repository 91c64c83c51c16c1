/*
 * Appends the list and then the string to the caller's builder, returning all of the builder's
 * text so far.
 */
package util.text;

import java.util.List;

public final class ListFormatter {
    public static String appendListAndString(StringBuilder sb, List list, String string) {
        sb.append(list);
        sb.append(string);
        return sb.toString();
    }
}
