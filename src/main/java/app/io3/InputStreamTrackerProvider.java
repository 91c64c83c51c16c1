package app.io3;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A factory for creating InputStreamTracker objects.
 */
public final class InputStreamTrackerProvider implements Factory {

    /**
     * Provider of the logger.
     */
    private final Provider<Logger> source;

    /**
     * Keeps the logger source, which is read again on each get.
     */
    public InputStreamTrackerProvider(final Provider<Logger> sourceIn) {
        this.source = sourceIn;
    }

    /**
     * Returns a new tracker on each call; sharing needs caching by the caller.
     */
    @Override
    public Object get() {
        final Logger logger = source.get();
        //Set up the tracker
        return new InputStreamTracker(logger);
    }

}
