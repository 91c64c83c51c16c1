/*
 * Binds story and story-item data onto list views as the StoryItemListener callbacks arrive. An
 * item description is mapped to a DescriptionItem and drawn as a square thumbnail, with the
 * downloaded, enabled and favorite state taken from that item. A story click or long click first
 * runs bindTitle to fill the title, subtitle and badge, then hands a hero item to the
 * StoryImageLoader. Every view holder passed in is cast to StoryViewHolder, so callers must pass
 * that type. The thumbnail size is resolved once in the constructor and shared by every bind.
 */
package app.stories.visitor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.util.DimensionResolver;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.salt.Thumbnail;
import com.minonia.syncdrive.btcloud.R;

import app.config4.MemoryConfig;
import app.gallery.StoryItemHelper;
import app.stories.StoryRepository;
import app.stories.image.StoryImageLoader;
import app.stories8.StoryItemListener;
import app.sync.api.StateFlags;
import app.thumbnail2.ThumbnailItemView;
import app.thumbnail2.StoryItemView;
import app.ui.flashback.FlashbackDateFormatter;
import list.viewholder.StoryViewHolder;

import java.util.Calendar;
import java.util.Locale;

public class StoryVisitor implements StoryItemListener {

    private final Logger logger;
    private final int gridSize;
    private final Context context;
    private final StoryRepository flashbackMapper;
    private final StoryItemHelper descriptionMapper;
    private final ThumbnailLoader thumbnailLoader;
    private final StoryImageLoader heroRenderer;
    private final FlashbackDateFormatter dateFormatter;
    private final StateFlags featureFlags;

    public StoryVisitor(
            final Context context,
            final Logger logger,
            final DimensionResolver resolver,
            final StoryItemHelper descriptionMapper,
            final StoryRepository mapper,
            final FlashbackDateFormatter dateFormatter,
            final StoryImageLoader heroRenderer,
            final ThumbnailLoader thumbnailLoader,
            final StateFlags featureFlags,
            final MemoryConfig gridConfig) {
        this.context = context;
        this.logger = logger;
        this.descriptionMapper = descriptionMapper;
        this.featureFlags = featureFlags;
        // Resolved once from the grid_size dimension, with the MemoryConfig thumbnail width as the
        // third argument; every thumbnail later uses this one value for both its width and height.
        this.gridSize = resolver.resolveDimension(context, R.dimen.grid_size, gridConfig.getThumbnailWidth());
        this.dateFormatter = dateFormatter;
        this.flashbackMapper = mapper;
        this.heroRenderer = heroRenderer;
        this.thumbnailLoader = thumbnailLoader;
    }

    @Override
    public void onItemDescriptionReady(final StoryItemDescription itemDescription, final ThumbnailItemView itemView) {
        // Null when the helper finds no match; in that case only the downloaded flag below is
        // applied and the icon is left as it was.
        final DescriptionItem item = descriptionMapper.findDescriptionItem(itemDescription);

        // The downloaded state mirrors the description's selected flag, and it is set before the
        // null check so that it applies even when no item is found.
        itemView.setDownloaded(itemDescription.isSelected());

        if (item != null) {
            int gridSize = this.gridSize;
            final ImageView icon = itemView.getIcon();
            try {
                item.setUri("");
                itemView.bindItem(item);

                // The request is square, so a resolved size of 120 asks for a 120 x 120 thumbnail,
                // with asset_thumbnail_placeholder passed as the placeholder.
                final Thumbnail thumbnail = new Thumbnail(gridSize, gridSize);
                thumbnailLoader.loadWithPlaceholder(icon, item, thumbnail, R.drawable.asset_thumbnail_placeholder);
                itemView.setPosition(0);
            } catch (Exception ex) {
                logger.error("StoryVisitor", "The DescriptionItem could not be parsed to MediaImage.", ex);
                icon.setImageResource(R.drawable.asset_thumbnail_placeholder);
            }

            // A movie with a story identifier is enabled and not marked favorite, while one whose
            // identifier is null or empty is disabled and marked favorite; non-movie items are
            // only unmarked and keep their enabled state.
            if (item instanceof MovieDescriptionItem) {
                if(!TextUtils.isEmpty(item.getStoryIdentifier())) {
                    itemView.setEnabled(true);
                    itemView.setFavorite(false);
                } else {
                    itemView.setEnabled(false);
                    itemView.setFavorite(true);
                }

            } else {
                itemView.setFavorite(false);
            }
        }
    }

