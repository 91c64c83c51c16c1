/*
 * Keeps weak references to OutputStreams so they can be closed together or dropped one at a time
 * without being kept alive. Both operations lock on the list itself.
 */
package com.bridato.syncdrive.android.model.util;

import com.elsadex.libs.spa.ListFactory;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class WeakStreamRegistry {

    final List<WeakReference<OutputStream>> streams;
    private final Logger logger;

    public WeakStreamRegistry(Logger logger) {
        this.logger = logger;
        streams = ListFactory.newList( );
    }

    /**
     * Closes each live stream and removes its entry. The i-- after each removal keeps the index on
     * the element that moved into the freed slot, so none is skipped. Null entries are passed over
     * and stay in the list.
     */
    public void closeAll() {
        synchronized (streams) {
            for (int i = 0; i < streams.size(); i++) {
                WeakReference<OutputStream> ref = streams.get(i);

                if (ref != null) {
                    OutputStream os = ref.get();
                    if (os != null ) {
                        try {
                            // The two tracked stream types close through closeQuietly; other
                            // streams use close, and an IOException from close is logged rather
                            // than ending the loop.
                            if (os instanceof TrackedFileOutputStream) {
                                ((TrackedFileOutputStream) os).closeQuietly();
                            } else if (os instanceof TrackedObjectOutputStream) {
                                ((TrackedObjectOutputStream) os).closeQuietly();
                            } else {
                                os.close();
                            }
                        } catch (IOException e) {
                            logger.error("WeakStreamRegistry", "Failed to close", e);
                        }
                    }
                    streams.remove(ref);
                    i--;
                }
            }
        }
    }

    /**
     * Removes the entry for this exact stream, compared by reference, and stops there. Cleared
     * references met on the way are removed as well, with the same i-- adjustment.
     */
    public void unregister(OutputStream stream) {
        synchronized (streams) {
            for (int i = 0; i < streams.size(); i++) {
                WeakReference<OutputStream> ref =  streams.get(i);

                if (ref != null) {
                    OutputStream os = ref.get();
                    if (os != null && os == stream) {
                        streams.remove(ref);
                        return;
                    } else if (os == null ) {
                        streams.remove(ref);
                        i--;
                    }
                }
            }
        }
    }


}
