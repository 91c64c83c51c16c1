/*
 * Pages a list query through data endpoints: buildQuery makes one ListQueryDto per page window,
 * startQuery sends it to an endpoint chosen by item type, and a single QueryCallback posts results
 * to the UI thread or routes errors. Loaded pages are DescriptionContainers tracked in the base
 * class's keyStack and containers. prepareContainer evicts a page when this instance holds more
 * than 10, or when its pages plus otherCachedCount exceed 20. Every live instance sits in the
 * static instances list, which freeContainers walks to trim the other instances and recount the
 * shared total. onDataChanged removes the instance from that list and tears it down, and after
 * that cancelLoading does nothing because host and callback are null.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.adapters.factory.DescriptionContainerCache;
import app.callback5.AbstractListGuiCallback;
import sd.ContentTypeProvider;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import javax.inject.Provider;
import endpoint.DataEndPoint;
import endpoint.RemoteDataEndPoint;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.stories2.DescriptionLoader;
import app.clientsync.query.VaultSyncManager;
import app.toast.ToastHelper;
import app.warning.LargeFileWarningIntentFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * This is a paging mechanism that maintains a cache of loaded pages ({@link DescriptionContainer}) in memory. When
 * the cache holds too many pages, an older page is selected for removal by the current
 * {@link CacheMaintenanceAlgorithm}.
 * See {@link #prepareContainer(DescriptionContainer)} for more details.
 *
 */

