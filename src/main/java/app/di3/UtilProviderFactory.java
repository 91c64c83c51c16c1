/*
 * Dagger factory that builds a fresh MusicFragment on each get call and assigns its log field
 * directly from the injected logger provider before returning it.
 */
package app.di3;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UtilProviderFactory implements Factory {
    private final Provider<Logger> utilProvider;

    public UtilProviderFactory(Provider<Logger> utilProvider) {
        this.utilProvider = utilProvider;
    }

    @Override
    public Object get() {
        MusicFragment musicFragment = new MusicFragment();
        musicFragment.log = utilProvider.get();
        return musicFragment;
    }

}
