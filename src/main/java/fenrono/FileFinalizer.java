/*
 * Asks the server to turn already-sent upload content into file nodes, and maps its HTTP status
 * and error codes to returned nodes or DvtException codes. createFinalizeWithRetry calls
 * attemptCreate, which builds metadata, posts it through executeCreateFinalize and then runs
 * cleanup. A 202 reply hands off to waitForJobFiles, which polls a server job until it ends. The
 * upload parameters from setUploadParams are instance state that each attempt reads once and
 * cleanup then clears. They have to be set again before every call, and a retried attempt runs
 * without them.
 */
package fenrono;

import android.content.Context;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.MetadataResult;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.syncdrive.btcloud.R;

import transfer4.NorneLinManager;
import app.transfer4.HttpRequestFactory;
import app.folder.ErrorResponseParser;
import app.folder.FileMetadataGenerator;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileFinalizer {
    private final Logger log;
    private final Context context;
    private final NorneLinManager settings;
    private final HttpRequestFactory requestFactory;
    private final FileMetadataGenerator metadataBuilder;
    private final ErrorResponseParser responseParser;
    private final ThreadUtils threadUtils;
    private final ServiceUnavailableHandler unavailableHandler;
    private final Provider<IxvaVio> ixvaVioProvider;

    /**
     * Per-upload parameters read by metadata generation. cleanup resets them to false and null
     * after every attempt, whether it succeeds or fails.
     */
    private boolean resumeUpload;
    private String parentKey;
    private String parentId;
    /**
     * Fixed at construction and passed to metadata generation on every attempt.
     */
    private final boolean allowCellular;

    public FileFinalizer(Logger log, Context context, NorneLinManager settings,
            HttpRequestFactory requestFactory, FileMetadataGenerator metadataBuilder,
            ErrorResponseParser errorResponseParser, ThreadUtils threadUtils, ServiceUnavailableHandler unavailableHandler,
            Provider<IxvaVio> ixvaVio,boolean allowCellular) {
        this.log = log;
        this.context = context;
        this.settings = settings;
        this.requestFactory = requestFactory;
        this.metadataBuilder = metadataBuilder;
        this.responseParser = errorResponseParser;
        this.threadUtils = threadUtils;
        this.unavailableHandler = unavailableHandler;
        this.ixvaVioProvider = ixvaVio;
        this.allowCellular = allowCellular;
    }

    /**
     * The URL comes from the repository name and the user uid, and the body from the generated
     * metadata. The finally block runs cleanup even when the request throws, so the metadata's
     * temporary file is removed and the upload parameters are reset on both paths.
     */
    private List<FileNode> attemptCreate(FileRequestItemMetadata fileRequestItemMetadata,
            String uploadFolderSuffix) throws DvtException {
        MetadataResult metadata = metadataBuilder.generateMetadata(fileRequestItemMetadata,
                uploadFolderSuffix, resumeUpload, parentKey, parentId, allowCellular);
        try {
            return executeCreateFinalize(fileRequestItemMetadata.getRepoQuery().getName(),
                    fileRequestItemMetadata.getRepoQuery().getType(),
                    requestFactory.buildFileUrl(fileRequestItemMetadata.getRepoQuery().getName(), settings.getUserUid(), false),
                    requestFactory.buildUploadBody(fileRequestItemMetadata, metadata),
                    requestFactory.getHeaders());
        } finally {
            cleanup(metadata);
        }
    }

    public List<FileNode> createFinalizeWithRetry(FileRequestItemMetadata fileRequestItemMetadata)
            throws DvtException {
        List<FileNode> fileNodes = null;
        int retry = 0;
        // The attempt limit is whatever getReadTimeout() returns. Only "err_folder_full" is
        // retried; any other DvtException propagates at once. For example, a limit of 3 allows
        // three folder-full failures and then throws err_cancel_queue. A limit of zero or less
        // throws err_cancel_queue without making any request.
        while (retry < settings.getReadTimeout()) {
            try {
                int chunkSize = settings.getChunkSize();
                // The folder suffix is built from a string resource only when the chunk size is
                // positive; otherwise it is empty. The chunk size is re-read on every pass.
                String uploadFolderSuffix = chunkSize > 0
                        ? context.getString(R.string.dvt_upload_folder_suffix_format, chunkSize) : "";
                fileNodes = attemptCreate(fileRequestItemMetadata, uploadFolderSuffix);

                // If the server returned nodes but the first one has no checksum, it takes the
                // checksum from the request.
                if (fileNodes != null && !fileNodes.isEmpty() && TextUtils
                        .isEmpty(fileNodes.get(0).getChecksum())) {
                    fileNodes.get(0).setChecksum(fileRequestItemMetadata.getChecksum());
                }
                return fileNodes;
            } catch (DvtException e) {
                if ("err_folder_full".equals(e.getCode())) {
                    // Before the next attempt, stores the current chunk size plus one through
                    // setRetryLimit.
                    settings.setRetryLimit(settings.getChunkSize() + 1);
                    retry++;
                } else {
                    throw e;
                }
            }
        }

        log.error("d", "< createFinalize(): 413, 2310: Hit max number of device folder creates => Cancel queue");
        throw new DvtException("err_cancel_queue", "createFinalize Hit max number of device folder creates => Cancel queue");
    }

    /**
     * Posts one create/finalize request, retried per status code, and returns the server's file
     * nodes. Any outcome that neither returns nodes nor throws a specific code ends in
     * err_generic.
     */
    public List<FileNode> executeCreateFinalize(String repoName, String repoType, String url,
            RequestBody requestBody, Map<String, String> headers) throws DvtException {
        log.debug("d", "> createFinalize()");

        Response<ResponseBody> response = null;

        int retryCount = settings.getErrorCount();
        boolean retry;
        List<FileNode> fileNode = null;

        // Runs getErrorCount() + 1 passes; for example, a count of 2 gives passes i = 0, 1 and 2.
        // Each pass starts with retry false, and a pass that ends with retry still false stops the
        // loop.
        for (int i = 0; i < retryCount + 1; i++) {
            retry = false;

            try {
                // Any exception from building or running the call becomes err_conn with no retry.
                response = ixvaVioProvider.get().createFinalize(url, requestBody, headers).execute();
            } catch (Exception e) {
                log.error("d", "ERR_CONN", e);
                throw new DvtException("err_conn");
            }

            log.debug("d", "response = %s", response != null ? response.code() : "null");

            if (response != null) {
                int responseCode = response.code();

                // Records on every response whether the status counts as a server error.
                settings.setFlag("server 500 error", unavailableHandler.isServerError(responseCode));

                if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String code = responseParser.getErrorCode(response);
                    if (code != null) {
                        if ("1069".equalsIgnoreCase(code)) {
                            log.error("d", " 400 " + "-1069 Either the client specified wrong request-parameters or an internal-error occurred ");
                            throw new DvtException("err_clear_progress_db");
                        }

                        if ("2216".equalsIgnoreCase(code)) {
                            // 2216 and 2206 are retried until the pass index reaches
                            // getBatchSize() - 1. With a batch size of 2, pass 0 retries and pass
                            // 1 throws. With a batch size of 1, the first pass throws.
                            if (settings.getBatchSize() - 1 <= i) {
                                log.error("d", " 400 -2216 File stream sent was invalid, clearing db after 1 retry attempt");
                                throw new DvtException("err_clear_progress_db");
                            }
                        } else if ("2206".equalsIgnoreCase(code)) {
                            if (settings.getBatchSize() - 1 <= i) {
                                log.error("d", " 400 -2206 Covers a range of errors arising from an invalid body when calling, clearing db after 1 retry attempt");
                                throw new DvtException("err_clear_progress_db");
                            }
                        }
                    }
                    // A 400 with any other code, or with no readable code, is retried until the
                    // passes run out.
                    retry = true;
                } else if (HttpsURLConnection.HTTP_ENTITY_TOO_LARGE == responseCode) {
                    String code = responseParser.getErrorCode(response);
                    if (code != null) {
                        if ("2310".equalsIgnoreCase(code)) {
                            log.error("d", "< createFinalize(): 413, 2310: Folder full");
                            throw new DvtException("err_folder_full", "createFinalize got HTTP Status 413 with DV Error Code 2310. Folder is full!");
                        } else if ("2300".equalsIgnoreCase(code)) {
                            log.error("d", "createFinalize(): Got 413, 2300: Quota Full");
                            throw new DvtException("err_user_quota_exceeded", "createFinalize got HTTP Status 413 with DV Error Code 2300. Quota exceeded!");
                        } else {
                            log.error("d", "createFinalize(): Got 413, but 2310 is not found. Not cancelling the queue.");
                            throw new DvtException("err_io", "Got 413 in createFinalize, skipping this item");
                        }
                    } else {
                        log.debug("d", "413: resEntity == null !!!");
                    }
                } else if (HttpsURLConnection.HTTP_FORBIDDEN == responseCode) {
                    String code = responseParser.getErrorCode(response);
                    //Invalid resulting key specified for the file.
                    if ("1078".equalsIgnoreCase(code)) {
                        log.error("d", " 403 - 1078 Invalid resulting key specified for the file");
                        throw new DvtException("err_clear_progress_db");
                    }
                } else if (HttpsURLConnection.HTTP_GONE == responseCode) {
                    String code = responseParser.getErrorCode(response);
                    //Content was deleted for some of the keys.
                    if ("2002".equalsIgnoreCase(code)) {
                        log.error("d", " 410 - 2002 Content was deleted for some of the keys");
                        throw new DvtException("err_clear_progress_db");
                    }
                } else if (HttpsURLConnection.HTTP_NOT_FOUND == responseCode) {
                    String code = responseParser.getErrorCode(response);

                    if (code != null) {
                        //repo not found
                        if ("2100".equalsIgnoreCase(code)) {
                            // Repository creation and retry happen only while getBatchSize() - 1 >
                            // i. After that the pass ends with retry false.
                            if (settings.getBatchSize() - 1 > i) {
                                log.error("d", "repo not found: %s", repoName);
                                ItemRepositoryQuery repoQuery = new ItemRepositoryQuery();
                                repoQuery.setName(repoName);
                                repoQuery.setType(repoType);

                                settings.queryItemRepository(repoQuery);

                                log.error("d", "repo created: %s, retrying operation", repoName);
                                retry = true;
                            }
                        } /*
                           * chunk or content token not found: the pending upload is cleared
                           * from the progress database.
                           */
                        else if ("2113".equalsIgnoreCase(code)) {
                            log.error("d", " 404 - " + "2113 chunk / content tokens not found  ");
                            throw new DvtException("err_clear_progress_db");

                        } else {
                            retry = true;
                        }
                    } else {
                        retry = true;
                    }
                } else if (HttpsURLConnection.HTTP_CONFLICT == responseCode) {
                    String code = responseParser.getErrorCode(response);
                    // For 409, both the back-off base and the retry limit come from settings and
                    // are re-read on each pass.
                    int connectionTimeout = settings.getConnectTimeout();
                    int retryLimitForFileAlreadyExist = settings.getErrorCount();

                    if ("2301".equalsIgnoreCase(code)) {
                        // The pass where i equals getErrorCount() fails this check, so the last
                        // pass never sleeps. Codes other than 2301 also end the loop.
                        if (retryLimitForFileAlreadyExist > i) {
                            // The back-off grows linearly: with a connect timeout of 500, the
                            // waits are 500, 1000 and 1500 ms for passes 0, 1 and 2.
                            int sleepTime = connectionTimeout * (i + 1);
                            log.error("d",
                                    "409 - 2301 before retrying for attempt %d of %d --> sleep for %d millis",
                                    (i + 1), retryLimitForFileAlreadyExist, sleepTime);
                            try {
                                threadUtils.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                log.error("d", "Sleep was interrupted on " + "409/2301 error.", e);
                            }
                            log.info("d", "409 - 2301 retrying for attempt %d", (i + 1));
                            retry = true;
                        } else {
                            retry = false;
                            log.error("d", "409 - 2301 retry attempts over");
                        }
                    }
                } else {
                    // Every other status, including the success codes, is handled here.
                    okhttp3.Response rawResponse = response.raw();
                    // a response taken over by the service-unavailable handler ends as a failure
                    if ((rawResponse == null
                            || !unavailableHandler.handleErrorHeaders(context, rawResponse.code(), rawResponse.headers()))
                            && response.body() != null) {
                        Files files;
                        Job job;

                        try {
                            if (HttpURLConnection.HTTP_CREATED == responseCode
                                    || HttpURLConnection.HTTP_OK == responseCode) {
                                files = responseParser.convertBody(response.body(), Files.class);
                                if (files != null) {
                                    fileNode = files.getFileList();
                                    // Leaving the loop with nodes set skips the err_generic check.
                                    // If Files is null, the pass still ends, because retry is
                                    // false.
                                    break;
                                }
                            } else if (HttpURLConnection.HTTP_ACCEPTED == responseCode) {
                                job = responseParser.convertBody(response.body(), Job.class);
                                // A null result, from a null job or a cancelled job, falls through
                                // to the loop's end and yields err_generic.
                                fileNode = waitForJobFiles(job);
                                if (fileNode != null) {
                                    return fileNode;
                                }
                            }
                        } catch (RuntimeException e) {
                            log.error("d", "< createFinalize(): IOException[2]", e);
                            throw new DvtException("err_io", e.getMessage());
                        }
                    }
                }
                if (!retry) {
                    break;
                }
            } else {
                log.error("d", "< createFinalize(): response == null");
                throw new DvtException("err_conn");
            }
        }

        log.debug("d", "< createFinalize(): %s", fileNode != null ? "ok" : "failed");
        // Reached when the passes ran out, a retryable code stopped being retried, or an unhandled
        // status came back.
        if (fileNode == null) {
            throw new DvtException("err_generic", "fileNode==null");
        }
        return fileNode;
    }

    /**
     * The file deletion result is only logged, so a file that cannot be deleted does not fail the
     * upload.
     */
    public void cleanup(MetadataResult metadata) {
        if (!TextUtils.isEmpty(metadata.getFileName())) {
            boolean result = new File(metadata.getFileName()).delete();
            log.debug("d",
                      "createFinalize, removed: %b, file: %s",
                      result,
                      metadata.getFileName());
        }
        resumeUpload = false;
        parentKey = null;
        parentId = null;
    }

    /**
     * Has to be called before each create, because every attempt clears these values.
     */
    public void setUploadParams(boolean resumeUpload, String parentKey, String parentId) {
        this.resumeUpload = resumeUpload;
        this.parentKey = parentKey;
        this.parentId = parentId;
    }

    /**
     * Polls a server-side create job until it reports success, error or cancellation. Returns its
     * file nodes, or null for a null job or a cancelled job.
     */
    public List<FileNode> waitForJobFiles(Job job) throws DvtException {
        if (job == null) {
            log.error("d", "RemoteFileManagerImpl, createFinalize()'s parser.parse() returned NULL!!!");
        }

        List<FileNode> nodes = null;

        if (job != null) {
            String jobUid = job.getUid(), status = null;

            // Makes at most getRetryDelay() polls and stops early as soon as nodes are set.
            for (int i = 0; i < settings.getRetryDelay() && nodes == null; ++i) {
                Job tmp = null;
                String userId = settings.getUserUid();
                Response<Job> response;

                try {
                    // Queries the job endpoint under the user's path, using hybrid headers and the
                    // current job uid.
                    response = ixvaVioProvider.get().getJobDetails(
                            settings.getBaseUrl() + "user/" + userId + "/job", requestFactory.getHybridHeaders(), jobUid).execute();
                } catch (Exception e) {
                    throw new DvtException("err_io", e.getMessage());
                }

                if (response != null) {
                    int responseCode = response.code();
                    if (HttpsURLConnection.HTTP_OK != responseCode) {
                        // Any status other than 200 throws with that status code.
                        throw new DvtException(responseCode);
                    }

                    tmp = response.body();
                }

                // The uid from each reply replaces the one used for the next poll.
                jobUid = tmp.getUid();
                status = tmp.getStatus();

                log.verbose("d", "Job(%s) Status: %s", jobUid, status);

                if ("scheduled".equals(status) || "running".equals(status)) {
                    try {
                        // The wait between polls is taken from getLastSyncTime(). An interrupt
                        // keeps the interrupted status and ends the polling.
                        threadUtils.sleep(settings.getLastSyncTime());
                    } catch (InterruptedException e) {
                        log.error("d","sleep between file create job status polling has been interrupted", e);
                        // After an interrupt, the loop ends with status still scheduled or
                        // running. The check after the loop then throws err_io.
                        Thread.currentThread().interrupt();
                        break;
                    }
                } else if ("success".equals(status)) {
                    nodes = tmp.getFileNodes();
                } else if ("error".equals(status)) {
                    throw new DvtException("File create job failed");
                } else if ("cancelled".equals(status)) {
                    // job was cancelled, exit
                    break;
                } else {
                    throw new DvtException("err_generic", "unknown error job status: " + status);
                }
            }

            // For example, with getRetryDelay() of 5 and a job still running after five polls,
            // err_io is thrown and includes the last status.
            if (nodes == null && !"cancelled".equals(status)) {
                throw new DvtException("err_io", String.format(Locale.ENGLISH,
                                                               "file create job did not succeed after %d retries, status=%s", settings.getRetryDelay(), status));
            }
        }

        return nodes;
    }
}
