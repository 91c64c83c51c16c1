/*
 * Holds weak references to output streams; TrackedFileOutputStream adds itself when constructed
 * and removes itself, under this list's lock, on close.
 */
package app.io3;

import com.elsadex.libs.spa.ListFactory;
import com.minonia.android.util.Logger;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class OutputStreamTracker {
    final List<WeakReference<OutputStream>> streams;
    private Logger logger;

    public OutputStreamTracker(Logger logger){
        this.logger = logger;
        streams = ListFactory.create();
    }
}