    /**
     * visit.
     *
     * @param storyDescriptionItem an instance of {@link StoryDescriptionItem}.
     * @param viewHolder           an instance of {@link StoryItemView}.
     */
    @Override
    public void onDescriptionItemClicked(final StoryDescriptionItem storyDescriptionItem,
                                         final StoryItemView viewHolder) {
        logger.debug("StoryVisitor", "visit, storyDescriptionItem: %s, StoryViewHolder: %s", storyDescriptionItem, viewHolder);
        bindTitle(storyDescriptionItem, viewHolder);
        // The hero item is passed on even when it is null, whereas the long-click path skips the
        // renderer in that case.
        final DescriptionItem heroItem = storyDescriptionItem.getHeroItem();
        heroRenderer.showHomescreenImage(context, heroItem, viewHolder, storyDescriptionItem);
        final StoryViewHolder storyViewHolder = (StoryViewHolder) viewHolder;
        // The selection view is optional; when present it is shown for selected stories and set to
        // GONE otherwise, so it takes no layout space.
        if (null != ((StoryViewHolder) viewHolder).getSelectionView()) {
            storyViewHolder
                    .getSelectionView()
                    .setVisibility(storyDescriptionItem.isSelected()
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    /**
     * visit.
     * {@inheritDoc}
     */
    @Override
    public void onDescriptionItemLongClicked(final StoryDescriptionItem storyDescriptionItem,
                                             final StoryItemView viewHolder) {
        bindTitle(storyDescriptionItem, viewHolder);
        // Flashback stories get their item from the StoryRepository mapping and other stories use
        // their hero item; if the result is null no image is rendered, and only the title binding
        // has taken effect.
        final DescriptionItem item = storyDescriptionItem.isFlashback() ?
                flashbackMapper.toDescriptionItem(storyDescriptionItem)
                : storyDescriptionItem.getHeroItem();
        if (item != null) {
            heroRenderer.showHomescreenImage(context, item, viewHolder, storyDescriptionItem);
        }
    }

    /**
     * Fills the subtitle, title and badge in a fixed order: the subtitle is set first from the
     * flag state and then overwritten for flashbacks, so a flashback always shows its date range
     * in place of the count or date.
     */
    void bindTitle(final StoryDescriptionItem storyDescriptionItem, final StoryItemView viewHolder) {
        // When connected, the subtitle shows the pluralized item count, so a count of 3 picks the
        // plural form for 3 and formats 3 into it; otherwise it shows the story's preformatted
        // date.
        if (featureFlags.isConnected()) {
            ((StoryViewHolder) viewHolder).getSubTitleView().setText(context.getResources().
                    getQuantityString(R.plurals.story_items_count, storyDescriptionItem.getTotalStoryItemsCount(), storyDescriptionItem.getTotalStoryItemsCount()));
        } else { // date
            ((StoryViewHolder) viewHolder).getSubTitleView().setText(storyDescriptionItem.getStoryFormattedDate());
        }
        // The renamed title may be null, but a flashback replaces it with the fixed carousel
        // title, so a flashback never reaches the hidden-title case below.
        String title = storyDescriptionItem.getRenamedTitle();
        if (storyDescriptionItem.isFlashback()) {
            // The flashback subtitle range is formatted from the current time in a Calendar that
            // uses the US locale.
            title = context.getResources().getString(R.string.flashback_carousel_title);


            ((StoryViewHolder) viewHolder).getSubTitleView().setText(
                    dateFormatter.formatFlashbackRange(Calendar.getInstance(Locale.US), true));

        }
        // A null title hides the view with INVISIBLE, which keeps its space, only for auto
        // date-based stories; any other story with a null title stays visible and keeps whatever
        // text the view already held.
        if (storyDescriptionItem.isAutoDateBased()&& title == null) {
            ((StoryViewHolder) viewHolder).getTitleView().setVisibility(View.INVISIBLE);
        } else {
            ((StoryViewHolder) viewHolder).getTitleView().setVisibility(View.VISIBLE);
            if (title != null) {
                ((StoryViewHolder) viewHolder).getTitleView().setText(title);
            }
        }
        // The badge image is optional; flashbacks get the flashback asset and all other stories
        // get the story asset.
        if (((StoryViewHolder) viewHolder).getStoryImage() != null) {
            ((StoryViewHolder) viewHolder).
                    getStoryImage().setImageResource(storyDescriptionItem.isFlashback() ? R.drawable.asset_thumbnail_flashback : R.drawable.asset_thumbnail_story);
        }
    }

}
