/*
 * Dagger factory that builds a ClientSyncQueryService from eight injected dependencies each time
 * get() is called. The constructor stores one provider per dependency, and get() resolves seven of
 * them on the spot, in a fixed order, before passing them to the service constructor. The Calendar
 * dependency is the exception: it is handed over as a provider. Nothing is cached between calls,
 * so any sharing of the service depends on how the surrounding component scopes this factory.
 */
package app.clientsync.query;



import dagger.internal.Factory;
import javax.inject.Provider;
import app.factory.helper.FolderItemMapper;
import text.TextUtils2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.ThreadHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;

import java.util.Calendar;

public final class ClientSyncQueryServiceFactory implements Factory {
    private final Provider<DateAndUrlConverter> dateAndUrlConverterProvider;

    private final Provider<ThreadHelper> threadHelperProvider;
    private final Provider<Calendar> calendarProvider;
    private final Provider<TextUtils2> prefsProvider;
    private final Provider<com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory> syncManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ClientSyncVaultCache> vaultCacheProvider;
    private final Provider<FolderItemMapper> folderItemMapperProvider;

    /**
     * Parameters arrive in a different order from the field declarations (logger first, thread
     * helper last), so generated wiring must pass providers in exactly this positional order;
     * swapping two of the same generic type would not compile, but the slots differ only by type.
     */
    public ClientSyncQueryServiceFactory(Provider<Logger> loggerProvider, Provider<DateAndUrlConverter> dateAndUrlConverterProvider, Provider<Calendar> calendarProvider, Provider<TextUtils2> prefsProvider, Provider<com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory> syncManagerProvider, Provider<ClientSyncVaultCache> vaultCacheProvider, Provider<FolderItemMapper> folderItemMapperProvider, Provider<ThreadHelper> threadHelperProvider) {
        this.loggerProvider = loggerProvider;
        this.dateAndUrlConverterProvider = dateAndUrlConverterProvider;
        this.calendarProvider = calendarProvider;
        this.prefsProvider = prefsProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.vaultCacheProvider = vaultCacheProvider;
        this.folderItemMapperProvider = folderItemMapperProvider;
        this.threadHelperProvider = threadHelperProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();

        DateAndUrlConverter dateAndUrlConverter = dateAndUrlConverterProvider.get();
        // The Calendar provider is forwarded unresolved, so the service can draw Calendar values
        // from it when it needs them instead of holding one instance fixed at construction.
        Provider<Calendar> calendars = calendarProvider;
        TextUtils2 textUtils = prefsProvider.get();
        com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory clientSyncManagerFactory = syncManagerProvider.get();
        ClientSyncVaultCache vaultCache = vaultCacheProvider.get();

        FolderItemMapper folderItemMapper = folderItemMapperProvider.get();

        ThreadHelper threadHelper = threadHelperProvider.get();

        // Argument order must match the ClientSyncQueryService constructor: logger, converter,
        // calendars, text utils, manager factory, vault cache, mapper, thread helper.
        return new ClientSyncQueryService(logger, dateAndUrlConverter, calendars, textUtils, clientSyncManagerFactory, vaultCache, folderItemMapper, threadHelper);
    }
}
