/*
 * Reads, downloads and deletes files on a remote service through Retrofit calls from an injected
 * IxvaVio provider, and forwards upload-creation requests to an UploadService. Metadata lookups
 * build the URL, vault headers and path map with FileRequestBuilder, run the call synchronously,
 * require HTTP 200, and parse the body's XML into FileNode objects. Content download reads the
 * response headers into inherited etag and lastModified fields and into the caller's CacheEntry.
 * Failures of I/O, HTTP status or parsing are turned into ModelException, carrying either an error
 * key or the status code. DvFileRepositoryFactory builds instances, taking the TransportCallback
 * per call and everything else from injection.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.network.interfaces.generic.HttpApi;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.network.IxvaVioConfiguration;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.HttpRequestData;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.auth6.AuthSession;
import cache.metadata.CacheEntry;
import app.config4.ConfigManager;
import app.feature.FeatureManager;
import app.network.headers2.RequestHeaderBuilder;
import app.transfer4.HttpRequestFactory;
import app.httpauth.HttpAuthHeaders;
import app.download.MediaFileHelper;
import app.factory.presenter.FileNodeParserFactory;
import app.dv.repo.DvFileService;
import app.request2.FileRequestBuilder;
import app.io3.FileInputStreamFactory;
import transfer4.NorneLinManager;
import app.upload.content.ContentManagerFactory;
import app.upload.content.ResumableUploader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Response;

@AutoFactory(allowSubclasses = true)
public class DvFileRepository extends ResumableUploader implements DvFileService {
    /**
     * The log tag is the interface's simple name, so messages from this class are tagged with the
     * service name rather than this class name.
     */
    public static final String TAG2 = DvFileService.class.getSimpleName();
    private final ConfigManager config;
    private final AuthSession userSession;
    private final javax.inject.Provider<HttpApi> httpApiProvider;
    /**
     * Default source of IxvaVio instances; getFileContentInfo uses it only when the query carries
     * no provider of its own.
     */
    private final javax.inject.Provider<IxvaVio> ixvaVioProvider2;
    private final FileRequestBuilder requestBuilder;
    private final FileNodeParserFactory fileListParser;
    private final RequestHeaderBuilder headerBuilder;
    /**
     * Supplies the token placed in delete headers by deleteFile.
     */
    private final javax.inject.Provider<String> tokenProvider;
    /**
     * The same provider is also handed to the superclass; this copy serves queryUploadFiles.
     */
    private final javax.inject.Provider<UploadService> uploadServiceProvider2;


    public DvFileRepository(@Provided Logger logger,
                            @Provided ConfigManager config,
                            @Provided AuthSession userSessionList,
                            @Provided javax.inject.Provider<ContentManagerFactory> dvService,
                            @Provided FileRequestBuilder requestBuilder,
                            @Provided FileNodeParserFactory fileListParser,
                            @Provided ThreadUtils threadUtils,
                            @Provided javax.inject.Provider<IxvaVio> ixvaVioProvider2,
                            TransportCallback callback,
                            @Provided javax.inject.Provider<HttpApi> httpApiProvider,
                            @Provided RequestHeaderBuilder headerBuilder,
                            @Provided javax.inject.Provider<NorneLinManager> sessionProvider,
                            @Provided javax.inject.Provider<String> tokenProvider,
                            @Provided MediaFileHelper mediaFileHelper,
                            @Provided FileInputStreamFactory transferProvider,
                            @Provided javax.inject.Provider<HttpAuthHeaders> callbackProvider,
                            @Provided javax.inject.Provider<HttpRequestFactory> queueProvider,
                            @Provided javax.inject.Provider<UploadService> uploadServiceProvider,
                            @Provided FeatureManager retryPolicyProvider) {

        // The superclass receives the logger, and the methods below log through its inherited
        // logger field.
        super(logger, dvService, threadUtils, ixvaVioProvider2, callback, sessionProvider, mediaFileHelper, transferProvider, queueProvider, callbackProvider, uploadServiceProvider,
                retryPolicyProvider);
        this.config = config;
        this.userSession = userSessionList;
        this.fileListParser = fileListParser;
        this.requestBuilder = requestBuilder;
        this.ixvaVioProvider2 = ixvaVioProvider2;
        this.headerBuilder = headerBuilder;
        this.httpApiProvider = httpApiProvider;
        this.tokenProvider = tokenProvider;
        this.uploadServiceProvider2 = uploadServiceProvider;
    }

    /**
     * Delegates directly to UploadService; a fresh get() is made per call, and a DvtException
     * passes through unwrapped rather than becoming a ModelException.
     */
    public List<FileNode> queryUploadFiles(String repositoryName, String url, String vaultId, RequestBody body, Map<String, String> headers) throws DvtException {
        return uploadServiceProvider2.get().createFileUnderRepository(repositoryName, url, vaultId, body, headers);
    }

    /**
     * Looks up several paths in one GET and returns the whole parsed list, which may be empty, or
     * null when there is no response body.
     */
    @Override
    public List<FileNode> findFileNodes(String baseUrl, String vaultId, List<Path> files) throws ModelException {
        // verify user session is alive
        userSession.isAuthenticated();
        String userUid = userSession.getUserUid();

        Response<ResponseBody> response = null;
        try {
            // execute() blocks the calling thread until the server answers or an IOException is
            // thrown.
            response = ixvaVioProvider2.get().getFile(requestBuilder.buildUrl(config, baseUrl, userUid),
                    requestBuilder.buildVaultHeaders(vaultId), requestBuilder.buildPathMap(config, files)).execute();
        } catch (IOException e) {
            logger.error(TAG2, "getMultiple exception  = %s", e.getMessage());
            // Unlike getFileContentInfo, the IOException is not attached as a cause, only its
            // message.
            throw new ModelException("err_io", e.getMessage());
        }
        if (response != null) {
            int responseCode = response.code();
            // Only 200 is accepted; a 206 or 304, for example, throws a ModelException carrying
            // that code.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                throw new ModelException(responseCode);
            }
        }
        ArrayList<FileNode> fileNodeList = null;
        if (response != null && response.body() != null) {
            try {
                // The parser reads straight from the response body stream, and its
                // XmlPullParserException is mapped to the "err_xml" key below.
                fileNodeList = fileListParser.create(response.body().byteStream()).parseFileNodes();
            } catch (IOException e) {
                logger.error(TAG2, "getMultiple exception= %s", e.getMessage());
                throw new ModelException("err_io", e.getMessage());
            } catch (XmlPullParserException e) {
                logger.error(TAG2, "getMultiple exception= %s", e.getMessage());
                throw new ModelException("err_xml", e.getMessage());
            }
        }
        return fileNodeList;
    }

    /**
     * Uses this instance's own IxvaVio and token providers, the session's user uid and the
     * configured DV URL as the repository parameter.
     */
    @Override
    public void deleteFile(RepositoryInfo repositoryInfo, DeleteQueryParameters params, String baseUrl) throws ModelException {
        deleteFilesFromRepo(this.ixvaVioProvider2, this.tokenProvider, userSession.getUserUid(), config.getDvUrl(), repositoryInfo, params, baseUrl);
    }

    /**
     * Sends every delete path in one call. A 404 becomes "err_filenotfound" and any other non-200
     * becomes "err_generic". A 200 carrying an X-ERROR-CODE header still counts as success and is
     * only logged.
     */
    @Override
    public void deleteFilesFromRepo(javax.inject.Provider<IxvaVio> ixvaVioProvider, javax.inject.Provider<String> tokenProvider, String userUid,
                                    String repositoryParam, RepositoryInfo repositoryInfo, DeleteQueryParameters params,
                                    String baseUrl) throws ModelException {
        logger.debug(TAG2, "delete by POST - no need for batching...");
        // The URL combines the repository name, user uid, repository parameter and base URL, so
        // the same paths can target different repositories.
        String url = requestBuilder.buildBrowseUrl(repositoryInfo.getRepositoryName(), config, userUid, repositoryParam, baseUrl);
        // Headers are built from the tokenProvider argument, not from the field of the same name.
        Map<String, String> deleteHeaders = this.headerBuilder.buildDeleteHeaders(tokenProvider.get());
        // get batch or an array of delete paths
        List<String> stringFilePaths = requestBuilder.getDeletePaths(params);
        // The purge flag travels as the string "true" or "false".
        Call<ResponseBody> deleteFileCall = ixvaVioProvider.get().delete(url, deleteHeaders, stringFilePaths, String.valueOf(params.isPurge()), true);
        try {
            Response<ResponseBody> response = deleteFileCall.execute();
            if (response == null) {
                throw new ModelException("err_generic");
            }
            int responseCode = response.code();
            logger.debug(TAG2, "response = %s", responseCode);
            if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
                throw new ModelException("err_filenotfound");
            } else if (HttpURLConnection.HTTP_OK != responseCode) {
                throw new ModelException("err_generic");
            }
            // When the header is present the paths are joined only to build the log line; no
            // exception is raised.
            if (response.headers().get("X-ERROR-CODE") != null) {
                StringBuilder paths = new StringBuilder();
                for (String path : stringFilePaths) {
                    paths.append(path).append(",");
                }
                // Trims the trailing comma: for paths a and b the builder holds "a,b,", the last
                // comma is at index 3 with length 4, so it becomes "a,b". For an empty path list
                // lastIndexOf returns -1 and nothing is removed. A single empty path leaves "," at
                // index 0, which the > 0 test also keeps.
                int lastSeparator = paths.lastIndexOf(",");
                if (lastSeparator > 0 && lastSeparator == paths.length() - 1) {
                    paths.deleteCharAt(paths.length() - 1);
                }
                logger.debug(TAG2, "One or more files were already deleted from other device: %s", paths.toString());
            }

        } catch (IOException e) {
            // Only IOException from execute is converted here; the ModelExceptions thrown inside
            // the try pass through unchanged.
            throw new ModelException("err_io", e.getMessage());
        }
    }

    /**
     * Returns null when the branch list is null or empty, or when the server answers 304.
     * Otherwise it returns a FileContentInfo wrapping the still-open response body stream, which
     * this method does not close. The caller's CacheEntry is updated only in that case.
     */
    @Override
    public FileContentInfo getFileContentInfo(FileDetailQueryParameters queryDto, CacheEntry cacheEntry, long fileOffset) throws ModelException {

        // verify user session is alive
        userSession.isAuthenticated();

        // A null branch list counts as zero paths, so the request is skipped below.
        int numPaths = queryDto.getListOfBranches() != null ? queryDto.getListOfBranches().size() : 0;

        logger.debug(TAG2, "> getContent(file=%s)", queryDto);

        FileContentInfo fileContentInfo = null;
        List<Path> branches = queryDto.getListOfBranches();
        if (branches != null && numPaths > 0) {
            // Request data is derived from the query, config, cache entry and byte offset; its URL
            // is the one called, and the request headers are built from it.
            HttpRequestData requestData = requestBuilder.createRequestData(queryDto, config, cacheEntry, fileOffset);
            IxvaVioConfiguration connectionWrapper = queryDto.getConnectionWrapper();
            // A share token is set only when the query's connection wrapper supplies a token
            // provider; otherwise the request keeps whatever createRequestData put there.
            javax.inject.Provider<String> pr = (connectionWrapper != null) ? connectionWrapper.getTokenProvider() : null;
            if (pr != null) {
                requestData.setShareToken(pr.get());
            }
            Map<String, String> params = new HashMap<>();
            // Thumbnail size parameters are sent only when both are positive: for example, tw=200
            // with th=0 sends neither.
            if (queryDto.getTw() > 0 && queryDto.getTh() > 0) {
                params.put(config.getThumbWidthParam(), String.valueOf(queryDto.getTw()));
                params.put(config.getThumbHeightParam(), String.valueOf(queryDto.getTh()));
            }
            // A wrapper without its own provider, or no wrapper at all, falls back to this
            // instance's default provider.
            javax.inject.Provider<IxvaVio> ixvaVioProvider = (connectionWrapper != null) ? connectionWrapper.getIxvaVioProvider() : null;
            if (ixvaVioProvider == null) {
                ixvaVioProvider = this.ixvaVioProvider2;
            }
            Call<ResponseBody> downloadFileCall = ixvaVioProvider.get().getFileContent(requestData.getUrl(), headerBuilder.buildRequestHeaders(requestData), params);
            Response<ResponseBody> response = null;
            try {
                response = downloadFileCall.execute();
            } catch (IOException e) {
                throw new ModelException("err_io", e.getMessage(), e);
            }
            int responseCode = response.code();
            // 200, 206 and 304 are accepted; any other code, for example 416, throws with that
            // code and the request URL in the message.
            if (HttpURLConnection.HTTP_OK != responseCode && HttpURLConnection.HTTP_NOT_MODIFIED != responseCode && HttpURLConnection.HTTP_PARTIAL != responseCode) {
                logger.debug(TAG2, "ModelException will be thrown, becuase getResponseCode: %d", responseCode);
                throw new ModelException(responseCode, "getContent for url " + requestData.getUrl() + "failed");
            }
            // For 304 nothing below runs, so fileContentInfo stays null and the cache entry and
            // etag fields are left as they were.
            if (HttpURLConnection.HTTP_NOT_MODIFIED != responseCode) {
                long contentLength = 0L;
                Headers headers = response.headers();
                String filename = "";
                String contentType = "";
                boolean isChunked = false;
                etag = "";
                lastModified = "";
                // Header names are matched case-insensitively, and a repeated header overwrites
                // the value taken earlier in the loop. Filename, type, length and
                // transfer-encoding names come from config.
                for (int i = 0; i < headers.size(); i++) {
                    String headerName = headers.name(i);
                    String headerValue = headers.value(i);
                    if ("etag".equalsIgnoreCase(headerName)) {
                        // etag and lastModified are inherited fields, cleared before this loop so
                        // that only this response's headers are stored.
                        etag = headerValue;
                    } else if ("last-modified"
                            .equalsIgnoreCase(headerName)) {
                        lastModified = headerValue;
                    } else if (headerName.equalsIgnoreCase(config.getFilenameParam())) {
                        filename = headerValue;
                    } else if (headerName.equalsIgnoreCase(config.getContentTypeHeader())) {
                        contentType = headerValue;
                    } else if (headerName.equalsIgnoreCase(config.getContentLengthHeader())) {
                        if (headerValue != null) {
                            String contentLengthStr = headerValue;
                            // The offset is added so the recorded size covers the whole file: a
                            // read starting at 1000 with Content-Length 500 records 1500. A
                            // non-numeric value throws NumberFormatException, which is not caught
                            // here.
                            contentLength = fileOffset + Long.valueOf(contentLengthStr);
                        }
                    } else if (headerName.equalsIgnoreCase(config.getTransferEncodingHeader())) {
                        if (headerValue != null) {
                            // Only a value equal to "chunked", ignoring case, sets the flag; a
                            // list such as "gzip, chunked" leaves it false.
                            isChunked = "chunked".equals(headerValue.toLowerCase());
                        }
                    }
                }
                // An accepted non-304 response without a body is reported as "err_generic" instead
                // of returning null.
                if (response.body() != null) {
                    ContentType cType = new ContentType(contentType, contentLength);
                    cType.setChunked(isChunked);
                    fileContentInfo = new FileContentInfo(filename, cType);
                    fileContentInfo.setStream(response.body().byteStream());
                    // The cache entry records this response's etag and last-modified, the first
                    // branch's path as its name, and the offset-adjusted length.
                    cacheEntry.setEtag(etag);
                    cacheEntry.setLastModified(lastModified);
                    cacheEntry.setFileName(queryDto.getListOfBranches().get(0).getFilePath());
                    cacheEntry.setFileSize(contentLength);
                } else {
                    throw new ModelException("err_generic");
                }
            }
        }
        logger.debug(TAG2, "< getContent(): ok");
        return fileContentInfo;
    }

    /**
     * Same request and status handling as findFileNodes, but only the first parsed node is kept.
     */
    @Override
    public FileNode getFileNode(String baseUrl, String vaultId, List<Path> paths) throws ModelException {
        // verify user session is alive
        userSession.isAuthenticated();
        String userUid = userSession.getUserUid();

        Response<ResponseBody> response = null;
        try {
            response = ixvaVioProvider2.get().getFile(requestBuilder.buildUrl(config, baseUrl, userUid),
                    requestBuilder.buildVaultHeaders(vaultId), requestBuilder.buildPathMap(config, paths)).execute();
        } catch (IOException e) {
            throw new ModelException("err_io", e.getMessage());
        }
        if (response != null) {
            int responseCode = response.code();
            if (HttpURLConnection.HTTP_OK != responseCode) {
                throw new ModelException(responseCode);
            }
        }
        FileNode fileNode = null;
        if (response != null && response.body() != null) {
            try {
                ArrayList<FileNode> nodeList = fileListParser.create(response.body().byteStream()).parseFileNodes();

                // An empty result list leaves fileNode null, so a missing node and a missing body
                // both return null.
                if (!nodeList.isEmpty()) {
                    fileNode = nodeList.get(0);
                }
            } catch (IOException e) {
                throw new ModelException("err_io", e.getMessage());
            } catch (XmlPullParserException e) {
                throw new ModelException("err_xml", e.getMessage());
            }
        }
        return fileNode;
    }
}
