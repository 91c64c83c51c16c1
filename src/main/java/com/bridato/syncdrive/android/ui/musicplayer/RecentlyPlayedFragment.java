/*
 * Shows the play-now history as a selectable list and drives the bound MusicService from taps and
 * contextual menu actions. onCreateView builds the PlayNowAdapter once and asks it to refresh, and
 * AdapterObserver then either shows an empty message or restores the scroll position saved in
 * preferences by onPause. onResume starts and binds the service, and the connection callback
 * registers this fragment as a MusicPlayerListener, so progress ticks flow through SongUpdater
 * onto the UI thread to redraw the playing row. Long clicks open an action mode whose menu choices
 * go to onContextItemSelected, which starts favorite, details, download, share or playback
 * actions. Started actions report back through accepts and isDone, which refresh the list.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import app.album.action.FavoriteAction;
import app.album.action.FavoriteActionFactory;
import app.album.action.ItemDetailsPresenter;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.OpenItemActionFactory;
import app.adapters.factory.StoryAdapterFactory;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import app.callback5.AbstractTaskCallback;
import app.description2.DescriptionView;
import description3.DescriptionLoader;
import app.config.PreferenceStore;
import javax.inject.Provider;
import app.request3.RequestBuilder;
import app.sharing2.ActionHandler;
import app.clientsync.query.VaultSyncManager;
import app.tasks.factory.ItemTaskFactory;
import transfer.BundleTask;
import transfer.BundleTaskListener;

import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlayNowTask;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.adapters.PlayNowAdapter;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.gui.activities.ActionProvider;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.bridato.syncdrive.android.ui.gui.widget.MusicControlsView;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;

/**
 * Acts as the listener for the list, for the music service and for the bundle tasks it starts, so
 * all callbacks land on this one instance and share its fields.
 */
