package app.sync4;

import app.asset.ContentItem;
import app.asset.ContentSource;
import app.factory.helper.FolderItemMapper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps one ClientSyncManager, created once in the constructor, and builds the matchers, sorters
 * and limits for each query.
 */
public class ClientSyncRepository {
    private final FolderItemMapper itemSourceFactory;
    private final Logger util;
    private final ClientSyncManager clientSyncManager;

    public ClientSyncRepository(Logger logger, ClientSyncManagerFactory clientSyncManagerFactory, FolderItemMapper itemSourceFactory) {

        this.util = logger;
        this.clientSyncManager = clientSyncManagerFactory.create();
        this.itemSourceFactory = itemSourceFactory;
    }

    public boolean hasItems() {
        MediaTypeMatcher combinedSelection = new MediaTypeMatcher(Field2.IS_PRINT_FOLDER_ITEM, String.valueOf(true));
        // A limit of 1 is enough because only whether any item matches is wanted; the result is
        // cast to ClientSyncFolderItemSource to read its count.
        ClientSyncFolderItemSource contentSource = (ClientSyncFolderItemSource) this.clientSyncManager.queryFiles(Collections.emptySet(), Collections.emptySet(), Matcher.EMPTY, combinedSelection, new Limit(1));
        return contentSource.getCount() > 0;
    }

    public ContentSource getAllItems() {
        return this.clientSyncManager.queryFiles(Collections.emptySet(), Collections.emptySet(), Matcher.EMPTY, Matcher.EMPTY, Limit.NONE);
    }

    /**
     * Passes every argument straight to the manager without checks or defaults.
     */
    public ContentSource queryItems(Set<Long> set, Set<Sorter> set2, Matcher matcher, Matcher matcher2, Limit limit) {
        return this.clientSyncManager.queryFiles(set, set2, matcher, matcher2, limit);
    }

    public ContentSource getNonLocalMediaItems() {
        ArrayList<Matcher> combinedSelection = new ArrayList<>();
        combinedSelection.add(MediaTypeMatcher.mediaTypeFilter);
        // The three matchers are merged into one filter by combine, which excludes items whose
        // repository is "local".
        combinedSelection.add(new ComparisonMatcher(new Field2("mediaType"), 0));
        combinedSelection.add(new MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS));
        Matcher mediaTypeFilter = new MediaTypeMatcher().combine(combinedSelection);
        Set<Sorter> sorters = new HashSet<Sorter>();
        sorters.add(Sorter.NAME_ASC_IGNORE_CASE);
        // Sorting by name before a limit of 1 makes the single returned item the first by name,
        // ignoring case.
        return this.clientSyncManager.queryFiles(Collections.emptySet(), sorters, mediaTypeFilter, Matcher.EMPTY, new Limit(1));
    }

    public ContentSource getItemsByField(String value) {
        // A null value skips the query and gives an empty source instead of passing null to the
        // matcher.
        if (value != null) {
            return this.clientSyncManager.queryFiles(new HashSet<>(), Collections.emptySet(), new MediaTypeMatcher(Field2.CHECKSUM, value), Matcher.EMPTY, Limit.NONE);
        }
        return new ClientSyncFolderItemSource();
    }

    public ContentSource getItemsByIds(List<String> ids) {
        // A null list gives an empty source; an empty list is still queried.
        if (ids != null) {
            return this.clientSyncManager.queryFiles(new HashSet<>(), Collections.emptySet(), MediaTypeMatcher.inList(Field2.CHECKSUM, ids), Matcher.EMPTY, Limit.NONE);
        }
        return new ClientSyncFolderItemSource();
    }

    public ContentSource getNonBmpItems() {
        ArrayList<Matcher> predicates = new ArrayList<>();
        predicates.add(MediaTypeMatcher.forMediaType(32L));
        predicates.add(new MediaTypeMatcher(Field2.EXTENSION, "bmp", StringComparator.NOT_EQUALS));
        predicates.add(new MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS));
        // Excludes bmp files and local items; sorting by name with a limit of 1 keeps only the
        // first match by name.
        Matcher filter = new MediaTypeMatcher().combine(predicates);
        Set<Sorter> sorters = new HashSet<>();
        sorters.add(Sorter.NAME_ASC_IGNORE_CASE);
        return this.clientSyncManager.queryFiles(Collections.emptySet(), sorters, filter, Matcher.EMPTY, new Limit(1));
    }

    public List<ContentItem> getSyncItems(Set<Sorter> sorters, Matcher selection) {
        // Fetches only items whose type is 16, 32 or 64, with no limit.
        HashSet<Long> types = new HashSet<>();
        types.add(16L);
        types.add(32L);
        types.add(64L);
        return this.clientSyncManager.fetchFolderItems(types, Limit.NONE, sorters, selection);
    }

    public List<ClientSyncFolderItem> toModels(ContentSource source) {
        return this.itemSourceFactory.collectFolderItems(source);
    }

    public int countByField(String value) {
        // Unlike getItemsByField, value is not checked for null. Limit 1 applies to the query, so
        // whether the count reflects all matches depends on what getCount reports.
        return ((ClientSyncFolderItemSource) this.clientSyncManager.queryFiles(Collections.emptySet(), Collections.emptySet(), new MediaTypeMatcher(Field2.SAID, value), Matcher.EMPTY, new Limit(1))).getCount();
    }

    public int countItemsById(Long asset) {
        // The id becomes the only element of the first query set; non-local items are counted with
        // no limit.
        HashSet<Long> types = new HashSet<>();
        types.add(asset);

        return ((ClientSyncFolderItemSource) this.clientSyncManager.queryFiles(types, Collections.emptySet(), new MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS), Matcher.EMPTY, Limit.NONE)).getCount();
    }
}
