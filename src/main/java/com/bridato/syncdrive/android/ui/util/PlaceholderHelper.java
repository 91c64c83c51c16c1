package com.bridato.syncdrive.android.ui.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills {key} placeholders in a text: {@code from(text).put("key", value).format()}. A key is lower-case
 * letters and underscores. from() rejects a text without placeholders, put() a key that the text
 * lacks, and format() a placeholder left without a value, each with an IllegalArgumentException;
 * putOptional() ignores a key that the text lacks.
 */
public final class PlaceholderHelper {

    private static final Pattern KEY = Pattern.compile("\\{([a-z_]+)\\}");

    private final CharSequence pattern;
    private final Set<String> keys = new LinkedHashSet<>();
    private final Map<String, CharSequence> values = new LinkedHashMap<>();

    private PlaceholderHelper(CharSequence pattern) {
        this.pattern = pattern;
        Matcher matcher = KEY.matcher(pattern);
        while (matcher.find()) {
            keys.add(matcher.group(1));
        }
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("No placeholders in: " + pattern);
        }
    }

    public static PlaceholderHelper from(CharSequence pattern) {
        return new PlaceholderHelper(pattern);
    }

    public PlaceholderHelper put(String key, CharSequence value) {
        if (!keys.contains(key)) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        if (value == null) {
            throw new IllegalArgumentException("Null value for: " + key);
        }
        values.put(key, value);
        return this;
    }

    public PlaceholderHelper putOptional(String key, CharSequence value) {
        return keys.contains(key) ? put(key, value) : this;
    }

    public CharSequence format() {
        StringBuilder out = new StringBuilder();
        Matcher matcher = KEY.matcher(pattern);
        int last = 0;
        while (matcher.find()) {
            CharSequence value = values.get(matcher.group(1));
            if (value == null) {
                throw new IllegalArgumentException("Missing value for: " + matcher.group(1));
            }
            out.append(pattern, last, matcher.start()).append(value);
            last = matcher.end();
        }
        return out.append(pattern, last, pattern.length()).toString();
    }
}
