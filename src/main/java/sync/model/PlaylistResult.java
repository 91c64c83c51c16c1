/*
 * Holds a list of MediaItem and a total count that is set separately from the list.
 */
package sync.model;

import java.util.List;

public class PlaylistResult {
    protected List<MediaItem> items;
    private int totalCount;

    public List<MediaItem> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(List<MediaItem> list) {
        items = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalCount(long totalCount) {
        // Narrowing keeps the low 32 bits, so 4294967301 (2^32 + 5) stores 5.
        this.totalCount = (int) totalCount;
    }
}
