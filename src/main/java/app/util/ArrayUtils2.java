package app.util;

/**
 * Array helpers.
 */
public final class ArrayUtils2 {

    private ArrayUtils2() {
    }

    /** The items of the first array (none when it is null) followed by those of the second. */
    public static String[] concat(String[] first, String[] second) {
        if (first == null) {
            return second.clone();
        }
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
