package app.folder;

import com.minonia.android.network.NetworkManager;

/**
 * Builds a new ErrorResponseParser on each call with the current network manager.
 */
public final class ErrorResponseParserFactory implements d10.d_2 {

    private final e10.a_2<NetworkManager> networkClientProvider;

    public ErrorResponseParserFactory(e10.a_2<NetworkManager> networkClientProvider) {
        this.networkClientProvider = networkClientProvider;
    }

    @Override
    public Object get() {
        return new ErrorResponseParser(networkClientProvider.get());
    }
}
