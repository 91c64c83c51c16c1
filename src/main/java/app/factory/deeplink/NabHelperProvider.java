/*
 * Dagger factory that builds a new LogHolder from the NabUtil and Logger resolved at each get()
 * call; the constructor stores the two providers without resolving either.
 */
package app.factory.deeplink;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NabHelperProvider implements Factory {

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<Logger> logProvider;

    public NabHelperProvider(Provider<NabUtil> nabUtilProvider, Provider<Logger> logProvider) {
        this.nabUtilProvider = nabUtilProvider;
        this.logProvider = logProvider;
    }

    @Override
    public Object get() {
        return new LogHolder(nabUtilProvider.get(), logProvider.get());
    }
}
