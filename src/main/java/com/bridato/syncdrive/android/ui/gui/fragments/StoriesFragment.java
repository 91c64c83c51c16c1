/*
 * Shows a paged list of stories, or the scenes of one story, in a RecyclerView and sends taps,
 * long presses, options-menu commands and action-mode commands to helpers that open, share,
 * download, favorite, delete, print or move the items. onCreate turns the fragment arguments into
 * a ListQueryDto and picker flags. onCreateView picks a layout manager from displayMode, builds
 * the adapter and presenter through initData, and registers a local broadcast receiver that
 * refreshes the list. Paging is driven by scrolling: when the last row sits at the bottom, a
 * StoryCountTask fetches the total, and onCountLoaded requests the next page; loadingNextPage and
 * lastLoadTime throttle these requests. Selection goes through getCurrentItems, which expands
 * selected stories into their media items and records their templates for analytics, print tags
 * and sharing.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.collection.ArrayMap;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.RecyclerViewHolderProvider;
import com.bridato.syncdrive.android.ui.gui.widget.SquareGridLayoutManager;
import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;
import com.minonia.android.di.ViewInjector;
import com.minonia.android.features.welbevik.model.payload.AlbumType;
import com.minonia.android.features.welbevik.view.WelbeVikActivity;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.features.stories.tasks.StoryCountTask;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.btcloud.R;

import app.account3.SyncNotificationListener;
import androidx.appcompat.view.ActionMode;
import app.adapters.factory.AdapterCreator;
import app.album.action.FavoriteActionFactory;
import app.auth6.AuthSession;
import app.binding.PresenterFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.clientsync.query.VaultSyncManager;
import app.zenvara.ZenvaRaResult;
import app.ui.widget.SpacingItemDecoration2;
import description3.DescriptionLoader;
import app.dialog.DialogPresenterFactory;
import app.dialog.ItemOpener;
import app.gallery.GalleryIntentFactory;
import app.gallery.StoryItemHelper;
import app.lazy.SettingsHolder;
import app.deeplink.MenuActionListener;
import app.network4.Base;
import app.request3.RequestBuilder;
import app.casting.view.SlideCastingView;
import app.ui.keyboard.KeyboardHelper;
import app.stories2.StoryDescriptionCache;
import stories.MediaStoryData;
import app.calveno.CalveNo;
import transfer.BundleTask;
import features.stories.ui.StoryItemDescriptionMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * T is the cursor item type the adapter yields. Story lists cast it to StoryDescriptionItem and
 * scene lists cast it to StoryItemDescription, so the adapter type chosen in initData must match
 * the query type. The fragment also serves as the adapter's loading listener, the story-count
 * callback and the touch listener.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class StoriesFragment<T extends AbstractCursorDescriptionItem> extends AbstractDataFragment<T>
        implements View.OnTouchListener, CursorDescriptionItemAdapter.DataLoadingListener, DescriptionListener,
        StoryCountTask.StoryCountListener {

    /**
     * Every log call in this class passes this tag, mostly through buildLogTag, so the entries can
     * be filtered by this class.
     */
    static final String TAG =
            StoriesFragment.class.getSimpleName();


    /**
     * After delete, favorite and SelveTro actions complete, markLocalDbDirty is called on this
     * handler before the list is refreshed.
     */
    VaultSyncManager mMediaActionsHandler;

    /**
     * Passed to the presenter factory in initData along with the adapter.
     */
    GalleryIntentFactory itemLoader;

    /**
     * Builds the open intent that onPathChanged hands back to the calling activity as its result.
     */
    FileIntentFactory mFileIntentFactory;

    /**
     * Supplies the location-service status for the location reminder. Its checkMDNChange result
     * decides whether a story opened from a notification plays.
     */
    NabUtil mNabUtil;

    KeyboardHelper fileHelper;

    /**
     * Resolves a story's display title. The title names the GridActivity screen and heads the
     * save-as-album dialog.
     */
    StoryItemHelper mStoryItemHelper;

    /**
     * Handed to the adapter factory when initData creates the adapter.
     */
    ThumbnailManager mThumbnailManager;

    /**
     * authSession, dataStore and cacheManager are used only to build the favorite task, through
     * favoriteStoryHelper.
     */
    AuthSession authSession;

    DateAndUrlConverter dataStore;

    RequestBuilder cacheManager;

    /**
     * Not read here. onCreateView only requires it to be non-null and fails fast if it is missing.
     */
    Base lifecycleHelper;

    /**
     * Moves the expanded selection into the private folder when the make-private action is chosen.
     */
    PrivateFolderActions privateFolderManager;

    /**
     * Creates the album action launcher whose intent is started with request code 1 when a story
     * is saved as an album.
     */
    AlbumActionLauncherFactory welbeVikDialogs;

    /**
     * Moves or copies the expanded selection, together with the selected ids, for the
     * shared-folder and copy-to-cloud actions.
     */
    ObtaZoActions obtaZoManager;

    /**
     * Its package name is the prefix of both broadcast actions the story receiver listens for.
     */
    AppInfo mAppInfo;

    /**
     * Local broadcast manager used to register storyCompletionReceiver in onCreateView and to
     * unregister it in onCreateView and onDestroy.
     */
    LocalBroadcastManager broadcastManager;

    /**
     * Updates the search menu item with the enabled state from isSearchEnabled and the screen
     * title for the query type.
     */
    MenuActionListener mMenuItemHelper;

    /**
     * Bottom progress bar. loadNextPage shows it. onDataLoaded, an upward scroll, or entering
     * selection mode hides it.
     */
    ProgressBar progressBar;

    /**
     * Set only in display mode 3. When non-null, configuration changes redraw the adapter and
     * reset the span count from the story_item_column resource.
     */
    GridLayoutManager gridLayoutManager;

    /**
     * Set by loadNextPage and cleared by onDataLoaded, by an upward scroll, or by entering
     * selection mode. While it is true, onInternalScroll starts no new count task.
     */
    private boolean loadingNextPage;

    /**
     * Time of the last page request or page completion. onInternalScroll starts another count task
     * only after more than 1000 ms have passed since this time.
     */
    private long lastLoadTime;

    /**
     * RecycledViewPool taken from a RecyclerViewHolderProvider activity in onAttach, shared with
     * the adapter in initData and dropped in onDetach.
     */
    private RecyclerView.RecycledViewPool scrollListener;

    /**
     * Id of the single story shown in scene mode, read from "group_description_item_key". initData
     * uses it as the query filter uid and getStoryItems uses it as the storyCache key. In list
     * mode it stays null unless set from outside.
     */
    public String storyId;

    /**
     * The three picker flags come from the fragment arguments and are copied into the bundle for
     * GridActivity when a story opens.
     */
    private boolean isPicker;

    private boolean isPickerForSharing;

    /**
     * The current broadcast receiver. It is replaced on each onCreateView and nulled after it is
     * unregistered in onDestroy.
     */
    private StoryCompletionReceiver storyCompletionReceiver;

    SearchView searchView;

    /**
     * Collapsed when action mode ends while a story search is active.
     */
    private MenuItem searchMenuItem;

    /**
     * Story picked for save-as-album. onActivityResult reads it for request code 1 and applies the
     * returned name to it.
     */
    StoryDescriptionItem pendingStory;

    /**
     * At most one count task runs at a time, because startStoryCountTask cancels the previous task
     * before starting a new one.
     */
    private StoryCountTask storyCountTask;

    /**
     * Created in onCreate. openItem uses it, and dismissDialog closes its retrieval dialog when a
     * picked item arrives or fails.
     */
    protected ItemOpener itemOpener;

    /**
     * In get-content picker mode, items open through itemOpener.openItem, stories open with
     * startActivityForResult, long presses are ignored and picker menu items are hidden.
     */
    protected boolean isPickerForGetContent;

    public DialogFactory dialogFactory;

    AdapterCreator adapterFactory;

    PresenterFactory recyclerAdapterFactory;

    /**
     * Downloads one or several selected items, and holds the favorite task before that task is
     * performed.
     */
    DescriptionLoader downloadManager;

    DialogPresenterFactory openHelperFactory;

    SyncNotificationListener syncNotificationListener;

    /**
     * Its handler receives the data-change message sent after a delete action.
     */
    MessageLooperThread eventBus;

    /**
     * Not read here. onPrepareOptionsMenu only requires it to be non-null for story lists.
     */
    BackupStatusListener storyMenuConfig;

    public StoryDescriptionCache storyCache;

    /**
     * Opens the grid picker for the add-to action, then opens the chosen group with the expanded
     * selection in onAlbumPlaylistPicked.
     */
    PickerHelper playlistWelbeVik;

    /**
     * Provides the reminder tap check and the 15-day check used by showLocationReminderIfNeeded.
     */
    NabUiUtils mNabUiUtils;

    /**
     * Not read here. onStoryClick2 only requires it to be non-null before building the bundle.
     */
    SettingsHolder bundleFactory;

    /**
     * Creates the favorite task for selected items that are not yet favorites.
     */
    FavoriteActionFactory favoriteStoryHelper;

    /**
     * The favorite branch of onActionItemClickedSherlock assigns this field. Other branches
     * declare local lists of the same name that hide it.
     */
    protected List<DescriptionItem> selectedItems = new ArrayList<>();

    /**
     * Refreshes the list when the story completion or stories changed broadcast arrives. It skips
     * the refresh while a story search is active, so search results are not replaced by the full
     * list.
     */
    private class StoryCompletionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mLog.d(buildLogTag(TAG), "StoryCompletionReceiver.onReceive");
            // The adapter is null until initData runs, and refreshing then would have nothing to
            // reload.
            if (descriptionItemAdapter != null && !query.isStoriesSearch()) {
                refreshView();
            }
        }
    }
    
    /**
     * Starts true. onCreate overwrites it from "auto_init_data_on_create", which defaults to
     * false, and onCreateView reads it to decide whether to call initData.
     */
    private boolean autoInitData = true;
    /**
     * Templates of the currently selected stories. getCurrentItems rebuilds it in list mode, and
     * onCreate sets a single entry in scene mode. Analytics keys, print-shop tags and the share
     * handler all read it.
     */
    private List<String> selectedStoryTemplates=new ArrayList<String>();


    
    /**
     * Expands the selection into media items. For GALLERY_STORIES, each selected story's media ids
     * are resolved and appended in selection order, and only the last story's hero item is moved
     * to the end. For example, stories A with m1,m2 and B with m3,m4 and hero m3 give m1,m2,m4,m3.
     * For scene lists, each selected scene maps to one item. Any other type returns an empty list.
     */
    @Override
    protected List<DescriptionItem> getCurrentItems() {
        mLog.d(buildLogTag(TAG),"getSelectedItems");
        final List<T> items = getSelectedItems();
        ArrayList<DescriptionItem> selected=new ArrayList<>();
        if("GALLERY_STORIES".equals(query.getTypeOfItem())) {
            // Cleared on each call so the templates match the current selection, because many
            // actions call this method again.
            selectedStoryTemplates.clear();
            for (int i = 0; i < items.size(); i++) {
                final StoryDescriptionItem storyItem =
                        (StoryDescriptionItem) items.get(i);
                List<String> mediaItems = storyItem.getStoryMediaIdList();
                selected.addAll(descriptionItemResolver.toDescriptionItems(mediaItems));
                // only the last story's hero item is moved to the end of the list
                if (i == items.size() - 1) {
                    DescriptionItem item = storyItem.getHeroItem();
                    // If the hero is not among the media items, the order is left unchanged.
                    // remove takes out only the first equal occurrence.
                    if (selected.contains(item)) {
                        selected.remove(item);
                        selected.add(item);
                    }
                }
                // One template is added per selected story, so two stories with the same template
                // add it twice.
                selectedStoryTemplates.add(storyItem.getStoryTemplate());
            }
            mLog.d(TAG,"Selected stories title - %s",selectedStoryTemplates);
        }
        else if ("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(query.getTypeOfItem())) {
            // In scene mode the templates are not touched here; onCreate set them.
            for (T item: items)
            {
                selected.add(getStoryDescriptionMapper().toDescriptionItem((StoryItemDescription) item));
            }
        }
        return selected;
    }

    /**
     * Prepares the presenter and item before opening. The source type becomes storyId, which is
     * null in list mode. A missing author is filled from the query's artist name, and the item
     * position is set to the total item count. Get-content pickers use itemOpener.openItem and log
     * a ModelException; other modes open through the presenter. Both paths reset the selection
     * afterwards, while a null item returns early.
     */
    @Override
    public void openItem(DescriptionItem item) {
        mLog.d(buildLogTag(TAG), "open");
        if (item == null) {
            mLog.w(buildLogTag(TAG), "item is null!!");
            return;
        }
        mLog.d(buildLogTag(TAG), "updateStoryDescriptionItem");
        // Cleared first so that a story id from an earlier call does not carry over when storyId
        // is null.
        descriptionFilesVisitor.setSourceType(null);
        if (storyId != null) {
            descriptionFilesVisitor.setSourceType(storyId);
        }
        item.setAdapterType(getQueryType());
        if (TextUtils.isEmpty(item.getAuthor())) {
            item.setAuthor(query.getArtistName());
        }
        descriptionFilesVisitor.setItemPosition(getTotalItemCount());
        if (isPickerForGetContent) {
            try {
                itemOpener.openItem(item);
            } catch (ModelException e) {
                mLog.e(TAG, "Failed to open generic item", e);
            }
        } else {
            itemOpener.open(item, descriptionFilesVisitor);
        }
        resetSelectedPosition();
    }

    /**
     * Opens one story in GridActivity. The method tracks a media-open event, packs the picker
     * flags, adapter type, title, options menu, story id and template into a bundle, and starts
     * the activity. The story object is put into storyCache under its id before launch, because
     * the bundle carries only the id.
     */
    public void onStoryClick2( T itemDescription )
    {
        mLog.d( buildLogTag( TAG ), "onStoryClick" );

        ArrayMap<String, String> properties = new ArrayMap<>();
        properties.put("Media Type", "Story");
        properties.put("Page", getString(R.string.screen_photos_and_videos_stories));
        analyticsTracker.trackEvent(R.string.event_media_open, properties);

        StoryDescriptionItem storyDescriptionItem = ( StoryDescriptionItem ) itemDescription;
        FragmentActivity activity = getActivity();

        // Fails fast if injection did not supply this dependency, before any bundle work is done.
        Objects.requireNonNull(bundleFactory);
        Bundle bundle = new Bundle();
        if ( isPicker )
        {
            bundle.putBoolean( "is_picker", true );
        }
        if ( isPickerForGetContent )
        {
            bundle.putBoolean( "is_picker_for_get_content", true );
        }
        if ( isPickerForSharing )
        {
            bundle.putBoolean( "is_picker_for_sharing", true );
        }
        bundle.putString("adapter_type", "TYPE_GALLERY_WITH_SPECIFIC_STORY");
        bundle.putString("name", mStoryItemHelper.resolveTitle(storyDescriptionItem));
        bundle.putInt("options_menu_res_id",
                R.menu.gallery_with_specific_story_options_menu);
        storyCache.putItem(storyDescriptionItem.getStoryId(), storyDescriptionItem);
        bundle.putString("group_description_item_key", storyDescriptionItem.getStoryId());
        bundle.putString("Story Template",storyDescriptionItem.getStoryTemplate());

        // Fails fast if placeholder is null, before the intent is built.
        Objects.requireNonNull(placeholder);
        Intent gridIntent = new Intent( activity, GridActivity.class );
        // A HashMap is Serializable, so it can travel as the "Story Analytics" extra.
        HashMap storyAnalytics = new HashMap<>();
        storyAnalytics.put("Source", "Stories Section");
        storyAnalytics.put("Type",storyDescriptionItem.getStoryTemplate());
        gridIntent.putExtra("Story Analytics",storyAnalytics);
        gridIntent.putExtras( bundle );

        // In get-content picker mode the activity, not the fragment, starts GridActivity for a
        // result with request code 49379, so the picked result returns to the activity. Other
        // modes start it as a new task.
        if ( isPickerForGetContent )
        {
            activity.startActivityForResult( gridIntent, 49379 );
        }
        else
        {
            startIntentWithFlags( gridIntent );
        }
    }

    /**
     * Only logs; a picked item that starts downloading needs no action here.
     */
    @Override
    public void onDescriptionItem(DescriptionItem item) {
        mLog.d(buildLogTag(TAG), "onPickedItemStartedDownloading(%s)", item);
     
    }

    /**
     * The pending flag comes from "is_action_mode_activated" in onCreate. onCreateView calls this
     * method last, after the adapter exists.
     */
    @Override
    protected void openActionModeIfNeeded() {
        mLog.d(buildLogTag(TAG), "openActionModeIfNeeded");
        if (getPendingActionMode()) {
            startActionMode();
        }
    }

    /**
     * Opens a story only when exactly one item is selected and the query type is known. Zero or
     * several items open nothing, but the selection is still reset.
     */
    public void openSelectedItem() {
        List<T> items = null;
        if (mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            items = getSelectedItems();
        }
        if (items != null && 1 == items.size()) {
            onStoryClick2(items.get(0));
        }
        resetSelectedPosition();
    }

    /**
     * Rebuilds the media list of the story shown in scene mode, using storyId as the storyCache
     * key and moving the hero item to the end as getCurrentItems does for a single story. The
     * cache must hold an item for storyId. The options-menu share and copy-link actions use this
     * method.
     */
    protected List<DescriptionItem> getStoryItems()
    {
        StoryDescriptionItem storyItem = storyCache.getItem( storyId );
        List<String> mediaItems = storyItem.getStoryMediaIdList();
        List<DescriptionItem> temp = getStoryDescriptionMapper().toDescriptionItems(mediaItems);
        DescriptionItem item=storyItem.getHeroItem();
        if ( temp.contains( item ) )
        {
            temp.remove( item );
            temp.add( item );
        }
        return temp;
    }

    /**
     * Returns the field itself rather than a copy, so a later getCurrentItems call changes what a
     * caller holds.
     */
    @Override
	protected List<String> getAnalyticsKeys()
	{
		return selectedStoryTemplates;
	}

    /**
     * Finds the reminder by its tag and removes it. commitAllowingStateLoss lets the removal run
     * even after the activity's state has been saved.
     */
    protected void removeLocationReminder() {
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("StoriesLocationReminderFragment");
        if (prev != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Only logs. No page is requested, and loadingNextPage is left unchanged because no page
     * request was made.
     */
    @Override
    public void onCountError(Exception e) {
        mLog.e(buildLogTag(TAG), "StoriesCountTask.Callback.onError()", e);
    }

    /**
     * pattern is an XML resource the CalveNo instance is built from. The tile_spacing dimension
     * sets the gap between tiles.
     */
    protected void setMosaicLayout(int pattern) {
    	MosaicLayoutManager mosaicManager;
        CalveNo calveNo = new CalveNo(getActivity().getResources(), pattern);
        mosaicManager = new MosaicLayoutManager(getActivity(), calveNo,
                getResources().getDimensionPixelSize(R.dimen.tile_spacing));
        recyclerView.setLayoutManager(mosaicManager);
    }

    /**
     * Acts only for GALLERY_STORIES. The reminder fragment appears when location services are on,
     * the 15-day check reports true and the tap check reports false; in every other case it is
     * removed. replace with a fixed tag keeps repeated calls from stacking fragments.
     */
    protected void showLocationReminderIfNeeded() {
        if(query.getTypeOfItem().equals("GALLERY_STORIES")){
           boolean isReminderAlreadyShown = mNabUiUtils.locationReminderNotificationTapCount();
            boolean isLastReminderDiff = mNabUiUtils.checkIf15DaysLimitCrossed();
          boolean isLocationServicesOn = mNabUtil.getLocationServiceStatus();
            if (isLocationServicesOn && isLastReminderDiff && !isReminderAlreadyShown) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.stories_location_reminder_container, new LocationReminderFragment(), "StoriesLocationReminderFragment");
                ft.commitAllowingStateLoss();
            } else {
                removeLocationReminder();
            }
        }
    }

    /**
     * Passes the expanded selection only when the activity implements SlideCastingView; otherwise
     * the call does nothing.
     */
    @Override
    public void openSlideShow() {
        mLog.d(buildLogTag(TAG),"handleCreateSlideShow");
        FragmentActivity activity = getActivity();
        if(activity instanceof SlideCastingView){
            List<DescriptionItem> items = getCurrentItems();
            ((SlideCastingView) activity).slideCastingDataItemsLoaded(items, activity);
        }
    }

    /**
     * Both hide helpers are called after a menu is inflated, so these entries never stay visible
     * in this fragment's action-mode menus.
     */
    public void hideDeleteStoryItem(Menu menu) {
        menuHelper.hideMenuItem(menu, R.id.context_delete_story);
    }

    public void hideRemoveItem(Menu menu) {
        menuHelper.hideMenuItem(menu, R.id.context_remove);
    }

    /**
     * Taps are ignored until the fragment is attached and the adapter exists. In action mode
     * without multi-select, a tap acts as a long press. If toggleItemSelection consumes the tap,
     * the selection state and action-mode count are updated. Otherwise a story opens in
     * GridActivity, while a scene is resolved by media id into a description item numbered with
     * the tapped position and opened.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        mLog.d(buildLogTag(TAG), "onItemClick");
        if(getActivity() == null || descriptionItemAdapter == null) {
            return;
        }

        if (actionMode != null && !descriptionItemAdapter.isMultiSelectEnabled()) {
            onItemLongClick(parent, view, position, id);
            return;
        }
        final AbstractCursorDescriptionItem descriptionItem =
                (AbstractCursorDescriptionItem) descriptionItemAdapter.getItemAt(position);
        if (descriptionItem == null) {
            return;
        }
        if (toggleItemSelection(view, (T)descriptionItem, position)) {
            updateSelectedPosition(position, (T)descriptionItem);
            parent.invalidate();
            invalidateActionMode();
            updateSelectionCount(actionMode);
        } else {
            if (descriptionItem instanceof StoryDescriptionItem) {
                 onStoryClick2( (T) descriptionItem);
            } else if (descriptionItem instanceof StoryItemDescription) {
                String mediaId = ((StoryItemDescription) descriptionItem).getMediaId();
                // Scenes without a media id, or whose id does not resolve, are ignored.
                if (mediaId != null) {
                    DescriptionItem item = getStoryDescriptionMapper().toDescriptionItemById(mediaId);
                    if (item != null) {
                        item.setContentNumber(position);
                        openItem(item);
                    }
                }
            }
        }
    }
    /**
     * Invalidating action mode after the refresh rebuilds its menu against the reloaded data.
     */
    @Override
    public void refreshView() {
        mLog.d(buildLogTag(TAG), "refreshAction");
        super.refreshView();
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * For story lists, data arriving means the reminder may now be shown or removed.
     * showLocationReminderIfNeeded checks the type again itself.
     */
    @Override
    public void removeEmptyView() {
        mLog.d(buildLogTag(TAG), "hideEmptyView");
        if(query.getTypeOfItem().equals("GALLERY_STORIES"))
            showLocationReminderIfNeeded();
        super.removeEmptyView();
    }

    /**
     * Returns true when no wifiStateListener is set. Otherwise the result of its hasPermission for
     * this fragment's position is returned.
     */
    @Override
    public boolean isLoading() {
    	mLog.d(buildLogTag(TAG), "isPagingActivityForeground");
        return (wifiStateListener == null) || wifiStateListener.hasPermission(fragmentPosition);
    }

    /**
     * Both updates run through runOnUiThread, so the adapter may call this from a background
     * thread. The first runnable ends a page load: it hides the progress bar, stamps lastLoadTime
     * so the next scroll-triggered load waits 1000 ms, and clears loadingNextPage. The second
     * runnable shows the empty view with the adapter's message when there are no items, and
     * removes it otherwise. loadingNextPage is read when this method is called, not when the
     * runnable runs.
     */
    @Override
    public void onDataLoaded() {
        mLog.d(buildLogTag(TAG), "onLoadingFinished.called");
        final Activity activity = getActivity();
        if (loadingNextPage && activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    lastLoadTime = System.currentTimeMillis();
                    loadingNextPage = false;
                }
            });
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (descriptionItemAdapter != null && getTotalItemCount() == 0) {
                    	String empty = descriptionItemAdapter.getEmptyMessage();
                    	showEmptyView(empty);
                    } else {
                        removeEmptyView();
                    }
                }
            });
        }
    }

    /**
     * Releases the adapter's data only when the "photosAndVideosLowMemoryCheck" feature is
     * enabled; otherwise the loaded items are kept.
     */
    @Override
    public void clearItems() {
        if (mLog != null) {
            mLog.d(buildLogTag(TAG), "inactivate");
        }
        if (descriptionItemAdapter != null && featureManagerProvider.get().isEnabled("photosAndVideosLowMemoryCheck")) {
            descriptionItemAdapter.releaseData();
        }
    }

    /**
     * Builds the adapter only once, while descriptionItemAdapter is null, and only for
     * GALLERY_STORIES, TYPE_STORY_WITH_SPECIFIC_SCENES and GALLERY_FLASHBACKS. Other types log an
     * error and get no adapter, yet the RecyclerView is still registered for context menus. The
     * filter uid is set to storyId, replacing any "filter_uid" from the arguments; in list mode
     * that sets it to null.
     */
    @Override
    protected void initData(View root) {
        mLog.d(buildLogTag(TAG), "initData");
        if (query != null && descriptionItemAdapter == null) {
            final CursorDescriptionItemAdapter adapter;
        	if (!(query.getTypeOfItem().equals("GALLERY_STORIES") || query.getTypeOfItem().equals("TYPE_STORY_WITH_SPECIFIC_SCENES")) && !query.getTypeOfItem().equals("GALLERY_FLASHBACKS")) {
                mLog.e(buildLogTag(TAG), "not supported adapter type: %s", query.getTypeOfItem());
                adapter = null;
            } else {
                query.setFilterUid(storyId);
                adapter = adapterFactory.createAdapter(this, recyclerView,query,true, displayMode, scrollListener, mThumbnailManager);
            }

            if (adapter != null) {
                // The presenter is created only with a real adapter, and paging is enabled on it
                // so it can request further pages.
                descriptionFilesVisitor  = recyclerAdapterFactory.createPresenter(this, -1, adapter, itemLoader, localFileDao);
                descriptionFilesVisitor.setPagingEnabled(true);
            }
            registerForContextMenu(recyclerView);
            if (adapter != null) {
                adapter.setOnLoadingListener(this);
                descriptionItemAdapter = (AbstractDescriptionItemAdapter) adapter;
                // The observer is made in onCreate, so it exists whenever initData runs after
                // onCreate.
                if ( adapterDataObserver != null ) {
                    adapter.registerAdapterDataObserver( adapterDataObserver );
                }
                recyclerView.setAdapter(descriptionItemAdapter);

                // The list is loaded here only when the fragment is not yet ready.
                if (!isReady()) {
                    descriptionItemAdapter.refreshList();
                }
            }
            // Stamped even when no adapter was built for an unsupported type.
            lastRefreshMillis = System.currentTimeMillis();
        }
    }

    /**
     * Compares the count reported by the task with the adapter's item count and requests more only
     * when the reported count is higher. For example, 25 reported with 20 loaded calls
     * loadNextPage(20). Without an adapter attached, the method returns without paging.
     */
    @Override
    public void onCountLoaded(int storyCount) {
        mLog.d(buildLogTag(TAG), "StoriesCountTask.Callback.onCountLoaded(%d)", storyCount);
        int clientStoryCount = 0;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            clientStoryCount = recyclerView.getAdapter().getItemCount();
        } else {
            return;
        }
        if (storyCount > clientStoryCount) {
            loadNextPage(clientStoryCount);
        }
    }

    /**
     * Entering selection mode cancels the page indicator, so a later scroll can trigger loading
     * again. A saved scroll position is restored once, 100 ms later, and then reset to -1 so it is
     * not applied twice.
     */
    @Override
    public void setSelectionMode(boolean selectionMode) {
        mLog.d(buildLogTag(TAG), "onDataContentChanged");
        if(selectionMode && progressBar !=null)
        {
            mLog.d(buildLogTag(TAG), "onDataContentChanged, setinvisible");
            loadingNextPage = false;
            progressBar.setVisibility(View.GONE);
        }

        dismissPendingProgress();

        if(-1 != savedVisiblePosition){
            getHandler().postDelayed(new ScrollToRunnable(savedVisiblePosition, true), 100);
            savedVisiblePosition = -1;
        }
    }

    /**
     * Marks the empty view as attached before delegating, so the super call sees the flag. For
     * story lists, the method then removes the reminder and picks the search or stories empty
     * image. R.id.empty_view_image must exist in emptyView after super.showEmptyView runs.
     */
    @Override
    public void showEmptyView(String emptyText) {
        mLog.d(buildLogTag(TAG), "showEmptyView()");
        dismissPendingProgress();
        emptyViewAttached = true;
    	super.showEmptyView(emptyText);
        if(query.getTypeOfItem().equals("GALLERY_STORIES")) {
            mLog.d(buildLogTag(TAG), "showEmptyStories()");
        	removeLocationReminder();

            ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_image);
            if (query.isStoriesSearch()) {
                imageView.setImageResource(R.drawable.asset_emptystate_search);
            } else {
                imageView.setImageResource(R.drawable.asset_emptystate_stories);
            }
        }
    }

    /**
     * Reloads through the adapter when it exists; before initData this does nothing.
     */
    @Override
    public void reloadData() {
        if (mLog != null) {
            mLog.d(buildLogTag(TAG), "activate");
        }

        if (descriptionItemAdapter != null) {
            descriptionItemAdapter.refreshList();
        }
    }

	/**
	 * Inflates the menu for the current selection first, then hides entries, because hiding before
	 * inflation would have nothing to act on.
	 */
	@Override
	public void changeActionModeMenuItemsVisibility( ActionMode actionMode, Menu menu )
	{
		mLog.d( buildLogTag( TAG ), "changeActionModeMenuItemsVisibility" );
        menuHelper.inflateMenuForItems(menu, query.getTypeOfItem(), getSelectedItems(),
				null, null, null, null);
        disallowCreateSlideShowIfNeeded(menu);
        hideDeleteStoryItem( menu );
        hideRemoveItem( menu );
    }
	
	/**
	 * getCurrentItems runs before setTags, so the tags are the templates of the same selection
	 * that supplies the items. The SKU becomes the subtitle, its name the footer and the price the
	 * mode.
	 */
	@Override
	public void launchDeepLink(String sku, String skuName, int price) {
		mLog.d(buildLogTag(TAG), "launchPrintShopMultiSelect");
        ArrayList<DescriptionItem> items = new ArrayList<>(
        		getCurrentItems());
        PrintShopParams.Builder builder = new PrintShopParams.Builder();
        builder.setActivity(getActivity());
        builder.setFragment(this);
        builder.setQuery(query);
        builder.setItems(items);
        builder.setTitle(mediaUtils.getCategoryDescription(query.getTypeOfItem()));
        builder.setSubtitle(sku);
        builder.setFooter(skuName);
        builder.setMode(price);
        builder.setTags(selectedStoryTemplates);
        getPrintShopLauncher().launchPrintShop(builder.build());
	}

	/**
	 * Returns the query built in onCreate whatever type is asked for.
	 */
	@Override
	public QueryDto createQuery(String type) {
		return query;
	}
	
    /**
     * Most handled actions return true. Actions without their own return fall through to the end,
     * reset the selection when finishActionMode is true, and return false. finishActionMode is set
     * to false only in the add-to branch.
     */
    @Override
    public boolean onActionItemClickedSherlock(ActionMode mode, MenuItem item, int position) {
        mLog.d(buildLogTag(TAG), "onActionItemClickedSherlock");
        FragmentActivity currentActivity = getActivity();
        boolean finishActionMode = true;
        int itemId = item.getItemId();
        if (itemId == R.id.context_add_to_story) {
            // A position of -1 means no clicked story, and nothing is built. Otherwise the clicked
            // story's type, generated type and template shape the MediaStoryData built from the
            // expanded selection.
            if (position != -1) {
                final StoryDescriptionItem storyDescriptionItem = (StoryDescriptionItem) descriptionItemAdapter
                        .getItemAt( position );
                MediaStoryData data = storyBuilder.buildStory(getCurrentItems(),storyDescriptionItem.getStoryType(),
                        storyDescriptionItem.getGeneratedType(),storyDescriptionItem.getStoryTemplate());
                selectionActionHelper.playStory(data, getActivity(),getQueryType(),this);
            }
            finishActionMode = true;

        }
        else if ( itemId == R.id.context_play_story )
        {
            // Copies the expanded selection into a new ArrayList before passing it on, starting
            // from index 0.
            ArrayList<DescriptionItem> newSelectedItems = new ArrayList<>();
            List<DescriptionItem> selectedItems = getCurrentItems();
            for (DescriptionItem selectedItem:selectedItems) {
                 newSelectedItems.add(selectedItem);
            }
            selectionActionHelper.addToStory(newSelectedItems,0,getActivity(),getQueryType()
            ,getArguments(),this);
            finishActionMode = true;

        }
        else if ( itemId == R.id.context_add_to )
		{
        	// The selection is kept here because the picker result arrives later in
        	// onAlbumPlaylistPicked, which uses it and then resets it.
        	finishActionMode = false;
			playlistWelbeVik.openGridPicker( item.getTitle().toString(), this );
		}  else if ( itemId == R.id.context_rename_story ) {
            List<StoryDescriptionItem> selectedItems = (List<StoryDescriptionItem>) getSelectedItems();
            // Renames the first selected story.
            renameStory(selectedItems.get(0), getActivity());
            return true;
        } else if ( itemId == R.id.context_save_album ) {
            List<StoryDescriptionItem> selectedItems = (List<StoryDescriptionItem>) getSelectedItems();
            if (!selectedItems.isEmpty()) {
                // Stored so that onActivityResult, with request code 1, can rename this story with
                // the name typed in the album dialog.
                pendingStory = selectedItems.get(0);
                Intent addToAlbumIntent = welbeVikDialogs.createAlbumActionLauncher(getActivity()).
                        createAlbumIntentWithTitles(mStoryItemHelper.resolveTitle(pendingStory),getString(R.string.save).toUpperCase(), AlbumType.IMAGES);
                startActivityForResult(addToAlbumIntent, 1);
            }
            return true;
        } else if (R.id.context_open == itemId) {
            openSelectedItem();
            return true;
        } else if (R.id.context_share == itemId) {
            // Sharing runs only through the warning helper's callback; a null list makes
            // shareItems use the current selection.
            copyrightWarningHelper.showCopyrightWarningIfNeeded(currentActivity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    shareItems(null);
                }
            });
            return true;
        } else if (itemId == R.id.context_create_slideshow)
        {
            FragmentActivity activity = getActivity();
            if(activity instanceof SlideCastingView){
                List<DescriptionItem> items = getCurrentItems();
                ((SlideCastingView) activity).slideCastingDataItemsLoaded(items, activity);
            }
            return true;
        }
        else if (itemId == R.id.context_copy_share_link) {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(currentActivity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    copyShareLink(null);
                }
            });
            return true;
        } else if (item.getItemId() == R.id.print_shop) {
            ArrayList<DescriptionItem> items = new ArrayList<>(
                    getCurrentItems());
            PrintShopParams.Builder builder = new PrintShopParams.Builder();
            builder.setActivity(currentActivity);
            builder.setFragment(this);
            builder.setQuery(query);
            builder.setItems(items);
            builder.setTitle(mediaUtils.getCategoryDescription(query.getTypeOfItem()));
            builder.setTags(selectedStoryTemplates);
            getPrintShopLauncher().launchPrintShop(builder.build());
        } else if (itemId == R.id.context_download) {

            if (descriptionItemAdapter == null) {
                mLog.d(buildLogTag(TAG), "performDownload, mDescriptionItemAdapter is null!");
            } else {
                // Known query types use the expanded selection. More than one item goes through
                // downloadItems and exactly one through download, each after a download event is
                // tracked; an empty list calls hasSelectedItems.
                List<DescriptionItem> selectedItems = null;
                if (mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
                    selectedItems = getCurrentItems();
                }
                if (selectedItems != null) {
                    if (1 < selectedItems.size()) {
                        trackDownloadEvent(selectedItems, new ArrayMap<>());
                        downloadManager.downloadItems(selectedItems, false, false);
                    } else if (1 == selectedItems.size()) {
                        trackDownloadEvent(selectedItems, new ArrayMap<>());
                        downloadManager.download(selectedItems.get(0), false, false);
                    } else {
                        hasSelectedItems();
                    }
                }
                resetSelectedPosition();
            }
            return true;
         } else if (itemId == R.id.context_favorite) {

            if (descriptionItemAdapter == null) {
                mLog.d(buildLogTag(TAG), "performFavorite, mDescriptionItemAdapter is null!");
            } else {
                // Assigns the field, not a local list, unlike the other branches.
                selectedItems = mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem()) ? getCurrentItems() : null;
                if (selectedItems != null) {
                    /* Only items that are not favorites yet get the favorite action. */
                    final ArrayList<DescriptionItem> descListWithOutFavItems = new ArrayList<>();
                    for (final DescriptionItem descItm : selectedItems) {
                        if (!descItm.isFavorite()) {
                            descListWithOutFavItems.add(descItm);
                        }
                    }
                    // When every selected item is already a favorite, only a toast appears and no
                    // task runs.
                    if (!descListWithOutFavItems.isEmpty()) {
                        downloadManager.setTask(favoriteStoryHelper.create(getActivity(),
                                descListWithOutFavItems, true, authSession, dataStore, cacheManager, mApiConfigManager));
                        // The task is stored on downloadManager before it is performed, and its
                        // completion reaches onFavoriteActionPerformed.
                        downloadManager.getTask().perform(mBundleHelperProvider.get().createDismissBundle(true), this);
                    } else {
                        toastHelper.makeToastWithResId(R.string.file_action_favorited, Toast.LENGTH_LONG).show();
                    }
                }
                hasSelectedItems();
                resetSelectedPosition();
            }
            return true;
        } else if (itemId == R.id.context_delete && mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            boolean removeAction = false;
            if (descriptionItemAdapter == null) {
                mLog.d(buildLogTag(TAG), "performDelete, mDescriptionItemAdapter is null!");
            } else {
                if (R.id.context_remove == itemId) {
                    removeAction = true;
                }
                // More than one item is deleted through deleteItems and exactly one through
                // deleteItem, each given the adapter's current item count. An empty selection only
                // calls hasSelectedItems.
                ArrayList<DescriptionItem> selectedItems = (ArrayList<DescriptionItem>) getCurrentItems();
                if (1 < selectedItems.size()) {
                    deleteItems(selectedItems, removeAction, descriptionItemAdapter.getItemCount(), query.getTypeOfItem());
                } else if (1 == selectedItems.size()) {
                    if (R.id.context_remove == itemId) {
                        removeItem(selectedItems.get(0), descriptionItemAdapter.getItemCount());
                    } else {
                        deleteItem(selectedItems.get(0), descriptionItemAdapter.getItemCount());
                    }
                } else {
                    hasSelectedItems();
                }
            }
            return true;
        } else if (R.id.context_edit_photo == itemId) {
            editSingleItem(getCurrentItems(), "Photo Multi-Select Menu");
            return true;
       } else if ( R.id.context_play_puzzle == itemId ) {
            // Request code 26 ties the puzzle result to the 26 branch of onActivityResult. This
            // branch has no return of its own and falls through to the final reset.
            puzzleLauncher.launch( getCurrentItems().get( 0 ), getActivity(), mediaUtils.getCategoryDescription( getQueryType() ), 26 );
				hasSelectedItems();
		} else if (R.id.context_collage == itemId) {
            collageItems(getCurrentItems(), "Photo Multi-Select Menu");
            return true;
        } else if (R.id.context_make_private == itemId) {
            if (descriptionItemAdapter == null) {
				mLog.d(buildLogTag(TAG), "performMakePrivate, mDescriptionItemAdapter is null!");
			} else {
				// The selection is expanded before hasSelectedItems runs, and the same list is
				// passed to the private-folder move.
				ArrayList<DescriptionItem> selectedItems = (ArrayList<DescriptionItem>) getCurrentItems();
				hasSelectedItems();
				privateFolderManager.moveToPrivateFolder(selectedItems, getActivity());
			}
		} else if (R.id.context_print_folder == itemId) {
            performAddToSelveTro(true);
        } else if (R.id.context_shared_folder == itemId) {
            // The move passes false as its last argument, while the copy call takes none; both get
            // the expanded items and the selected ids.
            obtaZoManager.moveItems((Activity) getActivity(), getCurrentItems(), getSelectedIds(), false);
        } else if (R.id.context_copy_to_cloud == itemId) {
            obtaZoManager.copyItems((Activity) getActivity(), getCurrentItems(), getSelectedIds());
        }
        // Reached only by branches without their own return.
        if (finishActionMode) {
            resetSelectedPosition();
        }
        return false;
    }

    /**
     * The application context must implement ViewInjector, or the cast fails.
     */
    @Override
    public void inject() {
        ((ViewInjector) getActivity().getApplicationContext()).injectGalleryFragment(this);
    }

    /**
     * Leaving action mode turns off selection, restores the activity buttons and, during a story
     * search, collapses the search view.
     */
    @Override
    public boolean onActionItemDestroyedSherlock(ActionMode mode, MenuItem item, int position) {
        mLog.d(buildLogTag(TAG), "onActionItemDestroyedSherlock");
        selectionEnabled = false;
        if (isSelectionMode()) {
            showSelection(false);
        }
        updateActivityButtons(true);
        if (descriptionItemAdapter != null && query.isStoriesSearch()) {
            if (searchMenuItem != null){
                searchMenuItem.collapseActionView();
            }
        }
        return true;
    }


    /**
     * Acts only on RESULT_OK, with a known query type, a non-empty expanded selection and a group
     * read from the intent. The selection is reset in every case.
     */
    @Override
	public void onAlbumPlaylistPicked(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			mLog.d(buildLogTag(TAG), "onAlbumPlaylistPicked, requestCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data.getType());
			ArrayList<DescriptionItem> selectedItems = null;
			if (mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
				selectedItems = (ArrayList<DescriptionItem>) getCurrentItems();
			}
			if (selectedItems != null && !selectedItems.isEmpty()) {
				GroupDescriptionItem group = mFragmentQueryLogicHelper.itemFromIntent(data);
				if (group != null) {
					playlistWelbeVik.openGroupItemsFromFragment(query, selectedItems, group, this);
				}
			}
		}
		resetSelectedPosition();
	}
    
    
    /**
     * Closes the retrieval dialog. The failure toast is posted on the UI thread and is skipped
     * when the user canceled.
     */
    @Override
    public void onToggle(boolean isDialogCanceledByUser) {
        mLog.d(buildLogTag(TAG),"onPickedItemRetrievalFailed(isDialogCanceledByUser==%b)",isDialogCanceledByUser);
        itemOpener.dismissDialog();
        // no warning when the user canceled the retrieval
        if (!isDialogCanceledByUser) {
            final Activity activity1 = getActivity();
            if (activity1 != null) {
                activity1.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastHelper.makeToastWithResId(R.string.warning_retrieval_fail_head, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Refuses to open when selection mode is already on, or when no item sits at selectedPosition
     * and the query type is unknown. The menu resource is inflated unless its id is -1. For known
     * types, selection display and the count start here. Print-shop, delete-story and remove
     * entries are adjusted after inflation.
     */
    @Override
    public boolean onCreateActionModeSherlock(ActionMode mode, Menu menu, MenuInflater inflate) {
        mLog.d(buildLogTag(TAG), "onCreateActionModeSherlock");
        updateGridActivity();

        if (isSelectionMode()) {
            return false;
        }
        AbstractCursorDescriptionItem item = 0 > selectedPosition
                ? null : (AbstractCursorDescriptionItem) descriptionItemAdapter.getItemAt(selectedPosition);
        if (item == null && !mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            return false;
        }
        int menuResId = menuHelper.getMenuResourceId(query.getTypeOfItem(), false, selectionEnabled);
        if (-1 != menuResId) {
            inflate.inflate(menuResId, menu);
        }
        if (mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            showSelection(true);
            updateSelectionCount(mode);
        }

        hidePrintShopMenu( menu );
        setupPrintShopMenu( menu, true );
        hideDeleteStoryItem(menu);
        hideRemoveItem( menu );
        return true;
    }

    /**
     * Search is turned off while the app is in offline mode.
     */
    public Boolean isSearchEnabled() {
        return !offlineModeManager.isAppInOfflineMode();
    }

    /**
     * A null intent skips both handlers; super.onActivityResult runs in every case. With
     * RESULT_OK, request 26 goes to the puzzle launcher. Request 1 renames pendingStory with the
     * name read from the album dialog result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            mLog.d(buildLogTag(TAG), "onActivityResult, requestCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data.getType());
            if (Activity.RESULT_OK == resultCode) {
                if (26 == requestCode) {
                    puzzleLauncher.onPuzzleResponse(data);
                } else if (requestCode == 1 && pendingStory != null) {
                    ZenvaRaResult.ItemNameResponse result =
                            (ZenvaRaResult.ItemNameResponse) WelbeVikActivity.getResultFromIntent(data);
                    updateStoryName(pendingStory, result.getName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the activity's shared view pool before initData hands it to the adapter.
     */
    @Override
    public void onAttach(Activity activity) {
    	if (mLog != null) {
			mLog.d(buildLogTag(TAG), "onAttach");
		}
        super.onAttach(activity);
        if (activity instanceof RecyclerViewHolderProvider) {
            scrollListener = ((RecyclerViewHolderProvider) activity).getViewHolder();
        }
    }

    /**
     * In grid mode the adapter is redrawn. In scene mode it is redrawn and the mosaic layout is
     * rebuilt for the new resources. A story list with no items shows the empty view again. The
     * grid's span count is reread because story_item_column can differ per configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	mLog.d(buildLogTag(TAG), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (descriptionItemAdapter != null) {
        	if (gridLayoutManager != null)  {
        		descriptionItemAdapter.notifyDataSetChanged();
            } else  if ("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(getQueryType())) {
                descriptionItemAdapter.notifyDataSetChanged();
                setMosaicLayout(R.xml.album_picker_pattern);
            } else if ("GALLERY_STORIES".equals(getQueryType())
                    && getTotalItemCount() == 0) {
            	showEmptyView(descriptionItemAdapter.getEmptyMessage());
            }
        }
    	
        if (gridLayoutManager != null) {
	        gridLayoutManager.setSpanCount(getActivity().getResources()
	                .getInteger(R.integer.story_item_column));
        }
    }


    /**
     * Turns the arguments into the query, menu resource, display modes, picker flags and pending
     * action-mode state. Story lists page by 10 and other lists by 40. Scene mode also stores
     * storyId and the single story template and tracks the story-detail screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	mLog.d(buildLogTag(TAG), "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String adapterType = getArguments().getString("adapter_type");
            // Both bytes default to 0, which onCreateView treats as a vertical list.
            layoutMode = getArguments().getByte("fragment_item_type", (byte) 0);
            displayMode = getArguments().getByte("adapter_view_mode");
            this.query = new ListQueryDto();
            setMenuResourceId(getArguments().getInt("options_menu_res_id", -1));
            query.setTypeOfItem(adapterType);
            if ("GALLERY_STORIES".equals(adapterType)) {
                // stories are fetched in pages of 10
                query.setPageSize(10);
            } else {
                // other lists are fetched in pages of 40
                query.setPageSize(40);
            }
            // initData later overwrites this filter with storyId.
            if (getArguments().containsKey("filter_uid")) {
                query.setFilterUid(getArguments().getString("filter_uid"));
            }

            if(adapterType.equals("TYPE_STORY_WITH_SPECIFIC_SCENES")){
                storyId = getArguments().getString("group_description_item_key");
                selectedStoryTemplates.clear();
                selectedStoryTemplates.add(getArguments().getString("Story Template"));
                analyticsTracker.trackScreen(getString(R.string.screen_story_detail), new HashMap<>());
            }
            autoInitData = getArguments().getBoolean("auto_init_data_on_create", false);
            setPendingActionMode(getArguments().getBoolean("is_action_mode_activated"));
        }
        // These keys travel as the data-change message payload in onDeleteActionPerformed.
        dataChangeTypeKeys = new String[] { "data_change_type_share_timestamp" };
        adapterDataObserver = new FragmentDataObserver(this);
        itemOpener = openHelperFactory.create(this, localFileDao);
        isPicker = getArguments().getBoolean("is_picker");
        isPickerForSharing = getArguments().getBoolean( "is_picker_for_sharing" );
        isPickerForGetContent = getArguments().getBoolean( "is_picker_for_get_content" );
    }

    /**
     * When search is enabled, the search view gets its close icon, a maximum width equal to the
     * screen width so it can fill the toolbar, a hint and both listeners. The search item is then
     * updated once more with the enabled state and screen title.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mLog.d(buildLogTag(TAG), "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        updateSearchMenuItem(menu);
        if (isSearchEnabled()) {
            searchMenuItem = menu.findItem(R.id.search);
            if (searchMenuItem != null) {
                searchView = (SearchView) searchMenuItem.getActionView();
                if (searchView != null) {
                    ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
                    closeIcon.setImageResource(R.drawable.asset_action_clear);

                    DisplayMetrics metrics = new DisplayMetrics();
                    final Activity activity = getActivity();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;
                    searchView.setMaxWidth(width);
                    searchView.setQueryHint(activity.getString(R.string.search_story_hint));
                    searchView.setOnQueryTextListener(new SearchQueryListener(this, menu));
                }
                final MenuItem searchItem = searchMenuItem;
                mLog.d(buildLogTag(TAG), "setupMenuCompat");
                MenuItemCompat.setOnActionExpandListener(searchItem, new SearchActionExpandListener(this, searchItem));
            }
        }
        menuHelper.prepareMenu(menu);

        final MenuItem shareItem = menu.findItem(R.id.search);
        if (shareItem != null) {
            mMenuItemHelper.updateMenuItem(shareItem, isSearchEnabled(), getScreenTitle(query.getTypeOfItem()));
        }
    }

    /**
     * Returns null when there is no container. Display mode 1 uses a square grid, 2 a mosaic, 3 a
     * grid with story_item_column columns plus spacing, and anything else a vertical list. For
     * example, a missing "adapter_view_mode" gives 0, and so a linear list. The layout manager is
     * set before initData attaches the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLog.d(buildLogTag(TAG), "onCreateView");
        View v = null;
        if (container == null) {
            return v;
        }
        v = inflater.inflate(R.layout.share_list, null);
        recyclerView = RecyclerView.class.cast(v.findViewById(R.id.recycler_view));

        if (1 == displayMode) {
            //grid view with square images
            int colWidth = (int) getResources().getDimension(R.dimen.grid_size);
            int spacing = (int) getResources().getDimension(R.dimen.grid_spacing);
            SquareGridLayoutManager mLayoutManager2 = new SquareGridLayoutManager(getActivity(), colWidth, spacing);
            recyclerView.setLayoutManager(mLayoutManager2);
        } else if (2 == displayMode) {
            //mosaic
            setMosaicLayout(R.xml.album_picker_pattern);
        } else if (3 == displayMode) {
            gridLayoutManager = new GridLayoutManager(getActivity(),
                    getActivity().getResources().getInteger(R.integer.story_item_column));
            SpacingItemDecoration2 itemDecoration = new SpacingItemDecoration2(3, 0, 3, 0);
            recyclerView.setLayoutManager(gridLayoutManager);
            // An index of -1 appends the decoration after any existing ones.
            recyclerView.addItemDecoration(itemDecoration, -1);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }

        progressBar = (ProgressBar) v.findViewById(R.id.share_bottom_progress_bar);

       if(autoInitData) {
            initData(v);
        } else  if (descriptionItemAdapter != null) {
            initData(v);
        }

        headerTextView = (TextView) mInflater.inflate(R.layout.empty_view, null);
        headerTextView.setTypeface(fontLoader.loadTypeface("RobotoRegular.ttf"));
        // An earlier receiver is unregistered before the new one is made.
        if (storyCompletionReceiver != null) {
            broadcastManager.unregisterReceiver(storyCompletionReceiver);
        }
        storyCompletionReceiver = new StoryCompletionReceiver();
        Objects.requireNonNull(lifecycleHelper);
        IntentFilter filter = new IntentFilter();
        // Both actions are prefixed with the package name, and the receiver handles them the same
        // way.
        filter.addAction(mAppInfo.getPackageName() + ".INTENT_ACTION_STORY_COMPLETION");
        filter.addAction(mAppInfo.getPackageName() + ".INTENT_ACTION_STORIES_CHANGED");
        // The receiver is registered on every onCreateView, replacing any earlier one, and unregistered in onDestroy.
        broadcastManager.registerReceiver(storyCompletionReceiver, filter);
        openActionModeIfNeeded();
        return v;
    }

    /**
     * Unregisters the receiver and nulls it. An IllegalArgumentException whose message says the
     * receiver is not registered is only logged; any other one is rethrown.
     */
    @Override
    public void onDestroy() {
        mLog.d(buildLogTag(TAG), "onDestroy");
        super.onDestroy();
        try {
            if (storyCompletionReceiver != null) {
                broadcastManager.unregisterReceiver(storyCompletionReceiver);
                storyCompletionReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
                mLog.d(buildLogTag(TAG), "Tried to unregister the reciver when it's not registered");
            } else {
                throw e;
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Drops the header view with the view hierarchy; onCreateView inflates a new one.
        mLog.d(buildLogTag(TAG), "onDestroyView");
        headerTextView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
    	mLog.d(buildLogTag(TAG), "onDetach");
        super.onDetach();
        // Drops the pool taken from the activity in onAttach.
        scrollListener = null;
    }

    /**
     * Returns false without an activity. Select-items starts action mode, clears search focus and
     * consumes the event. Other handled items fall through to super. The share and copy-link
     * actions here use getStoryItems, so they cover the whole story shown in scene mode, not the
     * selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mLog.d(buildLogTag(TAG), "onOptionsItemSelected");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        int itemId = item.getItemId();

        if (itemId == R.id.select_items)
        {
            startActionMode();
            invalidateActionMode();
            if (searchView != null) {
                searchView.clearFocus();
            }
            return true;
        }
        else if (itemId == R.id.print_shop)
		{
			// Empty SKU strings and -1 mark a print-shop launch without a specific product.
			launchPrintShop("", "", -1);
		}
        else if (itemId == R.id.context_share)
        {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(activity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    shareSelectedItems();
                }
            });
		} else if (itemId == R.id.context_copy_share_link) {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(activity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    copyShareLink(getStoryItems());
                }
            });
        }
		else if (R.id.context_edit_photo == itemId)
        {
            editSingleItem(getCurrentItems(), "Photo Multi-Select Menu");
        }
        else if ( R.id.context_play_puzzle == itemId ) {
            puzzleLauncher.launch( getCurrentItems().get( 0 ), getActivity(), mediaUtils.getCategoryDescription( query.getTypeOfItem() ), 26 );
            hasSelectedItems();
            resetSelectedPosition();
        } else if (R.id.context_collage == itemId) {
            collageItems(getCurrentItems(), "Photo Multi-Select Menu");
		}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Story lists in get-content picker mode hide picker items. With no items, the slideshow and
     * select entries are hidden, and search is hidden too while the app is online. Print shop and
     * copy-share-link are hidden when their feature checks say so.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mLog.d(buildLogTag(TAG), "onPrepareOptionsMenu");

        if(query.getTypeOfItem().equals("GALLERY_STORIES")) {
        	Objects.requireNonNull(storyMenuConfig);
        	if(isPickerForGetContent)
        	{
        		menuHelper.hidePickerItems(menu);
        	}
        }

        if ( getTotalItemCount() == 0 ) {
            menuHelper.hideMenuItem( menu, R.id.context_create_slideshow );
        	if(!offlineModeManager.isAppInOfflineMode()) {
        		menuHelper.hideMenuItem(menu, R.id.search);
        	}
            menuHelper.hideMenuItem(menu, R.id.select_items);
        }
        hidePrintShopMenu( menu );
        disallowCreateSlideShowIfNeeded(menu);
        if (featureManagerProvider.get().isCopyShareLinkDisabled()) {
            menuHelper.hideMenuItem(menu, R.id.context_copy_share_link);
        }
    }

    /**
     * Rebinds the touch helper to the current RecyclerView. When returning with a story search
     * active, the query's search flag and the pager's search state are both cleared, so the next
     * refresh loads the full list. That requires wifiStateListener to be a GridListViewPager.
     */
    @Override
    public void onResume() {
        mLog.d(buildLogTag(TAG), "onResume");
        super.onResume();
        getRecyclerTouchHelper().setRecyclerView(recyclerView);
        if(featureManagerProvider.get().isEnabled("smartAlbums")) {
            showLocationReminderIfNeeded();
        }

        if (descriptionItemAdapter != null && query.isStoriesSearch() && wifiStateListener != null) {
            query.setIsStoriesSearch(false);
            ((GridListViewPager) wifiStateListener).helper.setSearchActive(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLog.d(buildLogTag(TAG), "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Only arguments carrying the notification flag reach this branch, and playback needs a
        // GridActivity host.
        if (getArguments() != null && getArguments().getBoolean("IS_SINGLE_STORY_NOTIFICATION",false)) {
            if (getActivity() instanceof GridActivity) {
                try {
                    // The story plays only when checkMDNChange returns false; an exception only
                    // logs.
                    if (!mNabUtil.checkMDNChange(true)) {
                        ((GridActivity)getActivity()).playStory();
                    }
                } catch (Exception e) {
                    mLog.e(TAG, "Failed to play story", e);
                }
            }

            // The flag is removed so the story does not play again when the view is recreated.
            getArguments().remove("IS_SINGLE_STORY_NOTIFICATION");
        }
    }

    /**
     * Marks the local db dirty and stamps the favorite timestamp. It then sends a message carrying
     * the share-timestamp keys to the event bus handler, and refreshes. dispatchMessage handles
     * the message at once on the calling thread instead of queueing it.
     */
    @Override
    public boolean onDeleteActionPerformed(BundleTask task) {
        mLog.d(buildLogTag(TAG), "onDeleteActionPerformed");
        mMediaActionsHandler.markLocalDbDirty();
        // store values of all changed data types
        preferences.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis());
        Message msg = Message.obtain();
        msg.what = 240;
        msg.obj = dataChangeTypeKeys;
        eventBus.getHandler().dispatchMessage(msg);
        refreshView();
        return true;
    }
    
    /**
     * A null list means the current selection for known query types. Every item must pass
     * canShareItem; for example, with three items and the second one not shareable, nothing
     * happens. A null or empty list still reaches the handler. When the handler returns false, the
     * selection is cleared and the list refreshed.
     */
    protected void copyShareLink(List<DescriptionItem> selectedItems) {
        if (selectedItems == null && mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            selectedItems = getCurrentItems();
        }

        boolean isValid = true;
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (DescriptionItem item : selectedItems) {
                if (!menuHelper.canShareItem(item)) {
                    isValid = false;
                    break;
                }
            }
        }

        if (isValid && !actionHandler.handle(getActivity(), selectedItems, query, true, false, null, selectedStoryTemplates)) {
            hasSelectedItems();
            refreshView();
        }
    }

    /**
     * Print shop stays visible only while the feature manager enables it.
     */
    void hidePrintShopMenu( Menu menu )
    {
    	if( !featureManagerProvider.get().isPrintShopEnabled()) {
            menuHelper.hideMenuItem( menu, R.id.print_shop );
    	}
    }

    /**
     * A picked item's file is now available: the dialog closes, and on the UI thread the activity
     * returns an open intent for the path as RESULT_OK and finishes.
     */
    @Override
    public void onPathChanged(final Path path) {
        mLog.d(buildLogTag(TAG),"onPickedItemAvailable(%s)",path.getPath());
        itemOpener.dismissDialog();
        final Activity activity1 = getActivity();
        if (activity1 != null) {
            activity1.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = mFileIntentFactory.createOpenIntent(path);
                    activity1.setResult(Activity.RESULT_OK, intent);
                    activity1.finish();
                }
            });
        }
    }

	/**
	 * Marks the local db dirty and stamps the favorite timestamp before refreshing, so other
	 * screens can see favorites changed.
	 */
	@Override
	protected boolean onFavoriteActionPerformed(BundleTask task) {
        mLog.d(buildLogTag(TAG), "onFavoriteActionPerformed");
        mMediaActionsHandler.markLocalDbDirty();
    	// store values of all changed data types
		preferences.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis());
    	refreshView();
		return true;
	}

	/**
	 * A null list means the current selection, and an empty list does nothing. Returns true in
	 * every case. For "ALL", any movie item sends the whole list to performOrConfirm with a new
	 * ALL query, while a list without movies goes to the share handler, which clears the selection
	 * and refreshes when it returns false. Other types go to performOrConfirm with true. For
	 * example, a photo plus a movie goes to performOrConfirm.
	 */
	boolean shareItems(List<DescriptionItem> selectedItems) {
        if (selectedItems == null && mFragmentQueryLogicHelper.isKnownQueryType(query.getTypeOfItem())) {
            selectedItems = getCurrentItems();
        }
        if (selectedItems != null && !selectedItems.isEmpty()) {
            if ("ALL".equals(query.getTypeOfItem())) {
                if (1 == selectedItems.size()) {
                    if (selectedItems.get(0) instanceof MovieDescriptionItem) {
                        performOrConfirm(selectedItems, new ListQueryDto("ALL"), false);
                    } else {
                        if (!actionHandler.handle(getActivity(), selectedItems, query, false, true, null, selectedStoryTemplates)) {
                            hasSelectedItems();
                            refreshView();
                        }
                    }
                } else {
                    // Check  whether selected items contains movie items
                    boolean containsMovieItems = false;
                    // The loop does not stop at the first movie; the flag only records that one
                    // was seen.
                    for (DescriptionItem item : selectedItems) {
                        if (item instanceof MovieDescriptionItem) {
                            containsMovieItems = true;
                        }
                    }
                    if (containsMovieItems) {
                        performOrConfirm(selectedItems, new ListQueryDto("ALL"), false);
                    } else {
                        if (!actionHandler.handle(getActivity(), selectedItems, query, false, true, null, selectedStoryTemplates)) {
                            hasSelectedItems();
                            refreshView();
                        }
                    }
                }
            } else {
                performOrConfirm(selectedItems, query, true);
            }
        }
        return true;
    }

    @Override
	protected boolean onUnsupportedActionPerformed(BundleTask task) {
		// Any unsupported action result makes this fragment throw.
		throw new UnsupportedOperationException();
	}

    /**
     * Shares the whole cached story for storyId, not the selection.
     */
    public void shareSelectedItems() {
        shareItems(getStoryItems());
    }

    @Override
	public String getTitle() {
		return null;
	}

    @Override
	public String getScreenName() {
		return StoriesFragment.class.getSimpleName();
	}

	@Override
	public String getContentType() {
        return null;
    }

    /**
     * Stamps the album timestamp and returns false without refreshing.
     */
    @Override
    protected boolean onNewPlaylistAlbumActionPerformed(BundleTask task) {
        mLog.d(buildLogTag(TAG), "onNewPlaylistAlbumActionPerformed");
        // store values of all changed data types
        preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis());
        return false;
    }

    /**
     * Returns the same resolver getCurrentItems uses directly, so callers and getCurrentItems map
     * ids the same way.
     */
    protected StoryItemDescriptionMapper getStoryDescriptionMapper() {
        return descriptionItemResolver;
    }

    /**
     * Marks the local db dirty, stamps the print-folder timestamp and refreshes.
     */
    @Override
	protected boolean onSelveTroActionPerformed(BundleTask task) {
		mLog.d(buildLogTag(TAG), "onSelveTroActionPerformed");
		mMediaActionsHandler.markLocalDbDirty();
		// store values of all changed data types
		preferences.putLong("data_change_type_print_folder_timestamp", System.currentTimeMillis());
		refreshView();
		return true;
	}

    /**
     * Sets the resolver position to a zero-based month from a string's first three letters. For
     * example, "March" becomes "mar", which matches and parses to month 2. Strings shorter than
     * three characters set -1. Longer strings that match no month leave the position unchanged.
     */
    void parseMonth(String monthString) {
        if(monthString.length() >= 3 ) {
            final String monthStringsub = monthString.substring(0, 3);
            String monthFilter = monthStringsub.toLowerCase();
            final String MONTH_REGEX = "((jan(uary)?)|(feb(ruary)?)|(mar(ch)?)|(apr(il)?)|(may)|(jun(e)?)|(jul(y)?)"
                    + "|(aug(ust)?)|(sep(t(ember)?)?)|(oct(ober)?)|(nov(ember)?)|(dec(ember)?))";

            if (monthFilter.matches(MONTH_REGEX)) {
                Date date = null;
                // The "MMM" pattern uses the English locale, matching the English abbreviations
                // accepted above.
                final SimpleDateFormat df = new SimpleDateFormat("MMM", Locale.ENGLISH);
                try {
                    date = df.parse(monthStringsub);
                } catch (final ParseException e) {
                	// A failed parse leaves date null, so the calendar keeps the current time and
                	// its month is used.
                	mLog.d(TAG, "ERROR in getMonthInNumber(%s)", e, monthStringsub);
                }
                Calendar cal = Calendar.getInstance();
                if (date != null) {
                    cal.setTime(date);
                }
                int month = cal.get(Calendar.MONTH);
                descriptionItemResolver.setPosition(month);
            }
        }
        else {
            descriptionItemResolver.setPosition( -1 );
        }
    }

    /**
     * setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
     */
    public void startIntentWithFlags(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = getActivity();
        activity.startActivity(intent);
    }

    /**
     * Clears search focus, then ignores the press without an adapter or in get-content picker
     * mode. Grid and mosaic layouts offset the position by the header count, while a linear list
     * does not. For example, with one header, position 4 reads paged item 5 in a grid.
     * GridLayoutManager is tested first because it is a subclass of LinearLayoutManager. The item
     * found is checked, numbered and stored as selectedPosition before super runs.
     */
    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position, long id) {
        mLog.d(buildLogTag(TAG), "onItemLongClick");
        if (searchView != null) {
            searchView.clearFocus();
        }
        if (descriptionItemAdapter == null){
            return;
        }
        if (isPickerForGetContent)
        {
            return;
        }
        // Existing selection is cleared first, so the long press starts a fresh selection.
        showSelection(false);

        AbstractDescriptionItem item = null;
        if (this.recyclerView != null && this.recyclerView.getAdapter() instanceof AbstractDescriptionItemAdapter) {
            AbstractDescriptionItemAdapter adapter = (AbstractDescriptionItemAdapter) this.recyclerView.getAdapter();
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                item = descriptionItemAdapter.getPagedItem(position + adapter.getHeaderCount());
            } else if (layoutManager instanceof LinearLayoutManager) {
                item = descriptionItemAdapter.getPagedItem(position);
            } else if (layoutManager instanceof MosaicLayoutManager) {
                item = descriptionItemAdapter.getPagedItem(position + adapter.getHeaderCount());
            }
        }

        if (item != null) {
            ((AbstractDescriptionItemAdapter) descriptionItemAdapter).setItemChecked(item, true);

            item.setContentNumber(position);
            selectedPosition = position;
            descriptionItemAdapter.notifyDataSetChanged();
            super.onItemLongClick(parent, view, position, id);
        }
    }
    /**
     * Refreshes on every result. A slideshow result is handled only for request code 12 with the
     * result code slideshowKeys expects.
     */
    @Override
    protected void onRefreshActivity(int requestCode, int resultCode, Intent data) {
        mLog.d(buildLogTag(TAG), "onRefreshActivity");
        refreshView();
        if ( 12 == requestCode && slideshowKeys.getResultCode() == resultCode)
        {
            handleSlideShowResult(data);
        }
    }

    /**
     * Passes the index of the last loaded item: with 20 items loaded it requests from index 19. It
     * then shows the progress bar, sets the loading flag and stamps the time, and these hold until
     * onDataLoaded clears them.
     */
    public void loadNextPage( int clientStoryCount )
    {
        mLog.d( buildLogTag( TAG ), "loadNextPage, totalItemCount: %d", clientStoryCount );

        progressBar.setVisibility( View.VISIBLE );
        descriptionItemAdapter.requestPage(clientStoryCount - 1);
        loadingNextPage = true;
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Cancels any running task before starting a new one, so only the latest count reaches
     * onCountLoaded or onCountError.
     */
    public void startStoryCountTask()
    {
        if ( storyCountTask != null )
        {
            storyCountTask.cancel();
            storyCountTask = null;
        }

        storyCountTask = new StoryCountTask( mLog, storiesManagerProvider, contextPool, this );
        storyCountTask.execute();
    }

    /**
     * The base scroll runs first, then the paging check for this distance.
     */
    @Override
    public void scrollByDistance( float distance )
    {
        mLog.d( buildLogTag( TAG ), "onScroll" );
        super.scrollByDistance( distance );
        onScrolled( distance );
    }

    /**
     * Casts the layout manager to LinearLayoutManager to read the child count and the first and
     * last visible positions for onInternalScroll.
     */
    public void onScrolled( float distance )
    {
        LinearLayoutManager layoutManager = ( LinearLayoutManager ) recyclerView.getLayoutManager();

        if ( null != layoutManager )
        {
            onInternalScroll( distance, layoutManager.getChildCount(), layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() );
        }
    }

    @Override
    protected boolean onUpdatePlaylistAlbumsActionPerformed(BundleTask task) {
    	mLog.d(buildLogTag(TAG), "onUpdatePlaylistAlbumsActionPerformed");
    	// store values of all changed data types
    	preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis());
    	return false;
    }

    /**
     * Drag selection is left without handling here.
     */
    @Override
    public void onDragSelect( RecyclerView view, int count, int offset, boolean requestDone )
    {
    	
    }
    
    /**
     * A negative distance means scrolling up, which hides the page indicator and clears the
     * loading flag. Nothing more happens without children. A count task starts only when more than
     * 1000 ms have passed since lastLoadTime, the scroll is downward, the last visible position is
     * the adapter's final index, the last child's bottom lies within the layout height, and no
     * page is loading. For example, 20 items with item 19 visible at the bottom 1.5 s after the
     * last load starts the task.
     */
    public void onInternalScroll( float distance, int childCount, int firstVisibleItem, int lastVisibleItem )
    {
        mLog.d( buildLogTag( TAG ),
                "onInternalScroll, distance: %f, childCount: %d, firstVisibleIte: %d, lastVisibleItem: %d",
                distance, childCount, firstVisibleItem, lastVisibleItem );

        boolean scrolling_up = 0 > distance;

        if ( scrolling_up && loadingNextPage )
        {
            progressBar.setVisibility( View.GONE );
            loadingNextPage = false;
        }

        if ( 0 >= childCount )
        {
            return;
        }

        int clientStoryCount = recyclerView.getAdapter().getItemCount();
        boolean toggle = 1000 < ( System.currentTimeMillis() - lastLoadTime );
        if(toggle)
        {
            if ( !scrolling_up && 0 < clientStoryCount )
            {
                // first + (last - first) equals lastVisibleItem.
                int otherlastVisibleItem = firstVisibleItem + ( lastVisibleItem - firstVisibleItem );
                if ( otherlastVisibleItem == ( clientStoryCount - 1 ) )
                {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // The last attached child must be fully inside the layout, not just partly
                    // visible.
                    boolean atBottom = ( null != layoutManager ) && layoutManager.getChildAt(layoutManager.getChildCount() - 1).getBottom() <= layoutManager.getHeight();
                    if ( atBottom && !loadingNextPage)
                    {

                            startStoryCountTask();
                    }
                }
            }
        }
    }

    @Override
    protected void onPrepareRefresh() {
    }

    @Override
    protected boolean handleActionError(BundleTask task) {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false leaves the touch event unconsumed, so the views' own handling continues.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    protected boolean onDownloadActionPerformed(BundleTask task) {
        return true;
    }

    @Override
    protected boolean onRemoveActionPerformed(BundleTask task) {
        return false;
    }
}
