/*
 * Dagger factory that returns a new ItemRequestParamsFactory on each get, passing in the
 * DateConverter provider itself. Converters are therefore fetched later, at each create call, not
 * here.
 */
package app.request;

import com.minonia.android.util.DateConverter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ItemRequestParamsFactoryProvider implements Factory<ItemRequestParamsFactory> {
    private final Provider<DateConverter> utilsProvider;

    public ItemRequestParamsFactoryProvider(Provider<DateConverter> utilsProvider) {
        this.utilsProvider = utilsProvider;
    }

    @Override
    public ItemRequestParamsFactory get() {
        return new ItemRequestParamsFactory(utilsProvider);
    }
}
