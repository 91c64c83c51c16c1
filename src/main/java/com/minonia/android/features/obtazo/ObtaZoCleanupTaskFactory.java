/*
 * Builds DeleteFileAction objects. The constructor null-checks and keeps three providers. Each
 * create call combines a caller-supplied IxvaVio provider and the unresolved name provider with
 * fresh instances taken from the account and file-service providers.
 */
package com.minonia.android.features.obtazo;

import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.dv.repo.DvFileService;

import sharing.FamilyShareConfiguration;
import javax.inject.Provider;

/**
 * Builds ObtaZoCleanupTask instances from a per-call IxvaVio provider and three providers held
 * since construction.
 */
public final class ObtaZoCleanupTaskFactory {
    private final Provider<String> nameProvider;
    private final Provider<FamilyShareConfiguration> accountProvider;
    private final Provider<DvFileService> configProvider;

    public ObtaZoCleanupTaskFactory(
            Provider<String> nameProvider,
            Provider<FamilyShareConfiguration> accountProvider,
            Provider<DvFileService> configProvider) {

        this.nameProvider = checkNotNull(nameProvider, 1);
        this.accountProvider = checkNotNull(accountProvider, 2);
        this.configProvider = checkNotNull(configProvider, 3);

    }

    /**
     * Resolves the account and file-service providers on every call, so each action gets whatever
     * instances those providers return at that moment. The IxvaVio and name providers are handed
     * over unresolved, so the action decides when to read them.
     */
    public DeleteFileAction create(Provider<IxvaVio> ixvaVio) {
        return new DeleteFileAction(
                checkNotNull(ixvaVio, 1),
                nameProvider,
                checkNotNull(accountProvider.get(), 3),
                checkNotNull(configProvider.get(), 4)
        );
    }

    /**
     * Returns the argument unchanged, or throws NullPointerException whose message carries the
     * given index; a null account from accountProvider, for example, reports index 3.
     */
    private static <T> T checkNotNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return arg;
    }
}
