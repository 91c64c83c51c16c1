/*
 * Builds one of two objects on each get call, chosen by kind: a TrackedFileOutputStreamFactory
 * over the provided tracker for kind 0, or an OutputStreamTracker from the provided value cast to
 * Logger for any other kind.
 */
package app.io3;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OutputStreamProvider implements Factory {

    public final int kind;
    private final Provider<OutputStreamTracker> source;

    public OutputStreamProvider(final Provider sourceIn, int i) {
        kind = i;
        if (i != 1) {
            this.source = sourceIn;
        } else {
            this.source = sourceIn;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                return new TrackedFileOutputStreamFactory(source.get());
            }
            default: {
                return new OutputStreamTracker((Logger) (Object) source.get());
            }
        }

    }
}
