/*
 * Dagger factory whose get() builds a new TransferStatusKeys on each call, resolving the AppInfo
 * from its provider at that moment rather than once at construction.
 */
package app.di;

import com.bridato.syncdrive.android.model.util.AppInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransferStatusKeysFactory implements Factory {
    private final Provider<AppInfo> appInfoProvider;

    public TransferStatusKeysFactory(Provider<AppInfo> appInfoProvider) {
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public Object get() {
        return new TransferStatusKeys(this.appInfoProvider.get());
    }
}
