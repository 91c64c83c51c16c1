/*
 * Tracks open input streams through weak references, so tracking never keeps a stream reachable.
 * Streams append themselves to the list, and untrack removes one of them under the list's lock,
 * pruning any cleared references it passes on the way.
 */
package app.io3;

import com.elsadex.libs.spa.ListFactory;
import com.minonia.android.util.Logger;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class InputStreamTracker {

    private final String tag = InputStreamTracker.class.getSimpleName();
    final List<WeakReference<InputStream>> streams;
    private Logger logger;

    public InputStreamTracker(Logger logger) {
        this.logger = logger;
        streams = ListFactory.create();
    }

    public void untrack(InputStream stream) {
        synchronized (streams) {
            for (int i = 0; i < streams.size(); i++) {
                try {
                    WeakReference<InputStream> item = streams.get(i);

                    if (item != null) {
                        InputStream temp = item.get();

                        if (temp != null && temp == stream) {
                            streams.remove(item);
                            break;
                        } else if (temp == null) {
                            streams.remove(item);
                            // Step back so the entry shifted into slot i is not skipped: for [A,
                            // cleared, B], untrack(B) drops the cleared entry and then still finds
                            // B at index 1.
                            i--;
                        }
                    }
                } catch (Exception e) {
                    logger.e(tag, "Exception : ", e, new Object[0]);
                }
            }
        }
    }
}
