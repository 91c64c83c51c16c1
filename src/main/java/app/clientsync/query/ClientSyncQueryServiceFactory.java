package app.clientsync.query;

import app.factory.helper.FolderItemMapper;
import com.bridato.syncdrive.android.model.preferences.TextUtils2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.ThreadHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;

import java.util.Calendar;

/**
 * Resolves every dependency at get() except the Calendar, which is passed on as a provider so each
 * use can obtain its own instance.
 */
public final class ClientSyncQueryServiceFactory implements d10.d_2 {
    private final e10.a_2<DateAndUrlConverter> dateAndUrlConverterProvider;

    private final e10.a_2<ThreadHelper> threadHelperProvider;
    private final e10.a_2<Calendar> calendarProvider;
    private final e10.a_2<TextUtils2> prefsProvider;
    private final e10.a_2<com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory> syncManagerProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<ClientSyncVaultCache> vaultCacheProvider;
    private final e10.a_2<FolderItemMapper> folderItemMapperProvider;

    public ClientSyncQueryServiceFactory(e10.a_2<Logger> loggerProvider, e10.a_2<DateAndUrlConverter> dateAndUrlConverterProvider, e10.a_2<Calendar> calendarProvider, e10.a_2<TextUtils2> prefsProvider, e10.a_2<com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory> syncManagerProvider, e10.a_2<ClientSyncVaultCache> vaultCacheProvider, e10.a_2<FolderItemMapper> folderItemMapperProvider, e10.a_2<ThreadHelper> threadHelperProvider) {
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
        // Kept as a provider rather than one Calendar, since a shared mutable Calendar would carry
        // state between date computations.
        e10.a_2<Calendar> calendars = calendarProvider;
        TextUtils2 textUtils = prefsProvider.get();
        com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory clientSyncManagerFactory = syncManagerProvider.get();
        ClientSyncVaultCache vaultCache = vaultCacheProvider.get();

        FolderItemMapper folderItemMapper = folderItemMapperProvider.get();

        ThreadHelper threadHelper = threadHelperProvider.get();

        // Argument order must match the ClientSyncQueryService constructor exactly; several
        // parameters are provider-wrapped types that would not catch a swap.
        return new ClientSyncQueryService(logger, dateAndUrlConverter, calendars, textUtils, clientSyncManagerFactory, vaultCache, folderItemMapper, threadHelper);
    }
}
