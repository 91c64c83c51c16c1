package app.playlist.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of playlist definitions as PlaylistDefinitionManager lists them: the page's items and
 * the total count of definitions on the server.
 */
public class PlaylistDefinitionResult {

    private List<PlaylistDefinitionItem> items = new ArrayList<>();

    private int totalCount;

    public List<PlaylistDefinitionItem> getItems() {
        return items;
    }

    public void setItems(List<PlaylistDefinitionItem> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
