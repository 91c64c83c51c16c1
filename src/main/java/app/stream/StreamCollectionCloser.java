/*
 * Closes every stream held by two registries, the StreamTracker first and then the
 * WeakStreamRegistry, writing a debug log line before each.
 */
package app.stream;

import app.tracking.StreamTracker;

import com.bridato.syncdrive.android.model.util.WeakStreamRegistry;
import com.minonia.android.util.Logger;

public class StreamCollectionCloser {
    private final Logger logger;

    private final StreamTracker inputCollection;

    private final WeakStreamRegistry outputCollection;

    public StreamCollectionCloser(Logger logger, StreamTracker inputCollection, WeakStreamRegistry outputCollection) {
        this.logger = logger;
        this.inputCollection = inputCollection;
        this.outputCollection = outputCollection;
    }

    /**
     * Inputs are closed before outputs; if closing the inputs throws, the output registry is not
     * closed by this call.
     */
    public void closeAndRemove2() {
        logger.debug("StreamInputCollection.closeAndRemove()", "closing");
        inputCollection.closeAll();

        logger.debug("StreamOutputCollection().closeAndRemove()", "closing");
        outputCollection.closeAll();
    }

}
