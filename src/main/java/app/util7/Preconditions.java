/*
 * Argument, state and null checks that throw the usual exceptions, plus two decoders that read one
 * packed-decimal byte in either digit order.
 */
package app.util7;

import sync.wbxml.Marker;

public final class Preconditions implements Marker {

    public static void checkArgument(final boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(final boolean expression, final Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Returns the value unchanged so that the check can be used inline.
     */
    public static int checkNonNegative(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        return n;
    }

    public static int checkNonNegativeWithMessage(final int n, final String errorMessage) {
        if (n < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return n;
    }

    /**
     * errorMessage is only turned into text when the check fails.
     */
    public static <T> T checkNotNull(final T t, final Object errorMessage) {
        if (t == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return t;
    }

    public static void checkState(final boolean expression, final String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Reads the high nibble as tens and the low nibble as ones, so 0x47 gives 47. A nibble above 9
     * adds nothing, so 0xA5 gives 5 and 0x4F gives 40.
     */
    public static int decodeBcdHighFirst(final byte b) {
        int value = 0;
        // 144 is 0x90, so the test accepts high nibbles 0 to 9.
        if (144 >= (b & 0xF0)) {
            value = 10 * (b >> 4 & 0xF);
        }
        final int lowNibble = b & 0xF;
        if (9 >= lowNibble) {
            value += lowNibble;
        }
        return value;
    }

    /**
     * The digit order is swapped, with the low nibble as tens, so 0x47 gives 74 and 0x05 gives 50.
     */
    public static int decodeBcdLowFirst(final byte b) {
        int value = 0;
        if (144 >= (b & 0xF0)) {
            value = (b >> 4 & 0xF);
        }
        final int lowNibble = b & 0xF;
        if (9 >= lowNibble) {
            value += 10 * lowNibble;
        }
        return value;
    }
}
