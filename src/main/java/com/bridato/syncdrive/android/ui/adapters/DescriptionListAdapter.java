/*
 * Shows description items in a RecyclerView, reading them by position from a paging mechanism that
 * the adapter creates and starts loading in its constructor. The paging mechanism reports back
 * through the DescriptionLoadListener callbacks, which refresh the views and notify an optional
 * PagingListener about the first page, empty results and failed loads. The query's item type fixes
 * the row layout, the placeholder icon and how each row is bound, while a replaceable visitor
 * binds the ordinary rows. When the feature is enabled, upload status changes rebind single rows,
 * and release tears down the visitor, the RecyclerView link and the observer registration.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.gui.widget.DecoratedRecyclingImageView;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.util.Logger;
import com.minonia.android.features.localcontent.upload.UploadStatusObserver;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.btcloud.R;
import app.visibility.VisibilityBinder;
import app.font.FontLoader;
import app.binding.ThumbnailItemBinder;
import app.description2.DescriptionView;
import app.description2.DescriptionLoadListener;
import app.asset.ContentItem;
import list.viewholder.ItemViewHolder;
import app.recycler.touch.RecyclerTouchHelper;
import cache.validation.DescriptionListener;
import app.config4.FeatureManager;
import app.accessibility.AccessibilityHelper;
import app.adapters.factory.PagingMechanismFactory;
import device.DeviceDetails;
import javax.inject.Provider;

/**
 * Adapter that shows description items loaded page by page through a paging mechanism.
 */
