/*
 * Downloads one file for a query and exposes control of a shared DownloadController through two
 * interfaces. uploadFile builds FileDetailQueryParameters from the ItemQueryDto and gets content
 * info and a stream from DvFileService. It then either returns a matching PreviewCache entry, or
 * checks free space, saves the stream through downloadController, renames a non-progressive
 * ".part" file and records the result in PreviewCache. The FileTransferController methods mostly
 * forward one call to downloadController, the NorneLinApi methods forward to those, and
 * downloadItem converts the queue's query, callback and exceptions for uploadFile. queryFileDetail
 * requires contentManagerFactory to be assigned first.
 */
package app.description.list;

import android.annotation.SuppressLint;

import app.config4.ConfigManager;
import app.dv.repo.DvFileService;
import app.mediastore.DownloadController;
import app.mediastore.FileDownloader;
import app.nornelin.NorneLinApi;
import app.transfer4.FileTransferTask;
import app.upload.content.ContentManagerFactory;
import text.TextUtils2;
import app.transfer2.TransferProgress;
import app.util2.PathUtils;
import cache.metadata.CacheEntry;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.store.exceptions.LocalFileException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.transport.TypedCallback;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.IoConstants;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentRequest;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpException;

/**
 * Every field except the assignable contentManagerFactory is final and set once; this class keeps
 * no download state of its own between calls.
 */
public class FileDownloadController implements FileTransferController, NorneLinApi {

    protected final ConfigManager configManager;

    private final Logger logger;

    private final TextUtils2 textUtils2;

    protected final DownloadController downloadController;

    protected final DvFileService dvFileService;

    private final PreviewCache previewCache;

    private final DateAndUrlConverter dateAndUrlConverter;

    private final ThumbnailRetryHash thumbnailRetryHash;

    /** The server's content query for queryFileDetail; set by the application component. */
    public ContentManagerFactory contentManagerFactory;

    public FileDownloadController(
            ConfigManager configManager,
            Logger logger,
            TextUtils2 textUtils2,
            DownloadController downloadController,
            DvFileService dvFileService,
            PreviewCache previewCache,
            DateAndUrlConverter dateAndUrlConverter,
            ThumbnailRetryHash thumbnailRetryHash) {
        this.configManager = configManager;
        this.logger = logger;
        this.textUtils2 = textUtils2;
        this.downloadController = downloadController;
        this.dvFileService = dvFileService;
        this.previewCache = previewCache;
        this.dateAndUrlConverter = dateAndUrlConverter;
        this.thumbnailRetryHash = thumbnailRetryHash;
    }

    /**
     * Builds the download-type key passed to saveFile3: the item type, with PathUtils.concat
     * adding "_PREVIEW" for preview queries or "_CACHE" for temporary-cache queries. Preview wins
     * when both flags are set, and with neither flag the type is returned unchanged.
     */
    private String getTypeKey(ItemQueryDto query) {
        String typeKey = query.getTypeOfItem();
        if (query.isOnlyPreview()) {
            typeKey = PathUtils.concat(typeKey, "_PREVIEW");
        } else if (query.isForTemporaryCache()) {
            typeKey = PathUtils.concat(typeKey, "_CACHE");
        }
        return typeKey;
    }

    /**
     * These are substring tests, so any type containing SONG, MOVIE or PICTURE counts. A null
     * argument throws, which is why both callers check for null first.
     */
    private boolean isMediaType(String typeOfItem) {
        return typeOfItem.contains("SONG") || typeOfItem.contains("MOVIE") || typeOfItem.contains("PICTURE");
    }

    /**
     * Called after a non-progressive save. Strips a trailing ".part", so "/x/a.mp3.part" becomes
     * "/x/a.mp3". Any file already at the target is deleted first, because File.renameTo can fail
     * on some platforms when the target exists. A failed rename deletes the partial file and
     * throws err_io; a successful one updates the Path in place. Paths without the suffix are left
     * alone.
     */
    private void renamePartFile(TypedCallback<Path> callback, Path uri) throws ModelException {
        String filePath = uri.getPath();
        if (filePath.endsWith(".part")) {
            String newFilePath = filePath.substring(0, filePath.length() - ".part".length());
            // Has no effect except throwing NullPointerException when callback is null.
            callback.getClass();
            File targetFile = new File(newFilePath);
            targetFile.delete();
            File partFile = new File(filePath);
            boolean renameSucceeded = partFile.renameTo(targetFile);
            logger.info("FileDownloadControllerImpl", "Renaming file %s to %s, succeed: %b", filePath, newFilePath, renameSucceeded);
            if (!renameSucceeded) {
                partFile.delete();
                throw new ModelException("err_io");
            }
            uri.setPath(newFilePath);
        }
    }

