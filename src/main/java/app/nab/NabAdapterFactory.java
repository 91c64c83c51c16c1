/*
 * Supplies NabAdapter instances to Dagger, built from a Context and a NabUtil taken from two
 * separate providers.
 */
package app.nab;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NabAdapterFactory implements Factory<NabAdapter> {
    private final Provider<Context> contextProvider;
    private final Provider<NabUtil> nabUtilProvider;

    public NabAdapterFactory(Provider<Context> contextProvider, Provider<NabUtil> nabUtilProvider) {
        this.contextProvider = contextProvider;
        this.nabUtilProvider = nabUtilProvider;
    }

    @Override
    public NabAdapter get() {
        // Both providers are queried again on each get() call, context first and then util, and
        // the results go to the constructor in that same order.
        Context context = contextProvider.get();
        NabUtil nabUtil = nabUtilProvider.get();
        return new NabAdapter(context, nabUtil);
    }
}
