/*
 * Loads the songs of one collection page by page, writes them into the play-now database and
 * starts the music service once. A constructor either builds a ListQueryDto from a
 * SongGroupsDescriptionItem or adapts a given query. startLoading registers the task with
 * PlayNowTaskState, creates a paging mechanism and requests the first page. Each page arrives in
 * onItemsLoaded, which drops it if a newer task was assigned, inserts the songs and asks for the
 * next page. It also starts playback on the first page that yields a song and, in append mode,
 * shows an "added" toast once.
 */
package app.playnow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.adapters.factory.PagingMechanismFactory;
import app.config4.ConfigManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.network4.MusicIntentFactory;
import app.toast.ToastHelper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.adapters.DynamicListsPagingMechanism;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;
import java.util.Objects;

@AutoFactory(allowSubclasses = true)
public class AddCollectionToPlayNowTask implements DescriptionLoadListener<DescriptionItem> {
    private final Logger logger;
    private final Provider<PlayNowDatabase> queryHelperProvider;
    private final PagingMechanismFactory pagerFactory;
    private final ToastHelper toaster;
    private final PlayNowTaskState outdatedChecker;
    private final ConfigManager featureToggle;
    private final ServiceHelper serviceHelper;
    private final MusicIntentFactory actionFactory;

    /**
     * Set after the first handled page, so the toast is considered at most once per task.
     */
    protected boolean addedMessageShown;
    /**
     * When false, the first handled page calls closeDatabase and may start the queue from its
     * beginning; it becomes true after that page.
     */
    protected boolean appendMode;
    /**
     * Ensures the music service is started at most once per task.
     */
    protected boolean playNowStarted;
    protected DescriptionView paginationHost;
    protected DynamicListsPagingMechanism pagingMechanism;
    protected ListQueryDto query;
    /**
     * Absolute index of the song to play, or -1 for none; set by startLoading and used to compute
     * the insert position.
     */
    protected int currentItemIndex = -1;

    public AddCollectionToPlayNowTask(
        @Provided Logger logger,
        @Provided Provider<PlayNowDatabase> queryHelperProvider,
        @Provided PagingMechanismFactory pagerFactory,
        @Provided ToastHelper toaster,
        @Provided PlayNowTaskState outdatedChecker,
        @Provided ConfigManager featureToggle,
        @Provided ServiceHelper serviceHelper,
        @Provided MusicIntentFactory actionFactory,
        DescriptionView paginationHost,
        SongGroupsDescriptionItem song,
        boolean appendMode
    ) {
        this.logger = logger;
        this.queryHelperProvider = queryHelperProvider;
        this.pagerFactory = pagerFactory;
        this.toaster = toaster;
        this.paginationHost = paginationHost;
        this.appendMode = appendMode;
        this.outdatedChecker = outdatedChecker;
        this.featureToggle = featureToggle;
        this.serviceHelper = serviceHelper;
        this.actionFactory = actionFactory;

        // Default query: sorted by name ascending, starting at item 1, for the item's collection;
        // the branches below adjust it by item type.
        this.query = new ListQueryDto();
        SortInfoDto sortInfo = new SortInfoDto();
        sortInfo.setField("name");
        sortInfo.setSortType("asc");
        this.query.setSorting(sortInfo);
        this.query.setStartItem(1);
        this.query.setCollectionName(song.getCollectionName());

        // SONG items sort by title then name, both ascending; albums, artists and genres keep the
        // name sort and switch to a song-by-collection type, and any other type keeps the default
        // query.
        if ("SONG".equals(song.getTypeOfItem())) {
            sortInfo.setField("title,name");
            sortInfo.setSortType("asc,asc");
        } else if ("ALBUMS".equals(song.getTypeOfItem())) {
            this.query.setTypeOfItem("SONG_WITH_SPECIFIC_ALBUM");
        } else if ("ARTISTS".equals(song.getTypeOfItem())) {
            this.query.setTypeOfItem("SONG_WITH_SPECIFIC_ARTIST");
        } else if ("GENRES".equals(song.getTypeOfItem())) {
            this.query.setTypeOfItem("SONG_WITH_SPECIFIC_GENRE");

            // Ensure genre name is also set
            this.query.setGenreName(song.getCollectionName());
        } else if ("PLAYLISTS".equals(song.getTypeOfItem())) {
            // Playlists are queried by their group UID in the collection-name field, while the
            // display name goes in album name, which onItemsLoaded reads for the toast.
            this.query.setTypeOfItem("SONG_WITH_SPECIFIC_PLAYLIST");

            // Ensure playlist uid is set in the collection name field
            this.query.setCollectionName(song.getGroupUID());
            // The playlist name is kept in the album name field
            this.query.setAlbumName(song.getCollectionName());
        }
    }

