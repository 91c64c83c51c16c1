package app.homescreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.album.action.OpenItemActionFactory;
import app.analytics.AnalyticsTracker;
import app.api.model.UsageCountDto;
import app.api.model.UsageStatsDto;
import app.bitmap.DrawableBitmapConverter;
import app.bundle.BundleBuilder;
import app.callback5.ListCallback;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.contacts.sync.SyncController;
import app.description2.DescriptionView;
import app.di.members.StatusBinder;
import app.dialog.DialogPresenterFactory;
import app.binding.PresenterFactory;
import app.factory.sync.MessageSyncController;
import app.feature2.DialogFeature;
import app.font.FontLoader;
import app.gallery.GalleryIntentFactory;
import app.lazy.ModelHolder;
import app.lazy.SettingsHolder;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import app.playnow.RecentStoriesTask;
import app.progress.ProgressState2;
import app.rcs.RcsSettings;
import app.restore3.RestoreSessionFactory;
import app.restore4.AutoRestoreService;
import app.shared.contracts.Navigator;
import app.stories.StoryRepository;
import app.sync.listener.SyncStateListener;
import app.sync4.SyncConfigurationPreferences;
import app.warning.LargeFileWarningIntentFactory;
import broadcast.LocalBroadcastManager;
import cache.validation.LocalCacheValidatorFactory;
import features.stories.ui.StoryComponent;
import homescreen.HomescreenTaskFactory;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapter;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapterFactory;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.CallbackAdapter;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.features.homescreen.tasks.LocalDescriptionTaskFactory;
import com.minonia.android.features.homescreen.widget.ConnectionsCardView;
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView;
import com.minonia.android.features.homescreen.widget.StatusItemView;
import com.minonia.android.features.localcontent.LocalContentManager;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.syncdrive.btcloud.R;

/**
 * The main screen's home: a list of cards (HomeScreenAdapter) under the backup status row — the recent
 * stories carousel, the photos and videos, music and documents the cloud holds (each a card of the latest
 * items, opening its screen), and the connections card with the contacts, messages and call-log counts.
 * FragmentMembersInjector fills its dependencies.
 */
