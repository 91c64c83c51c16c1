/*
 * Resolves media ids, content tokens and smart album ids into DescriptionItem objects by querying
 * the client sync store, and maps StoryMetadata into StoryDescriptionItem with a chosen hero item.
 * Each lookup builds matchers, runs them through the single ClientSyncManager created in the
 * constructor, and checks the result count. It then fetches the folder items through
 * itemRepository, maps them with fileNodeMapper, and builds items with descriptionItemBuilder and
 * config. Story mapping resolves the story's media ids through
 * constructDescriptionItemsFromMediaItems2, which can also ask the SyncEngine to remove ids that
 * failed.
 */
package app.storydescription;

import app.asset.ContentSource;
import app.clientsync.query.ClientSyncQueryService;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import app.factory.helper.FolderItemMapper;
import app.net2.UrlCodec;
import app.request2.ListLogHelper;
import app.stories.image.MediaItemSelector;
import app.sync.api.StateFlags;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import features.stories.ui.StoryItemDescriptionMapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stories.StoryMetadata;

public class DescriptionItemResolver implements StoryItemDescriptionMapper {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Position, current token and story item descriptions are plain state held for callers through
     * their getters and setters. None of the lookup methods reads or changes them.
     */
    private int position;
    private String currentToken;
    private List<StoryItemDescription> storyItemDescriptions;

    private final Logger logger;
    private final ClientSyncManager clientSyncManager;
    private final ClientSyncQueryService itemRepository;
    private final UrlCodec stringEncoder;
    private final RemoteDescriptionFactory descriptionItemBuilder;
    private final SyncEngine mediaDeleter;
    private final StateFlags featureFlags;
    private final LocalFileDao config;
    private final MediaItemSelector heroItemMapper;
    private final FolderItemMapper fileNodeMapper;

    public DescriptionItemResolver(
            Logger logger,
            ClientSyncManagerFactory clientSyncManagerFactory,
            ClientSyncQueryService itemRepository,
            UrlCodec stringEncoder,
            RemoteDescriptionFactory descriptionItemBuilder,
            SyncEngine mediaDeleter,
            StateFlags featureFlags,
            LocalFileDao config,
            MediaItemSelector heroItemMapper,
            FolderItemMapper fileNodeMapper
    ) {
        this.logger = logger;
        // create() runs once here, so every query this resolver makes goes through the same
        // manager.
        this.clientSyncManager = clientSyncManagerFactory.create();
        this.itemRepository = itemRepository;
        this.stringEncoder = stringEncoder;
        this.descriptionItemBuilder = descriptionItemBuilder;
        this.mediaDeleter = mediaDeleter;
        this.featureFlags = featureFlags;
        this.config = config;
        this.heroItemMapper = heroItemMapper;
        this.fileNodeMapper = fileNodeMapper;
    }

    /**
     * Fetches the whole item list for the source but maps only the first entry. An empty list
     * yields null, and every caller checks for null before building an item.
     */
    private FileNode firstFileNode(ContentSource itemSource) {
        final List<ClientSyncFolderItem> folderItems = itemRepository.fetchItems(itemSource);
        return folderItems.isEmpty()
                ? null
                : fileNodeMapper.toFileNode(folderItems.get(0));
    }

    /**
     * One matcher requires the SAID field to equal the given id and the other requires SAID to
     * exist; combine merges the two on a fresh MediaTypeMatcher. Results are sorted on
     * TIMELINE_DATE_ALT through a single Sorter.
     */
    private ContentSource querySmartAlbum(String smartAlbumId) {
        final MediaTypeMatcher matcher = new MediaTypeMatcher();

        List<Matcher> matchers = new ArrayList<>(2);
        matchers.add(new MediaTypeMatcher(Field.SAID, smartAlbumId));
        matchers.add(MediaTypeMatcher.exists(Field.SAID).copy());

        Set<Sorter> uniqueSorter = new HashSet<>();
        uniqueSorter.add(new Sorter(Field.TIMELINE_DATE_ALT, true, true));

        final Matcher inClause = matcher.combine(matchers);

        return clientSyncManager.queryFilesByMatcher(Collections.emptySet(), uniqueSorter, inClause);
    }

    @Override
    public DescriptionItem toDescriptionItem(StoryItemDescription item) {
        final String mediaId = item.getMediaId();
        if (mediaId != null) {
            return toDescriptionItemById(mediaId);
        }
        return null;
    }

    @Override
    public DescriptionItem toDescriptionItemById(String mediaId) {
        logger.debug("a", "constructDescriptionItem, mediaId: %s", mediaId);
        return constructDescriptionItem(mediaId, false);
    }

    @Override
    public List<DescriptionItem> toDescriptionItems(List<String> mediaIdList) {
        List<DescriptionItem> descriptionItems = new ArrayList<>();
        DescriptionItem descriptionItem;
        for (String mediaId : mediaIdList) {
            if (mediaId != null && (descriptionItem = toDescriptionItemById(mediaId)) != null) {
                descriptionItems.add(descriptionItem);
            } else {
                descriptionItems.add(null);
            }
        }
        return descriptionItems;
    }

