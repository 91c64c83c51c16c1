/*
 * Gathers description items for a slide show on background threads and delivers them to an
 * activity that implements SlideCastingView. The public entry points first check that the activity
 * is such a view, show its waiting dialog, then start a thread through ThreadUtils. That thread
 * builds the items and ends in sendSlideItems, which hands them to the view on the same worker
 * thread. Album paths are resolved by addItemsFromPaths, which turns repository URIs into batched
 * SQL lookups, and AlbumItemsTask reuses it for whole album lists.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.callback5.NoOpTaskCallback;
import app.callback5.TaskCallback;
import app.clientsync.query.ClientSyncQueryService;
import app.description.RemoteDescriptionFactory;
import app.description.list.FileControllerImpl;
import app.device.LocalFileDao;
import app.filetree.FileListResult;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mockable.java.lang.ThreadUtils;
import features.stories.ui.StoryComponent;
import features.stories.ui.StoryItemDescriptionMapper;
import app.casting.view.SlideCastingView;

import java.util.ArrayList;
import java.util.List;

public class SlideShowCastHelper {
    public static final int DEFAULT_INDEX = 0;
    private final ThreadUtils threadUtils;
    private final FileControllerImpl fileController;
    private final ClientSyncQueryService queryService;
    private final RemoteDescriptionFactory remoteDescriptionFactory;
    private final Logger logger;
    private final StoryComponent storyComponent;
    private final LocalFileDao localFileDao;

    public SlideShowCastHelper(ClientSyncQueryService queryService, RemoteDescriptionFactory remoteDescriptionFactory,
                               Logger logger, ThreadUtils threadUtils,
                               FileControllerImpl fileController, StoryComponent stories, LocalFileDao settings) {
        this.queryService = queryService;
        this.remoteDescriptionFactory = remoteDescriptionFactory;
        this.logger = logger;
        this.threadUtils = threadUtils;
        this.fileController = fileController;
        this.storyComponent = stories;
        localFileDao = settings;
    }

    /**
     * Appends to result the items matching the given repository URIs, walking the list from last
     * to first and sending one query per batch; a null list adds nothing.
     */
    void addItemsFromPaths(List<String> reposPath, List<DescriptionItem> result) {
        if (reposPath == null) {
            return;
        }
        int batchCount;
        String repository, resPath;
        int i = reposPath.size() - 1;
        ArrayList<String> queryParams = new ArrayList<>();
        StringBuilder queryString = new StringBuilder();
        Uri resUri;
        List<String> pathSegments;
        // One pass per batch; the builder and parameter list are reset so each query holds only
        // its own batch.
        while (i >= 0) {
            queryString.setLength(0);
            queryParams.clear();
            batchCount = 0;
            while (i >= 0) {
                resUri = Uri.parse(reposPath.get(i));
                pathSegments = resUri.getPathSegments();
                // URIs with fewer than two path segments add no clause but still count toward the
                // batch size, and segments past the second are ignored; a URI with scheme "repo"
                // and path /photos/a.jpg yields the parameters "/photos", "a.jpg", "repo".
                if (pathSegments != null && 2 <= pathSegments.size()) {
                    repository = pathSegments.get(0);
                    resPath = pathSegments.get(1);
                    queryParams.add(new StringBuilder("/").append(repository).toString());
                    queryParams.add(resPath);
                    queryParams.add(resUri.getScheme());
                    if (queryString.length() > 0) {
                        queryString.append(" OR ");
                    }
                    // Each clause has three placeholders matching, in order, the three parameters
                    // just added; clauses are joined with OR.
                    queryString.append("(parentPath = ? AND name = ? AND repository = ?)");
                }
                // Limit the number of paths combined into one query
                if (i == 0 || 100 == batchCount) {
                    i--;
                    break;
                }
                i--;
                batchCount++;
            }
            /* Now that I have parameters, find the correct nodes */
            if (queryString.length() > 0 && queryParams.size() > 0) {
                FileListResult searchResult = queryService.queryBySql(queryString.toString(), queryParams);
                ArrayList<DescriptionItem> descriptionItems = new ArrayList<>();
                for (FileNode fileNode : searchResult.getFiles()) {
                    descriptionItems.add(remoteDescriptionFactory.createDefaultItem(fileNode, false, localFileDao));
                }
                result.addAll(descriptionItems);
            }
        }
    }

    /**
     * Non-SlideCastingView activities get no dialog and no items. For the others the album items
     * load on a new thread and the listener forwards them to sendSlideItems on that thread.
     */
    public void prepareSlideItems(List<DescriptionItem> albums, Activity activity) {
        if (activity instanceof SlideCastingView) {
            ((SlideCastingView) activity).createDialogWhileSlideDataIsPrepared();
            TaskCallback<List<DescriptionItem>> listener = new NoOpTaskCallback<List<DescriptionItem>>() {
                @Override
                public void onSuccess(List<DescriptionItem> result) {
                    sendSlideItems(result, activity);
                }
            };
            Runnable task = new AlbumItemsTask(this, albums, listener);
            threadUtils.createNewThread(task).start();
        }
    }

    /**
     * Runs on the thread that produced the items; a null activity or one that is not a
     * SlideCastingView receives nothing.
     */
    void sendSlideItems(List<DescriptionItem> result, Activity activity) {
        if (null != activity) {
            if (activity instanceof SlideCastingView) {
                logger.info("n", "sending items to activity");
                ((SlideCastingView) activity).slideCastingDataItemsLoaded(result, activity);
            }
        }
    }

    /**
     * Picks how to build the slide items from the query's item type, on a new thread after the
     * waiting dialog is shown. Unlisted types, and story scenes with a null adapter, send no items
     * to the view.
     */
    public void startSlideShow(ListQueryDto listQueryDto, Intent intent, Activity activity,
                               AbstractDescriptionItemAdapter adapter) {
        if (activity instanceof SlideCastingView) {
            ((SlideCastingView) activity).createDialogWhileSlideDataIsPrepared();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ArrayList<DescriptionItem> slideItems = new ArrayList<>();
                    try {
                        switch (listQueryDto.getTypeOfItem()) {
                            case "GALLERY_FAVORITES":
                            case "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES":
                            case "PICTURE_SCREENSHOTS_ALBUM":
                            case "GALLERY_SCAN_PATH_ALBUMS":
                                // These four types are loaded in one call through the file
                                // controller using the query itself.
                                ArrayList<DescriptionItem>  items = fileController.getAllItems(listQueryDto);
                                sendSlideItems(items, activity);
                                break;
                            case "GALLERY_WITH_SPECIFIC_ALBUM":
                                // The "playlist_resopath" extra carries the repository URIs; when
                                // it is absent addItemsFromPaths gets null and an empty list is
                                // sent.
                                ArrayList<String> reposPath =
                                        intent.getStringArrayListExtra("playlist_resopath");
                                addItemsFromPaths(reposPath, slideItems);
                                sendSlideItems(slideItems, activity);
                                break;
                            case "TYPE_STORY_WITH_SPECIFIC_SCENES":
                                if (null != adapter) {
                                    ArrayList<StoryItemDescription> storySlideDataModels =
                                            (ArrayList<StoryItemDescription>) adapter.getAllItems();
                                    if (!storySlideDataModels.isEmpty()) {
                                        StoryItemDescriptionMapper mapper =
                                                storyComponent.getItemDescriptionMapper();
                                        for (StoryItemDescription storyItemDescription : storySlideDataModels) {
                                            String mediaId = storyItemDescription.getMediaId();
                                            if (mediaId != null) {
                                                slideItems.add(mapper.toDescriptionItemById(mediaId));
                                            }
                                        }
                                    }
                                    sendSlideItems(slideItems, activity);
                                }
                            default:
                                break;
                        }
                    } catch (ModelException e) {
                        logger.error("n", "Failed to handleSlideShowIconForContainer", e);
                        sendSlideItems(new ArrayList<DescriptionItem>(), activity);
                    }
                }
            };
            threadUtils.createNewThread(task).start();
        }
    }

    /**
     * Same loading as prepareSlideItems but with no activity check or dialog; the caller's
     * listener receives the list on the worker thread.
     */
    public void loadGalleryAlbumItems(List<DescriptionItem> albums, TaskCallback<List<DescriptionItem>> listener) {
        AlbumItemsTask task = new AlbumItemsTask(this, albums, listener);
        threadUtils.createNewThread(task).start();
    }

}
