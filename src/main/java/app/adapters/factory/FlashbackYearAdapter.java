/*
 * Shows flashback stories as a vertical list of cards, one per story, each holding its own grid
 * RecyclerView driven by a fresh StoryItemAdapter created at bind time. Clicking a card's overflow
 * button records the card's position in selectedPosition and opens a popup menu. The menu handler
 * then turns that story's media ids into description items through the resolver and hands them to
 * the fragment, the print shop launcher or the picker. Thumbnails can be switched off, which
 * empties the list, either at construction on a low-memory device or later through hideThumbnails
 * and showThumbnails.
 */
package app.adapters.factory;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment;
import com.bridato.syncdrive.android.ui.gui.widget.SquareGridLayoutManager;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.btcloud.R;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.dialog.ItemOpener;
import app.binding.PresenterFactory;
import app.gallery.GalleryIntentFactory;
import app.gate.GateHost;
import imaging.ImageManager;
import javax.inject.Provider;
import app.printing.PrintShopLauncher;
import app.storydescription.DescriptionItemResolver;
import app.stories8.StoryItemListener;
import app.ui.flashback.FlashbackDescriptionRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlashbackYearAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private static String TAG = FlashbackYearAdapter.class.getSimpleName();
    /**
     * When false the adapter reports zero rows, hiding the whole list without discarding
     * storyItems.
     */
    private boolean thumbnailsEnabled = true;
    /**
     * Set when the add-to-album menu item is chosen; nothing in this class clears it.
     */
    public boolean addToAlbumPending = false;
    Activity activity;
    private List<StoryDescriptionItem> storyItems;
    private StoryItemListener imageLoader;
    private WindowManager windowManager;
    /**
     * Adapter of the card bound most recently; each bind replaces it, so updateItem reaches only
     * that card's grid.
     */
    protected StoryItemAdapter storyAdapter;
    DescriptionView descriptionView;
    private FlashbackFragment fragment;
    private ItemOpener itemOpener;
    private DescriptionItemResolver itemResolver;
    private PresenterFactory presenterFactory;
    private GateHost gate;
    private FlashbackDescriptionRegistry descriptionRegistry;
    private ConfigManager configManager;
    private GalleryIntentFactory intentFactory;
    private PrintShopLauncher printShopLauncher;
    /**
     * Set when the print-folder menu item is chosen and kept until setFolderPrintPending changes
     * it.
     */
    private boolean folderPrintPending = false;
    private PickerHelper pickerHelper;
    /**
     * Position of the card whose overflow menu was opened last; getSelectedStoryItems reads the
     * story at this index, and it starts at 0.
     */
    private int selectedPosition = 0;
    protected CopyrightWarningHelper copyrightWarningHelper;
    private ImageManager imageManager;
    private final Logger logger;
    private final Provider<FeatureManager> featureManagerProvider;
    private final LocalFileDao localFileDao;

    public FlashbackYearAdapter(FlashbackFragment fragment, FragmentActivity activity,
                                List<StoryDescriptionItem> storyItems, StoryItemListener imageLoader,
                                ItemOpener itemOpener, DescriptionItemResolver itemResolver,
                                PresenterFactory presenterFactory,
                                GalleryIntentFactory intentFactory,
                                WindowManager windowManager, DescriptionView descriptionView,
                                GateHost gate, FlashbackDescriptionRegistry descriptionRegistry,
                                ConfigManager configManager,
                                PrintShopLauncher printShopLauncher, PickerHelper pickerHelper,
                                CopyrightWarningHelper copyrightWarningHelper,
                                LocalFileDao localFileDao,
                                Logger logger,
                                ImageManager imageManager,
                                LowMemoryChecker imageUtil,
                                ThumbnailManager thumbnailManager,
                                Provider<FeatureManager> featureManagerProvider) {
        // The low-memory check runs only when the feature flag is on; otherwise thumbnails stay
        // enabled. A low-memory device starts with thumbnails off, leaving the list empty until
        // showThumbnails is called.
        if (featureManagerProvider.get().isEnabled("photosAndVideosLowMemoryCheck")) {
            thumbnailsEnabled = !imageUtil.isLowMemoryDevice(activity);
        }
        this.fragment = fragment;
        this.activity = activity;
        this.storyItems = storyItems;
        this.imageLoader = imageLoader;
        this.itemOpener = itemOpener;
        this.windowManager = windowManager;
        this.itemResolver = itemResolver;
        this.presenterFactory = presenterFactory;
        this.gate = gate;
        this.descriptionRegistry = descriptionRegistry;
        this.configManager = configManager;
        this.intentFactory = intentFactory;
        this.printShopLauncher = printShopLauncher;
        this.pickerHelper = pickerHelper;
        this.copyrightWarningHelper = copyrightWarningHelper;
        this.localFileDao = localFileDao;
        this.logger = logger;
        this.imageManager = imageManager;
        this.featureManagerProvider = featureManagerProvider;
        this.descriptionView = descriptionView;
    }

    @Override
    public int getItemCount() {
        // Returns the story count only while thumbnails are enabled; a null list or disabled
        // thumbnails both yield zero rows, so binding never indexes into them.
        if (thumbnailsEnabled && storyItems != null) {
            return storyItems.size();
        }
        return 0;
    }

    /**
     * Turns thumbnails back on and rebinds the whole list; it does nothing if they are already on,
     * avoiding a needless full refresh.
     */
    public void showThumbnails() {
        if (!thumbnailsEnabled) {
            thumbnailsEnabled = true;
            FlashbackYearAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final YearViewHolder yearViewHolder = (YearViewHolder) viewHolder;
        logger.debug(TAG, "onBindViewHolder. position: %d", position);

        // The card's position is stored as a tag keyed by the menu button id so the shared onClick
        // can tell which story's menu was opened.
        yearViewHolder.menuButton.setOnClickListener(this);
        yearViewHolder.menuButton.setTag(R.id.flashback_year_context_menu, position);

        StoryDescriptionItem storyItem = storyItems.get(position);
        yearViewHolder.titleView.setText(storyItem.getStoryTitle());

        // While the fragment is in action mode the menu button is made invisible, and onClick
        // ignores clicks on views that are not visible.
        if (fragment.isActionModeActive()) {
            yearViewHolder.menuButton.setVisibility(View.INVISIBLE);
        } else {
            yearViewHolder.menuButton.setVisibility(View.VISIBLE);
        }

        // A new StoryItemAdapter is built on every bind, even when a recycled card is rebound to
        // the same position, and it replaces the one in storyAdapter.
        storyAdapter = new StoryItemAdapter(activity,
                storyItem.getStoryItemDescriptionList(), imageLoader,
                itemResolver, itemOpener, presenterFactory, intentFactory, descriptionView, gate, descriptionRegistry, localFileDao);

        int gridSpacingSmartphone = (int) activity.getResources().getDimension(R.dimen.grid_spacing);
        RecyclerView gridView = yearViewHolder.recyclerView;
        int gridSpacing = configManager.isTablet()
                ? (int) activity.getResources().getDimension(R.dimen.grid_spacing_tablet) : gridSpacingSmartphone;

        // Screen metrics come from the window manager's default display rather than the card's own
        // width, so the cell size follows the full screen width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Portrait shows five columns: the cell width is the screen width divided by 5, packed
        // into a measure spec with UNSPECIFIED mode, e.g. 1080 px gives 216 px cells.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels / 5, View.MeasureSpec.UNSPECIFIED);

        // If the orientation of device is landscape, then 9 columns are displayed
        if (Configuration.ORIENTATION_LANDSCAPE == this.activity.getResources().getConfiguration().orientation) {
            // A 2340 px wide screen gives 260 px cells.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels / 9, View.MeasureSpec.UNSPECIFIED);
        }
        // The layout manager and adapter are replaced on each bind; notifyDataSetChanged then
        // makes the new adapter render its items.
        gridView.setLayoutManager(new SquareGridLayoutManager(activity, widthMeasureSpec, gridSpacing, true));
        gridView.setAdapter(storyAdapter);
        storyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            // The position is saved before the menu shows because onMenuItemClick reads it later,
            // after the user picks an entry.
            selectedPosition = (Integer) v.getTag(R.id.flashback_year_context_menu);
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.inflate(R.menu.flashback_year_overflow_menu_file);
            MenuItem printMenuItem = popup.getMenu().findItem(R.id.prints_and_gifts);

            // Print-shop and print-folder entries are hidden when their feature is not enabled,
            // while copy-share-link is hidden when its flag reports it disabled; each check
            // tolerates a menu layout without that entry.
            if (printMenuItem != null && !featureManagerProvider.get().isPrintShopEnabled()) {
                printMenuItem.setVisible(false);
            }

            MenuItem selveTroMenuItem = popup.getMenu().findItem(R.id.context_print_folder);

            if (selveTroMenuItem != null && !featureManagerProvider.get().isSelveTroEnabled()) {
                selveTroMenuItem.setVisible(false);
            }

            MenuItem copyShareItem = popup.getMenu().findItem(R.id.copy_share_link);
            if (copyShareItem != null && featureManagerProvider.get().isCopyShareLinkDisabled()) {
                copyShareItem.setVisible(false);
            }
            // This adapter itself handles the chosen entry in onMenuItemClick.
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View v = LayoutInflater.from(activity)
                .inflate(R.layout.flash_backs_cardview, null);
        return new YearViewHolder(v);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        YearViewHolder vh = (YearViewHolder) holder;

        logger.debug(TAG, "Cleaning item: imageManager.clear");

        // Image cleanup is skipped once the activity is finishing or destroyed; super is called
        // either way.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            imageManager.clearView(activity, vh.itemView);
        }
        super.onViewRecycled(vh);
    }

    /**
     * Holds a card's title, nested grid and overflow button, looked up once when the view is
     * inflated.
     */
    class YearViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected RecyclerView recyclerView;
        private ImageView menuButton;

        YearViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.falshback_title);
            recyclerView = v.findViewById(R.id.flash_back_recycleview);
            menuButton = v.findViewById(R.id.flashback_year_context_menu);

            // Posting to the parent defers the touch-area expansion until the message queue runs
            // it, after layout has given the button real bounds to read.
            final View parent = (View) menuButton.getParent();
            parent.post(new TouchAreaExpander(FlashbackYearAdapter.this, menuButton, parent));
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final int main_menu_id = item.getItemId();
        // The selection is resolved before the menu id is checked, so a story none of whose media
        // ids resolve makes every menu choice return false and do nothing.
        final List<DescriptionItem> selectedItems = getSelectedStoryItems();
        if (selectedItems.isEmpty()) {
            return false;
        }
        if (main_menu_id == R.id.create_story) {
            fragment.performSelectedAction(selectedItems);
            return true;
        } else if (main_menu_id == R.id.prints_and_gifts) {
            // The print shop receives the resolved items with a fixed flashbacks query and title.
            printShopLauncher.launchPrintShop(new PrintShopParams.Builder()
                    .setActivity(activity)
                    .setFragment(fragment)
                    .setQuery(new ListQueryDto("GALLERY_FLASHBACKS"))
                    .setItems(selectedItems)
                    .setTitle("Flashbacks")
                    .build());
            return true;
        } else if (main_menu_id == R.id.share) {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(activity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    fragment.shareItems(selectedItems);
                }
            });
            return true;
        } else if (main_menu_id == R.id.copy_share_link) {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(activity, new UpgradeCallback() {
                @Override
                public void onUpgradeAction() {
                    fragment.processSelectedItems(selectedItems);
                }
            });
            return true;
        } else if (main_menu_id == R.id.add_to_album) {
            // The pending flag is raised before the picker starts; only the first resolved item is
            // handed over, with the menu entry's title as the picker's label.
            addToAlbumPending = true;
            pickerHelper.handlePickerSelection(new ListQueryDto("GALLERY_FLASHBACKS"), selectedItems.get(0), item.getTitle().toString(), fragment);
            return true;
        } else if (main_menu_id == R.id.add_to_favorites) {
            fragment.performFavorite(true, selectedItems);
            return true;
        } else if (main_menu_id == R.id.download) {
            fragment.performDownload(selectedItems);
            return true;
        } else if (main_menu_id == R.id.context_print_folder) {
            // Marks a folder print as pending, then asks the fragment to add to the print folder;
            // the flag stays set until setFolderPrintPending resets it.
            folderPrintPending = true;
            fragment.performAddToSelveTro(true);
            return true;
        }
        // Any other id is reported as unhandled.
        return false;
    }

    /**
     * Builds the selection from the story at selectedPosition: each media id is resolved through
     * the item resolver and ids that resolve to null are dropped, so three ids with one unknown
     * give a two-item list. A new list is returned on each call.
     */
    public List<DescriptionItem> getSelectedStoryItems() {
        List<DescriptionItem> descriptionItemList = new ArrayList<>();
        for (String mediaId : storyItems.get(selectedPosition).getStoryMediaIdList()) {
            DescriptionItem item = itemResolver.toDescriptionItemById(mediaId);
            if (item != null) {
                descriptionItemList.add(item);
            }
        }
        return descriptionItemList;
    }

    public List<StoryDescriptionItem> getStoryItems() {
        return storyItems;
    }

    /**
     * Forwards to the most recently bound card's StoryItemAdapter with no source type, so the item
     * is opened without a story id.
     */
    public void updateItem(DescriptionItem descriptionItem) {
        storyAdapter.applyStoryDetails(descriptionItem, null);
    }

    /**
     * Uses the position as the id, so ids follow positions rather than stories.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns thumbnails off, which empties the list because getItemCount then returns zero;
     * repeated calls do nothing.
     */
    public void hideThumbnails() {
        if (thumbnailsEnabled) {
            thumbnailsEnabled = false;
            FlashbackYearAdapter.this.notifyDataSetChanged();
        }
    }

    public boolean isFolderPrintPending() {
        return folderPrintPending;
    }

    public void setFolderPrintPending(boolean folderPrintPending) {
        this.folderPrintPending = folderPrintPending;
    }
}
