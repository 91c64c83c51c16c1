package com.minonia.android.util;

/**
 * A dotted version number ("1.23", "2.0.1") that orders by its numeric parts, so "1.9" comes
 * before "1.23"; missing parts count as 0, and a part's non-digit tail (as in "3-beta") is ignored.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final int[] parts;

    public ComparableVersion(String version) {
        String[] split = version.trim().split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = leadingNumber(split[i]);
        }
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    @Override
    public int compareTo(ComparableVersion other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        return 0;
    }
}
