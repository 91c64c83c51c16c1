/*
 * Keeps weak references to input streams, so tracking never holds a stream reachable. Streams join
 * through track or, for TrackedFileInputStream, by adding themselves. untrack removes one stream,
 * while closeAll tries to close each live stream and drops each entry it handles. Both scans hold
 * the list's lock and log failures entry by entry.
 */
package app.tracking;

import com.elsadex.libs.spa.ListFactory;
import com.minonia.android.util.Logger;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class StreamTracker {
  final List<WeakReference<InputStream>> streams;
  private final Logger logger;

  public StreamTracker(Logger logger) {
    this.logger = logger;
    streams = ListFactory.create();
  }

  public void track(InputStream stream) {
    streams.add(new WeakReference<>(stream));
  }

  public void closeAll() {
    synchronized (streams) {
      for (int i = 0; i < streams.size(); i++) {
        try {
          WeakReference<InputStream> stream = streams.get(i);

          if (stream != null) {
            InputStream temp = stream.get();

            if (temp != null) {
              try {
                // The quiet close skips TrackedFileInputStream's untrack, so only this loop edits
                // the list while it runs.
                if (temp instanceof TrackedFileInputStream) {
                  ((TrackedFileInputStream) temp).closeQuietly();
                } else if (temp instanceof TrackedObjectInputStream) {
                  ((TrackedObjectInputStream) temp).closeQuietly();
                } else {
                  temp.close();
                }
              } catch (IOException e) {
                logger.e("d", e.getMessage(), e, new Object[0]);
              }
            }

            streams.remove(stream);
            // Each handled entry is removed whether it is live or cleared, and i steps back: for
            // [A, B], A closes and is removed, then B sits at index 0 and is handled next.
            i--;
          }
        } catch (Exception e) {
          logger.e("d", e.getMessage(), e, new Object[0]);
        }
      }
    }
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
              i--;
            }
          }
        } catch (Exception e) {
          logger.e("d", e.getMessage(), e, new Object[0]);
        }
      }
    }
  }
}
