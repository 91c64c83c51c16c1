/*
 * Returns the milliseconds between a wall-clock start time and now, boxed as a Long.
 */
package app.contents;

public final class ElapsedTimeUtil {
    public static Long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }

}