    /**
     * Returns at most one item, built with the title shown from the first match of the smart album
     * query. A null id gives null, while an album with no matches gives an empty list.
     */
    public List<DescriptionItem> getSmartAlbumItems(String smartAlbumIdentifier) {
        if (smartAlbumIdentifier == null) {
            logger.debug("a", "Smart Album Identifier is null");
            return null;
        }
        List<DescriptionItem> descriptionItems = new ArrayList<>();
        final ContentSource fileSource = querySmartAlbum(smartAlbumIdentifier);
        // The query result is cast to ClientSyncFolderItemSource to read its count, so
        // queryFilesByMatcher must return that type; the same holds for each count check in this
        // class.
        if (((ClientSyncFolderItemSource) fileSource).getCount() > 0) {
            FileNode fileNode = firstFileNode(fileSource);
            if (fileNode != null) {
                descriptionItems.add(descriptionItemBuilder.createDefaultItem(
                        fileNode, true, config));
            }
        }
        return descriptionItems;
    }

    /**
     * Splits the id into repository, parent path and name, queries for a file matching all three,
     * and builds an item from the first hit. It returns null for a null id, when nothing matches,
     * and when splitMediaId throws UnsupportedEncodingException, which is caught and dropped.
     */
    public DescriptionItem constructDescriptionItem(String mediaId, boolean showTitleIfPossible) {
        logger.debug("a", "constructDescriptionItem, mediaId: %s, showTitleIfPossible: %b",
                mediaId, showTitleIfPossible);
        if (mediaId != null) {
            try {
                //Split mediaId in three parts: repository, path, name
                String[] mediaIdParts = splitMediaId(mediaId);

                final MediaTypeMatcher matcher = new MediaTypeMatcher();
                List<Matcher> matchers = new ArrayList<>(3);

                // If the id had fewer than three colon-separated parts, the missing slots are null
                // and go to these matchers as they are.
                matchers.add(new MediaTypeMatcher(Field.REPOSITORY, mediaIdParts[0]));
                matchers.add(new MediaTypeMatcher(Field.PARENT_PATH, mediaIdParts[1]));
                matchers.add(new MediaTypeMatcher(Field.NAME, mediaIdParts[2]));

                final Matcher inClause = matcher.combine(matchers);
                final ContentSource fileSource = clientSyncManager.queryFilesByMatcher(
                        Collections.emptySet(), Collections.emptySet(), inClause);

                if (((ClientSyncFolderItemSource) fileSource).getCount() > 0) {
                    FileNode fileNode = firstFileNode(fileSource);
                    if (fileNode != null) {
                        return descriptionItemBuilder.createDefaultItem(
                                fileNode, showTitleIfPossible, config);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                //do nothing
            }
            return null;
        }
        logger.debug("a", "Media Id cannot be null");
        return null;
    }

    /**
     * Resolves each id in order and keeps only those that produce an item, so the result can be
     * shorter than the input. Failing ids, null ids included, are collected for removal.
     * mediaIdList must not be null, because its size is read before the loop.
     */
    public List<DescriptionItem> constructDescriptionItemsFromMediaItems2(
            List<String> mediaIdList) {
        // The result list comes from ListLogHelper.newLoggedList, which is given the logger, a tag
        // and the input size as its format argument.
        List<DescriptionItem> descriptionItems = ListLogHelper.newLoggedList(logger,
                "a", "constructDescriptionItemsFromMediaItems, mediaIdList.size(): %d",
                new Object[]{mediaIdList.size()});
        List<String> toDeleteList = new ArrayList<>();
        for (String mediaId : mediaIdList) {
            DescriptionItem descriptionItem = toDescriptionItemById(mediaId);
            if (descriptionItem != null) {
                descriptionItems.add(descriptionItem);
            } else {
                toDeleteList.add(mediaId);
            }
        }

        // media ids that no longer resolve to a local item are deleted
        if (featureFlags.isPaused() && !toDeleteList.isEmpty()) {
            // Removal needs both featureFlags.isPaused() to be true and at least one failed id.
            // Otherwise the failed ids are simply left out of the result.
            logger.debug("a", "constructDescriptionItemsFromMediaItems(), toDeleteList.size(): %d",
                    toDeleteList.size());
            mediaDeleter.removeMediaIdsFromStories(toDeleteList);
        }

        return descriptionItems;
    }

    /**
     * This API is for fetching a descriptionItem from content Token
     */
    public DescriptionItem getItemByContentToken(String contentToken) {
        // A null token is logged and yields null. Otherwise a single CONTENT_TOKEN matcher is
        // queried and the first hit is built with the title hidden.
        if (contentToken != null) {
            final MediaTypeMatcher inClause = new MediaTypeMatcher(Field.CONTENT_TOKEN, contentToken);
            final ContentSource fileSource = clientSyncManager.queryFilesByMatcher(
                    Collections.emptySet(),
                    Collections.emptySet(),
                    inClause);
            if (((ClientSyncFolderItemSource) fileSource).getCount() > 0) {
                FileNode fileNode = firstFileNode(fileSource);
                if (fileNode != null) {
                    return descriptionItemBuilder.createDefaultItem(fileNode, false, config);
                }
            }
            return null;
        }
        logger.debug("a", "contentToken cannot be null");
        return null;
    }

    public StoryDescriptionItem toStoryDescriptionItem(StoryMetadata storyMetadata) {
        if (storyMetadata != null) {
            final StoryDescriptionItem item = new StoryDescriptionItem();

            // The keywords serve as the media id list. They are stored on the item unchanged and
            // also resolved to build the hero candidates.
            final List<String> mediaIdList = storyMetadata.getKeywords();

            // StoryMetadata fields are mapped across by position, not by meaning: name becomes
            // story id, description becomes start date, author becomes end date, location becomes
            // title and renamed title (the one a story row shows), thumbnail becomes formatted date.
            item.setStoryId(storyMetadata.getName());
            item.setStoryStartDate(storyMetadata.getDescription());
            item.setStoryEndDate(storyMetadata.getAuthor());
            item.setStoryTitle(storyMetadata.getLocation());
            // For every item built here, the content token, generated type, template and template
            // title are cleared, the story type is 0, and auto date basing is off.
            item.setContentToken(null);
            item.setIsAutoDateBased(false);
            item.setStoryType(0);
            item.setRenamedTitle(storyMetadata.getLocation());
            // count fills the total story item count and totalCount fills the saved video count;
            // isShared sets the flashback flag.
            item.setTotalStoryItemsCount(storyMetadata.getCount());
            item.setTotalSavedVideosCount(storyMetadata.getTotalCount());
            item.setStoryMediaIdList(mediaIdList);
            item.setStoryFormattedDate(storyMetadata.getThumbnail());
            item.setFlashback(storyMetadata.isShared());
            item.setGeneratedType(null);
            item.setStoryTemplate(null);
            item.setTemplateTitle(null);

            // Resolving here can have a side effect: when the paused flag is set, ids that fail
            // are removed from stories through the SyncEngine.
            final List<DescriptionItem> heroItems = constructDescriptionItemsFromMediaItems2(mediaIdList);

            // The selector receives only the items that resolved, so it never sees null entries.
            item.setHeroItem(heroItemMapper.selectPreviewItem(heroItems));
            return item;
        }
        return null;
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input. A null list gives the
     * immutable Collections.emptyList(), while a non-null list gives a fresh ArrayList.
     */
    public List<StoryDescriptionItem> toStoryDescriptionItems(List<StoryMetadata> metadataList) {
        if (metadataList != null) {
            List<StoryDescriptionItem> storyList = new ArrayList<>();
            for (StoryMetadata metadata : metadataList) {
                if (metadata != null) {
                    storyList.add(toStoryDescriptionItem(metadata));
                }
            }
            return storyList;
        }
        return Collections.emptyList();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    /**
     * Works like getSmartAlbumItems but builds one item, with the title shown, for each folder
     * item fetched after the count check.
     */
    public List<DescriptionItem> getAllSmartAlbumItems(String smartAlbumIdentifier) {
        if (smartAlbumIdentifier == null) {
            logger.debug("a", "Smart Album Identifier is null");
            return null;
        }

        List<DescriptionItem> descriptionItems = new ArrayList<>();
        final ContentSource fileSource = querySmartAlbum(smartAlbumIdentifier);
        if (((ClientSyncFolderItemSource) fileSource).getCount() > 0) {
            final List<ClientSyncFolderItem> folderItems = itemRepository.fetchItems(fileSource);
            for (ClientSyncFolderItem item : folderItems) {
                FileNode fileNode = fileNodeMapper.toFileNode(item);
                descriptionItems.add(descriptionItemBuilder.createDefaultItem(
                        fileNode, true, config));
            }
        }
        return descriptionItems;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public List<StoryItemDescription> getStoryItemDescriptions() {
        return storyItemDescriptions;
    }

    public void setStoryItemDescriptions(List<StoryItemDescription> storyItemDescriptions) {
        this.storyItemDescriptions = storyItemDescriptions;
    }

    /**
     * Splits on ':' into at most three slots; extra parts are ignored and missing ones stay null.
     * String.split drops trailing empty strings, so "repo:path:" fills only two slots. Each part
     * is URL-decoded with the injected UrlCodec.
     */
    public String[] splitMediaId(String mediaId) throws UnsupportedEncodingException {
        final String[] mediaIdParts = new String[3];

        final String[] everything = mediaId.split(":");
        for (int i = 0; i < everything.length && i < mediaIdParts.length; i++) {
            // escape '%' signs that do not start a valid escape sequence
            final String part = everything[i].replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            mediaIdParts[i] = stringEncoder.decodeUrl(part);
        }
        return mediaIdParts;
    }
}
