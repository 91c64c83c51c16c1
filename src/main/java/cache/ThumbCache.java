package cache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The platform's shared thumbnail file (the hidden android.media.MiniThumbFile), which the local
 * thumbnail factory also resets after each thumbnail.
 */
public final class ThumbCache {

    private ThumbCache() {
    }

    /**
     * Resets the platform's thumbnail file through reflection; where the platform has no such
     * class or method, nothing is reset and false is returned.
     */
    public static boolean eraseImageThumbCache() {
        try {
            Method reset = Class.forName("android.media.MiniThumbFile").getMethod("reset");
            reset.invoke(null);
            return true;
        } catch (ClassNotFoundException | SecurityException | IllegalArgumentException | IllegalAccessException
                | InvocationTargetException | NoSuchMethodException e) {
            return false;
        }
    }
}
