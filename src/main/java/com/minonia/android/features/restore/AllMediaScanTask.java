package com.minonia.android.features.restore;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.FolderQueryApiImpl;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

import app.callback5.TaskCallback;
import app.config4.ConfigManager;
import app.device.LocalFileDao;
import app.description.RemoteDescriptionFactory;
import app.filetree.FileListResult;
import app.lazy.ModelHolder;
import app.restore3.BaseRestoreTask;

import description4.DescriptionBuffer;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import javax.inject.Provider;

/**
 * Lists the server files of one repository, sorts them by media type into a DescriptionBuffer, and
 * leaves out files already on the device.
 */
@AutoFactory(allowSubclasses = true)
public class AllMediaScanTask extends BaseRestoreTask{

    private final TaskCallback<DescriptionBuffer> callback;
    private final Provider<FolderQueryApiImpl> folderQueryProvider;
    private final String repositoryName;
    private Exception exception;
    private final RemoteDescriptionFactory descriptionFactory;
    private final ThumbnailCacheManager thumbnailCacheManager;
    private final AssetScannerSdkManager assetScannerSdkManager;
    private final FileUtils mediaTypeClassifier;
    private final String[] documentExtensions;
    private final LocalFileDao localFileDao;



    public AllMediaScanTask(@Provided Logger logger, @Provided ModelHolder modelHolder,
                            @Provided ConfigManager configManager, @Provided Provider<FolderQueryApiImpl>
                                folderQueryProvider, @Provided RemoteDescriptionFactory descriptionFactory,
                            @Provided ThumbnailCacheManager thumbnailCacheManager, @Provided FileUtils mediaTypeClassifier,
                            @Provided String repositoryName, @Provided LocalFileDao localFileDao,
                            @Provided AssetScannerSdkManager assetScannerSdkManager,
                            TaskCallback<DescriptionBuffer> callback) {
        super(logger, modelHolder, configManager);
        this.folderQueryProvider = folderQueryProvider;
        this.descriptionFactory = descriptionFactory;
        this.thumbnailCacheManager = thumbnailCacheManager;
        this.mediaTypeClassifier = mediaTypeClassifier;
        this.repositoryName = repositoryName;
        this.callback = callback;
        this.documentExtensions = configManager.getDocumentExtensions2();
        this.assetScannerSdkManager = assetScannerSdkManager;
        this.localFileDao = localFileDao;
    }

    /**
     * The key is name:size, for example "a.jpg:2048"; files with the same name and size count as
     * duplicates.
     */
    private String createKey(final DescriptionItem item) {
        final String name = item.getName();
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        final long length = item.getFileSize();
        // A negative size throws an exception; scanEntry catches it and skips the item.
        if (0L > length) {
            throw new IllegalArgumentException("length < 0");
        }
        final String result = name + ':' + length;
        mLog.v("AllMediaScanTask", "createKey(name=\"%s\", length=%d, result=%s", name, length, result);
        return result;
    }

    private boolean isDuplicate(Set<String> keys, DescriptionItem item) {
        mLog.d("AllMediaScanTask", "isDuplicateFile: %s, %d", item.getFileName(), item.getFileSize());
        final boolean result = keys.contains(createKey(item));
        mLog.d("AllMediaScanTask", "isDuplicateFile: %s", result);
        return result;
    }

