package cache;

import android.util.LruCache;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

/**
 * Keeps the most recently mapped local media items by their file path, so that an item already
 * read from the media store is found again without mapping it anew.
 */
public class ItemCache {

    private static final int MAX_ITEMS = 500;

    private final LruCache<String, DescriptionItem> items = new LruCache<>(MAX_ITEMS);

    /**
     * Stores the item under its path; an item without a path is not kept.
     */
    public void put(String localFilePath, DescriptionItem item) {
        if (localFilePath != null && item != null) {
            items.put(localFilePath, item);
        }
    }

    /**
     * @return the item last stored under the path, or null
     */
    public DescriptionItem get(String localFilePath) {
        return localFilePath == null ? null : items.get(localFilePath);
    }
}
