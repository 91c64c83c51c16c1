/*
 * Finds synced, non-local image items through the client-sync repository in offset pages, builds a
 * per-file URI for each, and drops any whose URI is in a persisted set of excluded files. The rest
 * are grouped by repository into path batches. Each batch is sent to the file service for width
 * and height, falling back to one request per file when a batch fails. Width and height are then
 * written back as system attributes through two IxvaVio calls per file. Files the backend answers
 * with 404 are added to the excluded set and saved to SharedPreferences. A client sync is
 * requested when at least one file got both attributes.
 */
package app.imagemeta;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType;
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;

import app.asset.ContentSource;
import app.auth6.AuthSession;
import app.clientsync.query.VaultSyncManager;
import app.config4.ConfigManager;
import app.dv.repo.DvFileService;
import javax.inject.Provider;
import app.request3.RequestBuilder;
import app.sync4.ClientSyncRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoDimensionImageReprocessor {
    /**
     * Name of the private SharedPreferences file; the string set under FAILED_FILES_KEY holds URIs
     * built by buildFileUri, so stored entries only match while that URI format stays the same.
     */
    public static final String FAILED_FILE_CACHE_PREFS = "a" + "_FailedFileCache";
    public static final String FAILED_FILES_KEY = FAILED_FILE_CACHE_PREFS + "_key";

    private final Logger mLog;
    private final AuthSession mAuthSession;
    private final DateAndUrlConverter mUrlConfig;
    private final Context context;
    private final Provider<DvFileService> fileMetadataApiProvider;
    private final ConfigManager limits;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final RequestBuilder requestHeaders;
    private final ClientSyncRepository syncClient;
    /**
     * URIs of files the backend reported as not found; loaded at the start of a run, grown during
     * it and written back at the end.
     */
    protected Set<String> excludedFiles;
    /**
     * Set from the provider once per run, just before the metadata requests, and reused for every
     * batch and single-file request of that run.
     */
    private DvFileService fileMetadataApi;
    private final VaultSyncManager syncScheduler;
    /**
     * Shared by acquireRunLock and reprocessNoDimensionImages; plain field with no
     * synchronization.
     */
    private boolean running = false;

    public NoDimensionImageReprocessor(final Context context,
                                       final Logger logger,
                                       Provider<DvFileService> fileMetadataApiProvider,
                                       AuthSession session,
                                       DateAndUrlConverter urlConfig,
                                       ConfigManager limits,
                                       VaultSyncManager syncScheduler,
                                       Provider<IxvaVio> ixvaVioProvider,
                                       RequestBuilder requestHeaders,
                                       ClientSyncRepository syncClient) {
        this.context = context;
        mLog = logger;
        this.fileMetadataApiProvider = fileMetadataApiProvider;
        mAuthSession = session;
        mUrlConfig = urlConfig;
        this.limits = limits;
        this.syncScheduler = syncScheduler;
        this.ixvaVioProvider = ixvaVioProvider;
        this.requestHeaders = requestHeaders;
        this.syncClient = syncClient;
    }

    /**
     * Builds a FILE-type URI from the signed-in user's UID, the repository, parent path and file
     * name, rendered through mUrlConfig. The same form serves as the exclusion key and as the
     * attribute target, so the URIs built for one file in those places must match.
     */
    protected String buildFileUri(final String repository,
                                  final String path,
                                  final String fileName) {

        UriBuilder builder = new UriBuilder(mAuthSession.getUserUid(), repository, path, fileName,
                UriBuilder.UriType.FILE);

        return builder.getUri(mUrlConfig);
    }

    /**
     * Returns false and marks the instance running when no run is marked; returns true, changing
     * nothing, when one already is. A caller should start a run only on false.
     */
    public boolean acquireRunLock() {

        boolean mutex = false;

        if (!running) {

            running = true;

        } else {

            mutex = true;
        }

        return mutex;
    }

    public void reprocessNoDimensionImages() {

        int affectedFiles = 0;

        // Sets the flag itself, so a run started without acquireRunLock still marks the instance
        // busy until the flag is cleared at the end.
        running = true;

        mLog.d("a", "Reprocessing No dimension images started");

        SharedPreferences preferences = context.getSharedPreferences(FAILED_FILE_CACHE_PREFS, Context.MODE_PRIVATE);

        // The set returned by getStringSet is copied before use, because Android does not allow
        // changing the instance it returns; later additions go to the copy.
        final Set<String> excludedFiles_ = preferences.getStringSet(FAILED_FILES_KEY, new HashSet<>());

        excludedFiles = new HashSet<>(excludedFiles_);

        /**
         * Query the DB for files with no system meta data dimensions
         */
        int paging = 1;

        // Maps each repository to a list of batches, each batch holding up to batchSize file
        // paths.
        ListMultimap<String, FileDetailQueryParameters> forReprocessingFiles = ArrayListMultimap.create();

        ArrayList<ClientSyncFolderItem> items;

        int imageCount = 0;

        // Used both as the page size of the local query and as the capacity of each request batch.
        int batchSize = limits.getImageEnrichmentBatchSize();

        /**
         * Use paging, one batch size per page
         */
        do {

            Set<Long> types = new HashSet<Long>();

            // The query is restricted to this single item type value.
            types.add(32L);

            final Field2 widthField = new Field2("width");
            final Matcher widthExists = MediaTypeMatcher.Companion.exists(widthField);
            final Matcher widthGreaterThan0 =
                    new ComparisonMatcher(widthField, 0);
            final Field2 heightField = new Field2("height");
            final Matcher heightExists = MediaTypeMatcher.Companion.exists(heightField);
            final Matcher heightGreaterThan0 =
                    new ComparisonMatcher(heightField, 0);

            Field2 repositoryField = Field2.REPOSITORY;

            // Excludes items whose repository field equals "local".
            MediaTypeMatcher notLocal = new MediaTypeMatcher(repositoryField, "local", StringComparator.NOT_EQUALS);

            final List<Matcher> factors = new ArrayList<>();
            factors.add(widthExists);
            factors.add(widthGreaterThan0);
            factors.add(heightExists);
            factors.add(heightGreaterThan0);

            MediaTypeMatcher anything = new MediaTypeMatcher();

            // The width and height exists and greater-than-zero checks are joined with or, then
            // combined with the non-local check into the query condition.
            Matcher widthHeightAnything = anything.or(factors);

            List<Matcher> matchers = new ArrayList<>();
            matchers.add(widthHeightAnything);
            matchers.add(notLocal);

            Matcher matcher = anything.combine(matchers);

            Set<Sorter> sorters = new HashSet<>();
            // Sorts by repository, then by the alternate timeline date; a fixed order is what lets
            // successive offset pages follow on from one another.
            sorters.add(new Sorter(repositoryField, true, true, 0));
            sorters.add(new Sorter(Field2.TIMELINE_DATE_ALT, true, false, 0));

            // Page n reads batchSize items from offset (n - 1) * batchSize; with batchSize 50,
            // page 3 covers offsets 100 to 149.
            Limit limit = new Limit(batchSize, (paging - 1) * batchSize);

            ContentSource contentSource = syncClient.queryItems(types, sorters, matcher, Matcher.EMPTY, limit);

            List<ClientSyncFolderItem> fileItems = syncClient.toModels(contentSource);

            // Kept outside the loop so the loop condition can stop at the first empty page.
            items = (ArrayList<ClientSyncFolderItem>) fileItems;

            /**
             * Group all received files into a Map per repository
             */
            for (ClientSyncFolderItem modelUt : fileItems) {

                final String repository = modelUt.getRepository();
                final String path = modelUt.getParentPath();
                final String fileName = modelUt.getName();

                // Built for every item but used here only to test exclusion; excluded items are
                // neither batched nor counted.
                final String fileUri = buildFileUri(repository, path, fileName);

                if (!excludedFiles.contains(fileUri)) {

                    mLog.d("a", "queryVaultForNoDimensionImages repo=" + repository);

                    FileDetailQueryParameters batch = null;

                    // The first batch for the repository with fewer than batchSize paths is
                    // filled, otherwise a new one is added. With batchSize 2 and files p1, p2, p3
                    // in one repository, the batches are [p1, p2] and [p3].
                    if (forReprocessingFiles.containsKey(repository)) {

                        Collection<FileDetailQueryParameters> batches = forReprocessingFiles.get(repository);

                        boolean reuseBatch = false;

                        for (FileDetailQueryParameters batch_ : batches) {

                            /**
                             * Reuse the first batch that is not yet full
                             */
                            if (batch_.getListOfBranches().size() < limits.getImageEnrichmentBatchSize()) {

                                batch = batch_;

                                reuseBatch = true;

                                break;
                            }
                        }

                        if (!reuseBatch) {

                            batch = new FileDetailQueryParameters();

                            forReprocessingFiles.put(repository, batch);
                        }

                    } else {

                        batch = new FileDetailQueryParameters();

                        forReprocessingFiles.put(repository, batch);
                    }

                    final Path filePath = new Path(path, fileName);

                    mLog.d("a", "queryVaultForNoDimensionImages found file=".concat(filePath.toString()));

                    // Adds the path to the chosen batch, which sits in the multimap, so it needs
                    // no further put.
                    batch.getListOfBranches().add(filePath);

                    imageCount++;
                }
            }

            // Advances the offset by one page for the next query.
            paging++;

        } while (items.size() > 0);

        // Reports the number of distinct repositories and of files queued across all batches.
        mLog.d("a", "queryVaultForNoDimensionImages ended with ".concat(Integer.toString(forReprocessingFiles.asMap().size()))
                .concat(" repository(ies) found with total ").concat(Integer.toString(imageCount)).concat(" file(s) found"));

        /**
         * Perform a "batched" query to retrieve the "width" and "height" of the files
         */
        fileMetadataApi = fileMetadataApiProvider.get();

        // Collects every node returned by batch or single-file requests; nodes are kept whether or
        // not their width and height are set, and checked in the write phase.
        ArrayList<FileNode> modelsUt = new ArrayList<>();

        for (Map.Entry<String, Collection<FileDetailQueryParameters>> entry : forReprocessingFiles.asMap().entrySet()) {

            /**
             * Batch per repository
             */
            ItemRepositoryQuery repositoryQuery = new ItemRepositoryQuery();

            // The query object only carries the repository name passed to the file service for
            // each batch of this repository.
            repositoryQuery.setName(entry.getKey());

            for (FileDetailQueryParameters batch : entry.getValue()) {

                try {

                    mLog.d("a", "getNoDimensionImagesMetadata batch for repo=" + repositoryQuery.getName()
                            + " files=" + batch.getListOfBranches().toString());

                    // One request per batch returns nodes for its paths; on a ModelException none
                    // of this batch's nodes are kept, and the catch block asks for each path
                    // again.
                    final Collection<FileNode> fileNodes =  fileMetadataApi.findFileNodes(repositoryQuery.getName(), batch.getHeaderXTrans(), batch.getListOfBranches());


                    for (FileNode fileNode : fileNodes) {

                        mLog.d("a", "getNoDimensionImagesMetadata W=" + fileNode.getWidth()
                                + " H=" + fileNode.getHeight());

                        modelsUt.add(fileNode);
                    }


                } catch (ModelException oops) {

                    // The batch error is logged; each path is then asked for on its own so one
                    // failing file does not lose the rest of the batch.
                    mLog.e("a", "getNoDimensionImagesMetadata failed for repo=", repositoryQuery.getName(), oops);

                    /**
                     * Fall back to a "singular" request per file for retrieving "width" and "height"
                     */
                    for (Path fileFromBatch : batch.getListOfBranches()) {

                        // A fresh one-path batch supplies the header value and path list for the
                        // single-file request.
                        final FileDetailQueryParameters individualBatch = new FileDetailQueryParameters();

                        individualBatch.getListOfBranches().add(fileFromBatch);

                        try {

                            mLog.d("a", "getNoDimensionImagesMetadata individual for file=" + fileFromBatch.getPath());

                            final FileNode fileNode = fileMetadataApi.getFileNode(repositoryQuery.getName(), individualBatch.getHeaderXTrans(), individualBatch.getListOfBranches());

                            mLog.d("a", "getNoDimensionImagesMetadata W=" + fileNode.getWidth()
                                    + " H=" + fileNode.getHeight());

                            modelsUt.add(fileNode);

                        } catch (ModelException oops2) {

                            mLog.e("a", "getNoDimensionImagesMetadata failed for file=" + fileFromBatch.getPath(), oops2);

                            try {

                                // The exception code is parsed as an HTTP status; a code that is
                                // not a number is logged and the file stays queued for later runs.
                                final int code = Integer.parseInt(oops2.getCode());

                                /**
                                 * If the backend has returned 404 (file not found), exclude
                                 * this file from the collection of next requests
                                 */
                                if (HttpURLConnection.HTTP_NOT_FOUND == code) {

                                    mLog.d("a", "getNoDimensionImagesMetadata excluding file=" + fileFromBatch.getPath()
                                            + " file not found");

                                    final String repository = repositoryQuery.getName();
                                    // Parent and name are split back out of the path string so the
                                    // rebuilt URI has the same form as the one checked during the
                                    // query.
                                    final String parentPath = Path.retrieveParentFromPath(fileFromBatch.toString());
                                    final String fileName = Path.retrieveFileNameFromPath(fileFromBatch.toString());

                                    final String fileUri = buildFileUri(repository, parentPath, fileName);

                                    // The file is skipped from the next run on, once the set is
                                    // saved below; this run's query is already finished.
                                    excludedFiles.add(fileUri);
                                }


                            } catch (NumberFormatException nfe) {
                                mLog.e("a", "getNoDimensionImagesMetadata failed for file=" + fileFromBatch.getPath(), nfe);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Create the "Width" and "Height" System Meta Data entries of the files
         */
        for (FileNode fileModel : modelsUt) {

            boolean success = false;

            // TextUtils.isEmpty is true for null or "", so nodes lacking either value are only
            // logged and never counted.
            if (!TextUtils.isEmpty(fileModel.getWidth()) && !TextUtils.isEmpty(fileModel.getHeight())) {

                mLog.d("a", "performSystemAttributesCreateOperation for file=".concat(fileModel.toString()));

                // The URL and headers are built once per file and shared by both attribute calls.
                final String url = requestHeaders.buildSystemAttrUrl(limits);
                final Map<String, String> headers = requestHeaders.buildHeaders();
                final String[] uris = new String[] {buildFileUri(fileModel.getRepository(),fileModel.getParentPath().toString(), fileModel.getName())};

                // Two separate calls create the Width and Height attributes for the same
                // one-element URI array; the last argument is the string "false".
                final Call<ResponseBody> call_1 = ixvaVioProvider.get().systemAttrCreate(url, "Width", fileModel.getWidth(),
                        uris, headers, String.valueOf(false));

                final Call<ResponseBody> call_2 = ixvaVioProvider.get().systemAttrCreate(url, "Height", fileModel.getHeight(),
                        uris, headers, String.valueOf(false));

                try {

                    // The calls run one after the other on this thread; if the Width call throws,
                    // the Height call is never executed.
                    final boolean widthOk = call_1.execute().isSuccessful();
                    final boolean heightOk = call_2.execute().isSuccessful();

                    mLog.d("a", "performSystemAttributesCreateOperation completed for file=".concat(fileModel.toString()));

                    // A file counts only when both responses are successful; a failed HTTP status
                    // does not throw, it just leaves this false.
                    success = widthOk && heightOk;

                } catch (Throwable error) {

                    // Any Throwable, including runtime errors, is caught so one file's failure
                    // does not stop the rest of the loop.
                    success = false;

                    final String path2 = fileModel.getParentPath().toString();

                    mLog.e("a", "performSystemAttributeCreateOperation failed for file =".concat(path2), error);

                }

            } else {

                // The warning logs the parent path and the raw width and height values.
                final String path2 = fileModel.getParentPath().toString();

                mLog.w("a", "performSystemAttributeCreateOperation not executed for file = %s width %s height %s",
                        path2, fileModel.getWidth(), fileModel.getHeight());
            }

            // affectedFiles decides below whether a sync is requested.
            if (success) {

                affectedFiles++;
            }
        }

        /**
         * Cache the list of "excluded" files in order to "skip" on the next invocation
         */
        if (excludedFiles.size() > 0) {

            // The stored set is only rewritten when non-empty; it starts from the stored entries
            // and only grows, so earlier exclusions carry over. apply writes asynchronously.
            SharedPreferences sharedPrefs = context.getSharedPreferences(FAILED_FILE_CACHE_PREFS, Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = sharedPrefs.edit();

            edit.putStringSet(FAILED_FILES_KEY, excludedFiles);

            edit.apply();
        }

        /**
         * Trigger "Client Sync" if needed
         */
        if (affectedFiles > 0 && !syncScheduler.isSyncInProgress()) {

            mLog.d("a", "triggerSync");

            // Requested only when at least one file got both attributes and the sync manager
            // reports no sync in progress.
            syncScheduler.sync2(RequestSyncType.DATA_CHANGED);
        }

        // Cleared only when the run reaches its end; until then acquireRunLock keeps returning
        // true.
        running = false;

        mLog.d("a", "Reprocessing No dimension images completed");
    }
}
