package looper;

import android.os.Looper;

/**
 * Looper look-ups behind one injectable type, so that handlers are built on the main looper and
 * callers can tell whether they already run on a handler's thread.
 */
public class LooperUtils {

    /**
     * The looper that handlers of the model post their results to: the main (UI) looper.
     */
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    public Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    /**
     * The looper of the calling thread, or null when that thread has none.
     */
    public Looper getCurrentThreadLooper() {
        return Looper.myLooper();
    }
}
