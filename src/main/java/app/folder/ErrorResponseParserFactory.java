/*
 * Dagger factory that creates a fresh ErrorResponseParser for each get() call, with the
 * NetworkManager taken from its provider at that time.
 */
package app.folder;

import com.minonia.android.network.NetworkManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ErrorResponseParserFactory implements Factory {

    private final Provider<NetworkManager> networkClientProvider;

    public ErrorResponseParserFactory(Provider<NetworkManager> networkClientProvider) {
        this.networkClientProvider = networkClientProvider;
    }

    @Override
    public Object get() {
        return new ErrorResponseParser(networkClientProvider.get());
    }
}
