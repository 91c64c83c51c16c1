/*
 * Holds a list of ItemMetadata and a totalCount that is set separately from the list, so it need
 * not equal the list's size.
 */
package sync.model;

import java.util.List;

public class ItemPage {
    private List<ItemMetadata> items;
    private int totalCount;

    public List<ItemMetadata> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(List<ItemMetadata> items) {
        this.items = items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
