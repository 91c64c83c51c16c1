/*
 * Builds one of two factories on each get call, chosen by kind: a TrackedFileInputStreamFactory
 * over the provided tracker for kind 0, or a TrackedRandomAccessFileFactory over the provided
 * value cast to RandomAccessFileTracker for any other kind.
 */
package app.io3;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StreamProvider implements Factory {

    public final int kind;
    private final Provider<InputStreamTracker> source;

    public StreamProvider(final Provider sourceIn, int i) {
        kind = i;
        if(i != 1) {
            this.source = sourceIn;
        }else{
            this.source = sourceIn;
        }
    }

    @Override
    public Object get() {
        switch(kind) {
            case 0:
            {
                return new TrackedFileInputStreamFactory(source.get());
            }
            default:
            {
                return new TrackedRandomAccessFileFactory((RandomAccessFileTracker) (Object) source.get());
            }
        }

    }
}
