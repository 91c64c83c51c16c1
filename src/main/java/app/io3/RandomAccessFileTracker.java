/*
 * Holds weak references to TrackedRandomAccessFile instances, which add themselves when built and
 * remove themselves on close.
 */
package app.io3;

import com.elsadex.libs.spa.ListFactory;
import java.lang.ref.WeakReference;
import java.util.List;

public class RandomAccessFileTracker {
    List<WeakReference<TrackedRandomAccessFile>> streams;

    public RandomAccessFileTracker() {
        streams = ListFactory.create();
    }
}