    /**
     * Starts at -1 until PlayNowTaskState.assignTask gives it an id; volatile so reads on other
     * threads see the latest assignment.
     */
    private volatile int taskId = -1;

    public int getTaskId() {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Takes a prepared query; with merge, any non-SONG query gets a fresh name-ascending sort in
     * place of its own.
     */
    public AddCollectionToPlayNowTask(
        @Provided Logger logger,
        @Provided Provider<PlayNowDatabase> queryHelperProvider,
        @Provided PagingMechanismFactory pagerFactory,
        @Provided ToastHelper toaster,
        @Provided PlayNowTaskState outdatedChecker,
        @Provided ServiceHelper serviceHelper,
        @Provided ConfigManager featureToggle,
        @Provided MusicIntentFactory actionFactory,
        DescriptionView paginationHost,
        ListQueryDto query,
        boolean appendMode,
        boolean merge
    ) {
        this.logger = logger;
        this.queryHelperProvider = queryHelperProvider;
        this.pagerFactory = pagerFactory;
        this.toaster = toaster;
        this.paginationHost = paginationHost;
        this.query = query;
        this.appendMode = appendMode;
        this.outdatedChecker = outdatedChecker;
        this.featureToggle = featureToggle;
        this.serviceHelper = serviceHelper;
        this.actionFactory = actionFactory;

        if (merge && !"SONG".equals(this.query.getTypeOfItem())) {
            SortInfoDto sortInfo = new SortInfoDto();
            sortInfo.setField("name");
            sortInfo.setSortType("asc");
            this.query.setSorting(sortInfo);
        }

        // Genre queries carry the genre in the collection name; copying it to genre name, when
        // non-empty, lets the toast show it.
        if ("SONG_WITH_SPECIFIC_GENRE".equals(this.query.getTypeOfItem()) &&
                    ! TextUtils.isEmpty(this.query.getCollectionName())) {
            this.query.setGenreName(this.query.getCollectionName());
        }
    }

    @Override
    public void onItemsLoaded(
        boolean isDataSetChanged,
        int itemCount,
        DescriptionContainer<DescriptionItem> container,
        boolean isInRefreshingState
    ) {
        logger.d("AddCollectionToPlayNowTask", "dataSetChanged(%b, %d, %s, %b)", isDataSetChanged, itemCount, String.valueOf(container), isInRefreshingState);

        // Once a later assignTask or an invalidation moves the state's id on, this task's id no
        // longer matches and its late pages are ignored.
        if (!outdatedChecker.isActive2(this)) {
            logger.d("AddCollectionToPlayNowTask", "Outdated task; Ignoring dataSetChanged");
            return;
        }

        // Only a final container that is not from the RAM cache and has a result list is
        // processed; any other delivery returns with nothing written.
        if ((container == null) || (container.getResultList() == null) || !container.isFinalContainer() || container.isFromRamCache()) {
            return;
        }

        // Returning here also skips the next-page request, so loading stops for this task.
        Context context = paginationHost.getActivity();
        if (context == null) {
            return;
        }

        PlayNowDatabase queryHelper = queryHelperProvider.get();
        // Only the first handled page of a non-append task gets here with appendMode false, since
        // the flag is set true at the end of every handled page.
        if (!appendMode) {
            queryHelper.closeDatabase();
        }

        List<DescriptionItem> results = container.getResultList();
        // Converts the absolute selected index into a position within this page, for example index
        // 0 on a page starting at item 1 gives 0 - 1 + 1 = 0, and no selection (-1) gives -1.
        int playStartPos = currentItemIndex - container.getStartItem() + 1;

        PlayNowDescriptionItem song = queryHelper.insertSongs(results, playStartPos);

        // Example: end 50 of total 120 with start 1 calls refreshList(50); end 120 of 120, or a
        // page whose start equals its end, stops paging.
        if (container.getEndItem() < container.getTotalCount() &&
                    container.getStartItem() != container.getEndItem()) {

            if (pagingMechanism != null) {
                pagingMechanism.refreshList(container.getEndItem());
            }
        }

        // Playback starts on the first page where insertSongs returns a song. With no selection,
        // only a non-append task starts the queue; with a selection, the song is found by its hash
        // code, passed as a string extra.
        if (song != null && !playNowStarted) {
            if (-1 == currentItemIndex) {
                // No song selected: play the queue from the start
                if (!appendMode) {
                    // Throws NullPointerException if actionFactory is null; the intent itself is
                    // built here from the action string.
                    Objects.requireNonNull(actionFactory);
                    Intent intent = new Intent(
                        "com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_QUEUE_FROM_START"
                    )
                        .setClass(context, MusicService.class);

                    startMusicService(context, intent);

                    playNowStarted = true;
                }
            } else {
                // Play the selected song, found by its hash code
                Objects.requireNonNull(actionFactory);
                Intent intent = new Intent(
                    "com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_SONG_BY_HASHCODE"
                )
                    .setClass(context, MusicService.class);

                intent.putExtra("playNowHashCode", Integer.toString(song.hashCode()));

                startMusicService(context, intent);

                playNowStarted = true;
            }
        }

        // The toast appears only in append mode, naming the genre for genre queries, the
        // album-name field for playlists and the collection name otherwise; the flag is set either
        // way.
        if (!addedMessageShown) {
            if (appendMode) {
                String collectionName = query.getCollectionName();

                if ("SONG_WITH_SPECIFIC_GENRE".equals(query.getTypeOfItem())) {
                    collectionName = query.getGenreName();
                } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(query.getTypeOfItem())) {
                    collectionName = query.getAlbumName();
                }

                toaster.makeToast(
                    context.getString(R.string.added_to_play_now, collectionName),
                    Toast.LENGTH_SHORT
                ).show();
            }

            addedMessageShown = true;
        }

        if (!appendMode) {
            appendMode = true;
        }
    }

