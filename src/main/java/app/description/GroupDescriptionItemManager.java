/*
 * Holds the latest GroupDescriptionItem per key in a Hashtable, where keys have the form
 * type_collection_uid as built by buildKey. put decides whether an incoming item may replace the
 * stored one, preferring newer timestamps and non-cached data. After a successful store, put
 * evicts every other key that shares the same prefix up to the first underscore, so the new key is
 * left as the only one with that prefix. resolveFromCache swaps a cache-loaded item for the stored
 * entry under its key when one exists.
 */
package app.description;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;

import com.minonia.android.util.Logger;

import java.util.Hashtable;
import java.util.Iterator;

import app.text2.StringUtils2;

public class GroupDescriptionItemManager {
    private final Hashtable<String, GroupDescriptionItem> items = new Hashtable();
    private final Logger logger;

    public GroupDescriptionItemManager(Logger logger) {
        this.logger = logger;
    }

    /**
     * Runs only from put while the table's monitor is held, so the key-set iteration cannot race
     * other Hashtable calls. Removal goes through the iterator, which keeps the iteration valid.
     * Keys without an underscore (95 is '_') remove nothing. Example: after storing A_c_1, the
     * keys A_c_2 and A_d_5 are removed.
     */
    private void removeSiblingKeys(String key) {
        int indexOf = key.indexOf(95);
        if (-1 != indexOf) {
            String str = key.substring(0, indexOf + 1);
            Iterator<String> it = items.keySet().iterator();
            while (it.hasNext()) {
                String keyValue = it.next();
                // The prefix test includes the underscore, so "AB_x" is kept when the prefix is
                // "A_".
                if (keyValue.startsWith(str) && !keyValue.equals(key)) {
                    it.remove();
                    logger.d("GroupDescriptionItemManager", "removed, keyValue: %s, key: %s", keyValue, key);
                }
            }
        }
    }

    public void put(String key, GroupDescriptionItem newEntry) {
        if (key != null) {
            // Locks the same monitor that Hashtable's own methods use, so the read, the
            // comparison, the store and the sibling eviction act as one step relative to other
            // calls.
            synchronized (items) {
                DescriptionItem existing = items.get(key);
                boolean keepExisting = false;
                if (existing != null) {
                    // A strictly newer incoming entry always wins. With an equal or older
                    // timestamp, the existing entry is kept unless it came from cache and the new
                    // one did not. Example: existing timestamp 100 from cache against new
                    // timestamp 90 not from cache gives keepExisting false, so the new entry
                    // replaces it. newEntry must be non-null once the key is occupied.
                    if (existing.getItemCreatedTimeStamp() >= newEntry.getItemCreatedTimeStamp()) {
                        keepExisting = !existing.isLoadedFromCache() || newEntry.isLoadedFromCache();
                    }
                }
                if (keepExisting) {
                    logger.w("GroupDescriptionItemManager", "try to replace new object/...");
                } else {
                    items.put(key, newEntry);
                    removeSiblingKeys(key);
                }
            }
            logger.d("GroupDescriptionItemManager", "add, mGroupDescriptionItems.size: %d", items.size());
        }
    }

    public void clear() {
        items.clear();
    }

    public boolean containsKey(String key) {
        return items.containsKey(key);
    }

    public GroupDescriptionItem get(String key) {
        return items.get(key);
    }

    /**
     * Returns null for a null item or an empty type, and put ignores a null key. Example: type T,
     * collection C and uid 7 give T_C_7.
     */
    public String buildKey(GroupDescriptionItem item) {
        if (item == null) {
            return null;
        }
        String type = item.getKeyOfGroupDescriptionItemType();
        if (type.isEmpty()) {
            return null;
        }
        return new StringBuilder(type).append("_").append(item.getCollectionName())
                .append("_").append(item.getGroupUID()).toString();
    }

    /**
     * Only cache-loaded items are swapped. Returns the stored entry under the item's key if one is
     * present, otherwise the argument unchanged, including null.
     */
    public GroupDescriptionItem resolveFromCache(GroupDescriptionItem item) {
        if (item != null && item.isLoadedFromCache()) {
            logger.w("GroupDescriptionItemManager", "containerItem is from cache might out-of-sync");
            String key = buildKey(item);
            if (key != null && items.containsKey(key)) {
                GroupDescriptionItem stored = get(key);
                logger.d("GroupDescriptionItemManager", "after update: containerItem.fromCache: %b",
                        item.isLoadedFromCache());
                item = stored;
            }
        }
        return item;
    }
}
