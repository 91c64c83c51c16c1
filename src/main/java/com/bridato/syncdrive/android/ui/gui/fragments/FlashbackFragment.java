/*
 * Shows the flashback story items in a RecyclerView and runs selection, menu and file actions on
 * them. After the views exist, onActivityCreated calls fetchFlashbacks, which runs a
 * FlashbackFetchTask. Its callback either builds a FlashbackYearAdapter or shows an empty view
 * with a link. Later completion broadcasts run the fetch again, and offline-mode callbacks only
 * redraw the current adapter. Selections live in selectionManager as two parallel lists,
 * description items and story item descriptions. The actionPending flag keeps the description
 * selection alive between closing the action mode and the download or favorite callback that
 * finishes the action.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.factory.AdapterFactory;
import app.adapters.factory.FlashbackYearAdapter;
import app.bundle.BundleBuilder;
import app.callback5.NoOpTaskCallback;
import mock.provider.Sentinel;
import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.ui.nab.util.LinkClickableSpan;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;
import com.minonia.android.di.ViewInjector;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.btcloud.R;
import app.album.action.FavoriteActionFactory;
import app.album.action.SelveTroFileAction;
import app.ui.flashback.FlashbackDateFormatter;
import app.ui.flashback.FlashbackDescriptionRegistry;
import app.gallery.GalleryIntentFactory;
import app.gate.GateHost;
import app.binding.PresenterFactory;
import imaging.ImageManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import app.offline.OfflineModeManager;
import transfer.BundleTask;
import app.request3.RequestBuilder;
import app.deeplink.MenuActionListener;
import app.casting.view.SlideCastingView;
import app.stories.StoryRepository;
import app.stories8.StoryItemListener;
import app.sync4.SyncCompletionListener;
import tasks.FlashbackFetchTask;
import app.clientsync.query.VaultSyncManager;
import app.clientsync.query.VaultSyncRequesterFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Generic over the cursor item type, but nothing here uses T. It acts as its own GateHost and its
 * own offline-mode listener, which onCreateView registers and onDestroy removes.
 */
