/*
 * Injectable factory for ItemRequestParams. It holds a DateConverter provider, and on each create
 * call it fetches a converter and checks that it and the key are non-null.
 */
package app.request;

import com.minonia.android.util.DateConverter;
import javax.inject.Inject;
import javax.inject.Provider;

public class ItemRequestParamsFactory {
    private final Provider<DateConverter> utilsProvider;

    @Inject
    public ItemRequestParamsFactory(Provider<DateConverter> utilsProvider) {
        this.utilsProvider = requireNonNull(utilsProvider, 1);
    }

    /**
     * The index in the message names the argument that was null. A null provider or provider
     * result reports 1 and a null key reports 2, so create(null) throws NullPointerException
     * ending in "Argument index: 2".
     */
    private static <T> T requireNonNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }

        return arg;
    }

    public ItemRequestParams create(String key) {
        DateConverter utils = requireNonNull(utilsProvider.get(), 1);
        key = requireNonNull(key, 2);
        return new ItemRequestParams(utils, key);
    }
}
