/*
 * Assembles an ObtaZoCopyManager from sixteen injected providers. On each get() call it resolves
 * twelve of them into instances and forwards four as providers: both IxvaVio providers plus the
 * account name and account token providers. Each call returns a new manager. Its constructor
 * arguments are matched by position, so the order in get() must follow that constructor.
 */
package com.minonia.android.features.obtazo;

import app.auth6.AuthSession;
import broadcast.LocalBroadcastManager;
import app.checksum.ClientSyncChecksumLookup;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import dagger.internal.Factory;
import sharing.FamilyShareConfiguration;
import javax.inject.Provider;
import intents.IntentFactory;
import concurrency.ContextPool;
import core.platform.helpers.android.bundle.BundleFactory;
import app.clientsync.query.VaultSyncRequesterFactory;

public final class ObtaZoCopyManagerProvider implements Factory {
    private final Provider<CopyFileAndMonitorJobOperationFactory> copyJobFactoryProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Field names do not always describe their types, so go by the declared type. This field
     * supplies the FamilyShareConfiguration. accountInfoProvider, remoteRepositoryProvider,
     * networkStatusProvider, memberRepositoryProvider, shareInviteProvider and contentUriProvider
     * likewise supply the types they are declared with.
     */
    private final Provider<FamilyShareConfiguration> fileStoreProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<ApiConfigManager> accountInfoProvider;
    private final Provider<AuthSession> remoteRepositoryProvider;
    private final Provider<LocalBroadcastManager> networkStatusProvider;
    private final Provider<IntentFactory> memberRepositoryProvider;
    private final Provider<BundleFactory> settingsProvider;
    private final Provider<VaultSyncRequesterFactory> shareInviteProvider;
    private final Provider<ClientSyncChecksumLookup> contentUriProvider;
    /**
     * These two String providers share a type, so only their constructor positions keep the
     * account name and the account token apart. Swapping them would still compile.
     */
    private final Provider<String> accountNameProvider;
    private final Provider<String> accountTokenProvider;
    /**
     * This is a second IxvaVio provider, kept apart from ixvaVioProvider. Both are
     * Provider<IxvaVio>, so only their positions, fourth and fourteenth, tell them apart.
     */
    private final Provider<IxvaVio> secondIxvaVioProvider;
    private final Provider<ObtaZoAnalytics> helperProvider;
    private final Provider<ContextPool> schedulerProvider;

    public ObtaZoCopyManagerProvider(Provider<CopyFileAndMonitorJobOperationFactory> copyJobFactoryProvider, Provider<Logger> loggerProvider, Provider<FamilyShareConfiguration> fileStoreProvider, Provider<IxvaVio> ixvaVioProvider, Provider<ApiConfigManager> accountInfoProvider, Provider<AuthSession> remoteRepositoryProvider, Provider<LocalBroadcastManager> networkStatusProvider, Provider<IntentFactory> memberRepositoryProvider, Provider<BundleFactory> settingsProvider, Provider<VaultSyncRequesterFactory> shareInviteProvider, Provider<ClientSyncChecksumLookup> contentUriProvider, Provider<String> accountNameProvider, Provider<String> accountTokenProvider, Provider<IxvaVio> secondIxvaVioProvider, Provider<ObtaZoAnalytics> helperProvider, Provider<ContextPool> schedulerProvider) {
        this.copyJobFactoryProvider = copyJobFactoryProvider;
        this.loggerProvider = loggerProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.accountInfoProvider = accountInfoProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.settingsProvider = settingsProvider;
        this.shareInviteProvider = shareInviteProvider;
        this.contentUriProvider = contentUriProvider;
        this.accountNameProvider = accountNameProvider;
        this.accountTokenProvider = accountTokenProvider;
        this.secondIxvaVioProvider = secondIxvaVioProvider;
        this.helperProvider = helperProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Most dependencies are resolved now, but the IxvaVio, account name and account token providers
     * are passed through unresolved so the manager can read current values each time it needs
     * them.
     */
    @Override
    public Object get() {
        // Each call resolves these providers afresh, so the manager receives whichever instances
        // the bindings return at that moment. A failure in any provider surfaces here rather than
        // inside the manager.
        CopyFileAndMonitorJobOperationFactory copyFileAndMonitorJobOperationFactory = this.copyJobFactoryProvider.get();
        Logger logger = this.loggerProvider.get();
        FamilyShareConfiguration obtaZoManager = this.fileStoreProvider.get();
        // Passed as a provider, not a value, so the current IxvaVio can be fetched later.
        Provider<IxvaVio> ixvaVioProvider = this.ixvaVioProvider;
        ApiConfigManager apiConfigManager = this.accountInfoProvider.get();
        AuthSession authSession = this.remoteRepositoryProvider.get();
        LocalBroadcastManager localBroadcastManager = this.networkStatusProvider.get();
        IntentFactory memberRepository = this.memberRepositoryProvider.get();
        BundleFactory settingsHolder = this.settingsProvider.get();
        VaultSyncRequesterFactory vaultSyncRequesterFactory = this.shareInviteProvider.get();
        ClientSyncChecksumLookup clientSyncChecksumLookup = this.contentUriProvider.get();
        Provider<String> accountNameProvider = this.accountNameProvider;
        Provider<String> accountTokenProvider = this.accountTokenProvider;
        // Like ixvaVioProvider, this second IxvaVio provider is forwarded without being resolved.
        Provider<IxvaVio> secondIxvaVioProvider = this.secondIxvaVioProvider;
        ObtaZoAnalytics obtaZoAnalytics = this.helperProvider.get();
        ContextPool contextPool = this.schedulerProvider.get();
        // Position order: copy job factory, logger, FamilyShareConfiguration, IxvaVio provider,
        // ApiConfigManager, AuthSession, LocalBroadcastManager, IntentFactory, BundleFactory,
        // VaultSyncRequesterFactory, checksum lookup, account name, account token, second IxvaVio
        // provider, analytics, ContextPool.
        return new ObtaZoCopyManager(copyFileAndMonitorJobOperationFactory, logger, obtaZoManager, ixvaVioProvider, apiConfigManager, authSession, localBroadcastManager, memberRepository, settingsHolder, vaultSyncRequesterFactory, clientSyncChecksumLookup, accountNameProvider, accountTokenProvider, secondIxvaVioProvider, obtaZoAnalytics, contextPool);
    }
}
