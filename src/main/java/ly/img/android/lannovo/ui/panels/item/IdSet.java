package ly.img.android.lannovo.ui.panels.item;

import java.util.Set;

/**
 * Interface implemented by items that can contain one or more identifiers
 */
public interface IdSet<ITEM> {
    /**
     * Get the one or more identifier stored in this object
     *
     * @return a set of identifiers
     */
    Set<String> getIds();

    /**
     * Add an identifier.
     */
    void addId(String id);
}