@AutoFactory(allowSubclasses = true)
public class DynamicListsPagingMechanism extends AbstractListPagingMechanism<DescriptionItem>
	implements RangeBounds{
	// When an instance of this paging mechanism is created it is added to a static list of current
	// paging mechanism objects, so that the number of containers held in memory by all instances can be limited.
	//
	// totalCachedContainers - Number of containers held in memory by all instances, counted in freeContainers().
	//
	// otherCachedCount - When other instances of this paging mechanism exist this value represents the number
	// of containers that are held in memory by those mechanisms.
	//
	// See {@link #freeContainers()} - asks the other instances to release their containers.
	//

	private final int maxCachedItems;

	/**
	 * Pages held by the other registered instances, summed from their getStartIndex. The
	 * constructor sets it, freeContainers refreshes it, and prepareContainer adds it to this
	 * instance's own count before comparing against maxCachedItems.
	 */
	private int otherCachedCount;

	/**
	 * Shared by all instances. Only freeContainers writes it, as the sum of every registered
	 * instance's page count, so it can lag behind the real figure until that method runs. The
	 * constructor calls freeContainers once it reaches 20.
	 */
	private static int totalCachedContainers;

	/**
	 * Each constructed instance adds itself here and onDataChanged removes it. freeContainers and
	 * the constructor walk the list to count or trim the other instances.
	 */
	private static ArrayList<RangeBounds> instances = new ArrayList<RangeBounds>();

	/**
	 * Math.round(10 * 0.25F) rounds 2.5 to 3. Pages within 3 page numbers of an incoming page
	 * count as its neighbours in REMOVE_OLDEST_BUT_NOT_NEIGHBOURS.
	 */
	private int neighbourPages = Math.round(10 * 0.25F);

	/**
	 * One callback, built in the constructor, receives the results of every request startQuery
	 * issues and is also what createRequest returns. Cancelling it cancels the load that is
	 * pending.
	 */
	private final AbstractListGuiCallback<DescriptionContainer<DescriptionItem>> dataLoader;

	/**
	 * Set to true by QueryCallback.onError3 when a page load fails.
	 */
	private boolean hasError;

	/**
	 * Eviction strategies that selectContainerToRemove switches on. DEFAULT evicts the first entry
	 * of keyStack.
	 */
	public enum CacheMaintenanceAlgorithm {
		DEFAULT,
		REMOVE_FARTHEST,
		REMOVE_OLDEST_BUT_NOT_NEIGHBOURS
	}

	/**
	 * This class never reassigns the field, so eviction always runs through
	 * REMOVE_OLDEST_BUT_NOT_NEIGHBOURS.
	 */
	private CacheMaintenanceAlgorithm cacheAlgorithm = CacheMaintenanceAlgorithm.REMOVE_OLDEST_BUT_NOT_NEIGHBOURS;

	/**
	 * Each of the three providers is resolved once in the constructor, into adapterPrimary,
	 * adapterSecondary and tracker respectively.
	 */
	private final Provider<RemoteDataEndPoint> primaryServiceProvider;
	private final Provider<Object> secondaryServiceProvider;
	private final Provider<DescriptionLoader> tertiaryServiceProvider;
	private final PageSizeResolver sizeCalculator;
	/**
	 * freeContainers clears the whole cache when trimming the other instances removed at least one
	 * page.
	 */
	private final DescriptionContainerCache cacheCleaner;

	private boolean ready = true;

	public DynamicListsPagingMechanism(@Provided Logger logger, @Provided Provider<RemoteDataEndPoint> primaryProvider,
									   @Provided Provider<Object> secondaryProvider, @Provided Provider<DescriptionLoader> tertiaryProvider,
									   @Provided OfflineModeManager offlineModeManager, @Provided PageSizeResolver pageSizeResolver,
									   @Provided DialogFactory dialogFactory, @Provided ToastHelper toastHelper,
									   @Provided LargeFileWarningIntentFactory largeFileWarningIntentFactory, @Provided BaseActivityUtils baseActivityUtils,
									   @Provided DescriptionContainerCache descriptionContainerCache, @Provided VaultSyncManager remoteMediaClientManager,
									   @Provided ApplicationLabelFormatter applicationLabelFormatter, @Provided ContentTypeProvider contentTypeProvider,
									   DescriptionView parent, DescriptionLoadListener<DescriptionItem> listener, ListQueryDto query
		, boolean gridMode, boolean showLoadingDialog) {
		super(logger, offlineModeManager, toastHelper, largeFileWarningIntentFactory,
				baseActivityUtils, dialogFactory, gridMode, showLoadingDialog, applicationLabelFormatter, contentTypeProvider);
		primaryServiceProvider = primaryProvider;
		secondaryServiceProvider = secondaryProvider;
		tertiaryServiceProvider = tertiaryProvider;
		sizeCalculator = pageSizeResolver;
		cacheCleaner = descriptionContainerCache;

		// Ceiling on the pages held by this instance and all the others together before
		// prepareContainer starts evicting.
		maxCachedItems = 20;
		// initialize the counters used to limit the number of cached containers
		if (totalCachedContainers >= 20) {
			freeContainers();
		}
		else {
			otherCachedCount = 0;
			// Each other instance adds its current keyStack size. For example, two others holding
			// 4 and 6 pages give otherCachedCount 10.
			for (RangeBounds m : DynamicListsPagingMechanism.instances) {
				if (m != this) {
					otherCachedCount += m.getStartIndex();
				}
			}
		}
		// Removing before adding keeps at most one entry for this instance in the shared list.
		DynamicListsPagingMechanism.instances.remove(this);
		DynamicListsPagingMechanism.instances.add(this);
		this.callback = listener;
		this.query = query;

		attachHost(parent);
		// pageSize is later the divisor that turns start items into page numbers in
		// selectContainerToRemove.
		pageSize = sizeCalculator.getPageSize(this.query);
		if (pageSize > 0) {
			this.logger.debug("DynamicListsPagingMechanism", "mMaxSize: %d, " + "mTP: %d, " + "mPP: %d",
					10, maxCachedItems, 10);
		}
		// Recomputed to the same value as the initializer, 3.
		neighbourPages = Math
				.round(10 * 0.25F);
		adapterPrimary = primaryServiceProvider.get();
		adapterSecondary = (DataEndPoint) secondaryServiceProvider.get();
		tracker = tertiaryServiceProvider.get();

		// The callback copies throttle, host and progressDialog as they are at this moment. Later
		// reassignment of these fields, such as the nulling in onDataChanged, does not reach it.
		dataLoader = new QueryCallback(callback, getActivity(), this.query, this, baseActivityUtils, dialogFactory, offlineModeManager, throttle, host, progressDialog, this.logger, remoteMediaClientManager);

		if (getActivity() != null) {
			getActivity().getApplicationContext();
		}
	}

	/**
	 * Acts only while the host exists and reports that it is loading. For each other instance it
	 * calls getEndIndex, which evicts that instance's pages down to one and returns how many it
	 * removed. It then sums every instance's remaining page count, this one included, into
	 * totalCachedContainers. otherCachedCount becomes that total minus this instance's own pages.
	 */
	private void freeContainers() {
		DescriptionView descriptionView = host;
		if (descriptionView != null && descriptionView.isLoading()) {
			int freeContainersCount = 0;
			int tempTot = 0;
			for (final RangeBounds rangeBounds : instances) {
				if (rangeBounds != this) {
					freeContainersCount += rangeBounds.getEndIndex();
				}
				// This runs after getEndIndex on the same instance, so the sum reflects the
				// already trimmed counts.
				tempTot += rangeBounds.getStartIndex();
			}
			totalCachedContainers = tempTot;
			otherCachedCount = totalCachedContainers - getStartIndex();
			if (freeContainersCount > 0) {
				cacheCleaner.clearAll();
			}
			logger.debug("DynamicListsPagingMechanism",
					"free containers, " + "{tP: %d, oP: %d, fC: %d}", totalCachedContainers,
					otherCachedCount, freeContainersCount);
		}
	}

	/**
	 * Chooses the cached page to evict to make room for newContainer, according to cacheAlgorithm.
	 * It returns null when newContainer is null or when no container qualifies.
	 */
	private DescriptionContainer<DescriptionItem> selectContainerToRemove(final DescriptionContainer<DescriptionItem> newContainer) {
		DescriptionContainer<DescriptionItem> containerToRemove = null;
		if (newContainer == null) {
			return null;
		}
		switch (cacheAlgorithm) {
			case REMOVE_FARTHEST:
				int idxMin = 0;
				int idxMax = containers.size() - 1;
				int startItemMin = containers.get(idxMin).getStartItem();
				int startItemMax = containers.get(idxMax).getStartItem();
				// Example: the first container starts at item 0 and the last at 100, so mid is 50.
				// A new page starting at 30 evicts the last container, and one starting at 80
				// evicts the first.
				int startItemMid = (startItemMin + startItemMax) / 2;
				int newItemStart = newContainer.getStartItem();
				boolean removeLast = newItemStart <= startItemMid;
				containerToRemove = removeLast ? containers.get(idxMax) : containers.get(idxMin);
				logger.debug("DynamicListsPagingMechanism", "getContainerToRemove: algo=farthest; min=%d, max=%d, mid=%d, newStartItem=%d, removeLast=%b", startItemMin, startItemMax, startItemMid, newItemStart, removeLast);
				break;

			case REMOVE_OLDEST_BUT_NOT_NEIGHBOURS:
				// Page numbers come from integer division. With pageSize 50, start item 500 is
				// page 10.
				int newPageNo = newContainer.getStartItem() / pageSize;
				long newTimeStamp = newContainer.getLastAccessTimeStamp();
				long maxInterval = 0;
				long currentInterval = 0;

				for (DescriptionContainer<DescriptionItem> current : containers) {
					currentInterval = 0;
					// Only pages more than neighbourPages away get a nonzero interval. For new
					// page 10, page 6 (distance 4) counts its access-time gap, while page 8
					// (distance 2) stays at 0.
					if (Math.abs(newPageNo - (current.getStartItem() / pageSize)) > neighbourPages) {
						currentInterval = Math.abs(current.getLastAccessTimeStamp() - newTimeStamp);

					}
					// Because the test is >=, a later container wins a tie. When every interval is
					// 0, the last container whose start item exceeds 1 is chosen. A container
					// starting at item 0 or 1 is never chosen.
					if (currentInterval >= maxInterval) {
						if (1 < current.getStartItem()) {
							maxInterval = currentInterval;
							containerToRemove = current;
						}
					}
				}
				if (null != containerToRemove) {
					// The two log lines differ only in whether the new page is the one currently
					// shown (pageIndex).
					if (newPageNo == pageIndex) {
						logger.debug("DynamicListsPagingMechanism",
								"prefect failed, to replace container, " + "toAdd {pNo: %d}, "
										+ "toRemove {pNo: %d}, current {pNo: %d}, interval: " +
								"%dms", newPageNo, containerToRemove.getStartItem() / pageSize, pageIndex, newTimeStamp - containerToRemove.getLastAccessTimeStamp());
					}
					else {
						logger.debug("DynamicListsPagingMechanism",
								"to replace container, " + "toAdd {pNo: %d}, " + "toRemove {pNo:" + " %d}, current {pNo: %d}, " + "interval: %dms", newPageNo, containerToRemove.getStartItem() / pageSize, pageIndex, newTimeStamp - containerToRemove.getLastAccessTimeStamp());
					}
				}
				break;
			case DEFAULT:
				// fall through
			default:
				containerToRemove = keyStack.get(0);
				break;
		}

		return containerToRemove;
	}

	/**
	 * Removes the instance from the shared list, so it is no longer counted or trimmed. It then
	 * cancels the pending request, forgets all page keys, destroys the primary endpoint and
	 * dismisses the progress dialog. Nulling host and callback turns cancelLoading into a no-op
	 * afterwards.
	 */
	@Override
	public void onDataChanged() {
		clearSelection();
		instances.remove(this);
		logger.debug("DynamicListsPagingMechanism", "remaining pagingMechanism: %d", instances.size());


		dataLoader.cancel();

		keyStack.clear();
		if (currentContainer != null) {
			currentContainer = null;
		}
		((RemoteDataEndPoint) adapterPrimary).onDestroy();

		dialogFactory.postDismiss(getActivity(), progressDialog);

		host = null;
		callback = null;
		progressDialog = null;
	}


	/**
	 * This class handles the return event for a new page query.
	 *
	 * @see DynamicListsPagingMechanism#createRequest()
	 */
	static class QueryCallback<T extends AbstractDescriptionItem> extends AbstractListGuiCallback {
		final DescriptionLoadListener<T> listener;
		private final Activity activity;
		final ListQueryDto query;

		final DynamicListsPagingMechanism mechanism;
		final BaseActivityUtils baseActivityUtils;
		final DialogFactory dialogFactory;
		final OfflineModeManager helper;
		private final ThrottleTimer callback;
		private final DescriptionView loadingListener;
		private final Dialog progressDialog;
		final Logger logger4;
		final VaultSyncManager connectivity;

		/**
		 * All collaborators are fixed here. The mechanism is used to flag errors, to check
		 * showLoadingDialog and to pass failures to handleLoadError.
		 */
		public QueryCallback(final DescriptionLoadListener<T> listener, final Activity activity, final ListQueryDto query, final DynamicListsPagingMechanism mechanism,
							 final BaseActivityUtils baseActivityUtils, final DialogFactory dialogFactory, final OfflineModeManager helper, final ThrottleTimer callback,
							 final DescriptionView loadingListener, final Dialog progressDialog, final Logger logger4, final VaultSyncManager connectivity) {
			super(logger4);
			this.listener = listener;
			this.activity = activity;
			this.query = query;
			this.mechanism = (DynamicListsPagingMechanism) new WeakReference<Object>(mechanism).get();
			this.baseActivityUtils = baseActivityUtils;
			this.dialogFactory = dialogFactory;
			this.helper = helper;
			this.callback = callback;
			this.loadingListener = loadingListener;
			this.progressDialog = progressDialog;
			this.logger4 = logger4;
			this.connectivity = connectivity;
		}

		/**
		 * Releases the throttle first, then hands the container to a ListResponseRunnable on the
		 * UI thread. When there is no activity, the result is dropped after the release.
		 */
		@Override
		public void onSuccess(Object obj) {
			DescriptionContainer<T> c = (DescriptionContainer<T>) obj;

			callback.release();
			logger4.debug("DynamicListsPagingMechanism", "onSuccess consumeOnSuccessCallback query type: %s", query.getTypeOfItem());

			if (null != activity) {
				activity.runOnUiThread(new ListResponseRunnable(this, c));
			}
		}

		@Override
		public void onError3(final Exception e) {
			logger4.error("DynamicListsPagingMechanism", "onError query type: %s", e, query.getTypeOfItem());
			boolean showRecent = query.isQuietQuery();
			mechanism.setHasError(true);

			// A cancelled request still notifies the listener and the host below, but it skips
			// handleLoadError at the end.
			final boolean isErrorDueToCancel = isCancelled();
			callback.release();
			if (listener != null) listener.onLoadError(e, false);
			if (loadingListener != null) loadingListener.onCloseRequested();
			if (mechanism.showLoadingDialog) {
				dialogFactory.postDismiss(mechanism.getActivity(), progressDialog);
			}

			if (e != null) {
				String errorMsg = e.getMessage();
				if (!TextUtils.isEmpty(errorMsg)) {
					logger4.debug("DynamicListsPagingMechanism", "onError(), msg: %s", errorMsg);
				}
			}

			// Login failures carrying this code, and share-not-found errors, stop here. By this
			// point the listener and host have already been notified and the dialog dismissed;
			// only handleLoadError is skipped.
			if ((e instanceof ModelException) && ("err_cannot_login".equals(((ModelException) e).getCode()))) {
				return;
			}

			if (AbstractListPagingMechanism.isShareNotFoundError(e)) {
				return;
			}
			if (!isErrorDueToCancel) {
				// Quiet queries only log the error; all others go to the mechanism's
				// handleLoadError.
				if (!showRecent) {
					mechanism.handleLoadError(e);
				}
				else {
					logger4.debug("DynamicListsPagingMechanism", "onError, entered offline mode, " + "silent it");
				}
			}
		}

		/**
		 * After the base cancel, the progress dialog is dismissed, but only when the mechanism
		 * shows one.
		 */
		@Override
		public void cancel() {
			logger4.debug("DynamicListsPagingMechanism", " cancel" + ".called might be max tasks are " + "running at a time. query type: %s", query.getTypeOfItem());
			super.cancel();
			if (mechanism.showLoadingDialog) {
				dialogFactory.postDismiss(mechanism.getActivity(), progressDialog);
			}
		}

	}

	/**
	 * Copies the instance query through the copy constructor of its most specific type, so subtype
	 * fields survive. It then sets the item window and copies the filter and source settings from
	 * the original query.
	 */
	@Override
	protected ListQueryDto buildQuery(int startItem, int pageSize, String mSorting, String mFilter) {
		logger.debug("DynamicListsPagingMechanism", "prepareQuery(" + "firstVisibleItem = %d, " + "visibleItemCount = %d)", startItem, pageSize);
		ListQueryDto tempQuery;

		QueryDto originalQuery = query;
		if (originalQuery instanceof PathListQueryDto) {
			tempQuery = new PathListQueryDto((PathListQueryDto) originalQuery);
		}
		else if (originalQuery instanceof SearchQueryDto) {
			tempQuery = new SearchQueryDto((SearchQueryDto) originalQuery);
		}
		else if (originalQuery instanceof SongGroupsQueryDto) {
			tempQuery = new SongGroupsQueryDto((SongGroupsQueryDto) originalQuery);
		}
		else {
			if (originalQuery.isForObtaZo()) {
				// For isForObtaZo queries, sorting and the filter query are also set explicitly on
				// the copy.
				tempQuery = new ListQueryDto(query);
				tempQuery.setSorting(query.getSorting());
				tempQuery.setFilterQuery(query.getFilterQuery());
			}
			else {
				tempQuery = new ListQueryDto(query);
			}
		}

		tempQuery.setStartItem(startItem);
		int n = 0;
		// currentPage acts as an item ceiling, where 0 means there is none. Otherwise the end item
		// is the smaller of start+pageSize and currentPage. Example: with currentPage 120 and
		// pageSize 50, start 100 ends at 120 and start 40 ends at 90.
		if (currentPage == 0) {
			n = startItem + pageSize;
		}
		else {
			if (startItem + pageSize > currentPage) {

				n = currentPage;
			}
			else {
				n = startItem + pageSize;
			}
		}

		// These flags, and the settings below, are copied onto the copy whatever its subtype.
		tempQuery.setSavedStoriesFilter(query.isSavedStoriesFilter());
		tempQuery.setVideosFilter(query.isVideosFilter());

		tempQuery.setEndItem(n);
		tempQuery.setSelectedDateRangeSelection(query.getSelectedDateRange());
		tempQuery.setDateRange(query.getDateRange());

		tempQuery.setForPrivateRepo(query.isForPrivateRepo());
		tempQuery.setForObtaZo(query.isForObtaZo());
		tempQuery.setSmartAlbumIdentifier(query.getSmartAlbumIdentifier());
		tempQuery.setScanPathAlbumSource(query.getScanPathAlbumSource());
		tempQuery.setLocalMediaIncluded(query.isLocalMediaIncluded());
		return tempQuery;
	}

	/**
	 * Returns true in these cases: the new list is non-null while the cached container or its list
	 * is null; the sizes differ; or at some position the cached checksum is null or unequal to the
	 * new one. It returns false when the new list is null or every checksum matches position by
	 * position. Example: cached [a,b] against new [a,c] returns true at index 1.
	 */
	@Override
	protected boolean isSameContent(DescriptionContainer<DescriptionItem> cached, DescriptionContainer<DescriptionItem> newContainer) {
		if (newContainer.getResultList() != null) {
			if (cached != null && cached.getResultList() != null) {
				List<? extends DescriptionItem> items0 = cached.getResultList();
				List<? extends DescriptionItem> items1 = newContainer.getResultList();
				if (items0.size() != items1.size()) {
					return true;
				}
				else {
					for (int i = 0; i < items0.size(); i++) {
						if (items0.get(i).getChecksum() != null && items0.get(i).getChecksum().equals(items1.get(i).getChecksum())) {
						}
						else {
							return true;
						}
					}
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Pages up to and including currentPage may load. canLoadMore always returns true, so this
	 * check is the only bound here.
	 */
	@Override
	protected boolean shouldLoadPage(int page) {
		return (page <= currentPage);
	}

	public boolean getHasError() {
		return hasError;
	}

	/**
	 * This instance's page count, which other instances read in their constructor and in
	 * freeContainers.
	 */
	@Override
	public int getStartIndex() {
		return keyStack.size();
	}

	boolean getReady() {
		return ready;
	}

	/**
	 * Evicts rather than just reads. It keeps removing the container that selectContainerToRemove
	 * picks for currentContainer until one key remains or nothing qualifies, and returns how many
	 * it removed. With currentContainer null, nothing is removed and the result is 0.
	 */
	@Override
	public int getEndIndex() {
		int removedContainers = 0;
		DescriptionContainer<DescriptionItem> containerToRemove = null;

		while (1 < keyStack.size()) {
			containerToRemove = selectContainerToRemove(currentContainer);
			if (containerToRemove == null) break;
			removeContainer(containerToRemove);
			removedContainers++;
		}
		return removedContainers;
	}

	void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	/**
	 * Sends the request to an endpoint method chosen by query.getTypeOfItem(), and every result
	 * reports through dataLoader. Most types go to adapterPrimary. PLAY_NOW_ITEM and GALLERY_MAP
	 * go to adapterSecondary, and the saved-stories type goes to tracker. A type matching no
	 * branch sends no request, so the callback never fires for it.
	 */
	@Override
	protected void startQuery(ListQueryDto query) {
		logger.debug("DynamicListsPagingMechanism", "callDataFillMethod query.getTypeOfItem(): %s", query.getTypeOfItem());
		if ("MOVIE".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyMovie2(query, dataLoader);
		}
		else if ("VIDEO_FAVORITES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyMovieFavorites2(query, dataLoader);
		}
		else if ("SONG".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMySongs2(query, dataLoader);
		}
		else if ("SONG_FAVORITES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMySongFavorites2(query, dataLoader);
		}
		else if ("PICTURE".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyPicture2(query, dataLoader);
		}
		else if ("PICTURE_FAVORITES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyPictureFavorites2(query, dataLoader);
		}
		else if ("GALLERY".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGallery2(query, dataLoader);
		}
		else if ("GALLERY_FAVORITES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGalleryFavorites2(query, dataLoader);
		}
		else if ("GALLERY_PRINT_FOLDER".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGallerySelveTro2(query, dataLoader);
		}
		else if ("PICTURE_SCREENSHOTS_ALBUM".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGalleryScreenshotsAlbum2(query, dataLoader);
		}
		else if ("GALLERY_SCAN_PATH_ALBUMS".equals(query.getTypeOfItem
				())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGalleryScanPathAlbums2(query, dataLoader);
		}
		else if ("GALLERY_FAMILY_SHARE".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getMyGallery2(query, dataLoader);
		}
		else if ("DOCUMENT".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("DOCUMENT_FAVORITES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("RECENT".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("ALL".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("ALBUMS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllAlbums2(query, dataLoader);
		}
		else if ("ARTISTS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllArtists2(query, dataLoader);
		}
		else if ("GENRES".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllGenres(query, dataLoader);
		}
		else if ("PLAYLISTS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllPlaylists2(query, dataLoader);
		}
		else if ("COLLECTIONS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllCollections2(query, dataLoader);
		}
		else if ("PICTURE_ALBUMS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getAllPictureAlbums2(query, dataLoader);
		}
		else if ("GALLERY_ALBUMS".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getGalleryAlbums2(query, dataLoader);
		}
		else if ("SONG_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getSongsFromAlbum2(query, dataLoader);
		}
		else if ("SONG_WITH_SPECIFIC_ARTIST".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getSongsFromArtist2(query, dataLoader);
		}
		else if ("SONG_WITH_SPECIFIC_GENRE".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).getSongsFromGenre2(query, dataLoader);
		}
		else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(query.getTypeOfItem()) ||
				"SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(query.getTypeOfItem
				()) || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(query
				.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem()) ||
				"PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(query.getTypeOfItem
						())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("GALLERY_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("ALBUM_WITH_SPECIFIC_ARTIST".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("LAST_UPLOAD".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("LAST_DOWNLOAD".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("REPOSITORY".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("PLAY_NOW_ITEM".equals(query.getTypeOfItem())) {
			((DataEndPoint) adapterSecondary).getPlayNowItems(query, dataLoader);
		}
		else if ("PICTURE_SELECTED".equals(query.getTypeOfItem()) ||
				"PICTURE_ALBUMS_SELECTED".equals(query.getTypeOfItem()) ||
				"GALLERY_SELECTED".equals(query.getTypeOfItem()) ||
				"GALLERY_ALBUMS_SELECTED".equals(query.getTypeOfItem()) ||
				"VIDEO_SELECTED".equals(query.getTypeOfItem()) ||
				"VIDEO_PLAYLIST_SELECTED".equals(query.getTypeOfItem()) ||
				"SONG_SELECTED".equals(query.getTypeOfItem()) ||
				"SONG_PLAYLIST_SELECTED".equals(query.getTypeOfItem()) ||
				"DOCUMENT_SELECTED".equals(query.getTypeOfItem())) {
			((RemoteDataEndPoint) adapterPrimary).listDescriptions(query, dataLoader);
		}
		else if ("TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(query.getTypeOfItem())) {
			// tracker is the DescriptionLoader obtained from the third provider in the
			// constructor.
			tracker.loadDescriptions(query, dataLoader);
		}
		else if ("GALLERY_MAP".equals(query.getTypeOfItem())) {
			((DataEndPoint) adapterSecondary).getLocalItems(query, dataLoader);
		}
	}

	/**
	 * Cancels the request and dismisses the dialog. Unlike onDataChanged, it keeps the instance
	 * registered and keeps host and callback set.
	 */
	@Override
	public void clearData() {
		dataLoader.cancel();

		dialogFactory.postDismiss(getActivity(), progressDialog);
	}

	/**
	 * Acts only when both callback and host are present. The listener gets a load error with a
	 * null exception before the request is cancelled and the host is asked to close.
	 */
	@Override
	protected void cancelLoading() {
		if (callback != null && host != null) {
			callback.onLoadError(null, false);
			dataLoader.cancel();

			dialogFactory.postDismiss(getActivity(), progressDialog);
			host.onCloseRequested();
		}
	}

	/**
	 * Evicts at most one page per call, then runs freeContainers, which may trim other instances.
	 * It triggers when this instance holds more than 10 pages, or when otherCachedCount plus its
	 * own exceed 20. Example: others holding 12 and this one 9 gives 21, which triggers eviction.
	 */
	@Override
	protected void prepareContainer(final DescriptionContainer<DescriptionItem> c) {
		if (keyStack.size() > 10 || otherCachedCount + keyStack.size() > maxCachedItems) {
			DescriptionContainer<DescriptionItem> containerToRemove = selectContainerToRemove
					(c);
			if (null != containerToRemove) {
				removeContainer(containerToRemove);
			}
			freeContainers();
		}
	}

	/**
	 * Every call returns the same shared callback built in the constructor.
	 */
	@Override
	public AbstractListGuiCallback<DescriptionContainer<DescriptionItem>> createRequest() {
		return dataLoader;
	}


	/**
	 * @return true
	 */
	@Override
	public boolean canLoadMore() {
		return true;
	}
}
