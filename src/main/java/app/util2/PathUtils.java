package app.util2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * String helpers for paths, log messages and keys.
 */
public final class PathUtils {

    private static final String SEPARATOR = "/";

    private PathUtils() {
    }

    /** Joins the two values as they are, with nothing between them. */
    public static String concat(String first, Object second) {
        return first + second;
    }

    /** Joins a prefix and a value as they are, for tags and ids. */
    public static String join(String prefix, Object value) {
        return prefix + value;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** Joins a root directory and a relative mask with exactly one separator between them. */
    public static String combine(String root, String mask) {
        if (root.endsWith(SEPARATOR) && mask.startsWith(SEPARATOR)) {
            return root + mask.substring(1);
        }
        if (root.endsWith(SEPARATOR) || mask.startsWith(SEPARATOR)) {
            return root + mask;
        }
        return root + SEPARATOR + mask;
    }

    /**
     * The path that leads from the directory {@code from} to {@code to}, both absolute, with ".."
     * for each level to climb; "" when they are the same.
     */
    public static String getRelativePath(String from, String to) {
        List<String> fromParts = split(from);
        List<String> toParts = split(to);
        int common = 0;
        while (common < fromParts.size() && common < toParts.size()
                && fromParts.get(common).equals(toParts.get(common))) {
            common++;
        }
        StringBuilder result = new StringBuilder();
        for (int i = common; i < fromParts.size(); i++) {
            if (result.length() > 0) {
                result.append(SEPARATOR);
            }
            result.append("..");
        }
        for (int i = common; i < toParts.size(); i++) {
            if (result.length() > 0) {
                result.append(SEPARATOR);
            }
            result.append(toParts.get(i));
        }
        return result.toString();
    }

    private static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : Arrays.asList(path.split(SEPARATOR))) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }
}