public class FlashbackFragment<T extends AbstractCursorDescriptionItem> extends
        AbstractDataFragment implements GateHost, OfflineModeManager.OfflineModeListener {

    /**
     * Default byte for the fragment_item_type argument, so a bundle without that key gives
     * layoutMode 0.
     */
    public static final int NONE = 0;

    PrivateFolderActions privateFolderService;
    ApplicationLabelFormatter stringProvider;
    VaultSyncRequesterFactory vaultSyncManager;
    ObtaZoActions obtaZoManager;
    ImageManager mediaHelper;
    LowMemoryChecker imageUtil;
    AppInfo actionNameBuilder;
    ThumbnailManager thumbnailManager;
    MenuActionListener searchMenuHelper2;
    /**
     * Copied from the is_picker_for_get_content argument in onCreate and left false when there are
     * no arguments.
     */
    protected boolean isPickerForGetContent;

    /**
     * Bound in onCreateView from R.id.flashback_list, and the fetch callback gives it its adapter.
     */
    RecyclerView recyclerView;

    TextView weekValueView;

    LinearLayout emptyContainer;

    LinearLayout titleContainer;

    View emptyView;
    /**
     * True after showEmptyView and false again once a non-empty fetch result arrives.
     * onConfigurationChanged reads it to decide whether to rebuild the empty view.
     */
    boolean showingEmptyView;
    // Set while a download or favorite action is running so the selection survives closing the action mode
    private boolean actionPending;
    /**
     * Stays null until onCreateView registers it. That null check is what stops a second
     * registration when the view is recreated. onDestroy unregisters it and sets it back to null.
     */
    private FlashbackFragment<T>.FlashbackCompletionReceiver completionReceiver;

    StoryRepository flashbackFetcher;
    StoryItemListener dataFormatter;
    FlashbackDateFormatter weekFormatter;
    WindowManager windowManager;
    BackupStatusListener activityHelper;
    PickerHelper addToAlbumHelper;
    AdapterFactory adapterFactory;
    PresenterFactory itemLoaderFactory;
    /**
     * Holds the current multi-selection as description items and as story item descriptions.
     * onItemSelected toggles both, and the action mode and favorite callbacks clear them.
     */
    FlashbackDescriptionRegistry selectionManager;
    FavoriteActionFactory favoriteActionFactory;
    javax.inject.Provider<BundleBuilder> infoBundleProvider;
    GalleryIntentFactory dataSourceProvider;
    VaultSyncManager favoriteManager;
    Sentinel timeProvider;
    CopyrightWarningHelper shareHelper;
    RequestBuilder sharingService;
    LowMemoryChecker lowMemoryChecker;
    /**
     * Scratch list that performFavorite refills on each call. It only serves to test whether any
     * selected item would change state.
     */
    private List<DescriptionItem> itemsToUpdate = new ArrayList<>();
    /**
     * One shared instance, posted to the UI thread by both network callbacks, that notifies the
     * flashback adapter.
     */
    private Runnable notifyRunnable = new NotifyRunnable();

    @Override
    protected List<DescriptionItem> getCurrentItems() {
        mLog.d(buildLogTag("AbstractDataFragment"), "getSelectedItems");
        if (hasActionMode()) {
            return selectionManager.getDescriptionItems();
        } else {
            if (flashbackYearAdapter.isFolderPrintPending()) {
                // The pending flag is consumed here, so only the next call gets the adapter's
                // items and later calls fall through to the other sources.
                flashbackYearAdapter.setFolderPrintPending(false);
                return flashbackYearAdapter.getSelectedStoryItems();
            } else {
                return getSelectedStoryItems();
            }
        }
    }

    @Override
    protected void openItem(DescriptionItem descriptionItem) {
        mLog.d(buildLogTag("AbstractDataFragment"), "open");
        flashbackYearAdapter.updateItem(descriptionItem);
    }

    @Override
    public void openSlideShow() {
        mLog.d(buildLogTag("AbstractDataFragment"), "handleCreateSlideShow");
        List<DescriptionItem> descriptionItems = getSelectedStoryItems();

        FragmentActivity activity = getActivity();
        if (activity instanceof SlideCastingView) {
            ((SlideCastingView) activity).slideCastingDataItemsLoaded(descriptionItems, activity);
        }
    }

    @Override
    public void clearItems() {
        if (mLog != null) {
            mLog.d(buildLogTag("AbstractDataFragment"), "inactivate");
        }
        if (flashbackYearAdapter != null) {
            flashbackYearAdapter.hideThumbnails();
        }
    }

    @Override
    public void setSelectionMode(boolean flag) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onDataContentChanged");
        refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    public void reloadData() {
        if (mLog != null) {
            mLog.d(buildLogTag("AbstractDataFragment"), "activate");
        }
        if (flashbackYearAdapter != null) {
            flashbackYearAdapter.showThumbnails();
        }
    }

    @Override
    public void changeActionModeMenuItemsVisibility(ActionMode actionModeCallback, Menu menu) {
        mLog.d(buildLogTag("AbstractDataFragment"), "changeActionModeMenuItemsVisibility");
        menuHelper.inflateMenuForItems(menu, query.getTypeOfItem(),
                selectionManager.getDescriptionItems(), null, null, null, null);
        disallowCreateSlideShowIfNeeded(menu);
        hideCollageMenuItem(menu);
    }

    @Override
    protected void launchDeepLink(String newsId, String newsTitle, int newsLogo) {
        mLog.d(buildLogTag("AbstractDataFragment"), "launchPrintShopMultiSelect");
        ArrayList<DescriptionItem> selectedItems = new ArrayList<>(selectionManager.getDescriptionItems());

        PrintShopParams.Builder builder = new PrintShopParams.Builder();
        builder.setActivity(getActivity());
        builder.setFragment(this);
        builder.setQuery(query);
        builder.setItems(selectedItems);
        builder.setTitle("Flashbacks");
        getPrintShopLauncher().launchPrintShop(builder.build());
    }

    @Override
    public QueryDto createQuery(String filter) {
        return query;
    }

    @Override
    public boolean onActionItemClickedSherlock(final ActionMode callback, final MenuItem item,
            final int accessPoint) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onActionItemClickedSherlock");
        boolean handled = true;
        boolean resetPosition = false;
        final FragmentActivity activity = getActivity();
        // Read once, and the share callbacks below capture it. They therefore work on this list as
        // it stands when the warning callback fires.
        final List<DescriptionItem> selection = selectionManager.getDescriptionItems();
        int id = item.getItemId();
        if (id == R.id.context_add_to_story) {
            performSelectedAction(selection);
            resetPosition = true;
        } else if (id == R.id.context_create_slideshow) {
            FragmentActivity slideShowActivity = getActivity();
            if (slideShowActivity instanceof SlideCastingView) {
                ((SlideCastingView) slideShowActivity).slideCastingDataItemsLoaded(selection, slideShowActivity);
            }
            // Returns before the reset step, so the selected position is kept after starting a
            // slideshow.
            return true;
        } else if (id == R.id.print_shop) {
            PrintShopParams.Builder builder = new PrintShopParams.Builder();
            builder.setActivity(getActivity());
            builder.setFragment(this);
            builder.setQuery(query);
            builder.setItems(selection);
            builder.setTitle(mediaUtils.getCategoryDescription(query.getTypeOfItem()));
            getPrintShopLauncher().launchPrintShop(builder.build());
            resetPosition = true;
        } else if (id == R.id.context_share) {
            shareHelper.showCopyrightWarningIfNeeded(
                    activity,
                    new UpgradeCallback() {
                        @Override
                        public void onUpgradeAction() {
                            performOnItems(null, selection);
                        }
                    });

        } else if (id == R.id.context_copy_share_link) {
            shareHelper.showCopyrightWarningIfNeeded(
                    activity,
                    new UpgradeCallback() {
                        @Override
                        public void onUpgradeAction() {
                            performCheckedAction(null, selection);
                        }
                    });
        } else if (id == R.id.add_to_album) {
            // Only the first selected item goes to the picker, so this branch expects at least one
            // selected item; an empty list throws IndexOutOfBoundsException.
            addToAlbumHelper.handlePickerSelection(query, selection.get(0), item.getTitle().toString(), this);
            handled = false;
        } else if (id == R.id.context_download) {
            // Set before the download starts, so onActionItemDestroyedSherlock keeps the
            // description selection. onDownloadActionPerformed clears it.
            actionPending = true;
            performDownload(selection);
            resetPosition = true;
        } else if (id == R.id.context_favorite) {
            // Same use of the flag as for download. onFavoriteActionPerformed clears both the flag
            // and the selection.
            actionPending = true;
            performFavorite(true, selection);
            resetPosition = true;
        } else if (id == R.id.context_info) {
            // The info bundle comes from the first item alone, along with whether it is a
            // FolderDescriptionItem and its file type.
            Bundle args = infoBundleProvider.get().createShareBundle(
                    selection.get(0),
                    selection.get(0) instanceof FolderDescriptionItem,
                    selection.get(0).getFileType());
            descriptionLoader.setAction(fileDetailsActionFactory.create(getActivity()));
            descriptionLoader.getAction().perform(args, this);
            resetPosition = true;
        } else if (id == R.id.context_open) {
            openItem(selection.get(0));
            resetPosition = true;
        } else if (R.id.context_edit_photo == id) {
            editSingleItem(selection, "Photo Multi-Select Menu");
            resetPosition = true;
        } else if (R.id.context_play_puzzle == id) {
            // Request code 26 matches the check in onActivityResult, which passes the result to
            // puzzleLauncher.
            puzzleLauncher.launch(selection.get(0), getActivity(), mediaUtils.getCategoryDescription("GALLERY_FLASHBACKS"), 26);
            finishSelectionMode();
            resetPosition = true;
        } else if (R.id.context_collage == id) {
            collageItems(selection, "Photo Multi-Select Menu");
            resetPosition = true;
        } else if (id == R.id.context_make_private) {
            privateFolderService.moveToPrivateFolder(selection, activity);
            handled = false;
            resetPosition = true;
        } else if (id == R.id.context_print_folder) {
            performAddToSelveTro(true);
            resetPosition = true;
        } else if (R.id.context_shared_folder == id) {
            // Uses the superclass getSelectedItems and getSelectedIds rather than
            // selectionManager, and keeps the selected position.
            obtaZoManager.moveItems(getActivity(), getSelectedItems(), getSelectedIds(), false);
        } else {
            handled = false;
            resetPosition = true;
        }
        if (resetPosition) {
            resetSelectedPosition();
        }
        return handled;
    }

    @Override
    public void inject() {
        ((ViewInjector) getActivity()
                .getApplicationContext())
                .injectFragment(this);
    }

    @Override
    public boolean onActionItemDestroyedSherlock(ActionMode actionModeCallback, MenuItem item, int var3) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onActionItemDestroyedSherlock");
        selectionEnabled = false;
        if (!actionPending) {
            selectionManager.clearDescriptionItems();
        }
        selectionManager.clearStoryItemDescriptions();
        showSelection(false);
        refreshAdapter2();
        return true;
    }

    @Override
    public void onAlbumPlaylistPicked(int requestCode, int resultCode, Intent data) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onAlbumPlaylistPicked");
        if (Activity.RESULT_OK == resultCode) {
            List<DescriptionItem> selected = getSelectedStoryItems();
            if (hasActionMode()) {
                selected = selectionManager.getDescriptionItems();
            }
            if (flashbackYearAdapter.addToAlbumPending) {
                selected = flashbackYearAdapter.getSelectedStoryItems();
                // The adapter's flag is cleared once it has been read, so a later pick does not
                // reuse its items.
                flashbackYearAdapter.addToAlbumPending = false;
            }
            if ((selected != null) && (!selected.isEmpty())) {
                // The target album is read from the result intent, and nothing is added when it
                // cannot be resolved.
                GroupDescriptionItem fragmentItem = mFragmentQueryLogicHelper.itemFromIntent(data);
                if (fragmentItem != null) {
                    addToAlbumHelper.openGroupItems(query, (ArrayList<DescriptionItem>) selected, fragmentItem, this);
                }
            } else {
                // Path fallback: a null or zero-length repos_path array adds nothing.
                GroupDescriptionItem fragmentItem = mFragmentQueryLogicHelper.itemFromIntent(data);
                final String[] paths = data.getStringArrayExtra("repos_path");
                if (paths != null && paths.length != 0) {
                    addToAlbumHelper.addPathsToAlbum(query, paths, fragmentItem, this);
                }
            }

        }

        resetSelectedPosition();
    }

    public void processSelectedItems(List<DescriptionItem> items) {
        // Any item that cannot be shared cancels the whole action. For example, with three items
        // where the second is not shareable, the loop stops at the second and the handler is never
        // called. A null or empty list skips the check and still reaches the handler.
        boolean callPerform = true;
        if ((items != null)
                && !items.isEmpty()) {

            for (DescriptionItem item : items) {
                if (!menuHelper.canShareItem(item)) {
                    callPerform = false;
                    break;
                }
            }
        }

        // Only when the handler returns false is selection mode finished and the view refreshed.
        // The position is reset in every case.
        if (callPerform
                && !actionHandler.handle(getActivity(), items, query, true, false, null, getAnalyticsKeys())) {
            finishSelectionMode();
            refreshView();
        }
        resetSelectedPosition();
    }


    void hideCollageMenuItem(Menu menu) {
        // Collage, SelveTro and print shop each have their own feature switch, and these helpers
        // hide the matching menu id when it is off.
        if (!featureManagerProvider.get().isCollageEnabled()) {
            menuHelper.hideMenuItem(menu, R.id.context_collage);
        }
    }

    void hideSelveTroMenuItem(Menu menu) {
        if (!featureManagerProvider.get().isSelveTroEnabled()) {
            menuHelper.hideMenuItem(menu, R.id.context_print_folder);
        }
    }

    void hidePrintShopMenuItem(Menu menu) {
        if (!featureManagerProvider.get().isPrintShopEnabled()) {
            menuHelper.hideMenuItem(menu, R.id.print_shop);
        }
    }

    @Override
    public void notifyAppOnline() {

        mLog.d(buildLogTag("AbstractDataFragment"), "notifyAppOnline");
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(notifyRunnable);
        }
    }

    @Override
    public void notifyNetworkConnected(Constants.AuthResponseStage stage) {
        mLog.d(buildLogTag("AbstractDataFragment"), "notifyNetworkConnected");
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(notifyRunnable);
        }
    }

    @Override
    public void notifyNetworkError(Exception ex) {

    }

    @Override
    public boolean onCreateActionModeSherlock(ActionMode actionModeCallback, Menu menu, MenuInflater inflater) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onCreateActionModeSherlock");

        if (isSelectionMode()) {
            return false;
        } else {
            int resourceId;
            // A negative selectedPosition means no long-pressed row, so item stays null.
            AbstractCursorDescriptionItem item = selectedPosition < 0
                    ? null : (AbstractCursorDescriptionItem) descriptionItemAdapter.getItemAt(selectedPosition);
            if (item == null && !mFragmentQueryLogicHelper.isKnownQueryType(query
                    .getTypeOfItem())) {
                // empty area on flashbacks fragment and action not supported on other items
                return false;
            } else {
                String type = query.getTypeOfItem();

                resourceId = menuHelper.getMenuResourceId(type, false, selectionEnabled);

                // getMenuResourceId returns -1 when there is no menu for the type, and then
                // nothing is inflated.
                if (-1 != resourceId) {
                    inflater.inflate(resourceId, menu);
                }

                if (mFragmentQueryLogicHelper.isKnownQueryType(query
                        .getTypeOfItem())) {
                    showSelection(true);
                    updateSelectionCount(actionModeCallback);
                }
                hidePrintShopMenuItem(menu);
                hideSelveTroMenuItem(menu);
                setupPrintShopMenu(menu, true);
            }

        }

        return true;
    }

    public boolean shareItems(List<DescriptionItem> selection) {
        // A null or empty selection does nothing. The position is still reset and true is always
        // returned.
        if (selection != null) {
            if (!selection.isEmpty()) {
                performOrConfirm(selection, query, true);
            }
        }

        resetSelectedPosition();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onActivityCreated");
        // onActivityCreated comes after onCreateView, so the views that the fetch callback touches
        // are already bound.
        super.onActivityCreated(savedInstanceState);
        mLog.d(buildLogTag("AbstractDataFragment"), "Activity is Created .Lets fetch flashbacks");
        fetchFlashbacks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 26, the puzzle launch, are handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 26) {
            puzzleLauncher.onPuzzleResponse(data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Rebuilds the empty view so it is inflated again for the new configuration, then redraws
        // the list.
        if (showingEmptyView) {
          showEmptyView();
        }
        refreshAdapter2();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLog.e(buildLogTag("AbstractDataFragment"), "onCreate");
        super.onCreate(savedInstanceState);
        String type = null;
        /* Get arguments */
        if (getArguments() != null) {
            type = getArguments().getString("adapter_type");
            // Missing arguments leave the item type at NONE and the options menu id at -1. Without
            // arguments query is not set here.
            layoutMode = getArguments().getByte(
                    "fragment_item_type", (byte) NONE);
            // There is no default here, so a missing adapter_view_mode reads as Bundle's default
            // byte 0.
            displayMode = getArguments().getByte("adapter_view_mode");
            isPickerForGetContent = getArguments().getBoolean("is_picker_for_get_content");
            setMenuResourceId(getArguments().getInt("options_menu_res_id", -1));
            ListQueryDto query = new ListQueryDto();
            query.setTypeOfItem(type);
            this.query = query;
        }

        descriptionFilesVisitor = itemLoaderFactory.createPresenter(this, layoutMode, descriptionItemAdapter, dataSourceProvider, localFileDao);
        descriptionItemAdapter = adapterFactory.create(this, recyclerView, query, false, displayMode, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.search);
        if (item != null) {
            searchMenuHelper2.updateMenuItem(item, !offlineModeManager.isAppInOfflineMode(),
                    getScreenTitle(query.getTypeOfItem()));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onCreateView");

        View v = inflater.inflate(R.layout.flashback_listview, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.flashback_list);
        emptyContainer = (LinearLayout) v.findViewById(R.id.falshback_empty_main);
        titleContainer = (LinearLayout) v.findViewById(R.id.falshback_title_view);
        weekValueView = (TextView) v.findViewById(R.id.falshback_week_value);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The offline listener and the completion receiver are registered together, once per
        // fragment. The broadcast action is the app package name followed by
        // .INTENT_ACTION_FLASHBACK_COMPLETION.
        if (completionReceiver == null) {
            offlineModeManager.addListener(this);
            completionReceiver = new FlashbackCompletionReceiver();
            localBroadcastManager.registerReceiver(completionReceiver, new IntentFilter(
                    actionNameBuilder.getPackageName() + ".INTENT_ACTION_FLASHBACK_COMPLETION"));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        mLog.d(buildLogTag("AbstractDataFragment"), "onDestroy");
        super.onDestroy();
        // The listener is removed unconditionally. The receiver is removed only if it is still
        // held.
        offlineModeManager.removeListener(this);
        try {
            if (completionReceiver != null) {
                localBroadcastManager.unregisterReceiver(completionReceiver);
                completionReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            // Only the "Receiver not registered" IllegalArgumentException is logged and swallowed.
            // Any other message is rethrown.
            if (e.getMessage().contains("Receiver not registered")) {
                mLog.d(buildLogTag("AbstractDataFragment"), "Tried to unregister the receiver when it's not registered");
            } else {
                // unexpected, re-throw
                throw e;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onOptionsItemSelected");
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return false;
        }

        // Computed once up front and captured by the share callbacks. The download branch reads
        // its own fresh copy.
        final List<DescriptionItem> selections = getSelectedStoryItems();
        int id = item.getItemId();
        if (id == R.id.select_items) {
            startActionMode();
            // Redraws every row so each one rebinds for the newly started action mode.
            this.recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        } else if (id == R.id.download) {
            if (descriptionItemAdapter == null) {
                mLog.d(buildLogTag("AbstractDataFragment"), "performDownload, mDescriptionItemAdapter is null!");
            } else {
                List<DescriptionItem> selection = getSelectedStoryItems();
                // Size picks the call: three items go to downloadItems, one item goes to download,
                // and zero just ends selection mode.
                if (1 < selection.size()) {
                    descriptionLoader.downloadItems(selection, false, false);
                } else if (1 == selection.size()) {
                    descriptionLoader.download(selection.get(0), false, false);
                } else {
                    finishSelectionMode();
                }
                resetSelectedPosition();
            }
            return true;
        } else if (id == R.id.add_to_album) {
            // Needs at least one selected story item; onPrepareOptionsMenu hides this item
            // when the list is empty.
            if (!selections.isEmpty()) {
                addToAlbumHelper.handlePickerSelection(query, selections.get(0), item.getTitle().toString(), this);
            }
            return true;
        } else if (id == R.id.print_shop) {
            // The two nulls and -1 are passed on as they are, and the id then falls through to
            // super.
            launchPrintShop(null, null, -1);
        } else if (id == R.id.share) {
            shareHelper.showCopyrightWarningIfNeeded(
                    activity,
                    new UpgradeCallback() {
                        @Override
                        public void onUpgradeAction() {
                            shareItems(selections);
                        }
                    });
        } else if (id == R.id.copy_share) {
            shareHelper.showCopyrightWarningIfNeeded(
                    activity,
                    new UpgradeCallback() {
                        @Override
                        public void onUpgradeAction() {
                            processSelectedItems(selections);
                        }
                    });
        } else if (id == R.id.create_story) {
            performSelectedAction(selections);
        } else if (id == R.id.context_print_folder) {
            performAddToSelveTro(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        mLog.d(buildLogTag("AbstractDataFragment"), "onPause");
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onPrepareOptionsMenu");

        int adapterItemCount = flashbackYearAdapter != null ? flashbackYearAdapter.getItemCount() : 0;
        if (adapterItemCount == 0) {
            menuHelper.hideMenuItem(menu, R.id.context_create_slideshow);
            menuHelper.hideMenuItems(menu,
                    R.id.create_story,
                    R.id.print_shop,
                    R.id.select_items,
                    R.id.share,
                    R.id.copy_share,
                    R.id.add_to_album,
                    R.id.download,
                    R.id.context_print_folder);
        }

        hidePrintShopMenuItem(menu);
        hideSelveTroMenuItem(menu);
        if (!featureManagerProvider.get().isFeatureEnabled("smartAlbums")) {
            menuHelper.hideMenuItem(menu, R.id.create_story);
        }
        disallowCreateSlideShowIfNeeded(menu);
        hideCollageMenuItem(menu);
        if (featureManagerProvider.get().isCopyShareLinkDisabled()) {
            menuHelper.hideMenuItem(menu, R.id.copy_share);
        }
        if (offlineModeManager.isAppInOfflineMode()) {
            menuHelper.hideMenuItem(menu, R.id.search);
        }
    }

    @Override
    public void onResume() {
        mLog.d(buildLogTag("AbstractDataFragment"), "onResume");
        super.onResume();
    }



    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onItemLongClick(RecyclerView rv, View v, int position, long id) {

    }

    @Override
    public void onDragSelect(RecyclerView rv, int position, int endPosition, boolean isDown) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean clearSelectionIfNeeded() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onPrepareRefresh() {

    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    protected boolean onUnsupportedActionPerformed(BundleTask plannedFileAction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean handleActionError(BundleTask plannedFileAction) {
        return false;
    }


    /**
     * Redraws only the existing flashback adapter and never starts a new fetch.
     */
    class NotifyRunnable implements Runnable {
        @Override
        public void run() {

            mLog.d(buildLogTag("AbstractDataFragment"), "NotifyRunnable.run, refresh called!");
            FlashbackFragment.this.refreshAdapter2();
        }
    }

    void fetchFlashbacks() {
        // Starts a new fetch task on every call. The callback ignores results once the fragment
        // has lost its activity or is no longer added. A non-empty list shows the title with the
        // current flashback range, builds a fresh FlashbackYearAdapter and hides the empty
        // container. A null or empty list shows the empty view instead.
        mLog.d(buildLogTag("AbstractDataFragment"), "Fetching FlashBacks");
        new FlashbackFetchTask(
                mLog,
                contextPool,
                flashbackFetcher,
                descriptionItemResolver,
                new NoOpTaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is used as a raw List and handed to the adapter as it is.
                        List flashbackList = (List) result;
                        if (getActivity() != null && isAdded()) {
                            mLog.d(buildLogTag("AbstractDataFragment"), "setupAdapter(%s)", flashbackList);
                            if (flashbackList != null && !flashbackList.isEmpty()) {
                                showingEmptyView = false;
                                titleContainer.setVisibility(View.VISIBLE);
                                // The range text comes from the current time in a Locale.US
                                // calendar.
                                String weekValue = weekFormatter.formatFlashbackRange(Calendar.getInstance(Locale.US), false);
                                weekValueView.setText(weekValue);
                                FlashbackYearAdapter adapter = new FlashbackYearAdapter(
                                        FlashbackFragment.this,
                                        getActivity(),
                                        flashbackList,
                                        dataFormatter,
                                        itemOpener,
                                        descriptionItemResolver,
                                        itemLoaderFactory,
                                        dataSourceProvider,
                                        windowManager,
                                        FlashbackFragment.this,
                                        FlashbackFragment.this,
                                        selectionManager,
                                        mApiConfigManager,
                                        getPrintShopLauncher(),
                                        addToAlbumHelper,
                                        shareHelper,
                                        localFileDao,
                                        mLog,
                                        mediaHelper,
                                        imageUtil,
                                        thumbnailManager,
                                        featureManagerProvider
                                );
                                // Kept in the field as well, because refreshAdapter2, the menu and
                                // the selection code read flashbackYearAdapter, not the
                                // RecyclerView.
                                flashbackYearAdapter = adapter;
                                recyclerView.setAdapter(adapter);
                                emptyContainer.setVisibility(View.GONE);
                                refreshAdapter2();
                            } else {
                                showEmptyView();
                                // An empty result also clears the old adapter's story items in
                                // place, so later reads of the adapter see no items.
                                if (flashbackYearAdapter != null && !flashbackYearAdapter.getStoryItems().isEmpty()) {
                                    flashbackYearAdapter.getStoryItems().clear();
                                }
                                // Asks for the options menu to be prepared again, so
                                // onPrepareOptionsMenu can react to the empty state.
                                scheduleOptionsMenuUpdate();
                            }
                        }
                    }
                }).execute();
    }

    @Override
    protected boolean onDownloadActionPerformed(BundleTask plannedFileAction) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onDownloadActionPerformed");
        actionPending = false;
        return true;
    }

    @Override
    protected boolean onFavoriteActionPerformed(BundleTask plannedFileAction) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onFavoriteActionPerformed");
        favoriteManager.requestSync2(null);
        preferences.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis());
        refreshView();
        actionPending = false;
        selectionManager.clearDescriptionItems();
        refreshAdapter2();
        return true;
    }

    @Override
    protected boolean onDeleteActionPerformed(BundleTask plannedFileAction) {
        return false;
    }

    public void onItemSelected(final int position, View selectionBox, DescriptionItem item, StoryItemDescription storyItem) {

        if (selectionManager.getDescriptionItems().contains(item)) {
            selectionManager.removeDescriptionItem(item);
        } else {
            selectionManager.addDescriptionItem(item);
        }
        if (selectionManager.getStoryItemDescriptions().contains(storyItem)) {
            selectionManager.removeStoryItemDescription(storyItem);
        } else {
            selectionManager.addStoryItemDescription(storyItem);
        }

        if (toggleItemSelection(selectionBox, item, position)) {
            updateSelectedPosition(position, item);
            invalidateActionMode();
            updateSelectionCount(actionMode);
        }
    }

    public void performFavorite(boolean favorite, List<DescriptionItem> selection) {
        // Without an adapter it only clears actionPending. Otherwise it finishes selection mode
        // and resets the position, whether or not any item needs changing.
        if (flashbackYearAdapter == null) {
            mLog.d(buildLogTag("AbstractDataFragment"), "performFavorite, flashbacksListAdapter is null!");
            actionPending = false;
        } else {
            itemsToUpdate.clear();

            // Collect the items whose favorite state actually changes
            for (DescriptionItem item : selection) {
                // With favorite true this collects items that are not yet favorites. Out of three
                // selected with one already a favorite, two are collected. The list only decides
                // whether the action runs, because the action itself is built with the whole
                // selection.
                if (item.isFavorite() == !favorite) {
                    itemsToUpdate.add(item);
                }
            }

            if (!itemsToUpdate.isEmpty()) {
                descriptionLoader.setAction(favoriteActionFactory.create(getActivity(), selection, favorite,
                        authSession, dateAndUrlConverter, requestBuilder, mApiConfigManager)
                );
                descriptionLoader.getAction().perform(infoBundleProvider.get().createDismissBundle(false), this);
            } else {
                // Nothing to change, so no callback will clear actionPending. It is cleared here,
                // and the toast reports the requested state.
                actionPending = false;
                toastHelper.makeToastWithResId(favorite ? R.string.file_action_favorited : R.string.file_action_unfavorited,
                        Toast.LENGTH_LONG).show();
            }
            finishSelectionMode();
            resetSelectedPosition();
        }
    }

    @Override
    public String getScreenName() {
        return FlashbackFragment.class.getSimpleName();
    }

    @Override
    protected boolean onNewPlaylistAlbumActionPerformed(BundleTask plannedFileAction) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onNewPlaylistAlbumActionPerformed");
        preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis());
        return false;
    }

    @Override
    protected boolean onUpdatePlaylistAlbumsActionPerformed(BundleTask plannedFileAction) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onUpdatePlaylistAlbumsActionPerformed");
        preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis());
        return false;
    }

    @Override
    protected boolean onRemoveActionPerformed(BundleTask plannedFileAction) {
        return false;
    }

    /**
     * After a print folder action, a vault sync is requested and the view is refreshed when it ends.
     */
    @Override
    protected boolean onSelveTroActionPerformed(BundleTask plannedFileAction) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onSelveTroActionPerformed");
        // Only a SelveTroFileAction starts the vault sync. True is returned for every action.
        if (plannedFileAction instanceof SelveTroFileAction) {
            vaultSyncManager.createVaultSyncRequester(
                    new SyncCompletionListener() {
                        @Override
                        public void onRetry() {
                            mLog.d(buildLogTag("AbstractDataFragment"), "VaultSyncListener.onFailed");
                            // getActivity is called when the sync reports back; a detached
                            // fragment has no activity and is skipped.
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(
                                        FlashbackFragment.this::refreshView);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            mLog.d(buildLogTag("AbstractDataFragment"), "VaultSyncListener.onCompleted");
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(
                                        FlashbackFragment.this::refreshView);
                            }
                        }

                        @Override
                        public void onAbort() {
                        }
                    },
                    300L
                    ).startSync();
        }
        return true;
    }

    public void startSelection() {
        // Public entry point that lets other objects start the action mode.
        startActionMode();
    }

    @Override
    protected void onRefreshActivity(int requestCode, int resultCode, Intent data) {
        mLog.d(buildLogTag("AbstractDataFragment"), "onRefreshActivity");
        // Request 8888 with RESULT_OK shares the superclass selection and resets the position.
        // Request 2 with result code 30 only resets the position, and every other pair is ignored.
        if (8888 == requestCode
                && Activity.RESULT_OK == resultCode) {
            obtaZoManager.shareItems(getActivity(), getSelectedItems(), getSelectedIds());
            resetSelectedPosition();
        } else if (30 == resultCode
                && 2 == requestCode) {
            resetSelectedPosition();
        }
    }


    void refreshAdapter2() {
        // Reads the field rather than the RecyclerView. The field stays null until the first
        // non-empty fetch, and then this does nothing.
        RecyclerView.Adapter adapter = flashbackYearAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void showEmptyView() {
        mLog.d(buildLogTag("AbstractDataFragment"), "No Data Show EmptyView");
        // Old children are removed first, so repeated calls, for example from
        // onConfigurationChanged, do not stack empty views.
        emptyContainer.removeAllViews();
        showingEmptyView = true;
        emptyView = mInflater.inflate(R.layout.flash_backs_empty_view, null);
        emptyContainer.addView(emptyView);
        String msg2 = stringProvider.getFormattedString(R.string.flashbacks_emptyview_text2);
        if (emptyView != null) {
            TextView tv2 = (TextView) (emptyView.findViewById(R.id.falshback_emptytext2));
            spanTokensHelper.enableLinks(tv2);
            // The message is split on the "##" markers. applySpans gets a hyperlink color span and
            // a click span for the application download URL. getActivity must not be null here.
            tv2.setText(spanTokensHelper.applySpans(msg2, "##",
                    new ForegroundColorSpan(getActivity().getResources().getColor(
                            R.color.norvinia_hyperlink)),
                    new LinkClickableSpan(getString(R.string.application_download_url),
                            getActivity())));
        }
        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(View customView) {

    }

    @Override
    public void onItemClick(RecyclerView rv, View v, int position, long id) {

    }

    /**
     * Each completion broadcast runs a full new fetch, which replaces the adapter or shows the
     * empty view.
     */
    private class FlashbackCompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLog.d(buildLogTag("AbstractDataFragment"),
                    "FlashBackCompletionReceiver.onReceive");
            fetchFlashbacks();
        }
    }
}