public class SlidesHomeScreenFragment extends SyncBaseFragment implements app.di.members.RecentStoriesCallback,
        DescriptionListAdapter.PagingListener<DescriptionItem>, DescriptionView, SnapshotView.ClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    PermissionManager permissionChecker;
    PreferenceManager2 backupPrefs;
    PreferenceStore prefs;
    RestoreSessionFactory restoreNotifChecker;
    DescriptionListAdapterFactory slidesAdapterFactory;
    SyncConfigurationPreferences syncSettings;
    BackupController syncManager;
    OpenItemActionFactory openerFactory;
    LargeFileWarningIntentFactory intentFactory;
    MessageSyncController dataPoller;
    SyncController contactsLoader;
    AppInfo intentActionResolver;
    PreferenceManager2 networkChecker;
    RcsSettings featureToggle;
    StoryComponent handlerFactory;
    SyncStateListener accountChecker;
    AccountPropertiesManager accountProperties;
    AnalyticsTracker analytics;
    AppUpdateHandler offlineChecker;
    AutoRestoreService resourceProvider;
    DrawableBitmapConverter bitmapFactory;
    DialogFeature whatsNewHelper;
    LocalBroadcastManager broadcastRegistrar;
    LocalContentManager localContentManager;
    ActivityLauncher activityLauncher;
    AddCollectionToPlayNowTaskFactory queryTaskFactory;
    ConfigManager featureFlags;
    SettingsHolder argumentBuilder;
    Provider<BundleBuilder> itemFormatterProvider;
    BaseActivity storageChecker;
    PresenterFactory thumbnailLoaderFactory;
    DialogPresenterFactory adapterFactory;
    StoryRepository dataSource;
    FontLoader fontProvider;
    GalleryIntentFactory thumbnailCache;
    Navigator navigator;
    LocalCacheValidatorFactory previewFactory;
    LocalDescriptionTaskFactory localCheckTaskFactory;
    HomescreenTaskFactory documentChecker;
    LocalMediaManager localMediaManager;
    ModelHolder modelHolder;
    NabUtil nabUtil;

    HomeScreenAdapter homeAdapter;
    ConnectionsCardView connectionsCard;
    /** The deep-link banner CardStatusUpdater hides once a card shows content; no file of the tree shows one, so it stays null. */
    View deepLinkBanner;
    View mergeAlertLayout;
    /** Whether the merge alert is up (until the user taps it away). */
    boolean mergeAlertContext;
    /** The newest backup known: of the cards' latest items and the contacts' last sync. */
    Date lastBackupTime = new Date(0);
    /** Cleared by CardStatusUpdater once it has shown the card. */
    boolean photosCardVisible;
    boolean musicCardVisible;
    boolean documentsCardVisible;

    /** Messages (SMS, MMS and RCS) the server holds, from the last stats answer; -1 until one came. */
    int messageCount = -1;

    private final List<DescriptionListAdapter<DescriptionItem>> adapters = new ArrayList<>();

    /**
     * Keeps the server's message count for the messages card, and hands the same answer's call-log count to the
     * call-log card, both on the main thread. An error, or an answer without stats, leaves the last counts as they were.
     */
    public static void onMessageStatsLoaded(SlidesHomeScreenFragment fragment, UsageStatsDto stats, Throwable error) {
        Activity activity = fragment.getActivity();
        if (error == null && stats != null && activity != null) {
            activity.runOnUiThread(() -> {
                fragment.messageCount = firstCount(stats.getSms()) + firstCount(stats.getMms()) + firstCount(stats.getRcs());
                fragment.setConnectionsCount("Messages", fragment.messageCount);
                onCallLogStatsLoaded(fragment, stats);
            });
        }
    }

    /** Shows the server's call-log count on the call-log card. */
    public static void onCallLogStatsLoaded(SlidesHomeScreenFragment fragment, UsageStatsDto stats) {
        fragment.setConnectionsCount("Calls", firstCount(stats.getCalls()));
    }

    /** Shows the contacts count of the last contacts sync on the contacts card. */
    static void onContactsCountLoaded(SlidesHomeScreenFragment fragment, int count) {
        fragment.setConnectionsCount("Contacts", count);
    }

    /** The count of the first period, as the restore check reads the same answer; 0 without one. */
    private static int firstCount(List<UsageCountDto> counts) {
        return counts == null || counts.isEmpty() ? 0 : (int) counts.get(0).getCount();
    }

    private void setConnectionsCount(String dataClass, int count) {
        ConnectionsDataClassView view = connectionsCard == null ? null : connectionsCard.findItem(dataClass);
        if (view != null) {
            view.setCount(count);
            view.setVisibility(View.VISIBLE);
        }
    }

    void hideConnectionsDataClassView(String dataClass) {
        ConnectionsDataClassView view = connectionsCard.findItem(dataClass);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Keeps the newest backup time as the last successful scheduled sync's. */
    void saveLastSyncTime(long time) {
        if (prefs.getLong2("last_schedule_sync_sucess_time", 0L) < time) {
            prefs.putLong("last_schedule_sync_sucess_time", time);
        }
    }

    /** The status row: the last backup (the newest known, or the initial sync's), or the wait for the first. */
    void updateInitialSyncTime() {
        long initialSync = prefs.getLong2("initial_sync_key", 0L);
        long last = Math.max(lastBackupTime.getTime(), initialSync);
        TextView status = homeAdapter.findViewByKey("back_status").findViewById(R.id.backup_status_text);
        status.setText(last == 0L ? getString(R.string.home_screen_pending_first_backup)
                : getString(R.string.home_screen_last_backup, DateUtils.formatDateTime(getActivity(), last,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
    }

    /** The recent stories card shows that many stories: with none it leaves the list. */
    @Override
    public void setLayoutMode(int mode) {
        for (ProgressState2 card : homeAdapter.cards) {
            if ("recent_stories".equals(card.getName())) {
                card.selected = mode > 0;
            }
        }
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.slides_home_screen, container, false);
        mergeAlertLayout = root.findViewById(R.id.merge_alert_layout);
        homeAdapter = new HomeScreenAdapter(new StatusItemView(getActivity(), null), getActivity());
        addCard("back_status", homeAdapter.findViewByKey("back_status"), true);
        addCard("recent_stories", new StatusBinder(getActivity(), this), false);
        addSnapshotCard(inflater, "photos&videos", "GALLERY", R.drawable.asset_dataclass_photos_enabled);
        addSnapshotCard(inflater, "music", "SONG", R.drawable.asset_dataclass_music_enabled);
        addSnapshotCard(inflater, "documents", "DOCUMENT", R.drawable.asset_dataclass_documents_enabled);
        connectionsCard = new ConnectionsCardView(getActivity(), null);
        for (String dataClass : new String[] {"Contacts", "Messages", "Calls"}) {
            ConnectionsDataClassView view = new ConnectionsDataClassView(getActivity(), null);
            view.bindDataClass(dataClass);
            connectionsCard.addDataClassView(view, dataClass);
        }
        addCard("connections", connectionsCard, true);
        Collections.sort(homeAdapter.cards, new HomeCardPriorityComparator());
        RecyclerView cards = root.findViewById(R.id.home_cards);
        cards.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without touch mode (a keyboard, or the test host) the list holds the window's first focus; after a layout it
        // would hand it to its first focusable card, the connections card at the end, and scroll there.
        cards.setPreserveFocusAfterLayout(false);
        cards.setAdapter(homeAdapter);
        updateInitialSyncTime();

        // The merge alert shows a government account's status until the user taps it away for that status.
        SharedPreferences accountPrefs = nabUtil.getNabPreferences();
        int statusCode = accountPrefs.getInt("dvAccountStatusCode", 0);
        mergeAlertContext = mApiConfigManager.isDvGovtAccountActive() && statusCode != accountPrefs.getInt("client_status_code", -1);
        mergeAlertLayout.setVisibility(mergeAlertContext ? View.VISIBLE : View.GONE);
        mergeAlertLayout.setOnClickListener(new ClientStatusClickListener(this, statusCode));
        return root;
    }

    /** A card of the list, in the order added (HomeCardPriorityComparator: progress first). */
    private void addCard(String key, View view, boolean selected) {
        ProgressState2 card = new ProgressState2(homeAdapter.cards.size(), 0, key);
        card.selected = selected;
        homeAdapter.cards.add(card);
        homeAdapter.viewsByKey.put(key, view);
    }

    /** A card of the cloud's latest items of a type, hidden until its first items arrive (CardStatusUpdater). */
    private void addSnapshotCard(LayoutInflater inflater, String key, String type, int icon) {
        SnapshotView card = (SnapshotView) inflater.inflate(R.layout.snapshot_item, null);
        card.setTypeIcon(icon);
        card.setClickListener(this);
        card.setVisibility(View.GONE);
        addCard(key, card, true);
        SortInfoDto newestFirst = new SortInfoDto();
        newestFirst.setField("versionCreated");
        newestFirst.setSortType("desc");
        ListQueryDto query = new ListQueryDto(type);
        query.setSorting(newestFirst);
        DescriptionListAdapter<DescriptionItem> adapter =
                slidesAdapterFactory.create(this, this, card.findViewById(R.id.snapshot_slides), query, false);
        card.attachSlides(adapter);
        card.setSlidesAdapter(adapter, type);
        adapters.add(adapter);
    }

    /** The cards again: the cloud's items, the contacts' last sync, the message stats and the recent stories. */
    public void refreshAll() {
        if (getActivity() == null || homeAdapter == null) {
            return;
        }
        for (DescriptionListAdapter<DescriptionItem> adapter : adapters) {
            adapter.refresh();
        }
        refreshContacts();
        dataPoller.startSync(new CallbackAdapter(this), false);
        new RecentStoriesTask(mLog, modelHolder, handlerFactory.getStoryDataSource(), dataSource, getActivity(),
                featureFlags, new RecentStoriesCallback(this), featureManagerProvider).execute();
    }

    /** The connections card's backup states and the contacts' last sync. */
    private void refreshContacts() {
        connectionsCard.refreshDataClasses();
        if (getResources().getBoolean(R.bool.contacts)
                && permissionChecker.hasPermissions(getActivity(), PermissionGroups.contactsAccountsPermissions)) {
            contactsLoader.retrieveLastSyncInformation(new ContactsSyncCallback(this), null);
        } else {
            new ContactsSyncCallback(this).onSyncStatus(null);
        }
    }

    /** While the home is in front, a backup that ends shows its contacts count at once. */
    @Override
    public void onResume() {
        super.onResume();
        backupPrefs.getChPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        backupPrefs.getChPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Activity activity = getActivity();
        if (activity != null && ("backup_status".equals(key) || "contacts_backup_status".equals(key))) {
            activity.runOnUiThread(() -> {
                if (getActivity() != null && homeAdapter != null) {
                    refreshContacts();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        for (DescriptionListAdapter<DescriptionItem> adapter : adapters) {
            adapter.release();
        }
        adapters.clear();
        super.onDestroyView();
    }

    @Override
    public void onFirstItem(DescriptionItem item, String queryType, int totalCount) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new CardStatusUpdater(this, true, item, queryType));
        }
    }

    /** A type the cloud holds nothing of keeps its card hidden. */
    @Override
    public void onEmpty(String queryType) {
    }

    @Override
    public void onError(String queryType) {
        mLog.w("SlidesHomeScreenCardFragment", "the %s card's items could not be loaded", queryType);
    }

    /** A card's top opens its screen, as the drawer's entry does. */
    @Override
    public void onSnapshotClicked(SnapshotView snapshotView, String snapshotId) {
        Intent intent = "SONG".equals(snapshotId) ? new Intent(getActivity(), MusicViewPager.class)
                : new Intent(getActivity(), GridListViewPager.class).putExtra("adapter_type", snapshotId);
        if ("DOCUMENT".equals(snapshotId)) {
            intent.putExtra("field", "versionCreated").putExtra("direction", "desc")
                    .putExtra("name", getString(R.string.screen_title_documents))
                    .putExtra("options_menu_res_id", R.menu.documents_options_menu);
        }
        startActivity(intent);
    }

    /** The documents card's status, once the check for documents on the device is done. */
    class DocumentCountCallback implements ListCallback<Boolean> {
        private final int statusImage;

        DocumentCountCallback(int statusImage) {
            this.statusImage = statusImage;
        }

        @Override
        public void onSuccess(Boolean localDocuments) {
            showStatus();
        }

        @Override
        public void onError3(Exception e) {
            showStatus();
        }

        private void showStatus() {
            if (getActivity() != null) {
                ((SnapshotView) homeAdapter.findViewByKey("documents"))
                        .updateWithLastBackup(getString(R.string.screen_title_documents), statusImage, true, true);
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public void setTask(com.bridato.syncdrive.android.model.util.AsyncTask<?, ?, ?> task) {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    // The cards' items load for the home itself: no selection, title, query or loading state of its own.

    @Override
    public void setSelectionMode(boolean selectionMode) {
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return getArguments();
    }

    @Override
    public QueryDto createQuery(String path) {
        return null;
    }

    @Override
    public void refresh() {
        refreshAll();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onCloseRequested() {
    }

    @Override
    public String getContentType() {
        return null;
    }
}
