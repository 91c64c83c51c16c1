/*
 * A simple model holding an id, a title and a list of item strings, where equality depends only on
 * the id.
 */
package app.model3;

import java.util.Collections;
import java.util.List;

public class ItemList {
    private String id;
    private String title;

    private List<String> items;

    public ItemList(){
        // No setter is shown for items, so getItems returns this immutable empty list, and adding
        // to it throws UnsupportedOperationException.
        items = Collections.emptyList();
    }

    public String getId() {
        return id;
    }

    public List<String> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only id is compared. Title and items are ignored, so two lists with the same id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ItemList) {
            ItemList listToCompare = (ItemList) obj;
            return id.equals(listToCompare.id);
        }
        return false;
    }
}
