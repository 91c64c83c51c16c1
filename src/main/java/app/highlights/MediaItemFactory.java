/*
 * Dagger factory that builds a new FlashbacksWriter on each get call from a media item builder,
 * sync engine, calendar, client sync manager factory, logger and date format factory.
 */
package app.highlights;

import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.sync.api.SyncEngine;
import app.util5.DateFormatFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Calendar;

public final class MediaItemFactory implements Factory
{
    private final Provider<MediaItemBuilder> builderProvider;
    private final Provider<SyncEngine> paramsProvider;
    /**
     * get never calls this provider; the writer receives the Provider object itself as its third
     * argument.
     */
    private final Provider<Calendar> calendarProvider;
    private final Provider<ClientSyncManagerFactory> managerProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<DateFormatFactory> dataProvider;

    /**
     * The parameters are in the same order as the FlashbacksWriter arguments built in get, which
     * keeps the mapping positional and easy to check.
     */
    public MediaItemFactory(Provider<MediaItemBuilder> builderProvider,
                          Provider<SyncEngine> paramsProvider,
                          Provider<Calendar> calendarProvider,
                          Provider<ClientSyncManagerFactory> managerProvider,
                          Provider<Logger> utilProvider,
                          Provider<DateFormatFactory> dataProvider)
    {
        this.builderProvider = builderProvider;
        this.paramsProvider = paramsProvider;
        this.calendarProvider = calendarProvider;
        this.managerProvider = managerProvider;
        this.utilProvider = utilProvider;
        this.dataProvider = dataProvider;
    }


    public Object get()
    {
        // Each of the other five providers is queried once per call, in field order.
        MediaItemBuilder mediaItemBuilder = builderProvider.get();
        SyncEngine syncEngine = paramsProvider.get();
        ClientSyncManagerFactory clientSyncManagerFactory = managerProvider.get();
        Logger logger = utilProvider.get();
        DateFormatFactory dateFormatFactory = dataProvider.get();
        // The calendar is handed over as its provider, not as an instance.
        return new FlashbacksWriter(mediaItemBuilder, syncEngine , calendarProvider , clientSyncManagerFactory , logger , dateFormatFactory);
    }
}