    @Override
    public void onRefreshComplete() {
        // NOOP
    }

    @Override
    public void onLoadError(Exception throwable, boolean isAndroidException) {
        // Load errors are only logged; the task stays assigned and nothing is retried here.
        logger.d("AddCollectionToPlayNowTask", "dataSetNotProvided(%s)", throwable);
    }

    /**
     * Clears and notifies the paging mechanism, then drops it so onItemsLoaded no longer requests
     * pages; PlayNowTaskState calls this when a newer task replaces this one.
     */
    public void releasePagingMechanism() {
        if (pagingMechanism != null) {
            pagingMechanism.clearData();
            pagingMechanism.onDataChanged();

            pagingMechanism = null;
        }
    }

    /**
     * Must run before any page arrives, because it assigns the id that onItemsLoaded checks; it
     * also releases the previous task's paging. A start item of 0 is treated as 1.
     */
    public void startLoading(int currentItemIndex) {
        outdatedChecker.assignTask(this);

        this.currentItemIndex = currentItemIndex;

        this.pagingMechanism = pagerFactory.createPagingMechanism(paginationHost, this, this.query, true, true);

        int startItem = (this.query.getStartItem() == 0) ? 1 : this.query.getStartItem();
        this.pagingMechanism.refreshList(startItem);
    }

    @Override
    public String[] getItemUids(
        int position
    ) {
        // Returns null for every position.
        return null;
    }

    /**
     * ConfigManager's flag picks Context.startService; otherwise ServiceHelper starts the service,
     * which the log calls startForegroundService.
     */
    private void startMusicService(Context context, Intent intent) {
        if (featureToggle.shouldUseStartService()) {
            logger.d("AddCollectionToPlayNowTask", "startService");

            context.startService(intent);
        } else {
            logger.d("AddCollectionToPlayNowTask", "startForegroundService");

            serviceHelper.startService(MusicService.class, intent);
        }
    }
}