public class RecentlyPlayedFragment extends SyncBaseFragment implements
        AdapterView.OnItemClickListener,
        MusicPlayerListener,
        BundleTaskListener,
        AdapterView.OnItemLongClickListener,
        ActionProvider
{
    /**
     * Value that topPosition is reset to after a restore, and the same 0 used as the default top
     * offset read from preferences.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; it is
     * used only to delay the scroll restore.
     */
    private final Handler handler = new Handler();
    /**
     * True unless the "show_music_controls" argument says otherwise; when false the controls view
     * is hidden, but it is still handed the service.
     */
    protected boolean showMusicControls = true;

    /**
     * Non-null only while the contextual bar is open; onItemClick checks it to turn plain taps
     * into selection toggles.
     */
    protected ActionMode actionMode;
    protected ActionMode.Callback actionModeCallback = new ActionModeCallback();

    protected WifiStateListener listener;

    protected PlayNowAdapter adapter;
    protected ListView listView;
    protected MusicService musicService;
    protected PlayNowDescriptionItem currentItem;
    /**
     * Filled only by the favorite branch, with at most one item; isDone reads its first entry. The
     * list parameter of onContextItemSelected shadows this field, hence the explicit this there.
     */
    protected List<PlayNowDescriptionItem> selectedItems = new ArrayList<>();
    protected BundleTask activeOperation;
    protected Dialog progressDialog;

    /**
     * First visible row to scroll back to; -1 means there is nothing to restore. Saved in onPause,
     * read in onCreateView and reset to -1 by the restore runnable.
     */
    protected int selectedPosition;
    /**
     * Pixel offset of the first visible row's top edge, passed with selectedPosition to
     * setSelectionFromTop.
     */
    protected int topPosition;

    /**
     * Set from the "is_public_share" argument (false when absent); when true the action mode hides
     * its clearable items.
     */
    protected boolean isPublicShare;

    /**
     * Created lazily by handleRestrictedItem and released in onDestroy.
     */
    protected PermissionController permissionController;

    /**
     * isDone cancels any previous task before starting a new one, so at most one runs at a time.
     */
    protected PlayNowTask playNowTask;

    VaultSyncManager songStore;

    protected MusicControlsView musicControlsView;

    DialogFactory dialogFactory;

    PreferenceStore preferences;

    PreferenceStore timestampPreferences;

    ItemDetailsPresenterFactory infoHelper;

    FavoriteActionFactory favoriteHelper;

    OpenItemActionFactory transcodeHelper;

    LayoutInflater layoutInflater;

    DescriptionLoader downloadHelper;

    AnalyticsTracker eventTracker;

    CopyrightWarningHelper shareHelper;

    AuthSession apiConfig;

    DateAndUrlConverter settingsHelper;

    RequestBuilder cacheHelper;

    ActionHandler analyticsHelper;

    ContextMenuVisibilityHelper contextMenuHelper;

    StoryAdapterFactory adapterFactory;

    CastSessionController castController;

    ItemTaskFactory taskFactory;

    Provider<BundleBuilder> featureProvider;

    private TextView emptyMessageView;
    /**
     * Single reusable runnable created in onServiceConnected; every progress tick overwrites its
     * fields and posts it again.
     */
    private SongUpdater songUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mLog.d("RecentlyPlayedSongsFragment", "onCreate()[0x%h]", this);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // With no arguments the fragment keeps the defaults: controls shown and not a public
        // share. The current field value is the fallback for the controls flag.
        if (getArguments() != null) {
            showMusicControls = getArguments().getBoolean("show_music_controls", showMusicControls);
            isPublicShare = getArguments().getBoolean("is_public_share");
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogUpdateTask(this, activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without a container no view is built, so listView stays null; the null checks on
        // listView in the callbacks cover this case.
        if (container == null) {
            return null;
        }

        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against a parent here.
        View view = inflater.inflate(R.layout.recently_played, null);

        listView = (ListView) view.findViewById(R.id.myList);
        listView.setOnItemLongClickListener(this);
        registerForContextMenu(listView);

        musicControlsView = (MusicControlsView) view.findViewById(R.id.music_controls);
        musicControlsView.setCastController(castController);

        if (!showMusicControls) {
            musicControlsView.setVisibility(View.GONE);
        }

        musicControlsView.updateCastControls();

        if (getActivity() != null) {
            // The empty-message view exists only while attached; showEmptyView3 and hideEmptyView2
            // return early while it is null.
            emptyMessageView = (TextView) layoutInflater.inflate(R.layout.empty_view, null);
        }

        FragmentActivity activity = getActivity();
        // The adapter outlives the view: it is built once and reused when the view is recreated
        // after onDestroyView. The activity must implement DescriptionView or the cast throws.
        if (adapter == null) {
            if (activity != null) {
                adapter = adapterFactory.createAdapter((DescriptionView)getActivity(), this);
            }
        }

        adapter.registerDataSetObserver(new AdapterObserver());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        registerForContextMenu(listView);
        // The refresh leads the adapter to notify AdapterObserver, which decides between the empty
        // message and the scroll restore.
        refreshAdapter();

        // Loads the values saved by onPause; a stored -1 (or no value) leaves selectedPosition at
        // -1, so restoreScrollPosition2 does nothing.
        selectedPosition = preferences.getInt2("recently_played_selected_position", -1);
        topPosition = preferences.getInt2("recently_played_top_position", 0);

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Stops listening to the service and releases the adapter, which lives on the fragment
        // rather than the view, so this happens here and not in onDestroyView.
        if (permissionController != null) {
            permissionController.clearContext();
            permissionController = null;
        }

        if (musicService != null) {
            musicService.removeMusicPlayerListener(this);
        }

        if (adapter != null) {
            adapter.release();
        }

        listener = null;

        mLog.d("RecentlyPlayedSongsFragment", "onDestroy()[0x%h]", this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Detaching the adapter and nulling listView makes SongUpdater, the restore runnable and
        // onTrackChanged skip work until a new view exists.
        if (listView != null) {
            unregisterForContextMenu(listView);
            listView.setAdapter(null);
            listView = null;
        }
        emptyMessageView = null;
        super.onDestroyView();
    }

    /**
     * Connects the support action mode to the adapter's selection: it builds the menu, adjusts
     * item visibility to the selection and tears the selection down when the mode ends.
     */
    protected final class ActionModeCallback implements ActionMode.Callback
    {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            if (adapter != null) {
                // Takes a snapshot of the selected positions, so the handler works on a fixed list
                // while finish() leads to onDestroyActionMode, which clears the selection.
                List<Integer> items = new ArrayList<>(adapter.getSelectedPositions());
                onContextItemSelected(item, items);
            } else {
                mLog.d("RecentlyPlayedSongsFragment", "onActionItemClicked, mSelectedPosition == -1");
            }

            // Every menu click closes the bar, including when there is no adapter and nothing was
            // done.
            mode.finish();
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            MenuInflater inflater = getActivity().getMenuInflater();
            onCreateContextualMenu(inflater, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Only the mode the fragment is tracking resets state, so a stale mode that finishes
            // late cannot clear a newer selection.
            if (mode == actionMode) {
                actionMode = null;
                if (adapter != null) {
                    adapter.setSelectionEnabled(false);
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    // Pairs with the true sent in onItemLongClick: the listener hears true when
                    // selection starts and false when it ends.
                    listener.onWifiStateChanged(false);
                }
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Both flags become true if any single selected item qualifies. Example: two selected
            // songs that are both favorites leave hasFavorite false, so the favorite item is
            // hidden.
            boolean canShare = false;
            boolean hasFavorite = false;

            contextMenuHelper.updateShareItem(menu, R.id.context_share);
            Set<Integer> selection = adapter.getSelectedPositions();
            Iterator<Integer> it = selection.iterator();

            while (it.hasNext()) {
                int position = it.next();
                PlayNowDescriptionItem item = (PlayNowDescriptionItem) adapter.getItem(position);
                if (item != null) {
                    DescriptionItem descItem = item.getSongDescriptionItem();
                    canShare |= contextMenuHelper.canShareItem(descItem);
                    hasFavorite |= !descItem.isFavorite();
                }
            }

            if (!canShare) {
                contextMenuHelper.hideMenuItem(menu, R.id.context_share);
            }

            if (!hasFavorite) {
                contextMenuHelper.hideMenuItem(menu, R.id.context_favorite);
            }

            if (isPublicShare) {
                contextMenuHelper.hideClearableItems(menu);
            }

            // Turning off the "musicSharing" feature hides both share entries, whatever the
            // per-item check decided.
            if (!featureManagerProvider.get().isFeatureEnabled("musicSharing")) {
                contextMenuHelper.hideMenuItem(menu, R.id.context_share);
                contextMenuHelper.hideMenuItem(menu, R.id.context_copy_share_link);
            }

            // Counts below two include an empty selection, so single-item actions stay visible for
            // zero or one selected rows.
            boolean singleSelected = selection.size() < 2;
            if (singleSelected) {
                contextMenuHelper.showMenuItem(menu, R.id.context_open);
                contextMenuHelper.showMenuItem(menu, R.id.context_play_from_this);
                contextMenuHelper.showMenuItem(menu, R.id.context_info);
            } else {
                contextMenuHelper.hideMenuItem(menu, R.id.context_open);
                contextMenuHelper.hideMenuItem(menu, R.id.context_play_from_this);
                contextMenuHelper.hideMenuItem(menu, R.id.context_info);
            }

            return false;
        }
    }

    public void setListener(WifiStateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // While selecting, a tap behaves like a long click and toggles that row instead of playing
        // it.
        if (actionMode != null) {
            onItemLongClick(parent, view, position, id);
            return;
        }

        if (adapter == null) {
            return;
        }

        PlayNowDescriptionItem item0 = (PlayNowDescriptionItem) adapter.getItem(position);
        if (item0 == null) {
            return;
        }

        SongDescriptionItem item = item0.getSongDescriptionItem();
        if (item == null) {
            return;
        }

        // Rows that may not be opened stop here; handleRestrictedItem may already have started a
        // transcode flow for them.
        if (handleRestrictedItem(item, R.id.context_open)) {
            return;
        }

        if (musicService != null) {
            // Items are compared by identity. Example: paused on song A, tapping A resumes it
            // through togglePlayback; tapping B while paused, or any row while playing, restarts
            // playback from that row.
            if (MusicPlayerListener.State.Paused == musicService.playbackState) {
                if (item0 == musicService.currentItem) {
                    musicService.togglePlayback();
                } else {
                    musicService.restartPlayback(item0);
                }
            } else {
                musicService.restartPlayback(item0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // Toggling means a second long click on the same row deselects it; the action mode is
        // started only once and stays open even if the selection becomes empty.
        if (adapter != null) {
            adapter.toggleSelection(position);
            adapter.setSelectionEnabled(true);
        }

        if (actionMode == null) {
            // The hosting activity must be an AppCompatActivity for the support action mode cast.
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        }

        if (null != listener) {
            listener.onWifiStateChanged(true);
        }

        return true;
    }

    /**
     * Returns true when the caller must stop: either opening is not permitted, or the item needs
     * transcoding and an open action has been started for it with this fragment as its listener.
     * Returns false when the item can be opened.
     */
    protected boolean handleRestrictedItem(DescriptionItem item, int itemId) {
        if (permissionController == null) {
            permissionController = new PermissionController(getActivity(), mLog);
        }
        PermissionController.PermissionType type = permissionController.getOpenPermission(item);
        if (PermissionController.PermissionType.NOT_PERMITTED == type) {
            return true;
        }
        if (PermissionController.PermissionType.NOT_TRANSCODED == type) {
            // The menu id passed in is given to the action, and the bundle describes the single
            // item with its file type.
            transcodeHelper.create(getActivity(), item, itemId)
                    .canStart(featureProvider.get().createItemBundle(item, item.getFileType(),
                            1, false), this);
            return true;
        }
        return false;
    }

    /**
     * Fields hold only the latest tick; if several ticks arrive before run executes, it sees the
     * last item, position and top.
     */
    private class SongUpdater implements Runnable {
        private PlayNowDescriptionItem item;
        private int position;
        private int top;
        private volatile boolean pendingNewSong;

        public void update(PlayNowDescriptionItem item, int position, int top, boolean pendingNewSong){
            this.item = item;
            this.position = position;
            this.top = top;
            // The new-song flag is sticky. Example: a tick for a new song sets it true, and a
            // later tick for the same song (false) before run executes leaves it true, so the full
            // update is not lost.
            if (!this.pendingNewSong || pendingNewSong){
                this.pendingNewSong = pendingNewSong;
            }
        }

        // runOnUiThread
        @Override
        public void run() {
            if (adapter == null){
                return;
            }

            // On a new song the adapter gets a null view and redraws from scratch, then the flag
            // is cleared.
            if (pendingNewSong){
                adapter.updateNowPlaying(null, item, position, top);
                if (item != null){
                    mLog.d("RecentlyPlayedSongsFragment", "new song? %s", item.getSongDescriptionItem().getTitle());
                } else {
                    mLog.d("RecentlyPlayedSongsFragment", "new song == null ");
                }
                pendingNewSong = false;
            } else if (listView != null && item != null) {
                // Only an on-screen row is updated in place; getChildAt takes an index relative to
                // the first visible row. Example: first=10, itemPos=12 gives child 2. Rows off
                // screen just get their playback info stored.
                int itemPos = adapter.indexOfItem(item);
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                if (itemPos >= first && itemPos <= last) {
                    View view = listView.getChildAt(itemPos - first);
                    if (view != null) {
                        adapter.updateNowPlaying(view, item, position, top);
                    }
                } else {
                    adapter.setPlaybackInfo(item, position, top);
                }
            }
        }
    }

    @Override
    public void onTrackProgress(PlayNowDescriptionItem item, int position, int top) {
        // Identity comparison: onTrackChanged also sets currentItem, so the first tick after a
        // track change reports no new song and takes the in-place path.
        boolean isNewSong = currentItem != item;
        if (isNewSong) {
            currentItem = item;
        }

        // songUpdater is non-null here because the connection creates it before registering this
        // listener.
        songUpdater.update(item, position, top, isNewSong);

        Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs the updater at once when already on the UI thread, otherwise it
            // is queued.
            activity.runOnUiThread(songUpdater);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The listener is removed on pause so that progress ticks stop while the screen is not
        // visible. It is added again on resume, or when the service connects.
        if (musicService != null) {
            musicService.removeMusicPlayerListener(this);
            musicControlsView.setMusicService(null);
        }

        // Saves the first visible row and its top offset. Example: row 7 scrolled 30 px above the
        // list edge stores position 7 and top -30, which onCreateView reads back.
        if (adapter != null && listView != null) {
            int position = listView.getFirstVisiblePosition();
            View cur = listView.getChildAt(0);
            int top = cur == null ? 0 : cur.getTop();

            preferences.putInt("recently_played_selected_position", position);
            preferences.putInt("recently_played_top_position", top);
            mLog.d("RecentlyPlayedSongsFragment", "saveScrollPosition(), position: %d, top: %d", position, top);
        }
    }

    /**
     * The updater is created before the listener is added, so onTrackProgress never finds it null;
     * each reconnect replaces it and drops any pending new-song flag.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mLog.v("RecentlyPlayedSongsFragment", "MusicService Connected");
            songUpdater = new SongUpdater();
            musicService = ((MusicService.MusicBinder) service).getService();
            musicService.addMusicPlayerListener(RecentlyPlayedFragment.this);
            if (musicControlsView != null) {
                musicControlsView.setMusicService(musicService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mLog.v("RecentlyPlayedSongsFragment", "MusicService Disconnected");
            if (musicService != null) {
                musicService.removeMusicPlayerListener(RecentlyPlayedFragment.this);
            }
            musicService = null;
            if (musicControlsView != null) {
                musicControlsView.setMusicService(null);
            }
        }
    };

    @Override
    @SuppressLint("MissingSuperCall")
    public void onResume()
    {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // Starting the service as well as binding keeps it running after the fragment unbinds
            // in onStop.
            activity.startService(new Intent(activity.getApplicationContext(), MusicService.class));
            activity.bindService(new Intent(activity.getApplicationContext(), MusicService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // On a repeat resume the service may already be connected, and the bind of a connection
        // still bound brings no connection callback, so the fragment listens again and the
        // controls are given the service straight away.
        if (musicService != null) {
            mLog.d("RecentlyPlayedSongsFragment", "onResume : MusicControlsView.setMusicService");
            musicService.addMusicPlayerListener(this);
            musicControlsView.setMusicService(musicService);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reloads the list each time the fragment becomes visible again.
        refreshAdapter();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Activity activity = getActivity();
        // Unbinds only after a connection has set musicService; any exception from unbinding is
        // swallowed. musicService keeps its value, which onResume relies on.
        if (activity != null && musicService != null) {
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStateChanged(State state)
    {
    }

    @Override
    public void onTrackChanged(PlayNowDescriptionItem item)
    {
        // Moves the list to the new track; indexOfItem returning -1 means it is not in the list,
        // so the list does not scroll.
        if (item != null && adapter != null) {
            int position = adapter.indexOfItem(item);
            currentItem = item;
            if (listView != null && -1 != position) {
                listView.setSelection(position);
            }
        }
    }

    @Override
    public void onTaskUpdated(BundleTask task, int progress)
    {
    }

    /**
     * Like isDone, dismisses the delayed dialog if the task asked for it and refreshes the list;
     * it returns false.
     */
    @Override
    public boolean accepts(BundleTask task) {
        dismissDelayedDialog(task);
        refreshAdapter();
        return false;
    }

    /**
     * Ignored while detached; otherwise non-empty data hides the empty message and restores
     * scroll, and empty data shows the warning text.
     */
    class AdapterObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            if (getActivity() != null) {
                if (adapter != null && !adapter.isEmpty()) {
                    hideEmptyView2();
                    restoreScrollPosition2();
                } else {
                    showEmptyView3(RecentlyPlayedFragment.this.getString(
                            R.string.warning_empty_play_now));
                }
            }
        }
    }

    /**
     * Looks for the main_layout ancestor of the list and removes any child with the empty_view id;
     * nothing happens when that ancestor is not found.
     */
    public void hideEmptyView2()
    {
        mLog.d("RecentlyPlayedSongsFragment", "hideEmptyView()");
        if (emptyMessageView == null) {
            mLog.d("RecentlyPlayedSongsFragment", "hideEmptyView, mEmptyMessageView is null");
            return;
        }
        ViewParent mainLayout = mBaseActivityUtils.findParentById(listView, R.id.main_layout);
        if (mainLayout != null) {
            ViewGroup parent = (ViewGroup) mainLayout;
            View alreadyIn = parent.findViewById(R.id.empty_view);
            if (alreadyIn != null) {
                parent.removeView(alreadyIn);
            }
        }
    }

    /**
     * Removes any existing empty view first, so repeated calls do not stack copies. It then adds
     * the message centred to fill the parent and registers it as the list's empty view.
     */
    public void showEmptyView3(String str)
    {
        mLog.d("RecentlyPlayedSongsFragment", "showEmptyView()");
        if (emptyMessageView == null) {
            mLog.d("RecentlyPlayedSongsFragment", "showEmptyView, mEmptyMessageView is null");
            return;
        }
        ViewParent mainLayout = mBaseActivityUtils.findParentById(listView, R.id.main_layout);
        if (mainLayout != null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams emptyViewParams = mBaseActivityUtils.createLayoutParams(
                    ((ViewGroup) mainLayout).getLayoutParams(), Gravity.CENTER, params);
            ViewGroup parent = (ViewGroup) mainLayout;
            View alreadyIn = parent.findViewById(R.id.empty_view);
            if (alreadyIn != null) {
                parent.removeView(alreadyIn);
            }
            emptyMessageView.setText(str);
            parent.addView(emptyMessageView, emptyViewParams);
            listView.setEmptyView(emptyMessageView);
        }
    }

    public void restoreScrollPosition2()
    {
        // Runs 250 ms later rather than at once. After one restore the values reset to -1 and 0,
        // so later data changes do not jump back. Example: saved 7 and -30 give
        // setSelectionFromTop(7, -30).
        if (-1 != selectedPosition) {
            final Runnable restore = new Runnable() {
                @Override
                public void run()
                {
                    if (listView != null) {
                        mLog.d("RecentlyPlayedSongsFragment", "restoreScrollPosition(), position: %d, top: %d", selectedPosition, topPosition);
                        listView.setSelectionFromTop(selectedPosition, topPosition);
                        selectedPosition = -1;
                        topPosition = DEFAULT_POSITION;
                    }
                }
            };

            handler.postDelayed(restore, 250L);
        }
    }

    public void refreshAdapter()
    {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public boolean isActionModeActive()
    {
        return actionMode != null;
    }

    public void showProgressDialog()
    {
        dialogFactory.postDismiss(getActivity(), progressDialog);
    }

    public void hideProgressDialog()
    {
        dialogFactory.postShow(getActivity(), progressDialog);
    }

    /**
     * finish() leads to onDestroyActionMode, which also disables selection and notifies the
     * listener.
     */
    public void clearSelection()
    {
        if (adapter != null) {
            adapter.clearSelection();
        }

        if (isActionModeActive() && listener != null) {
            listener.onWifiStateChanged(false);
            actionMode.finish();
        }
    }

    /**
     * Copy-link is hidden when the feature store disables it, before onPrepareActionMode applies
     * its per-selection rules.
     */
    protected void onCreateContextualMenu(android.view.MenuInflater menuInflater, Menu menu)
    {
        menuInflater.inflate(R.menu.playnow_context_menu, menu);

        if (featureManagerProvider.get().isCopyShareLinkDisabled()){
            contextMenuHelper.hideMenuItem(menu, R.id.context_copy_share_link);
        }
    }

    /**
     * Maps each selected play-now item to its song, skipping missing rows and restricted songs.
     * HashMap order means actions run in no particular order, and duplicate positions collapse to
     * one entry.
     */
    protected boolean onContextItemSelected(MenuItem item, List<Integer> selectedItems)
    {
        mLog.d("RecentlyPlayedSongsFragment", "context MenuItem title=%s, id=%d",
                item.getTitle(), item.getItemId());

        if (adapter == null) {
            return false;
        }

        final int itemId = item.getItemId();

        Map<PlayNowDescriptionItem, DescriptionItem> items = new HashMap<PlayNowDescriptionItem, DescriptionItem>();
        for (int position : selectedItems) {
            PlayNowDescriptionItem playNowItem = (PlayNowDescriptionItem)adapter.getItem(position);
            if (playNowItem == null) {
                continue;
            }
            SongDescriptionItem descItem = playNowItem.getSongDescriptionItem();
            // Each selected song is checked with the open id whatever action was chosen, so a
            // restricted song may start its own transcode flow here.
            if (handleRestrictedItem(descItem, R.id.context_open)) {
                descItem = null;
            }
            if (descItem != null) {
                items.put(playNowItem, descItem);
            }
        }

        // When the playing item is among those removed, the service gets the list first and the
        // adapter is updated only if the service returns false; with no service connected nothing
        // happens. Otherwise the adapter is updated directly.
        if (itemId == R.id.context_remove_from_play_now) {
            ArrayList<PlayNowDescriptionItem> itemsToRemove = new ArrayList<PlayNowDescriptionItem>(items.keySet());
            if (items.containsKey(currentItem)) {
                if (musicService != null && !musicService.playNowList(itemsToRemove, null)) {
                    adapter.submitItems(itemsToRemove);
                }
            } else {
                adapter.submitItems(itemsToRemove);
            }
        } else {
            for (Map.Entry<PlayNowDescriptionItem, DescriptionItem> entry : items.entrySet()) {
                PlayNowDescriptionItem playNowItem = entry.getKey();
                DescriptionItem descItem = entry.getValue();
                if (itemId == R.id.context_favorite) {
                    // The list is reset for every song, so with several songs selected only the
                    // last one remains for isDone.
                    this.selectedItems.clear();
                    this.selectedItems.add(playNowItem);
                    ArrayList<DescriptionItem> favoriteItems = new ArrayList<>();
                    favoriteItems.add(descItem);

                    FavoriteAction favoriteAction = favoriteHelper.create(getActivity(), favoriteItems, true,
                            apiConfig, settingsHelper, cacheHelper, mApiConfigManager);
                    activeOperation = favoriteAction;
                    Bundle dataBundle = featureProvider.get().createDismissBundle(true);
                    favoriteAction.canStart(dataBundle, this);
                } else if (itemId == R.id.context_play_from_this) {
                    if (musicService != null) {
                        // Play-from-this and open both restart playback on the item and differ
                        // only in the restoreEnabled value set first.
                        musicService.restoreEnabled = true;
                        musicService.restartPlayback(playNowItem);
                    }
                } else if (itemId == R.id.context_open) {
                    if (musicService != null) {
                        musicService.restoreEnabled = false;
                        musicService.restartPlayback(playNowItem);
                    }
                } else if (itemId == R.id.context_download) {
                    ArrayMap<String, String> details = new ArrayMap<String, String>();
                    // One analytics event with count 1 is sent per selected song before its load
                    // starts.
                    details.put("Media Type", "Song");
                    details.put("Count", "1");
                    eventTracker.trackEvent(R.string.event_media_download, details);
                    downloadHelper.loadItem(descItem, false, false);
                } else if (itemId == R.id.context_share
                        || itemId == R.id.context_copy_share_link) {
                    boolean copyLinkOnly = (itemId == R.id.context_copy_share_link);
                    shareHelper.showCopyrightWarningIfNeeded(getActivity(),
                            new SongPlayAction(this, descItem, copyLinkOnly));
                } else if (itemId == R.id.context_info) {
                    // Opens details for each mapped song; the menu offers this entry only when at
                    // most one row is selected.
                    Bundle dataBundle = featureProvider.get().createItemBundle(descItem, descItem.getFileType(), 1, false);
                    ItemDetailsPresenter presenter = infoHelper.create(getActivity());
                    activeOperation = presenter;
                    presenter.canStart(dataBundle, this);
                }
            }
        }

        return true;
    }

    @Override
    public boolean isDone(BundleTask task) {
        // After the delayed dialog, if a favorite was just started for an item, a fresh play-now
        // task is run for it. The previous task is cancelled first, success refreshes the list and
        // errors are reported as handled.
        dismissDelayedDialog(task);

        if (!selectedItems.isEmpty()) {
            PlayNowDescriptionItem item = selectedItems.get(0);

            AbstractTaskCallback<Object> callback = new AbstractTaskCallback<Object>()
            {
                @Override
                public void onSuccess(Object objectBundle)
                {
                    refreshAdapter();
                }

                @Override
                public boolean handleError(Exception e)
                {
                    return true;
                }
            };

            if (playNowTask != null) {
                playNowTask.cancel();
                playNowTask = null;
            }

            playNowTask = taskFactory.create(callback, 6);
            playNowTask.startWith(item, item.getSongDescriptionItem());
        }

        // Tasks of type 14 also mark the local song store dirty, record the current time under the
        // favorite timestamp key and refresh the list.
        if (14 == task.getType()) {
            songStore.markLocalDbDirty();
            timestampPreferences.putLong("data_change_type_favorite_timestamp",
                    System.currentTimeMillis());
            refreshAdapter();
        }

        return false;
    }

    /**
     * The key defaults to false, so tasks whose bundle lacks it leave the delayed dialog alone.
     */
    protected void dismissDelayedDialog(BundleTask task) {
        if (task.getBundle().getBoolean("delayed_dismiss_dialog", false)) {
            dialogFactory.clearDelayedDialog(true);
        }
    }

}
