package app.highlights;

import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import app.sync.api.SyncEngine;
import app.util5.DateFormatFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Calendar;

public final class MediaItemFactory implements d_2
{
    private final a_2<MediaItemBuilder> builderProvider;
    private final a_2<SyncEngine> paramsProvider;
    private final a_2<Calendar> calendarProvider;
    private final a_2<ClientSyncManagerFactory> managerProvider;
    private final a_2<Logger> utilProvider;
    private final a_2<DateFormatFactory> dataProvider;

    public MediaItemFactory(a_2<MediaItemBuilder> builderProvider,
                          a_2<SyncEngine> paramsProvider,
                          a_2<Calendar> calendarProvider,
                          a_2<ClientSyncManagerFactory> managerProvider,
                          a_2<Logger> utilProvider,
                          a_2<DateFormatFactory> dataProvider)
    {
        this.builderProvider = builderProvider;
        this.paramsProvider = paramsProvider;
        this.calendarProvider = calendarProvider;
        this.managerProvider = managerProvider;
        this.utilProvider = utilProvider;
        this.dataProvider = dataProvider;
    }


    /**
     * Builds a new FlashbacksWriter on every call, taking fresh values from each provider.
     */
    public Object get()
    {
        MediaItemBuilder mediaItemBuilder = builderProvider.get();
        SyncEngine syncEngine = paramsProvider.get();
        ClientSyncManagerFactory clientSyncManagerFactory = managerProvider.get();
        Logger logger = utilProvider.get();
        DateFormatFactory dateFormatFactory = dataProvider.get();
        // The calendar is handed over as its provider, not as an instance.
        return new FlashbacksWriter(mediaItemBuilder, syncEngine , calendarProvider , clientSyncManagerFactory , logger , dateFormatFactory);
    }
}
