/*
 * Answers folder-detail queries by turning a free-text search into matchers and running them
 * through a ClientSyncManager. getFolderDetails splits the normalised query into terms. Each
 * recognised term maps to media-type and field conditions joined with the owner filter from
 * createMatcher, and the per-term results are ORed together. With no search query, only the owner
 * filter is used. Every query is also limited by an IS_FAMILY_SHARE matcher. FolderItemMapper
 * supplies paging and sort order and turns the raw result into the returned FileListResult.
 */
package com.minonia.android.features.obtazo;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.thumbnails.MediaImageFactory;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.dv.user.req.query.SearchQueryItem;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;
import com.minonia.salt.LinkBuilder;
import app.filetree.FileListResult;
import app.factory.helper.FolderItemMapper;
import app.asset.ContentSource;
import sd.ContentTypeProvider;
import sharing.FamilyShareConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class ObtaZoFolderQuery implements ObtaZoRepository {
    private final Logger logger;
    private final DateAndUrlConverter searchTextUtils;
    private final FolderItemMapper queryRequestBuilder;
    private final ClientSyncManager clientSyncManager;
    private final FamilyShareConfiguration rootPathProvider;
    private final LinkBuilder linkBuilder;
    private final MediaImageFactory mediaImageFactory;
    private final ContentTypeProvider contentTypeProvider;

    public ObtaZoFolderQuery(Logger logger, DateAndUrlConverter dateAndUrlConverter, FolderItemMapper folderItemMapper, ClientSyncManagerFactory clientSyncManagerFactory, FamilyShareConfiguration obtaZoConfiguration, LinkBuilder linkBuilder, MediaImageFactory mediaImageFactory, ContentTypeProvider contentTypeProvider) {
        this.logger = logger;
        this.searchTextUtils = dateAndUrlConverter;
        this.queryRequestBuilder = folderItemMapper;
        // The ClientSyncManager is created once per ObtaZoFolderQuery and reused for every
        // getFolderDetails call.
        this.clientSyncManager = clientSyncManagerFactory.create();
        this.rootPathProvider = obtaZoConfiguration;
        this.linkBuilder = linkBuilder;
        this.mediaImageFactory = mediaImageFactory;
        this.contentTypeProvider = contentTypeProvider;
    }

    /**
     * Builds a new matcher on each call; if no content owner is selected the empty matcher is
     * used, so no owner filter is applied.
     */
    Matcher createMatcher() {
        Matcher matcher;
        if (!this.contentTypeProvider.getSelectedLcid().isEmpty()) {
            matcher = new MediaTypeMatcher(Field2.LCID, this.contentTypeProvider.getSelectedLcid());
        } else {
            matcher = Matcher.EMPTY;
        }
        return matcher;
    }

    @Override
    public String getShareFolderName() {
        // Returns the owner UID from the FamilyShareConfiguration; nothing here is read from a
        // folder.
        return this.rootPathProvider.getOwnerUid();
    }

    @Override
    public LinkBuilder getLinkBuilder() {
        return this.linkBuilder;
    }

    @Override
    public void openItem(DescriptionItem descriptionItem) {
        // Only attaches the shared MediaImageFactory to the item; no other action is taken.
        descriptionItem.setMediaImageFactory(this.mediaImageFactory);
    }

    @Override
    public FileListResult getFolderDetails(FolderDetailQueryParameters folderDetailQueryParameters) {
        ArrayList selections = new ArrayList();
        // This instance is used only to OR the final selections at the end of the method.
        MediaTypeMatcher mediaTypeMatcher = new MediaTypeMatcher();
        SearchQueryItem searchQuery = folderDetailQueryParameters.getSearchQuery();
        if (searchQuery != null) {
            String normalize = this.searchTextUtils.normalize(searchQuery.getQuery());
            ArrayList queryTerms = new ArrayList();
            // Each token is trimmed. Below, it must equal one case label exactly, including letter
            // case and spacing, to contribute any conditions.
            StringTokenizer stringTokenizer = new StringTokenizer(normalize, "OR");
            while (stringTokenizer.hasMoreElements()) {
                queryTerms.add(stringTokenizer.nextToken().trim());
            }
            // Every term adds one combined matcher; an unrecognised term adds an empty combination.
            Iterator it = queryTerms.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = (String) it.next();
                ArrayList termMatchers = new ArrayList();
                // A fresh owner matcher is built for each term, so every recognised term carries
                // its own copy of the owner condition.
                Matcher createMatcher = createMatcher();
                switch (str) {
                    case "file:true":
                        termMatchers.add(MediaTypeMatcher.forMediaType(4L));
                        termMatchers.add(createMatcher);
                        break;
                    case "contentType:audio/*":
                        termMatchers.add(MediaTypeMatcher.forMediaType(16L));
                        termMatchers.add(createMatcher);
                        break;
                    // Both video cases add the same media-type matcher plus a condition on
                    // Field2.SAID. This case uses notNullOrEmptyAll, while the parenthesised case
                    // below uses a copy of notNullOrEmpty.
                    case "contentType:video/*": {
                        Matcher videoMatcher = MediaTypeMatcher.forMediaType(64L);
                        Matcher notNullOrEmptyAll = MediaTypeMatcher.Companion.notNullOrEmptyAll(Field2.SAID);
                        termMatchers.add(videoMatcher);
                        termMatchers.add(notNullOrEmptyAll);
                        termMatchers.add(createMatcher);
                        break;
                    }
                    case "(contentType:video/* AND said:notnull)": {
                        Matcher videoMatcher = MediaTypeMatcher.forMediaType(64L);
                        Matcher saidMatcher = MediaTypeMatcher.Companion.notNullOrEmpty(Field2.SAID).copy();
                        termMatchers.add(videoMatcher);
                        termMatchers.add(saidMatcher);
                        termMatchers.add(createMatcher);
                        break;
                    }
                    case "contentType:image/*":
                        termMatchers.add(MediaTypeMatcher.forMediaType(32L));
                        termMatchers.add(createMatcher);
                        break;
                    default:
                        break;
                }
                selections.add(new MediaTypeMatcher().combine(termMatchers));
            }
            // The logged selection string comes from its own MediaTypeMatcher, separate from the
            // one used for the query at the end.
            this.logger.debug("q", "processContentTypeObtaZo : selection",
                    new MediaTypeMatcher().or(selections).selectionString());
        }
        // The list is still empty here only when there was no search query, or the query produced
        // no tokens. Once any token exists, even an unrecognised one, an entry has been added and
        // this fallback is skipped. For example, no search query gives selections = [owner
        // matcher].
        if (selections.isEmpty()) {
            selections.add(createMatcher());
        }
        // Page and count come from the query parameters and are turned into a Limit by
        // FolderItemMapper, which also derives the sort orders on the next line.
        Limit createPageInfo = this.queryRequestBuilder.createPageInfo(folderDetailQueryParameters.getPage(), folderDetailQueryParameters.getCount());
        Set<Sorter> sortOrders = this.queryRequestBuilder.toSortOrders(folderDetailQueryParameters);
        Matcher selection = mediaTypeMatcher.or(selections);
        // Every query is limited to rows whose IS_FAMILY_SHARE field is the string true. This
        // matcher is passed to queryFiles separately from the search selection.
        MediaTypeMatcher obtaZoMatcher = new MediaTypeMatcher(Field2.IS_FAMILY_SHARE, String.valueOf(true));
        ContentSource queryResult = this.clientSyncManager.queryFiles(Collections.emptySet(), sortOrders, selection, obtaZoMatcher, createPageInfo);
        return this.queryRequestBuilder.toFolderSource(queryResult);
    }
}
