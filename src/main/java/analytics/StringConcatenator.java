package analytics;

public final class StringConcatenator {
    /**
     * Concatenates the two passed strings and adds the specified char.
     */
    public static String concat(String str1, String str2, char add) {
        // The char is appended last, so concat("a", "b", '/') gives "ab/".
        return str1 + str2 + add;
    }
}
