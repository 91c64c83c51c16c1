package app.localfiles;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.assets.LatestMediaStore;
import app.localscan.MediaCursorMapper;
import app.mediaquery.MediaStoreHelper;
import cloud.zalneren.AssetFolderItem;
import app.util2.PathUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import transfer3.TransferFilter;

import java.util.ArrayList;
import java.util.List;

 /*
 LocalFileBrowser uses a Collector pattern to retrieve search results from cursor.
 */

@AutoFactory(allowSubclasses = true)
public class LocalFileBrowser {

	// Content Resolver to access storage
	private final ContentResolver contentResolver;

	// Source built-in exclusion filter for media from system folders
	private static final String[] excludedPaths = {
			// ignore all hidden files
			"%/.%",
			// System folder exclusion
			"/sys%",
			"/proc%",
			"/dev%"
	};

	private final LatestMediaStore storageVolumes;

	private final Logger logger;

	private final MediaCursorMapper resultMapper;

	private final StorageLocator storageHandler;

	private final MediaStoreHelper storageVolumeProvider;

	 // Filters applied to each search result
	private List<TransferFilter> filters;

	// Collector pattern: collects the result from cursor into an object list.
	private class ResultCollector {
		/**
		 * Collects the results from every storage volume into one list. It is created once per
		 * search2 call, so volumes append to it in the order they are queried.
		 */
		private ArrayList<AssetFolderItem> results = new ArrayList<AssetFolderItem>();

		ResultCollector() {
		}

		public Object getResults() {
			return this.results;
		}

		/**
		 * matchesFilters returns true when an item is rejected. The negation below therefore keeps
		 * only items that every filter accepts, and with an empty filter list every item is kept.
		 */
		public void addResult(Cursor cursor, Uri collectionsUri) {
			AssetFolderItem doc = resultMapper.mapDocument(cursor, collectionsUri);

			// Keep only items accepted by every filter
			if (!matchesFilters(doc)) {
				results.add(doc);
			}
		}
	}

	public LocalFileBrowser(
			@Provided Logger logger,
			@Provided LatestMediaStore volumes,
			@Provided ContentResolver contentResolver,
			@Provided StorageLocator handler,
			@Provided MediaCursorMapper resultMapper,
			@Provided MediaStoreHelper storageVolumeProvider,
			List<TransferFilter> filters) {

		this.logger = logger;
		this.storageVolumes = volumes;
		this.contentResolver = contentResolver;
		this.storageHandler = handler;
		this.resultMapper = resultMapper;
		this.filters = filters;
		this.storageVolumeProvider = storageVolumeProvider;
	}

	/*
		Returns true if any filter rejects the item.
	*/
	private boolean matchesFilters(AssetFolderItem doc) {
		// With no filters the loop never runs and this returns false, meaning nothing is rejected.
		// The loop stops at the first filter that rejects.
		boolean allowed = true;

		for (TransferFilter filter : filters) {
			if (!filter.accept(doc)) {
				allowed = false;
				break;
			}
		}
		return !allowed;
	}

	/**
	 * pathColumn() runs once, when the class is initialised. The column choice is fixed for the
	 * life of the process.
	 */
	static final String[] PROJECTION = new String[]{
			pathColumn(),
			MediaStore.Files.FileColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.TITLE,
			MediaStore.Files.FileColumns.MIME_TYPE,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_MODIFIED,
			MediaStore.Files.FileColumns.DATE_ADDED,
			MediaStore.Files.FileColumns._ID};

	/*
	 Arguments of a content resolver query.
	*/
	public static class QueryParams {
		public String[] projection;
		public String selection;
		public String[] selectionArgs;
		public String orderBy;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("projection=[");
			if (projection != null && projection.length > 0) {
				for (int i = 0; i < projection.length; i++) {
					if (i > 0) {
						sb.append(", ");
					}
					sb.append(projection[i]);
				}
			}
			sb.append("] ");
			sb.append(", selection=\"");
			if (selection != null && !selection.isEmpty()) {
				sb.append(selection);
			}
			sb.append("\" ");
			sb.append(", selection_args=[");
			if (selectionArgs != null && selectionArgs.length > 0) {
				for (int i = 0; i < selectionArgs.length; i++) {
					if (i > 0) {
						sb.append(", ");
					}
					sb.append(selectionArgs[i]);
				}
			}
			sb.append("] ");
			sb.append("order_by=\"");
			if (orderBy != null && !orderBy.isEmpty()) {
				sb.append(orderBy);
			}
			sb.append("\"");

