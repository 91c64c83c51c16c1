/*
 * Keeps description containers in a Hashtable keyed by integer and offers two resets: clearAll
 * drops every entry, while clearSelection keeps the entries and only unmarks the items inside
 * them. The constructor reads two values from the memory configuration and reports them in a debug
 * log.
 */
package app.adapters.factory;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.util.Logger;

import app.config4.MemoryConfig;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DescriptionContainerCache {

    /**
     * A Hashtable, so each get, clear and key enumeration locks the table, and null keys or values
     * are rejected.
     */
    private final Hashtable<Integer, DescriptionContainer<DescriptionItem>> containers;

    private final Logger logger;

    public DescriptionContainerCache(Logger logger, MemoryConfig memoryConfig) {
        this.logger = logger;
        //get memory configuration settings
        int maxAllowedDCCount = memoryConfig.getMinThumbnailSize();
        int maxAllowedItemsCount = memoryConfig.getMaxThumbnailSize();

        containers = new Hashtable<>();
        logger.debug("RamDescriptionContainerHandler", "maxAllowedDCCount: %d, maxAllowedItemsCount: %d",
                maxAllowedDCCount, maxAllowedItemsCount);
    }

    public void clearAll() {
        logger.debug("RamDescriptionContainerHandler", "clearAllCache.called");
        containers.clear();
    }

    public void clearSelection() {
        if (!containers.isEmpty()) {
            Enumeration<Integer> keys = containers.keys();

            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                DescriptionContainer<DescriptionItem> cont = containers.get(key);
                // A container without a result list has nothing to unselect, so it is skipped
                // rather than dereferenced; an empty map never enters the loop.
                if (cont.getResultList() != null) {
                    List<DescriptionItem> list = cont.getResultList();
                    for (DescriptionItem item : list) {
                        item.setSelected(false);
                    }

                }
            }
        }
    }
}