@AutoFactory
public class DescriptionListAdapter<T extends AbstractDescriptionItem> extends RecyclerView.Adapter
		implements DescriptionLoadListener<T>, UploadStatusObserver {

	/**
	 * Static, so shared by all adapters; each constructor replaces it with a new empty
	 * DescriptionItem, which then serves earlier adapters too.
	 */
	private static DescriptionItem placeholderItem;

	private final FontLoader fontLoader;

	/**
	 * Upper bound on visible items; -1, the default, means no cap, because getItemCount applies it
	 * only when it is above -1.
	 */
	private int maxItemCount = -1;

	private PagingListener<T> listener;

	private final AbstractListPagingMechanism<T> pagingMechanism;
	protected final Logger logger;

	private final VisibilityBinder holderBinder;
	private final Provider<ThumbnailItemBinder> visitorProvider;
	private final ThumbnailManager thumbnailManager;
	/**
	 * Set by initDescriptionVisitor; stays null until a RecyclerView is known, either at
	 * construction or through attachHost.
	 */
	private DescriptionListener visitor;
	private final MediaUtils colorResolver;
	private DescriptionView host;

	private final ListQueryDto query;
	private final boolean isGallery;
	private final boolean isSong;
	/**
	 * Included for previewing of document
	 */
	private final boolean isDocument;

	private LayoutInflater inflater;
	AccessibilityHelper documentDecorator;
	/**
	 * Drawable shown in freshly created rows before binding, chosen once from the query type.
	 */
	private final int placeholderResId;

	private final UploadStatusStorage uploadStatusStorage;
	private final FeatureManager featureFlags;

	/** Acts like a listener/bridge for the RecyclerView to a RecyclerTouchHelper */
	private RecyclerTouchHelper imageClickHandler;

	private RecyclerView recyclerView;

	public DescriptionListAdapter(@Provided Logger logger, @Provided DeviceDetails deviceDetails,
                                  @Provided PagingMechanismFactory pagingFactory,
                                  @Provided Provider<ThumbnailItemBinder> visitorProvider,
                                  @Provided VisibilityBinder holderBinder,
                                  @Provided FontLoader fontLoader,
                                  @Provided ThumbnailManager thumbManager, DescriptionView host, PagingListener<T> listener,
                                  RecyclerView gridView, ListQueryDto query, boolean paggingEnabled, @Provided MediaUtils colorResolver,
								  @Provided AccessibilityHelper documentDecorator, @Provided UploadStatusStorage uploadStatusStorage,
								  @Provided FeatureManager featureFlags) {
		this.logger = logger;

		this.recyclerView = gridView;

		this.query = query;

		this.host = host;

		DescriptionListAdapter.placeholderItem = new DescriptionItem();

		this.listener = listener;
		this.visitorProvider = visitorProvider;
		this.holderBinder = holderBinder;

		this.fontLoader = fontLoader;
		this.thumbnailManager = thumbManager;

		this.colorResolver = colorResolver;
		this.documentDecorator = documentDecorator;

		this.uploadStatusStorage = uploadStatusStorage;
		this.featureFlags = featureFlags;

		deviceDetails.init();
		// The visitor is built only when a RecyclerView is supplied; otherwise attachHost must run
		// before rows are bound, since binding hands the visitor to each item.
		if (this.recyclerView != null) {
			initDescriptionVisitor();
		}

		// The raw double casts let this adapter act as the paging mechanism's listener whatever T
		// is; removeTail is always false here.
		this.pagingMechanism = (AbstractListPagingMechanism<T>) (AbstractListPagingMechanism) pagingFactory.createPagingMechanism(host,
				(DescriptionLoadListener<DescriptionItem>) (DescriptionLoadListener) this, query, paggingEnabled, false);
		// Needs a non-null host with an activity, because the inflater is taken from it.
		inflater = this.host.getActivity().getLayoutInflater();
		// Starts loading right away, so results arrive later through onItemsLoaded or onLoadError.
		pagingMechanism.reloadAll();

		// For example a "MOVIE" query gets the video placeholder, while "GALLERY" or any unlisted
		// type falls through to the default file-type icon.
		placeholderResId = "PICTURE".equals(query.getTypeOfItem()) ? R.drawable.asset_placeholder_photo
				: "MOVIE".equals(query.getTypeOfItem()) ? R.drawable.asset_placeholder_video
				: "SONG".equals(query.getTypeOfItem()) ? R.drawable.asset_placeholder_song
				: "DOCUMENT".equals(query.getTypeOfItem()) ? R.drawable.asset_placeholder_document
				: R.drawable.asset_filetype_default;
		isGallery = "GALLERY".equals(query.getTypeOfItem());
		isSong = "SONG".equals(query.getTypeOfItem());
		isDocument = "DOCUMENT".equals(query.getTypeOfItem());

		// Registered only when the feature is on, while release unregisters in either case.
		if(featureFlags.isUploadStatusEnabled()) {
			uploadStatusStorage.registerUploadStatusObserver(this);
		}
	}

	@Override
	public void onRefreshComplete() {
		logger.debug("n", "dataSetChanged()");
		notifyDataSetChanged();
	}

	@Override
	public void onItemsLoaded(boolean notifyState, int incomingIndex, DescriptionContainer<T> rawData, boolean equalContent) {
		logger.debug("n", "dataSetChanged(%s), equalContent: %b, response.final: %b, size: %d", query.getTypeOfItem(),
				equalContent, rawData.isFinalContainer(), rawData.getTotalCount());
		// The listener hears only about the first page (start item 1) when it did not come from
		// the RAM cache and is either not final or has new content. For example, a final first
		// page whose content equals what is already shown is not reported again.
		if (listener != null && 1 == rawData.getStartItem() && !rawData.isFromRamCache()
				&& (!rawData.isFinalContainer() || !equalContent)) {
			// An empty first page reports onEmpty; otherwise the first item and the total count
			// are passed on.
			if (!rawData.getResultList().isEmpty()) {
				listener.onFirstItem(rawData.getResultList().get(0), query.getTypeOfItem(), rawData.getTotalCount());
			} else {
				listener.onEmpty(query.getTypeOfItem());
			}
		}
		// Views are redrawn only when the content changed, so an identical page causes no full
		// rebind.
		if (!equalContent) {
			this.onRefreshComplete();
		}

		// Any container after the first switches the host into selection mode.
		if (!rawData.isFirstContainer() && host != null) {
			host.setSelectionMode(true);
		}
	}

	@Override
	public void onLoadError(Exception ex, boolean notifyState) {
		// The listener is told of the failure only when notifyState is set, but the views are
		// refreshed in every case.
		if (listener != null && notifyState) {
			listener.onError(query.getTypeOfItem());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onUploadStatusChanged(ContentItem contentItem, UploadStatusStorage.UploadStatus uploadStatus) {
		// A result of -1 is treated as "not loaded here", and nothing is updated.
		int positionInPagingMechanism = pagingMechanism.getFolderPosition(contentItem);
		if(positionInPagingMechanism != -1) {
			T item = pagingMechanism.getItemAtPosition(positionInPagingMechanism);

			// Only a completed upload copies the new content into the row's item, and only for
			// DescriptionItem rows; any other status still rebinds the row.
			if (UploadStatusStorage.UploadStatus.UPLOAD_STATUS_COMPLETED == uploadStatus && item instanceof DescriptionItem) {
				((DescriptionItem)item).updateFrom(contentItem);
			}

			notifyItemChanged(positionInPagingMechanism);
		}
	}

	/**
	 * Returns total number of items in the data set.
	 *
	 * @return The total number of items in this adapter.
	 */
	@Override
	public int getItemCount() {
		// Starts from what the paging mechanism currently exposes, then applies the cap and adds
		// one for the footer. For example, 50 items with maxItemCount 20 and a footer set give 21.
		int count = pagingMechanism.currentPage;
		if (-1 < maxItemCount && count > maxItemCount) {
			count = maxItemCount;
		}
		if (footerView != null) {
			count++;
		}
		return count;
	}

	/**
	 * Returns an id for the type of the item at <code>position</code>; the footer, if set, is the last item.
	 *
	 * @param position Adapter position to query
	 * @return the type id of the item at position
	 */
	@Override
	public long getItemId(int position) {
		int itemId;
		// The footer takes the last position, which relies on getItemCount already counting it.
		if (footerView != null && position == getItemCount() - 1) {
			itemId = R.id.item_type_footer;
		} else {
			// The id depends on the item's type, not the item itself, so all pictures share
			// R.id.item_type_picture; positions without a cached DescriptionItem get the unknown
			// type.
			T item = pagingMechanism.getCachedItem(position);
			if (item instanceof DescriptionItem) {
				DescriptionItem descItem = (DescriptionItem) item;
				if ("DOCUMENT".equals(descItem.getFileType())) {
					itemId = R.id.item_type_document;
				} else if ("PICTURE".equals(descItem.getFileType())) {
					itemId = R.id.item_type_picture;
				} else if ("MOVIE".equals(descItem.getFileType())) {
					itemId = R.id.item_type_movie;
				} else if ("SONG".equals(descItem.getFileType())) {
					itemId = R.id.item_type_music;
				} else if ("FOLDER".equals(descItem.getFileType())) {
					itemId = R.id.item_type_folder;
				} else {
					itemId = R.id.item_type_unknown;
				}
			} else {
				itemId = R.id.item_type_unknown;
			}
		}
		return itemId;
	}

	/**
	 * Rebinds the adapter to a new host and RecyclerView, passes the host on to the paging
	 * mechanism and replaces the visitor.
	 */
	public void attachHost(DescriptionView host, RecyclerView gridView) {
		this.host = host;
		pagingMechanism.attachHost(host);
		this.recyclerView = gridView;
		initDescriptionVisitor();
	}

	public String getQueryType() {
		return query == null ? null : query.getTypeOfItem();
	}

	/**
	 * Called by RecyclerView to display the data at the specified position. This method should update the contents of the
	 * {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given position.
	 *
	 * @param holder   The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
	 * @param position The position of the item within the adapter's data set.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder cachedHolder = (ItemViewHolder) holder;

		T descriptionItem = pagingMechanism.getItemAtPosition(position);
		if (null == descriptionItem) {
			// A position that has not loaded yet is bound with the shared empty placeholder.
			descriptionItem = (T) DescriptionListAdapter.placeholderItem;
		}

		DescriptionItem item = (DescriptionItem) descriptionItem;
		// In picture queries, any item that is not a PictureDescriptionItem, including the
		// placeholder, is bound as a fresh empty PictureDescriptionItem instead; movie queries do
		// the same below with MovieDescriptionItem.
		boolean placeholder = (query.getTypeOfItem().equals("PICTURE")
				|| query.getTypeOfItem().equals("PICTURES_WITH_SPECIFIC_ALBUM")) && !(item instanceof PictureDescriptionItem);
		if (placeholder) {
			PictureDescriptionItem placeholderItem = new PictureDescriptionItem();
			placeholderItem.acceptVisitor(visitor, cachedHolder);
		} else {
			placeholder = (query.getTypeOfItem().equals("MOVIE")
					|| query.getTypeOfItem().equals("MOVIES_WITH_SPECIFIC_COLLECTION"))
					&& !(item instanceof MovieDescriptionItem);
			if (placeholder) {
				MovieDescriptionItem placeholderItem = new MovieDescriptionItem();
				placeholderItem.acceptVisitor(visitor, cachedHolder);
			} else {
				/* Included for the document preview */
				if(isDocument){
					String fileTitle = "";
					if(descriptionItem instanceof DocumentDescriptionItem){
						fileTitle = ((DocumentDescriptionItem) descriptionItem).getDisplayedTitle();
					}else if(descriptionItem instanceof NotSupportedDescriptionItem){
						fileTitle = ((NotSupportedDescriptionItem) descriptionItem).getDisplayedTitle();
					}
					String extension = "";
					try {
						// Takes the text after the last dot, so "report.pdf" gives "pdf". A title
						// with no dot makes lastIndexOf return -1, so the whole title becomes the
						// extension.
						extension = fileTitle.substring(fileTitle.lastIndexOf('.') + 1);
					} catch (Exception e) { }

					cachedHolder.getNameText().setText(fileTitle);

					try {
						// An empty extension sets resource 0; otherwise the application picks an
						// icon, falling back to the default file-type drawable. Any exception in
						// this block is logged, and the rest of the block is skipped for that row.
						cachedHolder.getIcon().setImageResource(extension != null && !extension.isEmpty() ?
								SyncDriveApplication.getFileTypeIcon(extension, R.drawable.asset_filetype_default) : 0);
						cachedHolder.getSelectionView().setBackgroundColor(host.getActivity().getResources().getColor(
								colorResolver.getFormatColor(extension)));
						cachedHolder.getIcon().setContentDescription("Document");
					} catch (Exception e) {
						logger.debug("n", "document row binding failed, position: %d, error: %s", position, e);
					}
				}else{
					// All other rows let the visitor bind the item, which needs the visitor set by
					// initDescriptionVisitor.
					item.acceptVisitor(visitor, cachedHolder, false);
				}
			}
		}
		// Runs for every row, whichever branch bound it.
		holderBinder.updateVisibility(cachedHolder);
		logger.debug("n", "onBindViewHolder, position: %d, viewHolder: %s", position, cachedHolder);
	}

	/**
	 * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent an item.
	 * This new ViewHolder should be constructed with a new View that can represent the items of the given type. You can either create a new View manually or inflate it from an XML layout file.
	 *
	 * @param parent   The ViewGroup into which the new View will be added after it is bound to an adapter position.
	 * @param viewType The view type of the new View.
	 * @return A new ViewHolder that holds a View of the given view type.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Song and gallery queries use the decorated grid item, which is cast to
		// DecoratedRecyclingImageView and given two typefaces.
		if (isSong || isGallery) {
			view = inflater.inflate(R.layout.decorated_grid_item_desc_home, parent, false);
			final DecoratedRecyclingImageView decoratedView = (DecoratedRecyclingImageView) view;
			decoratedView.setTypeface(fontLoader.loadTypeface("Roboto-Medium.ttf"));
			decoratedView.setSecondaryTypeface(fontLoader.loadTypeface("RobotoRegular.ttf"));
		} else if(isDocument) { /* For document preview */
			view = inflater.inflate(R.layout.document_home_item_layout, parent, false);
			if(view != null){
				documentDecorator.setClickDelegate(view);
			}
		} else {
			view = inflater.inflate(R.layout.slides_grid_item, parent, false);
		}
		logger.debug("n", "onCreateViewHolder, viewType: %d", viewType);
		ItemViewHolder cachedHolder = new ItemViewHolder(view);

		// Every layout must contain a view with this icon id, and that view starts out showing the
		// placeholder drawable.
		ImageView image = (ImageView) view.findViewById(com.evdavio.smartshow.R.id.icon);
		image.setImageResource(placeholderResId);
		cachedHolder.setIconImage(image);

		if (isSong || isGallery) {
			// In song and gallery rows this one decorated view fills every holder role, so every
			// later update through the holder reaches the same view.
			ImageView imageWithOptionsIcon = (ImageView) cachedHolder.itemView.findViewById(com.evdavio.smartshow.R.id.icon);
			setUpOnClickListenerInAccessibilityMode(imageWithOptionsIcon);
			cachedHolder.setIconImage(imageWithOptionsIcon);
			cachedHolder.setPreviewImage(imageWithOptionsIcon);
			cachedHolder.setMenuView(null);
			cachedHolder.setDescriptionText(null);
			cachedHolder.setStatusImage(imageWithOptionsIcon);
			cachedHolder.setSelectionView(imageWithOptionsIcon);
			cachedHolder.setLengthView(imageWithOptionsIcon);
			cachedHolder.setTitleView(imageWithOptionsIcon);
			cachedHolder.setOverlayView(imageWithOptionsIcon);
			if (this.featureFlags.isUploadStatusEnabled()) {
				cachedHolder.setMainImage(imageWithOptionsIcon);
			}
		} else if(isDocument) { /* For document preview */
			cachedHolder.setNameText((TextView)cachedHolder.itemView.findViewById(com.evdavio.smartshow.R.id.title));
			cachedHolder.setIconImage((ImageView)cachedHolder.itemView.findViewById(com.evdavio.smartshow.R.id.icon));
			cachedHolder.setSelectionView(cachedHolder.itemView.findViewById(R.id.main_layout));
		} else {
			cachedHolder.setDescriptionText(null);
			cachedHolder.setLengthView(null);
			cachedHolder.setTitleView(null);
		}
		return cachedHolder;
	}

	/**
	 * Called by RecyclerView when a view created by this adapter has been recycled. Cancels the pending thumbnail
	 * request of the holder and clears it.
	 *
	 * @param holder The ViewHolder for the view being recycled
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		ItemViewHolder cachedHolder = (ItemViewHolder) holder;
		// Cancels the pending thumbnail only for holders with an icon. Model and listener are then
		// cleared, so the recycled holder keeps no reference to its old item.
		if (null != cachedHolder.getIcon()) {
			logger.debug("n", "Cleaning item: imageManager.clear");
			thumbnailManager.cancelRequest(cachedHolder.getThumbnailRequest());
		}

		super.onViewRecycled(cachedHolder);

		cachedHolder.setItemModel(null);
		cachedHolder.setItemListener(null);
	}

	public T getItem(int position) {
		return pagingMechanism.getItemAtPosition(position);
	}

	public DescriptionListener getVisitor() {
		return visitor;
	}

	/**
	 * Each call takes a fresh binder from the provider and replaces the previous visitor after
	 * destroying it.
	 */
	void initDescriptionVisitor() {
		logger.debug("n", "initDescriptionVisitor");
		// Destroys the previous visitor before taking a new binder from the provider, so each call
		// leaves only one visitor active.
		if (visitor != null) {
			visitor.onDestroy();
		}
		// The provided binder is cast to ThumbnailItemBinder to set the grid size, so the provider
		// must supply that type.
		visitor = visitorProvider.get();
		((ThumbnailItemBinder) visitor).setGridSize(R.dimen.slides_grid_size);
	}

	/**
	 * To be called on clean
	 */
	public void release() {
		// Tells the paging mechanism its data changed, destroys the visitor, detaches this adapter
		// from the RecyclerView and stops observing upload status; host and inflater are cleared
		// last.
		if (pagingMechanism != null) {
			pagingMechanism.onDataChanged();
		}
		if (visitor != null) {
			visitor.onDestroy();
		}
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
		}
		uploadStatusStorage.unregisterUploadStatusObserver(this);
		host = null;
		inflater = null;
	}

	protected void onImageViewClicked(View view) {
		logger.debug("n", "onImageViewClicked()");
		// Does nothing until a click handler with a listener is set; otherwise forwards the view
		// together with its adapter position and item id.
		if (imageClickHandler != null && imageClickHandler.getItemClickListener() != null) {
			RecyclerTouchHelper.ItemClickListener imageListener = imageClickHandler.getItemClickListener();

			imageListener.onItemClick(recyclerView, view,
					recyclerView.getChildAdapterPosition(view), recyclerView.getChildItemId(view));
		}
	}

	public void refresh() {
		pagingMechanism.reloadAll();
	}

	private void setUpOnClickListenerInAccessibilityMode(ImageView thumbnailView) {
		logger.debug("n", "setUpOnClickListenerInAccessibilityMode()");
		// Attaches an OptionClickListener bound to this adapter to the thumbnail.
		thumbnailView.setOnClickListener(new OptionClickListener(this));
	}

	/**
	 * Callbacks driven by onItemsLoaded and onLoadError, each given the query's item type.
	 */
	public interface PagingListener<T> {
		void onFirstItem(T item, String queryType, int totalCount);

		void onEmpty(String queryType);

		void onError(String queryType);
	}

	/**
	 * When set, the footer counts as one extra item at the last position.
	 */
	View footerView;

	public void setFooterView(View v) {
		this.footerView = v;
	}

	/**
	 * Pass -1 to remove the cap.
	 */
	public void setMaxItemCount(int maxItemCount) {
		this.maxItemCount = maxItemCount;
	}

	/**
	 * Acts like a listener/bridge for the RecyclerView to a RecyclerTouchHelper
	 *
	 * @param imageClickHandler The active RecyclerTouchHelper instance
	 */
	public void setImageClickHandler(RecyclerTouchHelper imageClickHandler) {
		this.imageClickHandler = imageClickHandler;
	}

	@Override
	public String[] getItemUids(int position) {
		return null;
	}
}
