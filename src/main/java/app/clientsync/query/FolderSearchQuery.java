/*
 * Answers folder and search queries through ClientSyncQueryService. Most methods forward to the
 * service's queryFolder, queryFolderWithMatcher or searchSummary. Two methods build their queries
 * here. folderQuery filters on a flag field and an enabled field through the client sync manager.
 * filteredFolderQuery selects two item types from the vault cache. Both take their sort orders and
 * page limit from the service's sort resolver and convert the returned ContentSource back into a
 * folder result with it.
 */
package app.clientsync.query;

import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest;
import app.asset.ContentSource;
import app.dv.repo.FolderQueryFactory;
import app.filetree.FileListResult;
import app.folder.items.FolderSource;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FolderSearchQuery implements FolderQueryFactory {
    private final ClientSyncQueryService folderHelper;

    public FolderSearchQuery(ClientSyncQueryService folderHelper) {
        this.folderHelper = folderHelper;
    }

    @Override
    public FolderSource searchQuery(RepositoryInfo repo, SearchQueryParameters params) {
        // The repository argument is dropped, and searchSummary always receives null for it.
        return this.folderHelper.searchSummary(null, params);
    }

    @Override
    public FileListResult folderQuery(FolderDetailQueryParameters params) {
        ClientSyncQueryService helper = this.folderHelper;
        // Matches items whose FLAG field equals the string "1"; combine then merges the
        // one-element list into a single matcher.
        MediaTypeMatcher flagMatcher = new MediaTypeMatcher(Field2.FLAG, "1");
        ArrayList list = new ArrayList<>(2);
        list.add(flagMatcher);
        Matcher matcher = flagMatcher.combine(list);
        Set<Sorter> sorters = helper.getSortResolver().toSortOrders(params);
        Limit limit = helper.getSortResolver().createPageInfo(params.getPage(), params.getCount());
        // String.valueOf(true) yields "true", so this matches items whose ENABLED field holds that
        // text.
        MediaTypeMatcher enabledMatcher = new MediaTypeMatcher(Field2.ENABLED, String.valueOf(true));
        // no excluded items; both matchers and the paging limit apply
        ContentSource result = helper.getClientSyncManager().queryFiles(Collections.emptySet(), sorters, matcher, enabledMatcher, limit);
        return helper.getSortResolver().toFolderSource(result);
    }

    @Override
    public FileListResult filteredFolderQuery(FolderDetailQueryParameters params, Matcher matcher) {
        ClientSyncQueryService helper = this.folderHelper;
        Set<Sorter> sorters = helper.getSortResolver().toSortOrders(params);
        Limit limit = helper.getSortResolver().createPageInfo(params.getPage(), params.getCount());
        // only items whose type is 64 or 32
        HashSet<Long> types = new HashSet<>();
        types.add(64L);
        types.add(32L);
        MediaTypeMatcher typeMatcher = new MediaTypeMatcher();
        // forTypes builds a matcher accepting any of the set's values, so an item of type 64 or
        // type 32 passes; combine wraps that single matcher in turn.
        Matcher anyTypeMatcher = typeMatcher.forTypes(types);
        ArrayList list = new ArrayList<>();
        list.add(anyTypeMatcher);
        Matcher combined = typeMatcher.combine(list);
        // The vault cache is queried on "file" with every column name it reports, using the type
        // matcher and sort orders, no extra entries, the page limit and the caller's matcher.
        ContentSource result = helper.getVaultCache().getFolderItemSource(new FetchRequest("file", false, Arrays.asList(ClientSyncVaultCache.getColumnNames()), combined, sorters, Collections.emptyList(), limit, matcher, null));
        return helper.getSortResolver().toFolderSource(result);
    }

    @Override
    public FileListResult rootFolderQuery(FolderDetailQueryParameters params) {
        return this.folderHelper.queryFolder(null, params);
    }

    @Override
    public FileListResult userFolderQuery(RepositoryInfo repo, FolderDetailQueryParameters params) {
        return this.folderHelper.queryFolder(repo, params);
    }

    @Override
    public FileListResult userFolderDetailQuery(RepositoryInfo repo, FolderDetailQueryParameters params) {
        // The repo argument is not forwarded; queryFolder receives null, exactly as in
        // rootFolderQuery, so both return the same result for the same params.
        return this.folderHelper.queryFolder(null, params);
    }

    @Override
    public FileListResult filteredUserFolderQuery(RepositoryInfo repo, FolderDetailQueryParameters params, Matcher matcher) {
        // Here too the repo is replaced by null, and only params and the caller's matcher reach
        // the service.
        return this.folderHelper.queryFolderWithMatcher(null, params, matcher);
    }
}
