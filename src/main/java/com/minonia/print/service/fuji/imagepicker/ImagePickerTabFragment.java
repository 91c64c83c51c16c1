/*
 * Shows one picker tab. A CursorLoader queries a content provider for jpeg, jpg and png rows, and
 * the cursor is turned into ThumbnailContent batches that are posted to a ThumbnailAdapter in a
 * grid RecyclerView. onCreateView builds the grid, the shared ImageLoader, the listeners and the
 * adapter, then starts the loader. onLoadFinished keeps the cursor, resolves column indexes into
 * static fields and loads the first batch, while loadThumbnailsFrom reads batches from any row.
 * The isLoading flag gates both batch posting and tap handling, and setSortType restarts the
 * loader with a new order.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.minonia.print.service.fuji.CloudImagePickerActivity;
import com.minonia.print.service.fuji.models.ThumbnailContent;
import com.minonia.syncdrive.btcloud.R;

import app.cloud.CloudCommService;
import app.cloud.MediaProviderInfo;
import cache.disk.DiskCacheBuilder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import storage.CacheDirectoryUtils;
import thumbnail.PausableThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ImagePickerTabFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Loader id checked in every callback; the callbacks throw for any other id.
     */
    private static final int IMAGE_PICKER_LOADER_ID = 17;
    /**
     * Selection arguments for the three ? placeholders in selectionQuery, compared against a
     * lowercased column.
     */
    private static final String[] IMAGE_EXTENSIONS = new String[] {
            "jpeg",	"jpg", "png"
    };
    /**
     * Rows per batch in loadThumbnailsFrom, taken from the endless-scroll listener's visible
     * threshold in onCreateView; static, so the tab created last sets it for both.
     */
    private static int batchSize;
    /**
     * Column indexes into the loader cursor, set in onLoadFinished. They are static, so each
     * finished load overwrites them for both tabs, and PickerTouchListener reads
     * contentTokenColumn against the other tab's cursor.
     */
    static int contentTokenColumn;
    private static int dateTakenColumn;
    private static int dateUploadedColumn;
    private static int displayNameColumn;
    private static int heightColumn;
    private static int orientationColumn;
    /**
     * Rebuilt on every onCreateLoader call.
     */
    private static String selectionQuery;
    private static int widthColumn;

    static {
        // Touches pickerOptions when the class is initialised, only if PickerConfig.options is set.
        if (PickerConfig.options != null) {
            PickerConfig.options.getMaxSelectionCount();
        }
    }

    ThumbnailAdapter adapter;
    private ActionBar actionBar;
    private MediaProviderInfo columnProvider;
    Cursor cursor;
    private CloudCommService displayOptions;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Set handed to the adapter in onCreateView; getSelectedThumbnails later replaces the field
     * with the adapter's current tokens.
     */
    private HashSet<String> selectedTokens;
    /**
     * Tokens this tab records as picked; PickerTouchListener adds, removes and, in
     * single-selection mode, clears them.
     */
    HashSet<String> selectedItems;
    RecyclerView recyclerView;
    int tabNumber;
    private LinearLayout rootLayout;
    private ScrollStateListener scrollListener;
    /**
     * While true, loadThumbnailsFrom posts no batch and PickerTouchListener ignores taps; set by
     * getSelectedThumbnails, cleared in onCreateView and onDestroy.
     */
    boolean isLoading;
    /**
     * ORDER BY clause for the loader; loadThumbnailsFrom also compares it to choose which date
     * column goes into each ThumbnailContent.
     */
    private String sortOrder;
    /**
     * Matches the constructor's default order, so passing R.id.radioDateTaken to setSortType
     * returns at once.
     */
    public int sortType = R.id.radioDateTaken;
    private String tabTitle;
    private PausableThreadPool thumbnailExecutor;
    /**
     * Replaced by a new map on each loadThumbnailsFrom and getSelectedThumbnails call.
     */
    private LinkedHashMap<String, ThumbnailContent> thumbnailContents;
    private RecyclerView.OnItemTouchListener touchListener;
    PickerOptions options;
    /**
     * Held by reference to PickerConfig.tokenList; matching rows are shown inactive.
     */
    private ArrayList<String> preselectedItems;

    /**
     * Reads the shared PickerConfig when constructed; the default order uses the getFileType()
     * column, the same one setSortType picks for date taken, and stays null when no fetcher is
     * set.
     */
    public ImagePickerTabFragment() {
        this.columnProvider = PickerConfig.fetcher;
        this.displayOptions = PickerConfig.thumbnailService;
        this.sortOrder = (this.columnProvider != null) ?
                PickerConfig.fetcher.getFileType() + " desc" :
                null;
    }

    /**
     * Sets both tabs' adapter selectedCount to tab 0's current count, so tab 0 is the reference.
     * The activity must be a CloudImagePickerActivity with both tab fragments present and their
     * adapters built.
     */
    static void syncSelectionAcrossTabs(ImagePickerTabFragment fragment) {
        CloudImagePickerActivity activity =
                (CloudImagePickerActivity) fragment.getActivity();
        ImagePickerTabFragment tab0 = activity.getPickerFragment(0);
        ImagePickerTabFragment tab1 = activity.getPickerFragment(1);
        tab0.adapter.selectedCount = tab1.adapter.selectedCount =
                tab0.adapter.getSelectedCount();
    }

    public HashSet<String> getSelectedItems() {
        return this.selectedItems;
    }
    
    public String getTabTitle() {
        return this.tabTitle;
    }
	
    public LinkedHashMap<String, ThumbnailContent> getSelectedThumbnails() {
        // Setting isLoading stops later batch posts and tap handling; nothing in this method
        // clears it.
        this.isLoading = true;
        this.thumbnailContents = new LinkedHashMap<String, ThumbnailContent>();
        this.selectedTokens = this.adapter.getSelectedTokens();
        // With nothing selected the cursor is not scanned and an empty map is returned.
        if (this.adapter.getSelectedCount() > 0) {
            // The result is ordered by cursor position, not by the order of selection, and the
            // scan moves the cursor that loadThumbnailsFrom also uses.
            for (int i = 0; i < this.cursor.getCount(); i++) {
                this.cursor.moveToPosition(i);

                final String contentToken =
                        this.cursor.getString(ImagePickerTabFragment.contentTokenColumn);
                if (this.selectedTokens.contains(contentToken)) {
                    final String displayName =
                            this.cursor.getString(ImagePickerTabFragment.displayNameColumn);
                    final int width =
                            this.cursor.getInt(ImagePickerTabFragment.widthColumn);
                    final int height =
                            this.cursor.getInt(ImagePickerTabFragment.heightColumn);
                    final int orientation =
                            this.cursor.getInt(ImagePickerTabFragment.orientationColumn);

                    // Built without a date, unlike the batch entries in loadThumbnailsFrom.
                    final ThumbnailContent content =
                            new ThumbnailContent(contentToken, displayName, width, height, orientation);
                    this.thumbnailContents.put(contentToken, content);
                }
            }
        }

        return this.thumbnailContents;
    }

    public void scrollToTop() {
        this.recyclerView.scrollToPosition(0);
    }

    /**
     * Fills a new map from cursor row pos onward and posts it to the adapter. The do-while reads
     * the row at pos first, then goes on while moveToNext succeeds and fewer than batchSize rows
     * are loaded: with batchSize 20 and pos 40 it reads rows 40 to 59, and a pos past the end
     * leaves the map empty, so nothing is posted.
     */
    public void loadThumbnailsFrom(final int pos) {
        this.thumbnailContents = new LinkedHashMap<String, ThumbnailContent>();
        if (this.cursor.moveToPosition(pos)) {
            int loaded = 0;
            do {
                final String contentToken =
                        this.cursor.getString(ImagePickerTabFragment.contentTokenColumn);
                // A repeated token is only logged; the later put replaces the earlier value but
                // keeps the entry's first position in the LinkedHashMap.
                if (this.thumbnailContents.containsKey(contentToken)) {
                    Log.e("ImagePicker",
                            String.format("Duplicate content token found: %s", contentToken));
                }

                final String displayName =
                        this.cursor.getString(ImagePickerTabFragment.displayNameColumn);
                final int width =
                        this.cursor.getInt(ImagePickerTabFragment.widthColumn);
                final int height =
                        this.cursor.getInt(ImagePickerTabFragment.heightColumn);
                final int orientation =
                        this.cursor.getInt(ImagePickerTabFragment.orientationColumn);
                // The date stored follows the current order: the taken date for the getFileType()
                // order, the uploaded date for the getFileSize() order, and Long.MIN_VALUE for any
                // other, such as the date-added order built in setSortType.
                long dateModified = Long.MIN_VALUE;
                if (this.sortOrder.equals(PickerConfig.fetcher.getFileType() + " desc")) {
                    dateModified =
                            this.cursor.getLong(ImagePickerTabFragment.dateTakenColumn);
                } else if (this.sortOrder.equals(PickerConfig.fetcher.getFileSize() + " desc")) {
                    dateModified =
                            this.cursor.getLong(ImagePickerTabFragment.dateUploadedColumn);
                }

                // Bad dimensions are only logged; the row is still added.
                if (width <= 0 || height <= 0) {
                    Log.e("ImagePicker",
                            String.format(
                                    "Invalid image width/height found. W: %d, H: %d",
                                    width, height));
                }

                final ThumbnailContent content =
                        new ThumbnailContent(
                                contentToken, displayName, width, height, orientation, dateModified);

                // Preselected items stay in the grid but are marked inactive.
                if (this.preselectedItems.contains(contentToken)) {
                    content.setActive(false);
                }
                this.thumbnailContents.put(contentToken, content);
                ++loaded;
            }
            while (this.cursor.moveToNext() && loaded < ImagePickerTabFragment.batchSize);
        }

        // Nothing is posted while isLoading is set, for example after getSelectedThumbnails.
        if (!this.thumbnailContents.isEmpty() && !this.isLoading) {
            final LinkedHashMap<String, ThumbnailContent> batch = this.thumbnailContents;
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    ImagePickerTabFragment.this.adapter.addItems(
                            new ArrayList<ThumbnailContent>(
                                    batch.values()),
                            ImagePickerTabFragment.this.tabNumber);
                }
            };
            // Hands the batch to the adapter on the UI thread; the Runnable keeps this call's map,
            // so a later call that replaces thumbnailContents does not change what gets posted.
            getActivity().getWindow().getDecorView().getHandler().post(r);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The getStorageLimit() column is lowercased and compared with each entry of
        // IMAGE_EXTENSIONS, so case in the stored value does not matter. The > 0 tests use the
        // getFolderPath() and getFileName() columns, the same ones read as width and height in
        // onLoadFinished, so rows without positive values there are left out.
        if (id == IMAGE_PICKER_LOADER_ID) {
            selectionQuery = "( "
                    + "( lower(" + this.columnProvider.getStorageLimit() +
                        ") ="
                        + "?"
                        + "  OR lower(" + this.columnProvider.getStorageLimit() +
                        ") ="
                        + "?"
                        + "  OR lower(" + this.columnProvider.getStorageLimit() +
                        ") ="
                        + "?"
                        + " ) AND " + this.columnProvider.getFolderPath() + " > 0"
                        + " AND " + this.columnProvider.getFileName() + " > 0"
                        + ")";
            // Tab 0 queries the URI from getProviderName() and tab 1 the URI from getOwnerEmail();
            // any other tab number falls through to the exception below.
            if (this.tabNumber == 0) {
                return new CursorLoader(
                        getContext(),
                        Uri.parse(this.columnProvider.getProviderName()),
                        null, selectionQuery,
                        IMAGE_EXTENSIONS,
                        this.sortOrder);
            } else if (this.tabNumber == 1) {
                return new CursorLoader(
                        getContext(),
                        Uri.parse(this.columnProvider.getOwnerEmail()),
                        null,
                        selectionQuery,
                        IMAGE_EXTENSIONS,
                        this.sortOrder);
            }
        }

        throw new UnsupportedOperationException("Unknown loader id: " + id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without PickerConfig.options the fragment removes itself and builds no view; onDestroy
        // then skips its cleanup because recyclerView stays null.
        if (PickerConfig.options == null) {
            AppCompatActivity act = (AppCompatActivity)getActivity();
            if (act != null) {
                FragmentManager fragmentManager = act.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
            }
            return null;
        }
        final Bundle args = getArguments();
        // PickerPagerAdapter sets both argument keys read in this method.
        tabNumber = args.getInt("tabNumber");
        this.options = PickerConfig.options;
        // Works on a copy of the shared selected tokens, so toggles here do not change
        // PickerConfig.selectedTokens.
        this.selectedTokens = new HashSet<String>(PickerConfig.selectedTokens);
        // Held by reference; the adapter gets its own copy below.
        this.preselectedItems = PickerConfig.tokenList;
        selectedItems = new HashSet<String>();

        // Tab 0's view is the RecyclerView itself; tab 1 wraps it in a layout whose no-photos view
        // starts hidden and is shown by onLoadFinished for an empty cursor.
        if (tabNumber == 0) {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_pick_images, container, false);
            // Requires the activity's TabLayout to exist with a first tab.
            tabTitle = (String) ((TabLayout) (((CloudImagePickerActivity) getActivity())
                    .findViewById(R.id.tablayout))).getTabAt(0).getText();
        } else if (tabNumber == 1) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_print_album, container, false);
            recyclerView = (RecyclerView) rootLayout.findViewById(R.id.print_folder_pictures_view);
            rootLayout.findViewById(R.id.no_photos_view).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tabTitle = getString(R.string.print_album_tab);
        }

        this.actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        this.isLoading = false;

        // Fixed pool of 15 threads over an unbounded queue, so extra tasks wait in the queue;
        // ScrollStateListener pauses it during drags.
        this.thumbnailExecutor = new PausableThreadPool(15, 15,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
                
        final Context context = this.getContext();
        // ImageLoader is a process-wide singleton; each view creation destroys and re-initialises
        // it, so the tab built last sets the configuration both tabs use.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        final File cacheDir = CacheDirectoryUtils.getCacheDirectory(this.getContext(), "cloud-thumbnail-cache");
        final DisplayImageOptions.Builder optionsBuilder =
                new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(PickerConfig.options.getImageLoadingPlaceHolderResId());
        optionsBuilder.showImageOnFail(PickerConfig.options.getImageOnFailResId());
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(300));
        final DisplayImageOptions thumbnailOptions = optionsBuilder.build();
        final ImageLoaderConfiguration.Builder configBuilder =
                new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(5);
        configBuilder.defaultDisplayImageOptions(thumbnailOptions);
        configBuilder.threadPoolSize(3);
        configBuilder.diskCache(new DiskCacheBuilder(cacheDir));
        configBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        // Memory-cached bitmaps are limited to 360 × 360 pixels.
        configBuilder.memoryCacheExtraOptions(360, 360);
        final ImageLoaderConfiguration config = configBuilder.build();
        ImageLoader.getInstance().init(config);
        this.recyclerView.setHasFixedSize(true);
        
        final GridLayoutManager layoutManager =
                new GridLayoutManager(
                        getActivity(),
                        this.options.getSpanCount());

        // Allow different view type columns to span properly
        layoutManager.setSpanSizeLookup(new PickerSpanSizeLookup(this));
        this.recyclerView.setLayoutManager(layoutManager);

        // Set touch event listener for the image list
        PickerTouchListener listener =
                new PickerTouchListener(
                        this.getContext(),
                        new PickerItemClickHandler(this));
        this.touchListener = listener;
        this.recyclerView.addOnItemTouchListener(listener);

        // Set RecyclerView adapter with computed thumbnail size
        final DisplayMetrics displayMetrics =
                this.getResources().getDisplayMetrics();
        // Screen width split by span count, minus the decoration inset on both sides: 1080 px
        // wide, 3 spans and an item_offset of 8 px give 360 - 16 = 344 px.
        final int thumbnailSize =
                (getResources().getDisplayMetrics().widthPixels / this.options.getSpanCount())
                    - (2 * getResources().getDimensionPixelSize(R.dimen.item_offset));
        // The same size in scaled pixels: 344 px at a scaledDensity of 2.75 gives 125.
        final int thumbnailSizeSp =
                (int)((float)thumbnailSize / displayMetrics.scaledDensity);

        TextView textView = ((CloudImagePickerActivity) this.getActivity()).getDateHeaderGhost();
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The header ghost is the cell size divided by 2.5: 344 / 2.5 = 137.6, truncated to 137.
        layoutParams.height = (int)(thumbnailSize / 2.5);
        textView.setLayoutParams(layoutParams);

        // The adapter shares this fragment's selectedTokens set but gets its own copy of the
        // preselected tokens.
        this.adapter =
                new ThumbnailAdapter(
                        this.getContext(),
                        thumbnailSize,
                        thumbnailSizeSp,
                        this.selectedTokens,
                        this.thumbnailExecutor,
                        this.displayOptions,
                        new HashSet<String>(this.preselectedItems),
                        textView);

        // Scroll listener to pause thumbnail loading while the list is dragged
        this.scrollListener =
                new ScrollStateListener(
                        ImageLoader.getInstance(),
                        this.thumbnailExecutor,
                        true,
                        false);

        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Scroll listener to provide 'infinite scroll' behaviour
        this.endlessScrollListener =
                new EndlessScrollListener(
                        this,
                        layoutManager);

        // Must be set before initLoader, because onLoadFinished loads the first batch with this
        // size.
        ImagePickerTabFragment.batchSize = this.endlessScrollListener.getVisibleThreshold();
        this.recyclerView.addOnScrollListener(this.endlessScrollListener);

        // RecyclerView.ItemDecoration for spacing out grid items
        final GridSpacingDecoration spacing =
                new GridSpacingDecoration(this.getContext(), R.dimen.item_offset);
        // Index -1 appends the decoration after any existing ones.
        this.recyclerView.addItemDecoration(spacing, -1);
        this.recyclerView.setAdapter(this.adapter);
        // Shows the count the adapter starts with; selectedCount is then set to the number of
        // tokens carried over from PickerConfig.
        this.updateSelectionCount(this.adapter.getSelectedCount());
        getLoaderManager().initLoader(ImagePickerTabFragment.IMAGE_PICKER_LOADER_ID, null, this);
        this.adapter.selectedCount = selectedTokens.size();

        // The default -1 differs from sortType, but with a fetcher it maps to the getFileType()
        // order the constructor set, so nothing restarts; other values can restart the loader
        // started just above.
        setSortType(args.getInt("EXTRA_IMAGE_PICKER_SORT_TYPE", -1));

        if (tabNumber == 0) {
            return this.recyclerView;
        } else {
            return rootLayout;
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only when onCreateView built a view.
        if(this.recyclerView != null) {
            this.recyclerView.removeOnItemTouchListener(touchListener);
            this.recyclerView.removeOnScrollListener(this.endlessScrollListener);
            this.recyclerView.removeOnScrollListener(this.scrollListener);
            if(this.cursor != null) {
                this.cursor.close();
            }

            // Clears the memory cache of the singleton ImageLoader, which both tabs share.
            ImageLoader.getInstance().clearMemoryCache();
            adapter.release();
            adapter = null;
            columnProvider = null;
            displayOptions = null;
            isLoading = false;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        final Cursor cursor = (Cursor)data;
        if (loader.getId() == IMAGE_PICKER_LOADER_ID) {
            // Kept for later batches, selection scans and the other tab's touch mirroring.
            this.cursor = cursor;

            // An empty result on tab 1 swaps the grid for the no-photos view; tab 0 just stays
            // empty.
            if (tabNumber == 1 && cursor.getCount() == 0) {
                this.recyclerView.setVisibility(View.GONE);
                LinearLayout noPhotoLayout = rootLayout.findViewById(R.id.no_photos_view);
                noPhotoLayout.setVisibility(View.VISIBLE);
            }
            // getColumnIndex returns -1 for a column name the cursor lacks.
            ImagePickerTabFragment.contentTokenColumn =
                    cursor.getColumnIndex(this.columnProvider.getRefreshToken());

            ImagePickerTabFragment.displayNameColumn =
                    cursor.getColumnIndex(this.columnProvider.getAccessToken());

            ImagePickerTabFragment.widthColumn =
                    cursor.getColumnIndex(this.columnProvider.getFolderPath());

            ImagePickerTabFragment.heightColumn =
                    cursor.getColumnIndex(this.columnProvider.getFileName());

            ImagePickerTabFragment.orientationColumn =
                    cursor.getColumnIndex(this.columnProvider.getOwnerName());

            ImagePickerTabFragment.dateUploadedColumn =
                    cursor.getColumnIndex(this.columnProvider.getFileSize());

            ImagePickerTabFragment.dateTakenColumn =
                    cursor.getColumnIndex(this.columnProvider.getFileType());

            // The first batch starts at row 0.
            this.loadThumbnailsFrom(0);
        } else {
            throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        if (loader.getId() == IMAGE_PICKER_LOADER_ID) {
            // Only logs; the cursor field keeps its reference.
            Log.e("ImagePicker", "Cloud thumbnail cursor was reset");
        } else {
            throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }
    }

    public void nudgeScroll() {
        // Scrolls one pixel up and one down so attached scroll listeners get onScrolled calls;
        // away from the list edges the position ends where it started.
        this.recyclerView.scrollBy(0, -1);
        this.recyclerView.scrollBy(0, 1);
    }
    
    public void updateSelectionCount(int selectionCount) {
        // Leaves the title as it is when the option is off; Locale.US keeps the digits Western.
        if (!this.options.shouldShowImageSelectionCount()) {
            return;
        }
        this.actionBar.setTitle(String.format(Locale.US, "Selected %d photos", selectionCount));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSortType(int newSortType) {
        if (newSortType == this.sortType) {
            return;
        }
        this.sortType = newSortType;

        String newSortOrder = null;
        // Without a fetcher the order is kept, so the equality check below returns early.
        if (PickerConfig.fetcher == null) {
            newSortOrder = this.sortOrder;
        } else {
            String sortBy;
            if (this.sortType == R.id.radioDateAdded) {
                sortBy = PickerConfig.fetcher.getModifiedDate()
                        + "."
                        + PickerConfig.fetcher.getCreatedDate();
            } else {
                if (this.sortType == R.id.radioDateUploaded) {
                    sortBy = PickerConfig.fetcher.getFileSize();
                } else {
                    sortBy = PickerConfig.fetcher.getFileType();
                }
            }
            newSortOrder = sortBy + " desc";
        }

        if (newSortOrder.equals(this.sortOrder)) {
            return;
        }
        this.sortOrder = newSortOrder;
        // Cleared before the restart so rows in the old order do not stay visible while the new
        // cursor loads.
        this.adapter.clearItems();

        final LoaderManager loaderManager = this.getLoaderManager();
        loaderManager.restartLoader(ImagePickerTabFragment.IMAGE_PICKER_LOADER_ID, null, this);
        this.adapter.notifyDataSetChanged();
    }
}