    /**
     * Items go into four buckets: Items for pictures, Headers for movies, Pending for songs, and
     * Completed for documents.
     */
    private void scanEntry(DescriptionBuffer buffer, HashMap<String, String> keyToPathMap, DescriptionItem
            descriptionItem) {
        boolean isAlreadyPresent = false;
        if (descriptionItem instanceof PictureDescriptionItem) {
            try {
                isAlreadyPresent = isDuplicate(keyToPathMap.keySet(), descriptionItem);
                if (!isAlreadyPresent) {
                    buffer.getItems().add(descriptionItem);
                }
            } catch (IllegalArgumentException e) {
                mLog.d("AllMediaScanTask", "scanEntry error", e);
            }
        } else if (descriptionItem instanceof MovieDescriptionItem) {
            try {
                isAlreadyPresent = isDuplicate(keyToPathMap.keySet(), descriptionItem);
                if (!isAlreadyPresent) {
                    buffer.getHeaders().add(descriptionItem);
                }
            } catch (IllegalArgumentException e) {
                mLog.d("AllMediaScanTask", "scanEntry error", e);
            }
        } else if (descriptionItem instanceof SongDescriptionItem) {
            try {
                isAlreadyPresent = isDuplicate(keyToPathMap.keySet(), descriptionItem);
                if (!isAlreadyPresent) {
                    buffer.getPending().add(descriptionItem);
                }
            } catch (IllegalArgumentException e) {
                mLog.d("AllMediaScanTask", "scanEntry error", e);
            }
        } else if (descriptionItem instanceof DocumentDescriptionItem) {
            mLog.d("AllMediaScanTask", "Found document: %s", descriptionItem.getFileName());
            boolean isSupportedExtensions = false;
            // A document is kept only if its text after the last dot matches a configured
            // extension, ignoring case; a name with no dot is skipped.
            int position = descriptionItem.getFileName().lastIndexOf('.');
            if (-1 != position) {
                String suspectedExtension = descriptionItem.getFileName().substring(position + 1);
                for (final String extension : documentExtensions) {
                    if (suspectedExtension.equalsIgnoreCase(extension)) {

                        isSupportedExtensions = true;
                        mLog.d("AllMediaScanTask", "Found document with supported extension: %s", descriptionItem.getFileName());
                        try {
                            isAlreadyPresent = isDuplicate(keyToPathMap.keySet(), descriptionItem);
                            if (!isAlreadyPresent) {
                                buffer.getCompleted().add(descriptionItem);
                            }
                        } catch (IllegalArgumentException e) {
                            mLog.d("AllMediaScanTask", "scanEntry error", e);
                        }

                        break;
                    }
                }
            }
            if (false == isSupportedExtensions) {
                mLog.d("AllMediaScanTask", "Found document without supported extension: %s", descriptionItem.getFileName());
            }
        } else if (descriptionItem instanceof NotSupportedDescriptionItem) {
            mLog.w("AllMediaScanTask", "NotSupportedDescriptionItem: %s, %s, %s", descriptionItem.getFileName(), descriptionItem.getFileType(), descriptionItem.getDownloadUrl
                    (accountInfo));
        } else {
            // Any item type not handled above aborts the whole scan through the catch in
            // doInBackground.
            throw new RuntimeException("Unhandled descriptionItem class: %s" + descriptionItem.getClass().getName());
        }
        // For an item that is already on the device, its thumbnail is saved from the local path
        // instead of being listed.
        if (isAlreadyPresent) {
            final String path = keyToPathMap.get(createKey(descriptionItem));
            final ThumbnailCacheManagerImpl.ValueLoadRequest request = new ThumbnailCacheManagerImpl
                    .ValueLoadRequest(descriptionItem.getItemUid(), mediaTypeClassifier
                    .getThumbnailValueType(descriptionItem.getExtension()), ThumbnailCacheManagerImpl
                    .ValueLoadRequest.ValueRequestMode.SAVE, path, descriptionItem.getSize(), null, localFileDao);

            thumbnailCacheManager.loadThumbnail(request);
        }
    }


    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        final DescriptionBuffer buffer = new DescriptionBuffer();
        try {
            HashMap<String, String> keyToPathMap = null;
            final FileListResult result = folderQueryProvider.get().userFolderDetailQuery(null, null);

            // PageNumber holds the total file count and PageCount the number processed; skipped
            // files are not counted.
            buffer.setPageNumber(result.getCount());
            if(!result.getFiles().isEmpty()) {
                for (final FileNode node : result.getFiles()) {
                    // Files with no repository or another repository are skipped; after a cancel,
                    // the rest are skipped.
                    if (isCancelled() || null == node.getRepository() || !node.getRepository().equals
                            (repositoryName)) {
                        continue;
                    }
                    mLog.d("AllMediaScanTask", "Processing file %d of %d", buffer.getPageCount(),
                            buffer.getPageNumber());
                    final DescriptionItem item = descriptionFactory.createDefaultItem(node, false, localFileDao);
                    // The local index is built lazily, once, on the first matching file, so there
                    // is no device query when nothing matches.
                    if(null == keyToPathMap) {
                        keyToPathMap = new HashMap<>();
                        final AssetScannerSdkManager manager = assetScannerSdkManager;
                        Objects.requireNonNull(manager);
                        for (final DescriptionItem descriptionItem : manager.getItems(true, new ListQueryDto())) {
                            keyToPathMap.put(createKey(descriptionItem), descriptionItem.getLocalFilePath());
                        }
                    }
                    scanEntry(buffer, keyToPathMap, item);
                    buffer.setPageCount(buffer.getPageCount() + 1);
                }
            }
        } catch (Exception e) {
            // The buffer is still returned, so onPostExecute reports a partial result as success
            // and the stored exception is not passed on.
            mLog.e("AllMediaScanTask", "Failed to restore", e, new Object[0]);
            exception = e;
        }
        return buffer;
    }

    @Override
    protected void onPostExecute(Object result) {
        final DescriptionBuffer buffer = (DescriptionBuffer)result;
        if (null != callback) {
            if (null != buffer) {
                callback.onSuccess(buffer);
            } else {
                callback.handleError(exception);
            }
        } else {
            mLog.w("AllMediaScanTask", "callback is null");
        }
    }
}
