package obtazo;

import com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a ObtaZoMediaImageFactory on each get.
 */
public final class ObtaZoMediaFactoryProvider implements d_2 {
    private final a_2<String> pathProvider;
    private final a_2<IxvaVio> ixvaVioProvider;
    private final a_2<String> cacheProvider;
    private final a_2<String> keyProvider;

    public ObtaZoMediaFactoryProvider(a_2<String> pathProvider, a_2<IxvaVio> ixvaVioProvider, a_2<String> cacheProvider, a_2<String> keyProvider) {
        this.pathProvider = pathProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.cacheProvider = cacheProvider;
        this.keyProvider = keyProvider;
    }

    @Override
    public Object get() {
        a_2<String> pathProvider = this.pathProvider;
        a_2<IxvaVio> ixvaVioProvider = this.ixvaVioProvider;
        a_2<String> cacheProvider = this.cacheProvider;
        a_2<String> keyProvider = this.keyProvider;
        // The providers are passed on unresolved, so path, IxvaVio, cache and key values are read
        // when the factory needs them.
        return new ObtaZoMediaImageFactory(pathProvider, ixvaVioProvider, cacheProvider, keyProvider);
    }
}
