/*
 * Drives a RecyclerView of story entries whose rows come from a paging mechanism that the adapter
 * factory builds in the constructor, which then reloads all data at once. The query's item type
 * picks the row kind: "GALLERY_STORIES" rows use StoryViewHolders from the stories layout, while
 * "TYPE_STORY_WITH_SPECIFIC_SCENES" rows use ItemViewHolders from the decorated grid item, wired
 * to the hosting activity's hero image and progress bar. When a header is attached, positions
 * below headerCount are header rows, and every other position is shifted down by headerCount
 * before the paging mechanism is asked for its item. Load results return through onItemsLoaded and
 * onLoadError, and both notify the optional DataLoadingListener. Recycling cancels thumbnail
 * requests and clears what the holder still refers to.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.factory.AdapterFactory2;
import app.description2.DescriptionView;
import app.stories8.StoryItemListener;
import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import app.request2.ListLogHelper;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment;
import com.bridato.syncdrive.android.ui.gui.widget.SquareGridLayoutManager;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.NullCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;
import list.viewholder.ItemViewHolder;
import list.viewholder.StoryViewHolder;

import java.util.List;

public class CursorDescriptionItemAdapter extends AbstractDescriptionItemAdapter<AbstractCursorDescriptionItem, RecyclerView.ViewHolder> {

    private static final String CLASS_TAG = "CursorDescriptionItemAdapter";

    /**
     * Optional listener told after every load attempt, whether it succeeded or failed; it stays
     * null until setOnLoadingListener is called.
     */
    private DataLoadingListener loadingListener;
    /**
     * Placeholder bound when the paging mechanism has no item for a position, so binding never
     * visits a null item; it is static, so every adapter instance shares it.
     */
    private static NullCursorDescriptionItem nullItem;
    /**
     * Visitor that items accept in onBindViewHolder to fill their holders; it is null when no
     * provider is passed in.
     */
    private StoryItemListener visitor;
    private ThumbnailManager thumbnailManager;


    static {
        nullItem = new NullCursorDescriptionItem();
    }

    public CursorDescriptionItemAdapter(Context context,
                                        Logger logger,
                                        Provider<FeatureManager> featureConfig,
                                        BaseActivityUtils activityUtils,
                                        MemoryConfig memoryConfig,
                                        AdapterFactory2 adapterFactory,
                                        Provider<StoryItemListener> storyItemListenerProvider,
                                        UiHelper uiHelper,
                                        DescriptionView fragmentCallback,
                                        RecyclerView recyclerView,
                                        ListQueryDto query,
                                        boolean multiSelect,
                                        int headerCount,
                                        ThumbnailManager thumbnailManager,
                                        LowMemoryChecker lowMemoryChecker) {
        super(context, logger, featureConfig, activityUtils, uiHelper, fragmentCallback, query, recyclerView, headerCount, lowMemoryChecker);
        // A null provider leaves visitor null, and items then receive a null visitor when bound.
        visitor = storyItemListenerProvider != null ? storyItemListenerProvider.get() : null;
        // Read once at construction: tablets show the list icons square.
        featureEnabled = activityUtils.isTablet();
        this.thumbnailManager = thumbnailManager;
        if(this.recyclerView.getLayoutManager() instanceof SquareGridLayoutManager){
            memoryConfig.isThumbnailSwapEnabled();
        } else if (!(this.recyclerView.getLayoutManager() instanceof GridLayoutManager)){
            boolean linearLayout = this.recyclerView.getLayoutManager() instanceof LinearLayoutManager;
        }
        // The paging mechanism gets this adapter as its callback, so its results come back through
        // onItemsLoaded and onLoadError; the last flag is always false.
        pagingMechanism = adapterFactory.createAdapter(fragmentCallback,
                this,
                query,
                multiSelect,
                false);
        // Loading starts inside the constructor, before any DataLoadingListener can be set.
        pagingMechanism.reloadAll();
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        logger.debug(CLASS_TAG, "onViewRecycled");
        // Story holders cancel thumbnail request 0 whatever row they showed, while item holders
        // cancel the request keyed by their own holder position; either cancel runs only when the
        // holder has an image view.
        if(holder instanceof StoryViewHolder) {
            StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
            if (storyViewHolder.getHeroImage() != null) {
                logger.debug(CLASS_TAG, "StoryViewHolder descriptionItem is instance of FolderItem");
                thumbnailManager.cancelRequest(0);
            }
        } else if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if(itemViewHolder.getIcon() != null){
                logger.debug(CLASS_TAG, "ViewHolder descriptionItem is instance of FolderItem");
                thumbnailManager.cancelRequest(itemViewHolder.getPosition());
            }
        }
        // The base class sees the holder first, and only after that are its model, listener and
        // icon cleared.
        super.onViewRecycled(holder);
        adjustItemView(holder);
    }

    // clears what the recycled item holder still refers to
    private void adjustItemView(RecyclerView.ViewHolder holder) {
        logger.debug(CLASS_TAG, "adjustItemView");
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Dropping the model and listener stops a reused holder from acting on the item it
            // showed before.
            itemViewHolder.setItemModel(null);
            itemViewHolder.setItemListener(null);
            if (itemViewHolder.getIcon() != null) {
                // Clearing both the tag and the drawable leaves the icon blank until the holder is
                // bound again.
                itemViewHolder.getIcon().setTag(null);
                itemViewHolder.getIcon().setImageDrawable(null);
            }
        }
    }

    @Override
    public List<String> getUids() {
        // Only StoryItemDescription items add their media id, so the list can be shorter than
        // getItems() and is empty when no item matches.
        List<String> repoPaths = ListLogHelper.newLoggedList(logger, CLASS_TAG, "getSelectedItemsRepoPaths", new Object[0]);
        for (AbstractCursorDescriptionItem item : getItems()) {
            if (item instanceof StoryItemDescription) {
                repoPaths.add(((StoryItemDescription) item).getMediaId());
            }
        }
        return repoPaths;
    }

    @Override
    public void onItemsLoaded(boolean fromDb, int totalItemCount, DescriptionContainer<AbstractCursorDescriptionItem> response, boolean isFinalPage) {
        logger.debug(CLASS_TAG, "dataSetChanged");
        // The base class handles the page first, and the listener is told only after that.
        super.onItemsLoaded(fromDb, totalItemCount, response, isFinalPage);
        if (loadingListener != null) {
            loadingListener.onDataLoaded();
        }
    }

    public interface DataLoadingListener {

        void onDataLoaded();
    }

    @Override
    public void reset() {
        logger.debug(CLASS_TAG, "onItemFirstMeasure");
        // Only a SquareGridLayoutManager reports visible rows; other layout managers are skipped.
        if (!(recyclerView.getLayoutManager() instanceof SquareGridLayoutManager)) {
            return;
        }
        SquareGridLayoutManager layoutManager = (SquareGridLayoutManager) recyclerView.getLayoutManager();
        // Visible cells are rows times spans, so 3 rows on a 4-span grid give 12; a value of zero
        // is only logged.
        int visibleItemsOnScreen = layoutManager.getVisibleRowCount() * layoutManager.getSpanCount();
        if (visibleItemsOnScreen > 0) {
            logger.debug(CLASS_TAG, "visibleItemsOnScreen: %d", visibleItemsOnScreen);
        } else {
            logger.debug(CLASS_TAG, "visibleItemsOnScreen is zero, ignore");
        }
    }

    @Override
    public String[] getItemUids(final int adapterPosition) {
        logger.debug(CLASS_TAG, "getLinks, position: %d", adapterPosition);
        // Passes the raw adapter position with no header shift, unlike onBindViewHolder.
        return this.pagingMechanism.getTags(adapterPosition);
    }

    public static void notifyDataSetNotProvided(CursorDescriptionItemAdapter adapter) {
        adapter.logger.debug(CLASS_TAG, "dataSetNotProvided, notifyDataSetChanged");
        // Forces every row to rebind, not just the changed ones.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(Exception e, boolean finalPage) {
        logger.error(CLASS_TAG, "dataSetNotProvided", e);
        // The listener is told on errors as well, so it hears of every finished load.
        if (loadingListener != null) {
            loadingListener.onDataLoaded();
        }
        if (e instanceof ModelException) {
            String exceptionCode = ((ModelException) e).getCode();
            // Only this error code triggers a refresh, and the refresh is posted to the activity's
            // UI thread because RecyclerView notifications must run there.
            if ("err_need_clear_thumbnails".equals(exceptionCode) && fragmentCallback != null) {
                fragmentCallback.getActivity().runOnUiThread(() -> notifyDataSetNotProvided(this));
            }
        }
    }

    public void setOnLoadingListener(DataLoadingListener onDataLoadedListener) {
        logger.debug(CLASS_TAG, "setOnLoadingListener");
        loadingListener = onDataLoadedListener;
    }

    @Override
    public long getItemId(int position) {
        logger.debug(CLASS_TAG, "getItemId, position: %d", position);
        final long itemId;
        // Ids are shared across rows: every header row gets item_type_header and every other row
        // gets item_type_unknown; with one attached header, position 0 gets the header id and
        // position 5 gets the unknown id.
        itemId = (headerAttached && position < headerCount) ? R.id.item_type_header
                : R.id.item_type_unknown;
        return itemId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        logger.debug(CLASS_TAG, "onBindViewHolder, position: %d", position);
        // Header rows get no binding here.
        if (headerAttached && position < headerCount) {
            return;
        }
        String typeOfItem = query.getTypeOfItem();
        // For "TYPE_STORY_WITH_SPECIFIC_SCENES" the holder is an ItemViewHolder, so the
        // StoryViewHolder cast is skipped; every other type casts the holder to StoryViewHolder.
        StoryViewHolder viewHolder = typeOfItem.equals("TYPE_STORY_WITH_SPECIFIC_SCENES") ? null : (StoryViewHolder) holder;
        if(viewHolder!=null) {
            viewHolder.onBindViewHolder();
        }
        AbstractCursorDescriptionItem descriptionItem =
                pagingMechanism.getItemAtPosition(position - headerCount);
        if (descriptionItem == null) {
            // A missing item falls back to the shared nullItem and sets sessionAllSet to false.
            descriptionItem = nullItem;
            sessionAllSet = false;
        }
        // The item type picks which holder the visitor fills; any other type gets no visitor call.
        if(typeOfItem.equals("GALLERY_STORIES")) {
            descriptionItem.acceptVisitor(visitor, viewHolder);
        } else if(typeOfItem.equals("TYPE_STORY_WITH_SPECIFIC_SCENES")){
            descriptionItem.acceptVisitor(visitor, (ItemViewHolder) holder);
        }
        if(viewHolder!=null && "GALLERY_STORIES".equals(typeOfItem)){
            if (viewHolder.getMainLayout() != null && recyclerView != null) {
                ViewGroup.LayoutParams layoutParams = viewHolder.getMainLayout().getLayoutParams();
                // Gallery story rows get a fixed height from the story_image_height dimension,
                // truncated to whole pixels.
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.story_image_height);
                viewHolder.getMainLayout().setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        logger.debug(CLASS_TAG, "onCreateViewHolder, position: %d", position);

        // The second argument is used as a position: its view type and a check against headerCount
        // decide whether the header view is wrapped.
        int itemViewType = getItemViewType(position);
        RecyclerView.ViewHolder viewHolder;
        if (itemViewType == 0 && position < headerCount) {
            // The header holder wraps the shared headerView instead of inflating a new view.
            View createdView = headerView;
            logger.debug(CLASS_TAG, "createViewHolder");
            viewHolder = new ItemViewHolder(createdView);
        } else {
            String typeOfItem = query.getTypeOfItem();
            if("GALLERY_STORIES".equals(typeOfItem)) {
                logger.debug(CLASS_TAG, "createViewHolderForStories");
                View view = layoutInflater.inflate(R.layout.stories_layout, null);
                logger.debug(CLASS_TAG, "createStoryViewHolder");
                viewHolder = new StoryViewHolder(view);
            } else if("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(typeOfItem)) {
                logger.debug(CLASS_TAG, "createViewHolderForSingleStory");
                View createdView = layoutInflater.inflate(R.layout.decorated_grid_item, parent, false);
                logger.debug(CLASS_TAG, "createViewHolder");
                ItemViewHolder itemViewHolder = new ItemViewHolder(createdView);
                View view = itemViewHolder.itemView;
                // The icon id is read from a different R class than the layout.
                ImageView imageView = (ImageView) view.findViewById(com.evdavio.smartshow.R.id.icon);
                // the single icon view backs all image slots of the holder
                itemViewHolder.setIconImage(imageView);
                itemViewHolder.setPreviewImage(imageView);
                itemViewHolder.setStatusImage(imageView);
                itemViewHolder.setMenuView(imageView);
                itemViewHolder.setDescriptionText(null);
                itemViewHolder.setSelectionView(imageView);
                // The casts require fragmentCallback to be a StoriesFragment hosted in a
                // GridActivity; anything else throws ClassCastException.
                itemViewHolder.setMediaImage(((GridActivity) ((StoriesFragment) fragmentCallback).getActivity()).getHeroImage());
                itemViewHolder.setProgressBar(((GridActivity) ((StoriesFragment) fragmentCallback).getActivity()).getProgressBar());
                viewHolder = itemViewHolder;
            } else {
                // Any other item type fails at once, instead of returning no holder.
                throw new IllegalStateException("unsupported item type");
            }
        }
        return viewHolder;
    }
}