    @Override
    public void pause() {
        // pause maps to cancelDownload3, while cancelAll maps to pauseDownload3; NorneLinApi's
        // cancel and reset inherit these mappings.
        logger.debug("FileDownloadControllerImpl", "cancelDownload[0x%h]", this);
        downloadController.cancelDownload3();
    }

    @Override
    public void resume() {
        logger.debug("FileDownloadControllerImpl", "resumeDownload[0x%h]", this);
        downloadController.resumeDownload3();
    }

    /**
     * Reports the download controller's paused flag.
     */
    @Override
    public boolean isPaused() {
        return downloadController.isPaused();
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        // The flag goes straight to downloadController.reset; NorneLinApi's setPaused also ends up
        // here.
        downloadController.reset(wifiOnly);
    }

    @Override
    public void setPriority(int priority) {
        // The value is stored as the controller's attempt count. getPriority reads getDownloadType
        // instead, and getActiveCount reads getAttempts.
        downloadController.setAttempts(priority);
    }

    @Override
    public int getPriority() {
        return downloadController.getDownloadType();
    }

    @Override
    public void cancelAll() {
        logger.debug("FileDownloadControllerImpl", "pauseDownload[0x%h]", this);
        downloadController.pauseDownload3();
    }

    @Override
    public int getActiveCount() {
        return downloadController.getAttempts();
    }

    @Override
    public Boolean checkLocalFileSize(long size) {
        try {
            // Returns whatever hasInsufficientSpace reports; any exception is logged and turned
            // into FALSE.
            return downloadController.hasInsufficientSpace(size);
        } catch (Exception e) {
            logger.error("FileDownloadControllerImpl", "checkLocalFileSize exception: %s", e.getMessage());
        }
        return Boolean.FALSE;
    }

    @Override
    public void clear() {
        // The paired > and < log lines bracket waitUntilNotified3, so a call that never returns
        // leaves an unmatched > line in the log.
        logger.debug("FileDownloadControllerImpl", "> waitUntilNotifiedLocal[0x%h]", this);
        downloadController.waitUntilNotified3();
        logger.debug("FileDownloadControllerImpl", "< waitUntilNotifiedLocal[0x%h]", this);
    }

