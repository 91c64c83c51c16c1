/*
 * Binds description items (songs, documents, pictures, albums, folders and others) from a paging
 * mechanism into RecyclerView rows, choosing layouts and the binder that items visit from the
 * query's item type and from whether a grid layout is in use. The constructor wires the
 * collaborators, picks the binder and starts the first load; attach later swaps in a new host and
 * recycler view and rebuilds the binder. Rows can be preceded by a header region whose size,
 * headerCount, comes from another fragment's adapter; setFragment and an adapter data observer
 * keep it current, and binding subtracts headerCount to index into the paged items. Upload status
 * changes and load errors arrive through callbacks and redraw rows, while a disabled-items list
 * dims and disables non-folder rows.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.widget.DecoratedRecyclingImageView;
import com.bridato.syncdrive.android.ui.gui.widget.SquareGridLayoutManager;
import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager;
import com.bridato.syncdrive.android.ui.util.LayoutHelper;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.features.localcontent.upload.UploadStatusObserver;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.btcloud.R;
import app.adapters.factory.DescriptionContainerCache;
import app.adapters.factory.PagingMechanismFactory;
import app.accessibility.AccessibilityHelper;
import app.asset.ContentItem;
import app.binding.BaseDescriptionPresenter;
import app.binding.DescriptionGridBinder;
import app.binding.DescriptionViewBinder;
import app.binding.ThumbnailItemBinder;
import app.description2.DescriptionView;
import app.font.FontLoader;
import app.visibility.VisibilityBinder;
import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import cache.validation.DescriptionListener;
import list.viewholder.ItemViewHolder;
import javax.inject.Provider;

import java.util.ArrayList;
import java.util.List;

@AutoFactory(allowSubclasses = true)
public class DescriptionItemAdapter extends AbstractDescriptionItemAdapter
                                    implements MosaicLayoutManager.OnMosaicChangeListener, UploadStatusObserver {
    /**
     * Static, so it is shared by every adapter instance, and each constructor replaces it. Binding
     * falls back to it when no item exists at a position, and the caption logic recognises it by
     * identity and skips it.
     */
    private static DescriptionItem emptyItem;
    /**
     * Given to every substitute item built in onBindViewHolder before that item is visited.
     */
    private static final ContentPermission DEFAULT_PERMISSION =
            new ContentPermission(ContentPermission.Permission.SHARE, ContentPermission.Detail.NONE);
    /**
     * Its selection is cleared on a background thread in clearAndNotify.
     */
    private final DescriptionContainerCache containerCache;

    private final ListQueryDto listQuery;
    private final UploadStatusStorage uploadStatusStorage;
    /**
     * The binder that items visit in onBindViewHolder. setupDescriptionListener chooses it, each
     * attach replaces it, and release calls its onDestroy.
     */
    DescriptionListener descriptionListener;
    AccessibilityHelper accessibilityHelper;
    /**
     * A null or empty list means every item is enabled and no row is dimmed.
     */
    private List<DescriptionItem> disabledItems;
    private final DescriptionGridBinder gridBinder;
    /**
     * True only when the query type is "ALL"; it is passed through to acceptVisitor.
     */
    private boolean allType;
    private final Provider<DescriptionListener> descriptionListenerProvider;
    private final Provider<ThumbnailItemBinder> thumbnailItemBinderProvider;
    private final VisibilityBinder visibilityBinder;
    private final FontLoader fontLoader;
    /**
     * Resizes the list-row icon in onCreateViewHolder.
     */
    private final LayoutHelper layoutHelper = new LayoutHelper();
    private Provider<FeatureManager> featureManagerProvider;

    public DescriptionItemAdapter(@Provided Context applicationContext,
                                  @Provided Logger log, @Provided Provider<FeatureManager> featureManagerProvider,
                                  @Provided MemoryConfig memoryConfig,
                                  @Provided PagingMechanismFactory pagingMechanismFactory,
                                  @Provided DescriptionContainerCache containerCache,
                                  @Provided Provider<DescriptionListener> descriptionListenerProvider,
                                  @Provided Provider<ThumbnailItemBinder> thumbnailItemBinderProvider,
                                  @Provided UiHelper uiHelper,
                                  @Provided BaseActivityUtils utils,
                                  @Provided VisibilityBinder visibilityBinder,
                                  @Provided FontLoader fontLoader,
                                  @Provided ThumbnailManager thumbnailManager,
                                  @Provided AccessibilityHelper accessibilityHelper,
                                  @Provided DescriptionGridBinder gridBinder,
                                  @Provided LowMemoryChecker lowMemoryChecker,
                                  @Provided UploadStatusStorage uploadStatusStorage,
                                  DescriptionView fragmentCallback, RecyclerView recyclerView,
                                  ListQueryDto listQuery, boolean multiSelectEnabled,
                                  int preloadCount, boolean showSectionHeader) {
        // The base class keeps the shared state used below, including the inherited query whose
        // item type drives every layout and binding choice here.
        super(applicationContext, log, featureManagerProvider, utils, uiHelper,
                fragmentCallback, listQuery, recyclerView, preloadCount, lowMemoryChecker);
        this.descriptionListenerProvider = descriptionListenerProvider;
        this.thumbnailItemBinderProvider = thumbnailItemBinderProvider;
        this.visibilityBinder = visibilityBinder;
        this.fontLoader = fontLoader;
        this.containerCache = containerCache;
        this.accessibilityHelper = accessibilityHelper;
        // The same accessibility helper also serves as the inherited click guard.
        this.clickGuard = accessibilityHelper;
        this.gridBinder = gridBinder;
        this.listQuery = listQuery;
        this.uploadStatusStorage = uploadStatusStorage;
        this.featureManagerProvider = featureManagerProvider;

        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                memoryConfig.isThumbnailSwapEnabled();
            }
        }

        // Uses the inherited query, so the base constructor must already have stored it.
        if ("ALL".equals(query.getTypeOfItem())) {
            allType = true;
        }
        // Replaces the placeholder shared by all instances with a fresh empty item.
        emptyItem = new DescriptionItem();

        // When no recycler view is given yet, binder setup first runs in attach.
        if (this.recyclerView != null) {
            setupDescriptionListener();
        }

        // This adapter is handed to the mechanism along with the query and flags, and reloadAll
        // starts the first load before the constructor returns.
        pagingMechanism = pagingMechanismFactory.createPagingMechanism(
                fragmentCallback,
                this,
                listQuery,
                multiSelectEnabled,
                showSectionHeader);
        pagingMechanism.reloadAll();
    }

    /**
     * Picks the binder. Without a grid, a new list binder comes from the provider, and track
     * numbers are shown only for "SONG_WITH_SPECIFIC_ALBUM". In a grid, isForObtaZo queries share
     * gridBinder and all others get a new thumbnail binder. Presenter-based binders then hide
     * favorites for private-repo queries and follow multiSelectEnabled. Each call also registers
     * this adapter with the upload status storage.
     */
    private void setupDescriptionListener() {
        if (!gridLayout) {
            descriptionListener = descriptionListenerProvider.get();
            ((DescriptionViewBinder)descriptionListener).setShowTrackNumbers("SONG_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem()));
        } else {
            if (query.isForObtaZo()) {
                descriptionListener = gridBinder;
            } else {
                descriptionListener = thumbnailItemBinderProvider.get();
            }
        }
        if(descriptionListener instanceof BaseDescriptionPresenter) {
            ((BaseDescriptionPresenter) descriptionListener).setFavoriteHidden(listQuery.isForPrivateRepo());
            descriptionListener.setSelectable(multiSelectEnabled);
        }
        uploadStatusStorage.registerUploadStatusObserver(this);
    }

    /**
     * These nine types get the first-letter caption row, and a hidden caption stays INVISIBLE
     * rather than GONE.
     */
    private boolean isSongType() {
        String type = query.getTypeOfItem();
        return "ARTISTS".equals(type) ||
            "ALBUMS".equals(type) ||
            "SONG".equals(type) ||
            "SONG_FAVORITES".equals(type) ||
            "SONG_SELECTED".equals(type) ||
            "SONG_WITH_SPECIFIC_GENRE".equals(type) ||
            "SONG_WITH_SPECIFIC_PLAYLIST".equals(type) ||
            "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(type) ||
            "SONG_WITH_SPECIFIC_ARTIST".equals(type);
    }

    /**
     * The three document types whose rows show the details layout and the date subtitle. "ALL"
     * also uses the document layout but is not included here.
     */
    private boolean isDocumentType(String type) {
        return "DOCUMENT".equals(type) || "DOCUMENT_SELECTED".equals(type)
                || "DOCUMENT_FAVORITES".equals(type);
    }

    /**
     * True for Katakana, Hiragana, half- and full-width forms, CJK ideographs, and CJK symbols and
     * punctuation. With the "disableIndexingForJapanese" feature on, such first letters are
     * grouped under one "#" caption.
     */
    private boolean isCjkCharacter(char toBeChecked) {
        return Character.UnicodeBlock.of(toBeChecked) == Character.UnicodeBlock.KATAKANA ||
                Character.UnicodeBlock.of(toBeChecked) == Character.UnicodeBlock.HIRAGANA ||
                Character.UnicodeBlock.of(toBeChecked) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                Character.UnicodeBlock.of(toBeChecked) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                Character.UnicodeBlock.of(toBeChecked) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION;

    }

    /**
     * Only a DynamicListsPagingMechanism supports this; its selected items map, in order, to their
     * repo paths. Any other mechanism yields null. The cast assumes getSelectedItems returns an
     * ArrayList of DescriptionItem.
     */
    @Override
    public List<String> getUids() {
        if (pagingMechanism instanceof DynamicListsPagingMechanism) {
            DynamicListsPagingMechanism dynamicMechanism = (DynamicListsPagingMechanism) pagingMechanism;
            ArrayList<String> result = new ArrayList<>();
            for (DescriptionItem item : (ArrayList<DescriptionItem>) dynamicMechanism.getSelectedItems()) {
                result.add(item.getSingleDescriptionItemRepoPath());
            }
            return result;
        }
        return null;
    }

    /**
     * False only for a dynamic-lists mechanism that reports no error. Any other mechanism, or an
     * error, counts as having content.
     */
    @Override
    public boolean hasContent() {
        if (!(pagingMechanism instanceof DynamicListsPagingMechanism) ||
                ((DynamicListsPagingMechanism) pagingMechanism).getHasError()) {
            return true;
        }
        return false;
    }

    /**
     * The base class handles the loaded container first. A full refresh follows only when the load
     * was not adjusted.
     */
    @Override
    public void onItemsLoaded(boolean repeat, int preloadCount, DescriptionContainer container, boolean wasAdjusted) {
        super.onItemsLoaded(repeat, preloadCount, container, wasAdjusted);

        container.isFirstContainer();
        if (!wasAdjusted) {
            notifyDataSetChanged();
        }
    }

    /**
     * setFragment(null) runs first, so the document observer is unregistered and headerCount is
     * reset (except for "GALLERY_ALBUMS") before the base class releases. The binder is destroyed
     * last.
     */
    @Override
    public void release() {
        setFragment(null);
        super.release();
        if (descriptionListener != null) {
            descriptionListener.onDestroy();
        }
    }

    /**
     * Logs the on-screen item count only, and only for a presenter binder in a square grid: 4
     * visible rows with 3 spans gives 12; a count of 0 is logged as ignored.
     */
    @Override
    public void reset() {
        RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        if(descriptionListener instanceof BaseDescriptionPresenter && layoutManager instanceof SquareGridLayoutManager) {
            SquareGridLayoutManager gridLayoutManager = (SquareGridLayoutManager) layoutManager;
            int visibleItemsOnScreen = (gridLayoutManager.getVisibleRowCount() * gridLayoutManager.getSpanCount());
            if (visibleItemsOnScreen > 0) {
                logger.debug("DescriptionItemAdapter", "visibleItemsOnScreen: %d", visibleItemsOnScreen);
            } else {
                logger.debug("DescriptionItemAdapter", "visibleItemsOnScreen is zero, ignore");
            }
        }
    }

    /**
     * Sets the header region. For "DOCUMENT", headerCount equals the fragment adapter's full item
     * count, and the data observer follows the fragment. For "PLAYLISTS" it is one summary row, or
     * 0 when that adapter is empty. "GALLERY_ALBUMS" keeps its count and every other type gets 0.
     * A null fragment unregisters the document observer and zeroes the count, except for gallery
     * albums.
     */
    @Override
    public void setFragment(DataViewFragment fragment) {
        logger.debug("DescriptionItemAdapter", "setFavoritesFavFragment :%s ",query.getTypeOfItem());
        AbstractDataFragment oldFragment = this.fragment;
        this.fragment = fragment;
        if(this.fragment != null) {
            if ("DOCUMENT".equals(query.getTypeOfItem()) || "PLAYLISTS".equals(query.getTypeOfItem())) {

                // Example: 5 favorites give headerCount 1 for "PLAYLISTS", one summary row, but 5
                // for "DOCUMENT", one row each.
                if(!query.getTypeOfItem().equals("DOCUMENT")){
                    if(this.fragment.descriptionItemAdapter.getItemCount()>0){
                        this.headerCount=1;
                    }
                    else{
                        this.headerCount=0;
                    }
                }
                else {
                    this.headerCount = this.fragment.descriptionItemAdapter.getItemCount();
                    // The observer moves only when the fragment actually changes, so setting the
                    // same fragment again does not register it twice.
                    if (oldFragment != fragment) {
                        if (oldFragment != null) {
                            oldFragment.descriptionItemAdapter.unregisterAdapterDataObserver(dataObserver);
                        }
                        fragment.descriptionItemAdapter.registerAdapterDataObserver(dataObserver);
                    }
                }
            }
            else if("GALLERY_ALBUMS".equals(query.getTypeOfItem())){
                // gallery albums keep their current header count
            }
            else {
                this.headerCount = 0;
            }
        }else {
            if ("DOCUMENT".equals(query.getTypeOfItem()) && oldFragment != null && oldFragment.descriptionItemAdapter != null) {
                oldFragment.descriptionItemAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            if(!"GALLERY_ALBUMS".equals(query.getTypeOfItem())){
                headerCount=0;
            }
        }
    }

    /**
     * On a full change of the fragment's adapter, recomputes headerCount from its item count and
     * refreshes the whole list. It does nothing without a fragment. Only onChanged is overridden,
     * so range notifications leave headerCount as it is.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if(DescriptionItemAdapter.this.fragment!=null) {
                DescriptionItemAdapter.this.headerCount = DescriptionItemAdapter.this.fragment.descriptionItemAdapter.getItemCount();
                DescriptionItemAdapter.this.notifyDataSetChanged();
            }
        }
    };

    /**
     * The flag also gates the selection lookup in onBindViewHolder, and the binder's selectability
     * follows it.
     */
    @Override
    public void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
        if (descriptionListener != null) {
            descriptionListener.setSelectable(reloadRequested);
        }
    }

    /**
     * Reacts only to a ModelException with code "err_need_clear_thumbnails" while a host is
     * attached; other errors are ignored. Leaving selection mode and redrawing touch views, so
     * both run on the UI thread.
     */
    @Override
    public void onLoadError(Exception e, boolean b) {
        if (fragmentCallback != null && e instanceof ModelException &&
                "err_need_clear_thumbnails".equals(((ModelException) e).getCode())) {
            fragmentCallback.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentCallback.setSelectionMode(false);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public boolean isDisabledListEmpty() {
        return disabledItems == null || disabledItems.isEmpty();
    }

    /**
     * A null item, or an empty disabled list, means enabled. Otherwise any item with a non-empty
     * file type other than "FOLDER" is disabled, even if it is not in the list. Example: a
     * "PICTURE" item returns false, and a folder returns true unless it is in the list.
     */
    public boolean isItemEnabled(DescriptionItem item) {
        if (item == null || isDisabledListEmpty()) {
            return true;
        }
        logger.debug("DescriptionItemAdapter", "isItemEnabled, file  %s file type %s",
            !disabledItems.contains(item),
            item.getFileType());
        if (!TextUtils.isEmpty(item.getFileType()) && !item.getFileType().equals("FOLDER")) {
            return false;
        }
        return !disabledItems.contains(item);
    }

    /**
     * Returns the base result at once, while the cache's selection is cleared on a separate thread
     * so the caller does not wait for it.
     */
    @Override
    public boolean clearAndNotify() {
        boolean result = super.clearAndNotify();
        new Thread(new Runnable() {
            @Override
            public void run() {

                containerCache.clearSelection();
            }
        }).start();
        return result;
    }

    /**
     * Uses the resource id of the row's category as its id, so all items of one category share an
     * id. Positions inside an attached header get the header id, and a missing item or unknown
     * file type gets the unknown id.
     */
    @Override
    public long getItemId(int position) {
        int viewType;
        if (headerAttached && position < headerCount) {
            viewType = R.id.item_type_header;
        } else {
            DescriptionItem item = (DescriptionItem) getItemAt(position);
            if (item == null) viewType = R.id.item_type_unknown;
            else if ("DOCUMENT".equals(item.getFileType())) viewType = R.id.item_type_document;
            else if ("PICTURE".equals(item.getFileType())) viewType = R.id.item_type_picture;
            else if ("GALLERY".equals(item.getFileType())) viewType = R.id.item_type_gallery;
            else if ("MOVIE".equals(item.getFileType())) viewType = R.id.item_type_movie;
            else if ("SONG".equals(item.getFileType())) viewType = R.id.item_type_music;
            else if ("FOLDER".equals(item.getFileType())) viewType = R.id.item_type_folder;
            else viewType = R.id.item_type_unknown;
        }
        return viewType;
    }

    /**
     * Only logs; the visible count is last minus first, so items 10 to 25 give 15.
     */
    @Override
    public void onAttachedToLayout(MosaicLayoutManager mosaicLayoutManager) {

        if(descriptionListener instanceof BaseDescriptionPresenter) {
            int visibleItemsOnScreen =
                    (mosaicLayoutManager.getLastItem()-mosaicLayoutManager.getFirstItem());
            if (visibleItemsOnScreen > 0) {
                logger.debug("DescriptionItemAdapter", "visibleItemsOnScreen: %d", visibleItemsOnScreen);
            } else {
                logger.debug("DescriptionItemAdapter", "visibleItemsOnScreen is zero, ignore");
            }
        }
    }

    public void setDisabledItems(List<DescriptionItem> disabledItems) {
        this.disabledItems = disabledItems;
    }

    /**
     * Points the paging mechanism at the new host before rebuilding the binder, which replaces
     * descriptionListener for the new recycler view.
     */
    @Override
    public void attach(DescriptionView fragmentCallback, RecyclerView recyclerView) {
        this.fragmentCallback = fragmentCallback;
        pagingMechanism.attachHost(this.fragmentCallback);
        this.recyclerView = recyclerView;
        setupDescriptionListener();
    }

    /**
     * A position of -1 means the item is not in the loaded list, and the update is dropped. The
     * item takes the new content only when the upload completes, but the row is redrawn for every
     * status.
     */
    @Override
    public void onUploadStatusChanged(ContentItem contentItem, UploadStatusStorage.UploadStatus status) {
        int position = pagingMechanism.getFolderPosition(contentItem);
        if (position != -1) {
            DescriptionItem currentItem = (DescriptionItem) pagingMechanism.getItemAtPosition(position);
            if (status == UploadStatusStorage.UploadStatus.UPLOAD_STATUS_COMPLETED) {
                currentItem.updateFrom(contentItem);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * This adapter has no per-position uids and always answers null.
     */
    @Override
    public String[] getItemUids(int pos) {
        return null;
    }

    /**
     * Header holders wrap the shared headerView. Grid rows inflate a decorated or plain grid item,
     * and list rows inflate one of three layouts by query type before their sub-views are looked
     * up.
     */
    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (headerAttached && viewType < headerCount) {
            holder = new ItemViewHolder(headerView);
        } else {
            String type = query.getTypeOfItem();
            if (gridLayout) {
                View v;
                // These types get the decorated grid cell with titles and fonts, as do all
                // isForObtaZo queries.
                boolean isDecorated = query.isForObtaZo() || "PICTURE_ALBUMS".equals(type) ||
                    "PICTURE_ALBUMS_SELECTED".equals(type) ||
                    "GALLERY_ALBUMS".equals(type) ||
                    "GALLERY_ALBUMS_SELECTED".equals(type) ||
                    "COLLECTIONS".equals(type) ||
                    "VIDEO_PLAYLIST_SELECTED".equals(type) ||
                    "ARTISTS".equals(type) ||
                    "ALBUMS".equals(type) ||
                    "GENRES".equals(type) ||
                    "PLAYLISTS".equals(type) ||
                    "SONG_PLAYLIST_SELECTED".equals(type) ||
                    "DOCUMENT".equals(type) ||
                    "DOCUMENT_FAVORITES".equals(type) ||
                    "ALL".equals(type) ||
                    "REPOSITORY".equals(type) ||
                    "GALLERY".equals(type) ||
                    "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(type) ||
                    "MOVIE".equals(type) || "GALLERY_FAVORITES".equals(type)
                    || "PICTURE_SCREENSHOTS_ALBUM".equals(type)
                    || "GALLERY_SCAN_PATH_ALBUMS".equals(type)
                    || "GALLERY_FAMILY_SHARE".equals(type)
                    || "GALLERY_WITH_SPECIFIC_ALBUM".equals(type);

                if (isDecorated) {
                    v = layoutInflater.inflate(R.layout.decorated_grid_item_desc, parent, false);
                    DecoratedRecyclingImageView decoratedRecyclingImageView = (DecoratedRecyclingImageView) v;
                    // Fonts are loaded by file name through the font loader, a medium face for the
                    // primary text and a regular face for the secondary text.
                    decoratedRecyclingImageView.setTypeface(fontLoader.loadTypeface("Roboto-Medium.ttf"));
                    decoratedRecyclingImageView.setSecondaryTypeface(fontLoader.loadTypeface("RobotoRegular.ttf"));
                    holder = new ItemViewHolder(v);
                } else {
                    v = layoutInflater.inflate(R.layout.decorated_grid_item, parent, false);
                    holder = new ItemViewHolder(v);
                }

                // Only a host fragment inside a GridActivity supplies its hero image and progress
                // bar to the holder.
                if((fragmentCallback instanceof DataViewFragment)
                        && (((DataViewFragment)fragmentCallback).getActivity() instanceof GridActivity)) {
                    holder.setMediaImage(((GridActivity) ((DataViewFragment) fragmentCallback).getActivity()).getHeroImage());
                    holder.setProgressBar(((GridActivity) ((DataViewFragment) fragmentCallback).getActivity()).getProgressBar());
                }
                // In a grid, this one ImageView fills every holder role. Length and title point at
                // it only for decorated cells, and there is never description text.
                ImageView icon = (ImageView) holder.itemView.findViewById(com.evdavio.smartshow.R.id.icon);

                holder.setIconImage(icon);
                holder.setPreviewImage(icon);
                holder.setStatusImage(icon);
                holder.setMenuView(icon);
                holder.setDescriptionText(null);
                holder.setSelectionView(icon);
                holder.setMainImage(icon);
                if (isDecorated) {
                    holder.setLengthView(icon);
                    holder.setTitleView(icon);
                } else {
                    holder.setLengthView(null);
                    holder.setTitleView(null);
                }
                // Clicks are handled on the icon, not the whole row.
                icon.setOnClickListener(new ItemClickListener(this));
            } else {
                // Pictures and movies use list_item, the three document types plus "ALL" use the
                // document layout, and every other type uses no_frames_list_item.
                View v;
                boolean isDocumentLayout = false;
                if ("PICTURE".equals(type) || "MOVIE".equals(type)) {
                    v = layoutInflater.inflate(R.layout.list_item, parent, false);
                } else if ("DOCUMENT".equals(type) || "DOCUMENT_SELECTED".equals(type)
                        || "DOCUMENT_FAVORITES".equals(type) || "ALL".equals(type)) {
                    v = layoutInflater.inflate(R.layout.files_list_item_document, parent, false);
                    isDocumentLayout = true;
                } else {
                    v = layoutInflater.inflate(R.layout.no_frames_list_item, parent, false);
                }

                holder = new ItemViewHolder(v);

                // The document layout has a name, a favorite icon and a details section. Its
                // divider is hidden for "ALL", the only non-document type that reaches this
                // layout.
                if (isDocumentLayout) {

                    holder.setNameText((TextView) holder.itemView.findViewById(R.id.section_title));
                    holder.setCheckImage((ImageView) holder.itemView.findViewById(R.id.sectionFavoriteIcon));
                    holder.setDetailsLayout((LinearLayout) holder.itemView.findViewById(R.id.sectionLayout));
                    View viewDvider = holder.itemView.findViewById(R.id.divider);
                    if (viewDvider != null && !isDocumentType(type)) {
                        viewDvider.setVisibility(View.GONE);
                    }
                }

                // Song lists show their first-letter index in the separator view.
                if (isSongType()) {
                    holder.setCaptionText((TextView) holder.itemView.findViewById(R.id.separator));
                }

                // getDetailsLayout is only non-null after the document layout above, which all
                // three document types use. For "DOCUMENT" the bind step later shows or hides it
                // by sort field.
                if (isDocumentType(type)) {
                    holder.getDetailsLayout().setVisibility(View.VISIBLE);
                }
                holder.setTitleView(holder.itemView.findViewById(com.evdavio.smartshow.R.id.title));
                holder.setSubtitleText((TextView) holder.itemView.findViewById(R.id.date));
                // The date subtitle is shown only for the three document types, and only if the
                // layout has one.
                if (holder.getSubtitleText() != null && ("DOCUMENT".equals(query.getTypeOfItem())
                        || "DOCUMENT_FAVORITES".equals(query.getTypeOfItem())
                        || "DOCUMENT_SELECTED".equals(query.getTypeOfItem()))) {
                    holder.getSubtitleText().setVisibility(View.VISIBLE);
                }
                holder.setSizeText((TextView) holder.itemView.findViewById(R.id.size));
                holder.setDescriptionText((TextView) holder.itemView.findViewById(R.id.description));
                holder.setLengthView(holder.itemView.findViewById(R.id.length));
                holder.setIconImage((ImageView) holder.itemView.findViewById(com.evdavio.smartshow.R.id.icon));
                holder.setMenuView(holder.itemView.findViewById(R.id.favorite_icon));
                holder.setContainerView(holder.itemView.findViewById(R.id.new_label));

                ViewGroup.MarginLayoutParams params;

                // With featureEnabled the icon is a square of list_view_icon_size; otherwise it is
                // list_width by list_height. Both are centred vertically with short horizontal
                // margins.
                if (featureEnabled) {
                    params = (ViewGroup.MarginLayoutParams) layoutHelper
                            .updateLayoutParams(holder.getIcon().getLayoutParams(),
                                    itemUtils
                                            .getDimensionRounded(R.dimen.list_view_icon_size),
                                    itemUtils.getDimensionRounded(R.dimen.list_view_icon_size),
                                    Gravity.CENTER_VERTICAL);
                } else {
                    params = (ViewGroup.MarginLayoutParams) layoutHelper
                            .updateLayoutParams(holder.getIcon().getLayoutParams(),
                                    itemUtils.getDimensionRounded(R.dimen.list_width),
                                    itemUtils.getDimensionRounded(R.dimen.list_height),
                                    Gravity.CENTER_VERTICAL);
                }
                params.setMargins(
                        itemUtils.getDimensionRounded(R.dimen.list_margin_x_short), 0,
                        itemUtils.getDimensionRounded(R.dimen.list_margin_short), 0);
                holder.getIcon().setLayoutParams(params);

                holder.setSelectionView(
                        holder.itemView.findViewById(R.id.selection));

            }
        }
        return holder;
    }

    /**
     * Resolves the item for a position, works out its selection, lets the item (or a substitute)
     * visit the binder, then sets the first-letter caption and the click or checkable
     * accessibility delegate. A view type of 0 gets only the click delegate.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        int type = getItemViewType(position);
        if (type == 0) {
            accessibilityHelper.setClickDelegate(itemHolder.getView());
        } else {
            boolean showSelection = false;
            String type1 = query.getTypeOfItem();
            DescriptionItem descriptionItem = null;
            // Position 0 is a header row for "PLAYLISTS" (a built favorites group whose count is
            // the fragment adapter's item count) or "GALLERY_ALBUMS" (the fragment's first item,
            // retitled as favorites). Example: 3 favorite playlists give headerCount 1, position 0
            // shows "favorites" with 3 elements, and position 1 reads paged item 0.
            if (fragment != null && position == 0 && !type1.equals("DOCUMENT") && headerCount > 0) {
                if ("PLAYLISTS".equals(type1)) {
                    descriptionItem = new SongGroupsDescriptionItem(query.getTypeOfItem());
                    descriptionItem.setCollectionName(context.getString(R.string.favorites_title));
                    ((SongGroupsDescriptionItem)descriptionItem).setFavItemType(true);
                    ((SongGroupsDescriptionItem)descriptionItem).setNumberOfElements(fragment.descriptionItemAdapter.getItemCount());
                    descriptionItem.setPublicShare(false);
                }else if("GALLERY_ALBUMS".equals(type1)){
                    descriptionItem=fragment.descriptionItemAdapter.getItemAtAdjusted(0);
                    if (descriptionItem != null) {
                        descriptionItem.setTitle(context.getString(R.string.favorites_title));
                        descriptionItem.setFavItem(true);
                        descriptionItem.setNumberOfElements(fragment.descriptionItemAdapter.getItemCount());
                    }
                }
            }
            else if (type1.equals("DOCUMENT") && position < headerCount) {
                descriptionItem = fragment.descriptionItemAdapter.getItemAtAdjusted(position);
                if(fragment.descriptionItemAdapter.getItemCount()<=0){
                    this.headerCount=0;
                }

                if(position == 0 && descriptionItem != null)
                    descriptionItem.setFavItem(true);
                if(descriptionItem instanceof DocumentDescriptionItem)
                    ((DocumentDescriptionItem)descriptionItem).setSectionIndex("");
            }
            else{
                descriptionItem = (DescriptionItem) pagingMechanism.getItemAtPosition(position-headerCount);
            }
            if (reloadRequested) {
                // Selection is first looked up by the position being bound. After that the item
                // itself is asked, so a recycled holder cannot keep a stale checked state.
                showSelection = pagingMechanism.selectionPositions.contains(position);
                if (!showSelection && descriptionItem != null) {
                    showSelection = pagingMechanism.updateSelected(descriptionItem);
                }
            }

            logger.debug("DescriptionItemAdapter", "visitItem, showSelection = %b, position = %d, has descItem = %b, selected = %b",
                    reloadRequested, itemHolder.getItemPosition(), descriptionItem != null, showSelection);
            // Document rows show details only when sorted by "name", ignoring case. The item's
            // selected flag mirrors whether getItems() contains it.
            if(descriptionItem!=null && "DOCUMENT".equalsIgnoreCase(query.getTypeOfItem())){
                if(itemHolder.getDetailsLayout()!=null){
                    if(query.getSorting()!=null && "name".equalsIgnoreCase(query.getSorting().getField()))
                        itemHolder.getDetailsLayout().setVisibility(View.VISIBLE);
                    else
                        itemHolder.getDetailsLayout().setVisibility(View.GONE);
                }
                if(this.getItems().contains(descriptionItem))
                    descriptionItem.setSelected(true);
                else
                    descriptionItem.setSelected(false);
            }
            // A missing item is bound as the shared empty placeholder, and sessionAllSet is
            // cleared.
            if (descriptionItem == null) {
                sessionAllSet = false;
                descriptionItem = emptyItem;
            }
            DescriptionItem tempDvmItem = null;
            final String type12 = query.getTypeOfItem();
            // isForObtaZo queries always let the item visit directly, with no substitution.
            if (query.isForObtaZo()) {
                descriptionItem.acceptVisitor(descriptionListener, itemHolder, allType);
                tempDvmItem = descriptionItem;
            } else {
                // When the query type expects a specific item class but the item is not one (for
                // example the placeholder in a "PICTURE" list), a new empty item of that class is
                // bound instead, with the computed selection and DEFAULT_PERMISSION. The
                // gallery-albums header at position 0 is exempt, so it is visited as it is.
                if (!(descriptionItem instanceof PictureDescriptionItem)
                        && !(descriptionItem instanceof MovieDescriptionItem)
                        && (type12.equals("PICTURE")
                        || type12.equals("PICTURES_WITH_SPECIFIC_ALBUM")
                        || type12.equals("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED")
                        || type12.equals("PICTURE_SELECTED")
                        || type12.equals("GALLERY")
                        || type12.equals("GALLERY_WITH_SPECIFIC_ALBUM"))) {
                    tempDvmItem = new PictureDescriptionItem();
                } else if (!(descriptionItem instanceof MovieDescriptionItem)
                        && (type12.equals("MOVIE")
                        || type12.equals("MOVIES_WITH_SPECIFIC_COLLECTION")
                        || type12.equals("VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED")
                        || type12.equals("VIDEO_SELECTED"))) {
                    tempDvmItem = new MovieDescriptionItem();
                } else if (!(descriptionItem instanceof PictureAlbumsDescriptionItem)
                        && "PICTURE_ALBUMS".equals(type12)) {
                    tempDvmItem = new PictureAlbumsDescriptionItem();
                } else if (!(descriptionItem instanceof GalleryAlbumsDescriptionItem)
                        && "GALLERY_ALBUMS".equals(type12) && (fragment == null || (position != 0))) {
                    tempDvmItem = new GalleryAlbumsDescriptionItem();
                } else if (!(descriptionItem instanceof VideoCollectionsDescriptionItem)
                        && "COLLECTIONS".equals(type12)) {
                    tempDvmItem = new VideoCollectionsDescriptionItem();
                } else {

                    //Change opacity only if disabled items are marked
                    //AND the item is not a folder
                    if (itemHolder.itemView != null && !isDisabledListEmpty()) {
                        // With a disabled list in use, non-folders are drawn at half opacity and
                        // folders at full. With no disabled list, the alpha is not touched.
                        View wrapper = itemHolder.itemView.findViewById
                                (R.id.item_wrapper);
                        if (wrapper != null) {
                            if (!(descriptionItem instanceof FolderDescriptionItem)) {
                                wrapper.setAlpha(0.5f);
                            } else {
                                wrapper.setAlpha(1f);
                            }
                        }
                    }

                    descriptionItem.acceptVisitor(descriptionListener, itemHolder, allType);
                }
            }

            // Substitutes visit through the two-argument acceptVisitor, without allType.
            if (tempDvmItem != null) {
                tempDvmItem.setSelected(showSelection);
                tempDvmItem.setContentPermission(DEFAULT_PERMISSION);
                tempDvmItem.acceptVisitor(descriptionListener, itemHolder);
            }
            visibilityBinder.updateVisibility(itemHolder);

            if (itemHolder.getCaptionText() != null) { //change of item category
                String newTitle = descriptionItem.getDisplayedTitle();
                if(newTitle != null) {
                    newTitle = newTitle.trim();
                }

                // The caption is the first letter of the trimmed title. It shows at position 0, or
                // when it differs, ignoring case, from the first letter of the previous cached
                // item at position - headerCount - 1. A previous item that is missing or untitled
                // keeps it hidden. Example: "apple" after "Avocado" stays hidden, and "banana"
                // after "apple" shows "B".
                String newCaption = "";
                boolean hasToShow = false;
                if (descriptionItem != emptyItem && !TextUtils.isEmpty(newTitle)) {
                    newCaption = newTitle.substring(0, 1);
                    if (position != 0) {
                        DescriptionItem prev = (DescriptionItem) pagingMechanism.getCachedItem(position - headerCount - 1);
                        if (prev != null && !TextUtils.isEmpty(prev.getDisplayedTitle())
                                && !prev.getDisplayedTitle().trim().isEmpty()) {
                            String oldCaption = prev.getDisplayedTitle().trim().substring(0, 1);
                            // With the Japanese feature on, consecutive CJK first letters count as
                            // one group, so a caption appears only where a CJK title follows a
                            // non-CJK one.
                            if (featureManagerProvider.get().isEnabled("disableIndexingForJapanese")) {
                                if (isCjkCharacter(newCaption.charAt(0))) {
                                    hasToShow = !isCjkCharacter(oldCaption.charAt(0));
                                } else {
                                    hasToShow = !newCaption.equalsIgnoreCase(oldCaption);
                                }
                            } else {
                                hasToShow = !newCaption.equalsIgnoreCase(oldCaption);
                            }
                        }
                    } else {
                        hasToShow = true;
                    }
                }
                if (hasToShow && !TextUtils.isEmpty(newCaption)) {
                    // Under the same feature a CJK group is labelled "#". Other letters are
                    // upper-cased.
                    if (featureManagerProvider.get().isEnabled("disableIndexingForJapanese")) {
                        if (isCjkCharacter(newCaption.charAt(0))) {
                            itemHolder.getCaptionText().setText("#");
                        } else {
                            itemHolder.getCaptionText().setText(newCaption.toUpperCase());
                        }
                    } else {
                        itemHolder.getCaptionText().setText(newCaption.toUpperCase());
                    }
                    itemHolder.getCaptionText().setVisibility(View.VISIBLE);
                } else {
                    // Song types keep the caption's space with INVISIBLE, while other types remove
                    // it with GONE.
                    if (isSongType()) {
                        itemHolder.getCaptionText().setVisibility(View.INVISIBLE);
                    }else {
                        itemHolder.getCaptionText().setVisibility(View.GONE);
                    }
                }
            }

            // Grid rows and single-select lists are long-clickable with a click delegate.
            // Multi-select lists show the selection view and expose a checkable delegate carrying
            // showSelection, so getSelectionView must be non-null there.
            if (gridLayout || !multiSelectEnabled) {
                itemHolder.getView().setLongClickable(true);
                accessibilityHelper.setClickDelegate(itemHolder.getView());
            }else {
                itemHolder.getSelectionView().setVisibility(View.VISIBLE);
                accessibilityHelper.setCheckableDelegate(itemHolder.getView(), showSelection);
            }
            // The position this holder is bound at is stored last.
            itemHolder.setItemPosition(position);
        }
    }

    /**
     * Cancels any pending thumbnail load before the base recycle, so a late result cannot land in
     * a reused holder. Grid holders also drop their model, title, selection and icon tag; list
     * holders drop only the icon tag.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder  holder) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        if (viewHolder.getIcon() != null) {
            logger.debug("DescriptionItemAdapter", "descriptionItem is instance of FolderItem");
            if(viewHolder.getThumbnail() != null){
                logger.debug("DescriptionItemAdapter", "onViewRecycled called for thumbnail loader");
                viewHolder.getThumbnail().cancelLoad(viewHolder.getThumbnailRequest());
            }
        }

        super.onViewRecycled(viewHolder);
        if (gridLayout) {
            viewHolder.setItemModel(null);
            viewHolder.setTitle("");
            viewHolder.setSelected(false);
            if (viewHolder.getIcon() != null) {
                viewHolder.getIcon().setTag(null);
            }
        } else if (viewHolder.getIcon() != null) {
            viewHolder.getIcon().setTag(null);
        }
    }
}