			return sb.toString();
		}
	}

	/*
	Path column: relative_path on API 29+ without legacy external storage,
	_data otherwise.
	*/
	private static String pathColumn() {
		// On API 29 and above without legacy external storage, the path column is relative_path.
		// Otherwise it is the absolute _data column.
		boolean isRAndAbove;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& !Environment.isExternalStorageLegacy()) {
			isRAndAbove = true;
		} else {
			isRAndAbove = false;
		}

		if (isRAndAbove)
			return MediaStore.Files.FileColumns.RELATIVE_PATH;
		else
			return MediaStore.Files.FileColumns.DATA;
	}

	/*
		Query the content resolver with the given parameters.
	 */
	private Cursor obtainCursor2(Uri collectionsUri, QueryParams params) {
		Cursor cursor;
		logger.debug("LocalFileBrowser", "obtainCursor(%s, %s)", collectionsUri, params);
		cursor = contentResolver.query(collectionsUri, params.projection, params.selection, params.selectionArgs, params.orderBy);
		return cursor;
	}

	/*
	 Search the MediaStore volumes for files with a supported extension,
	 excluding hidden, system and storage-specific folders.
	 @param query : not used by this search.
	 @return list of matching assets
	 */
	public List<AssetFolderItem> search2(ListQueryDto query) {

		// pathColumn is reassigned twice. Extensions are matched on display_name when scoped, and
		// folder exclusions are matched on relative_path.
		String pathColumn;
		String sanitizedPath;

		logger.debug("LocalFileBrowser", "+search()");

		ResultCollector collector = new ResultCollector();

		QueryParams queryParams = new QueryParams();

		// Supported file extensions to match
		String[] supportedDavMimeTypes = this.storageVolumes.getSupportedTypes();

		StringBuilder mediaSelection = new StringBuilder();

		// With scoped storage, extensions are matched on the display name
		boolean isRAndAbove =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
				!Environment.isExternalStorageLegacy();

		if (isRAndAbove) {
			pathColumn = MediaStore.Files.FileColumns.DISPLAY_NAME;
		} else {
			pathColumn = MediaStore.Files.FileColumns.DATA;
		}

		// Match any of the supported extensions
		for (int i = 0; i < supportedDavMimeTypes.length; i++) {
			if (i > 0) {
				mediaSelection.append(" OR ");
			}
			mediaSelection.append(pathColumn + " LIKE ?");
			queryParams.selectionArgs = DatabaseUtils.appendSelectionArgs(
				queryParams.selectionArgs, new String[] {"%." + supportedDavMimeTypes[i]});
		}
		queryParams.selection = DatabaseUtils.concatenateWhere(queryParams.selection, mediaSelection.toString());

		if (isRAndAbove) {
			pathColumn = MediaStore.Files.FileColumns.RELATIVE_PATH;
		} else {
			pathColumn = MediaStore.Files.FileColumns.DATA;
		}

		// Exclude hidden and system folders from search
		for (String excludedPath : excludedPaths) {
			// One NOT LIKE placeholder is added per excluded pattern. All the patterns are
			// appended as arguments in one step afterwards, so the count and order of placeholders
			// and arguments must stay aligned.
			queryParams.selection = DatabaseUtils.concatenateWhere(queryParams.selection,
				pathColumn + " NOT LIKE ?");
		}
		queryParams.selectionArgs = DatabaseUtils.appendSelectionArgs(
			queryParams.selectionArgs, excludedPaths);

		// Exclude the storage paths reported for read-only access
		ArrayList<String> relativePath = new ArrayList<>(4);
		sanitizedPath = storageHandler.getStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
		if (!TextUtils.isEmpty(sanitizedPath))
			relativePath.add(sanitizedPath);

		// When available, also exclude the additional storage path
		if (storageHandler.isStorageAvailable(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)) {
			sanitizedPath = storageVolumes.getLatestMediaId();
			if (!TextUtils.isEmpty(sanitizedPath))
				relativePath.add(sanitizedPath);
		}
		// Each extra excluded path becomes a prefix match, built by appending "%" to the path. Its
		// placeholder and argument are added together, which keeps the arguments aligned with the
		// selection.
		for (String path : relativePath.toArray(new String[relativePath.size()])) {
			queryParams.selection = DatabaseUtils.concatenateWhere(queryParams.selection, pathColumn + " NOT LIKE ?");
			queryParams.selectionArgs = DatabaseUtils.appendSelectionArgs(
				queryParams.selectionArgs, new String[] {PathUtils.concat(path, "%")});
		}

		// Execute media query on content resolver
		logger.debug("LocalFileBrowser", "+execute()");
		queryParams.projection = PROJECTION;

		Cursor cursor = null;

		androidx.collection.ArraySet<String> volumeNames = storageVolumeProvider.getStorageVolumes2();
		logger.debug("LocalFileBrowser", "Inside execute() storage volume names :%s", volumeNames);

		// Each volume is queried with the same parameters. A failure on one volume is logged and
		// skipped, and the results already collected from earlier volumes are kept.
		for (String volumeName : volumeNames) {
			try {
				// query each storage volume
				Uri collectionsUri = MediaStore.Files.getContentUri(volumeName);
				cursor = obtainCursor2(collectionsUri, queryParams);
				// Collect result from cursor
				if (null != cursor) {
					while (cursor.moveToNext()) {
						collector.addResult(cursor, collectionsUri);
					}
				}
			} catch (Exception e) {
				// log and continue with the next volume
				logger.error("LocalFileBrowser", "Error while obtaining cursor,continue to process next storage volume ", e, new Object[0]);
			} finally {
				/* close current cursor */
				if (cursor != null) {
					// The cursor is closed after every volume, including when an exception occurs,
					// so a cursor is never left open across iterations.
					cursor.close();
				}
			}
		}

		logger.debug("LocalFileBrowser", "-execute()");

		@SuppressWarnings("unchecked")
		List<AssetFolderItem> results = (List<AssetFolderItem>) collector.getResults();
		logger.debug("LocalFileBrowser", "-search(), count=%d", results.size());

		return results;
	}
}
