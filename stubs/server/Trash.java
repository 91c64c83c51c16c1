package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The trash the file and trash services share: per user the files deleted without purge, each with the repository it
 * came from, its deletion date and a uri of its own by which the app restores or purges it.
 */
final class Trash {

    /** A trashed file. */
    static final class Item {
        final String repository;
        final Vault.File file;
        final String uri = "trash:" + UUID.randomUUID();
        final String deletionDate = Vault.date(new Date());

        Item(String repository, Vault.File file) {
            this.repository = repository;
            this.file = file;
        }
    }

    private final Map<String, List<Item>> users = new HashMap<>();

    synchronized List<Item> items(String lcid) {
        return users.computeIfAbsent(lcid, user -> new ArrayList<>());
    }

    synchronized void add(String lcid, String repository, Vault.File file) {
        items(lcid).add(new Item(repository, file));
    }

    /** Takes the user's trashed item of that repository and uri out of the trash; null when there is none. */
    synchronized Item take(String lcid, String repository, String uri) {
        for (Item item : items(lcid)) {
            if (item.repository.equals(repository) && item.uri.equals(uri)) {
                items(lcid).remove(item);
                return item;
            }
        }
        return null;
    }
}