    /**
     * Downloads the queried file and returns the saved or cached file's Path, or null when the
     * service returns no content info. transferProgress must be a FileDownloader.DownloadProgress
     * because it is cast to that type several times. ModelException and FileNotFoundException
     * propagate to the caller.
     */
    @Override
    public Path uploadFile(boolean fileExist, TransferProgress transferProgress, ItemQueryDto itemQueryDto, TypedCallback<Path> typedCallback, File[] fileArray) throws ModelException, FileNotFoundException {
        // Progressive mode is turned on exactly when the query asks only for a preview.
        itemQueryDto.setIsProgressive(itemQueryDto.isOnlyPreview());
        String typeKey = itemQueryDto.getTypeOfItem();

        /* Create a CacheEntry object for a downloaded file */
        CacheEntry newCacheEntry = new CacheEntry();
        // The new cache entry starts with the progress object's total byte count as its size. Its
        // name, cache file and URI are filled in only after a successful save or a cache hit.
        newCacheEntry.setFileSize(((FileDownloader.DownloadProgress) transferProgress).getTotalBytes());

        /* Build the FileDetailQueryParameters for the requested path */
        FileDetailQueryParameters fileDetailQueryParameters = new FileDetailQueryParameters();
        // Build List of Branches using the query path
        ArrayList<Path> listOfBranches = new ArrayList<>();
        logger.debug("FileDownloadControllerImpl", "> download[0x%h], query.getPath() = %s", this, itemQueryDto.getPath());
        // The query path becomes the first branch; a SONG preview may add its transcoded path as a
        // second branch.
        listOfBranches.add(itemQueryDto.getPath());
        fileDetailQueryParameters.setListOfBranches(listOfBranches);
        // Set other parameters
        fileDetailQueryParameters.setOnlyPreview(itemQueryDto.isOnlyPreview());
        fileDetailQueryParameters.setOriginalLink(itemQueryDto.isOriginalLink());
        fileDetailQueryParameters.setShareUid(itemQueryDto.getShareUid());
        fileDetailQueryParameters.setServer(itemQueryDto.getServer());
        fileDetailQueryParameters.setConnectionWrapper(itemQueryDto.getConnectionWrapper());

        // The content token is forwarded only for media types.
        if (typeKey != null && this.isMediaType(typeKey) && itemQueryDto.getContentToken() != null) {
            fileDetailQueryParameters.setContentToken(itemQueryDto.getContentToken());
        }
        // previewLink is never changed, so every type except SONG and MOVIE gets false at the
        // setPreviewLink call below.
        boolean previewLink = false;
        // Type and picture size are sent only for previews. A picture preview sends the screen
        // height and width as th/tw, unless the original link was requested.
        if (itemQueryDto.isOnlyPreview() && typeKey != null) {
            fileDetailQueryParameters.setTypeOfItem(typeKey);
            if (typeKey.contains("PICTURE")) {
                if (!itemQueryDto.isOriginalLink()) {
                    fileDetailQueryParameters.setTh(itemQueryDto.getScreenHeight());
                    fileDetailQueryParameters.setTw(itemQueryDto.getScreenWidth());
                }
            } else if (typeKey.contains("SONG") && itemQueryDto.getTranscodedPath() != null) {
                fileDetailQueryParameters.getListOfBranches().add(new Path(itemQueryDto.getTranscodedPath()));
            }
        }

        FileContentInfo fileContentInfo;

        try {
            // Besides the parameters and cache entry, the service receives the number of bytes
            // downloadController has already downloaded.
            fileContentInfo = dvFileService.getFileContentInfo(fileDetailQueryParameters,
                    newCacheEntry,
                    downloadController.getDownloadedBytes());
            // Exact match only: composite keys such as "PICTURE_x" keep the server's content type.
            if ("PICTURE".equals(typeKey)) {
                fileContentInfo.getContentType().setType(itemQueryDto.getMimeType());
            }

        } catch (ModelException modelException) {
            // For media types, a 404 or err_filenotfound code is rewritten to
            // err_file_not_found_transcoded. Otherwise a 400 is recorded in thumbnailRetryHash, at
            // most once per path string. The exception is rethrown after logging in every case.
            if ((modelException.getCode().equalsIgnoreCase(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND)) ||
                            (modelException.getCode().equalsIgnoreCase("err_filenotfound")))
                    && typeKey != null && isMediaType(typeKey)) {
                modelException.setCode("err_file_not_found_transcoded");
            } else if (modelException.getCode().equalsIgnoreCase(String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST))
                    && !thumbnailRetryHash.containsUrl(itemQueryDto.getPath().toString(), HttpURLConnection.HTTP_BAD_REQUEST)) {
                thumbnailRetryHash.insertUrlErrCode(itemQueryDto.getPath().toString(), HttpURLConnection.HTTP_BAD_REQUEST, false);
            }
            logger.error("FileDownloadControllerImpl", "< download[0x%h]: code: %s \nModelException message: %s",
                    this, modelException.getCode(), modelException.getMessage());
            throw modelException;
        }
        Path result = null;
        // With null content info, nothing is saved or cached and the method returns null.
        if (fileContentInfo != null) {
            // For SONG and MOVIE, the link is marked as a preview exactly when only a preview was
            // requested.
            if (typeKey.contains("SONG") || typeKey.contains("MOVIE")) {
                fileContentInfo.setPreviewLink(itemQueryDto.isOnlyPreview());
            } else {
                fileContentInfo.setPreviewLink(previewLink);
            }
            // 1. select the file name from the query
            String filename = itemQueryDto.getFileName();
            // 2. Get the file name from the path
            if (filename == null) {
                // Without a file name in the query, the name comes from the path. With a file
                // path, the normalized value is cut from its last '/' inclusive, so "dir/a.mp3"
                // gives "/a.mp3". Otherwise the plain path is cut after its last '/', so
                // "dir/a.mp3" gives "a.mp3", or the whole path is used when it has no '/'.
                String urlFilePath = itemQueryDto.getPath().getFilePath();
                if (urlFilePath != null) {
                    filename = dateAndUrlConverter.normalize(urlFilePath);
                    int i = filename.lastIndexOf('/');
                    if (i >= 0) {
                        filename = filename.substring(i);
                    }
                } else {
                    String path = itemQueryDto.getPath().getPath();
                    int i = path.lastIndexOf('/');
                    if (i >= 0) {
                        filename = path.substring(i + 1);
                    } else {
                        filename = path;
                    }
                }
            }
            try {
                // A size of 0 from the server is replaced by the query's size, keeping the content
                // type and chunked flag. A 0-byte answer for a 4096-byte item becomes 4096, which
                // the cache size comparison below then uses.
                if (0L == fileContentInfo.getContentType().getSize()) {
                    ContentType copyCt = new ContentType(
                            fileContentInfo.getContentType().getType(), itemQueryDto.getSize());
                    copyCt.setChunked(fileContentInfo.getContentType().isChunked());
                    fileContentInfo.setContentType(copyCt);
                }
                fileContentInfo.setFilename(this.configManager.appendMediaExtension(filename, typeKey));
                String typeOfDownload = this.getTypeKey(itemQueryDto);
                // Non-progressive downloads are written under the name plus ".part", and the cache
                // lookup below uses that suffixed name too. renamePartFile strips the suffix after
                // the save.
                boolean isNonProgressive = downloadController.isNonProgressive(itemQueryDto);
                if (isNonProgressive) {
                    fileContentInfo.setFilename(fileContentInfo.getFilename() + ".part");
                    logger.info("FileDownloadControllerImpl", "Downloading file %s", fileContentInfo.getFilename());
                }
                CacheEntry ce = previewCache.get(fileContentInfo.getFilename());
                if (ce != null) {
                    // The cached file is reused only if re-download is not forced,
                    // downloadController finds the file complete, and its size equals the server's
                    // size. Otherwise the stale entry is removed and the file is fetched again.
                    if (!itemQueryDto.isForceReDownload()
                            && downloadController.isDownloadedFileComplete(ce.getCacheFileName(), ce.getUri(), ce.getFileSize(), typeKey)
                            && ce.getFileSize() == fileContentInfo.getContentType().getSize()) {
                        logger.debug("FileDownloadControllerImpl", "Download is not forced and file found in cache, return the cached file");
                        result = new Path(ce.getCacheFileName(), ce.getUri(), ce.getFileSize(), this.getLastModifiedTime(ce));
                    } else {
                        logger.debug("FileDownloadControllerImpl", "Download is either forced or file not found in cache, remove file from cache");
                        previewCache.remove2(ce);
                    }
                }
                if (result == null) {
                    // Check available disk space before proceeding
                    long totalSize = 0L < ((FileDownloader.DownloadProgress) transferProgress).getTotalBytes()
                            ? ((FileDownloader.DownloadProgress) transferProgress).getTotalBytes() : itemQueryDto.getSize();
                    // Space needed is the total minus the bytes already transferred. The total
                    // comes from the progress object when positive, otherwise from the query. A
                    // progress total of 0, a query size of 10000 and 0 transferred need 10000; a
                    // total of 5000 with 2000 transferred needs 3000.
                    long remainingToTransfer = totalSize - ((FileDownloader.DownloadProgress) transferProgress).getBytesTransferred();
                    if (!downloadController.canAccessStorage(remainingToTransfer)) {
                        // The stream is closed before throwing, so a refused download does not
                        // leave it open.
                        IoConstants.closeQuietly(fileContentInfo.getStream());
                        throw new ModelException("err_no_space_on_device");
                    }
                    Path rUri;
                    try {
                        // finally closes the stream whether saveFile3 returns or throws; the
                        // cache-hit branch below closes it as well.
                        rUri = downloadController.saveFile3(fileExist, transferProgress, fileContentInfo, typeOfDownload, typedCallback, fileArray, typeKey);
                    } finally {
                        IoConstants.closeQuietly(fileContentInfo.getStream());
                    }
                    result = rUri;
                } else {
                    IoConstants.closeQuietly(fileContentInfo.getStream());
                }

                if (result != null) {
                    if (isNonProgressive) {
                        // Only non-progressive saves carry the ".part" suffix. It is stripped
                        // before the media extension is appended and before the cache entry reads
                        // the path.
                        renamePartFile(typedCallback, result);
                    }
                    result.setPath(configManager.appendMediaExtension(result.getPath(), typeKey));
                    newCacheEntry.setFileName(fileContentInfo.getFilename());
                    newCacheEntry.setCacheFileName(textUtils2, result.getPath());
                    newCacheEntry.setUri(result.getUri());

                    // Types containing PICTURE, SONG, MOVIE, PLAYLISTS or COLLECTIONS keep the
                    // full file name, as do non-preview queries. Any other type fetched as a
                    // preview gets "_temp" appended to its cache entry name.
                    boolean isOnlyPreview = typeKey.contains("PICTURE")
                            || typeKey.contains("SONG")
                            || typeKey.contains("MOVIE")
                            || typeKey.contains("PLAYLISTS")
                            || typeKey.contains("COLLECTIONS");
                    boolean bFullName = isOnlyPreview || !itemQueryDto.isOnlyPreview();
                    if (!bFullName) {
                        newCacheEntry.setFileName(newCacheEntry.getFileName() + "_temp");
                    }
                    logger.debug("FileDownloadControllerImpl", "download: typeOfItem = %s", typeKey);
                    // Reached for both fresh saves and cache hits, since result is non-null in
                    // both cases.
                    previewCache.insert2(newCacheEntry);
                }
                logger.debug("FileDownloadControllerImpl", "< download[0x%h]: %s", this, result);
            } catch (LocalFileException e) {
                logger.error("FileDownloadControllerImpl", "< download[0x%h]: LocalFileException %s", this, e.getMessage());
                // Local file errors reach callers as ModelException ERROR_LCL_FM_001, keeping the
                // original message and cause.
                throw new ModelException("ERROR_LCL_FM_001", e.getMessage(), e);
            }
        } else {
            new Path(newCacheEntry.getCacheFileName(), newCacheEntry.getFileSize());
            typedCallback.getClass();
            logger.error("FileDownloadControllerImpl", "< download[0x%h]: null", this);
        }
        return result;
    }

    @Override
    public boolean canAccessStorage(long fileSize) {
        return downloadController.canAccessStorage(fileSize);
    }

    @Override
    public boolean isDeleted(long version) {
        return dvFileService.exceedsMaxSize(version);
    }

    /**
     * Parses the cache entry's last-modified text with Locale.US, so English day and month names
     * parse under any device locale. Returns epoch milliseconds, or 0 when the text is empty or
     * fails to parse. A new formatter is created on each call, so no SimpleDateFormat instance is
     * shared between calls.
     */
    @SuppressLint("SimpleDateFormat")
    protected long getLastModifiedTime(CacheEntry cacheEntry) {
        long result = 0;
        String lastModified = cacheEntry.getLastModified();
        if (!textUtils2.isEmpty(lastModified)) {
            DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            try {
                result = formatter.parse(cacheEntry.getLastModified()).getTime();
            } catch (Exception exc) {
                logger.error("FileDownloadControllerImpl", "Exception parsing the last modified date: ", exc, new Object[0]);
            }
        }
        return result;
    }

    // NorneLinApi: the download queue's DownloadFileTask drives this same controller under its own
    // names (its retry loop is AdHocDownloader's: progress = priority, retry count = active count).
    @Override
    public void reset() {
        // Through cancelAll this ends in downloadController.pauseDownload3; cancel ends in
        // cancelDownload3 and awaitResume in waitUntilNotified3.
        cancelAll();
    }

    @Override
    public boolean isBusy() {
        return isPaused();
    }

    @Override
    public void setPaused(boolean paused) {
        // Reaches downloadController.reset, with the paused flag as its argument.
        setWifiOnly(paused);
    }

    @Override
    public void setProgress(int progress) {
        setPriority(progress);
    }

    @Override
    public int getProgress() {
        return getPriority();
    }

    @Override
    public void cancel() {
        pause();
    }

    @Override
    public void awaitResume() {
        clear();
    }

    @Override
    public int getRetryCount() {
        return getActiveCount();
    }

    /**
     * The download queue's duplicate check: the path of a file of this name already in the
     * download storage, or null.
     */
    @Override
    public String fileDetailKey(com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters parameters) {
        // Only the first branch is checked. Its normalized file path is preferred, with the plain
        // path as fallback, and the lookup also uses the branch URI and the item type.
        Path branch = parameters.getListOfBranches().get(0);
        String filePath = branch.getFilePath();
        Path existing = downloadController.findExistingFile(
                filePath != null ? dateAndUrlConverter.normalize(filePath) : branch.getPath(), branch.getUri(), parameters.getTypeOfItem());
        return existing != null ? existing.getPath() : null;
    }

    /**
     * Downloads through uploadFile: the query is copied to this controller's query type, progress
     * is passed on to the queue's callback, and a ModelException comes back as a DvtException with
     * the same code.
     */
    @Override
    public Path downloadItem(boolean flag, TransferProgress progress,
            com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto item,
            final FileTransferTask.TransferCallback<Path> callback, File[] files) throws DvtException, HttpException {
        // Fields not copied here, such as the connection wrapper, keep the new ItemQueryDto's
        // defaults; progressive mode is set inside uploadFile.
        ItemQueryDto query = new ItemQueryDto();
        query.setTypeOfItem(item.getTypeOfItem());
        query.setPath(item.getPath());
        query.setFileName(item.getFileName());
        query.setSize(item.getSize());
        query.setMimeType(item.getMimeType());
        query.setContentToken(item.getContentToken());
        query.setServer(item.getServer());
        query.setShareUid(item.getShareUid());
        query.setTranscodedPath(item.getTranscodedPath());
        query.setScreenHeight(item.getScreenHeight());
        query.setScreenWidth(item.getScreenWidth());
        query.setOnlyPreview(item.isOnlyPreview());
        query.setOriginalLink(item.isOriginalLink());
        query.setForTemporaryCache(item.isForTemporaryCache());
        query.setForceReDownload(item.isForceReDownload());
        final TransferProgress queueProgress = progress;
        // Only handleResult acts: it copies byte counts into the queue's progress when that is an
        // app.transfer.TransferProgress, then reports it to the queue's callback. The other
        // methods do nothing, so isCancelled always answers false and no error is handled here.
        TypedCallback<Path> progressCallback = new TypedCallback<Path>() {
            @Override
            public void handleResult(TransferProgress p) {
                if (queueProgress instanceof app.transfer.TransferProgress) {
                    ((app.transfer.TransferProgress) queueProgress).setBytesTransferred(p.getBytesTransferred());
                    ((app.transfer.TransferProgress) queueProgress).setBytesTotal(p.getTotalBytes());
                }
                callback.onResult(queueProgress);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void setTask(com.bridato.syncdrive.android.model.util.AsyncTask task) {
            }

            @Override
            public void onSuccess(Path result) {
            }

            @Override
            public boolean handleError(Exception e) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        try {
            // uploadFile receives a new DownloadProgress, not the queue's progress object;
            // progress reaches the queue only through handleResult above.
            return uploadFile(flag, new FileDownloader.DownloadProgress(), query, progressCallback, files);
        } catch (ModelException e) {
            // Error codes are kept across the conversion; a FileNotFoundException becomes code
            // err_filenotfound.
            throw new DvtException(e.getCode(), e.getMessage(), e);
        } catch (FileNotFoundException e) {
            throw new DvtException("err_filenotfound", e.getMessage(), e);
        }
    }

    /**
     * The upload queue's duplicate check on the server, once no synced item has the checksum
     * (FileDetailTask's non-local branch): the uploader's content query for that checksum, whose
     * location tells ACCOUNT (already in the account), SAL (content known, answered by challenge)
     * or NONE (to be uploaded).
     */
    @Override
    public ContentQueryResponse queryFileDetail(
            com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters parameters,
            String checksum) throws DvtException {
        // Only the first branch's path and URI go into the content request, together with the
        // checksum.
        Path branch = parameters.getListOfBranches().get(0);
        ContentRequest request = new ContentRequest();
        request.setChecksum(checksum);
        request.setLocalPath(branch.getPath());
        request.setUri(branch.getUri());
        // contentManagerFactory must be assigned before this runs, or it throws
        // NullPointerException. create is called with null.
        return contentManagerFactory.create(null).query(request);
    }

    /**
     * refresh, isDownloaded and finish are not supported and throw UnsupportedOperationException
     * on every call.
     */
    @Override
    public void refresh() {
        throw new UnsupportedOperationException("refresh");
    }

    @Override
    public Boolean isDownloaded(long id) {
        throw new UnsupportedOperationException("isDownloaded");
    }

    @Override
    public void finish() {
        throw new UnsupportedOperationException("finish");
    }
}
