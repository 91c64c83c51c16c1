package obtazo;

import com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a ObtaZoMediaImageFactory on each get.
 */
public final class ObtaZoMediaFactoryProvider implements Factory {
    private final Provider<String> pathProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<String> cacheProvider;
    private final Provider<String> keyProvider;

    public ObtaZoMediaFactoryProvider(Provider<String> pathProvider, Provider<IxvaVio> ixvaVioProvider, Provider<String> cacheProvider, Provider<String> keyProvider) {
        this.pathProvider = pathProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.cacheProvider = cacheProvider;
        this.keyProvider = keyProvider;
    }

    @Override
    public Object get() {
        Provider<String> pathProvider = this.pathProvider;
        Provider<IxvaVio> ixvaVioProvider = this.ixvaVioProvider;
        Provider<String> cacheProvider = this.cacheProvider;
        Provider<String> keyProvider = this.keyProvider;
        // The providers are passed on unresolved, so path, IxvaVio, cache and key values are read
        // when the factory needs them.
        return new ObtaZoMediaImageFactory(pathProvider, ixvaVioProvider, cacheProvider, keyProvider);
    }
}
