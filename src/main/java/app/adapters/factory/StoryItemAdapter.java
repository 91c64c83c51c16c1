/*
 * Drives the grid inside one flashback card: each row is a StoryItemDescription whose visitor
 * fills an ItemViewHolder, and the row's icon gets click and long-click listeners that capture
 * this adapter, the position and the item. assignContentNumber and showItemOptions resolve a row's
 * media id into a DescriptionItem through the resolver and, on success, either open it through the
 * ItemOpener with the presenter built at construction or pass it to the hosting FlashbackFragment.
 * The load-listener callbacks are empty, and getItemUids returns no ids.
 */
package app.adapters.factory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.syncdrive.btcloud.R;

import app.binding.DescriptionFilesVisitor;
import app.binding.PresenterFactory;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.dialog.ItemOpener;
import app.gallery.GalleryIntentFactory;
import app.gate.GateHost;
import app.storydescription.DescriptionItemResolver;
import app.stories8.StoryItemListener;
import app.ui.flashback.FlashbackDescriptionRegistry;
import list.viewholder.ItemViewHolder;

import java.util.List;

class StoryItemAdapter<T extends AbstractCursorDescriptionItem> extends RecyclerView.Adapter implements DescriptionLoadListener<T> {

    private final LayoutInflater inflater;
    /**
     * Holds only the icon of the most recently created view holder; onBindViewHolder looks up the
     * icon of the holder being bound instead.
     */
    ImageView thumbnailView;
    GateHost fragment;
    FlashbackDescriptionRegistry selectionManager;

    private DescriptionItemResolver itemStore;
    private ItemOpener dispatcher;
    private StoryItemListener visitor;
    List<StoryItemDescription> items;
    DescriptionFilesVisitor adapterHelper;

    StoryItemAdapter(Activity activity,
                     List<StoryItemDescription> items,
                     StoryItemListener visitor,
                     DescriptionItemResolver store,
                     ItemOpener dispatcher,
                     PresenterFactory factory,
                     GalleryIntentFactory creator,
                     DescriptionView descView,
                     GateHost host,
                     FlashbackDescriptionRegistry selectionManager,
                     LocalFileDao localFileDao) {

        this.items = items;
        this.visitor = visitor;
        this.itemStore = store;
        this.dispatcher = dispatcher;
        this.fragment = host;
        this.selectionManager = selectionManager;
        // The presenter is created once with this adapter as its load listener and -1 as its
        // second argument; applyStoryDetails reconfigures and reuses it for every item it opens.
        this.adapterHelper = factory.createPresenter(descView, -1, this, creator, localFileDao);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null item list is treated as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final StoryItemDescription item = items.get(position);
        item.acceptVisitor(visitor, itemViewHolder);
        // Two selection states are set: the holder's from the item's own flag, then the icon's
        // from whether the registry currently contains the item.
        itemViewHolder.setSelected(item.isSelected());
        ImageView thumbnailView = itemViewHolder.itemView.findViewById(com.evdavio.smartshow.R.id.icon);
        // Listeners are replaced on every bind, so a recycled icon carries the position and item
        // of its current row.
        thumbnailView.setOnClickListener(new StoryItemClickListener(this, position, item));
        thumbnailView.setOnLongClickListener(new StoryItemLongClickListener(this, position, item));
        if(selectionManager.getStoryItemDescriptions().contains(item))
            thumbnailView.setSelected(true);
        else
            thumbnailView.setSelected(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        view = inflater.inflate(R.layout.decorated_grid_item_desc, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        thumbnailView = view.findViewById(com.evdavio.smartshow.R.id.icon);
        // The one icon view serves as the holder's icon, preview, status, menu and selection view,
        // and there is no description text, so all those roles act on a single ImageView.
        itemViewHolder.setIconImage(thumbnailView);
        itemViewHolder.setPreviewImage(thumbnailView);
        itemViewHolder.setStatusImage(thumbnailView);
        itemViewHolder.setMenuView(thumbnailView);
        itemViewHolder.setDescriptionText(null);
        itemViewHolder.setSelectionView(thumbnailView);
        return itemViewHolder;
    }

    @Override
    public void onRefreshComplete() {
        //STUB
    }

    @Override
    public void onLoadError(Exception ex, boolean cancelled) {
        //STUB
    }

    @Override
    public void onItemsLoaded(boolean atStart, int position, DescriptionContainer<T> container, boolean loadComplete) {
        //STUB
    }

    @Override
    public String[] getItemUids(int endIndex) {
        //STUB
        return new String[0];
    }

    /**
     * The full item list is registered with the resolver before the null check, so it is replaced
     * even when the media id does not resolve; only a resolved item gets the position as its
     * content number and is opened with the story's id as source type.
     */
    void assignContentNumber(int position) {
        StoryItemDescription storyItem = items.get(position);
        DescriptionItem item = itemStore.toDescriptionItemById(storyItem.getMediaId());
        itemStore.setStoryItemDescriptions(items);
        if (item != null) {
            item.setContentNumber(position);
            applyStoryDetails(item, storyItem.getStoryId());
        }

    }

    /**
     * A null item is ignored. The source type is reset to null first so a story id from an earlier
     * call does not carry over when none is given.
     */
    protected void applyStoryDetails(DescriptionItem item, String sourceType) {
        if (item == null)
            return;
        adapterHelper.setSourceType(null);
        if (sourceType != null) {
            adapterHelper.setSourceType(sourceType);
        }
        item.setAdapterType("GALLERY_FLASHBACKS");
        // Passes the number of items in this grid, not the item's position, e.g. 12 for a
        // twelve-item story.
        adapterHelper.setItemPosition(items.size());
        //Open a specific item
        dispatcher.open(item, adapterHelper);
    }

    /**
     * Resolves the row at index i; the list is registered and the fragment notified only when that
     * resolves. The host must be a FlashbackFragment, as the cast throws ClassCastException
     * otherwise.
     */
    void showItemOptions(View v, int i, StoryItemDescription item) {
        StoryItemDescription storyItem = items.get(i);
        DescriptionItem descriptionItem = itemStore.toDescriptionItemById(storyItem.getMediaId());
        if (descriptionItem != null) {
            itemStore.setStoryItemDescriptions(items);
            ((FlashbackFragment) fragment).onItemSelected(i, v, descriptionItem, item);
        }
    }

}
