/*
 * Assembles repository URLs, request headers and download request data for file operations. URL
 * and path methods join segments from a ConfigManager passed in on each call, and header methods
 * delegate authentication and timezone entries to the injected RequestHeaderBuilder.
 * createRequestData chooses a download URL from the query, which can be a branch content path, a
 * generated thumbnail or video link, or a second branch path. It then adds Accept, conditional and
 * Range headers based on cached metadata and the resume offset. The delete and move helpers
 * flatten a query's branch list into plain file path strings.
 */
package app.request2;

import android.text.TextUtils;

import app.auth.token.ContentTokenCredentials;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dv.repo.FeatureState;
import app.mediastore.MediaStoreHelper;
import app.network.headers2.RequestHeaderBuilder;
import cache.metadata.CacheEntry;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.android.thumbnails.DvSaltUtil;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.model.HttpRequestData;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.configuration.modules.ApiEndpoint;

import javax.inject.Provider;
import app.recipes.ImageConfig;
import app.recipes.MediaConfig;
import format.Nameable;
import lombok.SneakyThrows;
import mock.provider.Marker;
import text.TextUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileRequestBuilder {
    private static final String TAG = "b";
    /**
     * RANGE and BYTES together form values such as "bytes=0-499" for an explicit range, or
     * "bytes=1024-" for a resume offset of 1024.
     */
    private static final String RANGE = "Range";
    private static final String BYTES = "bytes=";
    /**
     * Compared case-insensitively with the item type in buildBrowseUrl to decide between the
     * folder path and the file resource path.
     */
    private static final String BROWSE_FOLDER = "BROWSE FOLDER";
    /**
     * The next three constants are the names and fixed value of headers that buildVaultHeaders
     * adds.
     */
    private static final String X_EXCLUDE_METADATA = "X-Exclude-Metadata";
    private static final String ALTERNATES = "alternates";
    private static final String X_VAULT_RESPONSE_TRANSFORMATION = "X-Vault-Response-Transformation";

    private final Logger logger;
    /**
     * This is a DateConverter handed to each HttpRequestData. Inside createRequestData,
     * "this.config" refers to it, while a plain "config" refers to the ConfigManager parameter.
     */
    private final DateConverter config;
    private final Provider<FeatureManager> dataProvider;
    private RequestHeaderBuilder headerBuilder;
    private TextUtils2 settings;
    private final LinkBuilder linkBuilder;
    private FeatureState tokenStore;
    private DvSaltUtil saltUtil;
    private Marker pathHelper;


    public FileRequestBuilder(DateConverter config, Logger logger, TextUtils2 settings, LinkBuilder linkBuilder,
                              RequestHeaderBuilder headerBuilder, FeatureState tokenStore,
                              MediaStoreHelper mediaStoreHelper,
                              Marker pathHelper, Provider<FeatureManager> dataProvider, DvSaltUtil saltUtil) {
        this.config = config;
        this.logger = logger;
        this.settings = settings;
        this.linkBuilder = linkBuilder;
        this.headerBuilder = headerBuilder;
        this.tokenStore = tokenStore;
        this.pathHelper = pathHelper;
        this.dataProvider = dataProvider;
        this.saltUtil = saltUtil;
    }

    /**
     * Every branch is stored under the same key, config.getPathParam(), so the map holds at most
     * one entry: the last branch's path. For example, branches "/a" then "/b" give {param: "/b"}.
     * A null or empty list gives an empty map.
     */
    public Map<String, String> buildPathMap(ConfigManager config, List<Path> blist) {
        HashMap<String, String> paths = new HashMap<>();
        if (blist != null && !blist.isEmpty()) {
            for (Path branch : blist) {
                paths.put(config.getPathParam(), branch.getPath());
            }
        }
        return paths;
    }

    public String buildUrl(ConfigManager config, String path, String userId) {
        StringBuilder builder;
        // TextUtils.isEmpty treats both null and "" as empty. In that case the repository segment
        // and the path are left out entirely, and the URL becomes dvUrl + userPath + userId +
        // fileResourcePath.
        if (!TextUtils.isEmpty(path)) {
            builder = new StringBuilder(config.getDvUrl())
                    .append(config.getUserPath())
                    .append(userId)
                    .append(config.getRepositoryPath())
                    .append(path)
                    .append(config.getFileResourcePath());
        } else {
            builder = new StringBuilder(config.getDvUrl())
                    .append(config.getUserPath())
                    .append(userId)
                    .append(config.getFileResourcePath());
        }
        return builder.toString();
    }

    public Map<String, String> buildHeaders() {
        final HashMap<String, String> headers = new HashMap<>();
        // Adds a timezone entry as well as authentication. buildBaseHeaders below differs only in
        // leaving out the timezone entry.
        headerBuilder.addTimezoneHeader(headers);
        headerBuilder.addAuthHeaders(headers, false);
        return headers;
    }

    public Map<String, String> buildBaseHeaders() {
        final HashMap<String, String> headers = new HashMap<>();
        headerBuilder.addAuthHeaders(headers, false);
        return headers;
    }

    /**
     * This method creates the request for the URL related to the asset.
     *
     * @param query the FileDetailQueryParameters to get the list of URL paths.
     * @param config the configuration supplying the header names and values.
     * @param meta metadata of the single asset.
     * @param offset the offset from where the download should start
     * @return the request data to download this asset.
     */
    public HttpRequestData createRequestData(FileDetailQueryParameters query, ConfigManager config,
                                             CacheEntry meta, long offset) {
        String urlRequest = null;
        // Outside preview mode the first branch's content path is always used, so the branch list
        // must contain at least one element.
        if (!query.isOnlyPreview()) {
            urlRequest = query.getListOfBranches().get(0).getContentPath();
        } else {
            // In preview mode, a type matching none of PICTURE, MOVIE or SONG falls back to the
            // first branch's content path.
            if (query.getTypeOfItem().contains("PICTURE")) {
                if (!query.isOriginalLink()) {
                    urlRequest = getThumbnailUrl(query.getContentToken());
                } else {
                    urlRequest = query.getListOfBranches().get(0).getContentPath();
                }
            } else if (query.getTypeOfItem().contains("MOVIE")) {
                urlRequest = getVideoUrl(query.getContentToken());
            } else if (query.getTypeOfItem().contains("SONG")) {
                // A song uses the second branch's getPath(), not getContentPath(), but only when
                // that branch exists and its path is non-empty. Otherwise it uses the first
                // branch's content path.
                if (query.getListOfBranches().size() > 1 && !query.getListOfBranches().get(1).getPath().isEmpty()) {
                    urlRequest = query.getListOfBranches().get(1).getPath();
                } else {
                    urlRequest = query.getListOfBranches().get(0).getContentPath();
                }
            } else {
                urlRequest = query.getListOfBranches().get(0).getContentPath();
            }
        }
        logger.debug(TAG, "\turlRequest = %s", urlRequest);
        HttpRequestData httpData = new HttpRequestData(this.config, urlRequest);
        String acceptHeaderValue;
        // URLs containing the playlist content query get the DV MIME type as their Accept value.
        // All other URLs get the configured default Accept value.
        if (urlRequest.contains("/playlist/content?uri=")) {
            acceptHeaderValue = config.getDvMimeType();
        } else {
            acceptHeaderValue = config.getAcceptValue();
        }
        httpData.addHttpHeader(config.getAcceptHeader(), acceptHeaderValue);
        String contentToken = query.getContentToken();
        // Conditional headers are added only when there is no content token and cached metadata
        // exists. If-None-Match is sent only at offset 0, so a resumed request carries just
        // If-Modified-Since.
        if ((contentToken == null || contentToken.isEmpty()) && meta != null) {
            if (!meta.getEtag().isEmpty()) {
                if (0 == offset) {
                    httpData.addHttpHeader(config.getIfNoneMatchHeader(), meta.getEtag());
                }
            }
            if (!meta.getLastModified().isEmpty()) {
                httpData.addHttpHeader(config.getIfModifiedSinceHeader(), meta.getLastModified());
            }
        }
        logger.debug(TAG, "offset: %d", offset);

        // An explicit range from the query takes precedence. Otherwise, a cached entry with a
        // non-zero file size produces an open-ended range from the offset. With no metadata, or a
        // file size of 0, no Range header is added.
        if (query.isUseRange()) {
            httpData.addHttpHeader(RANGE, BYTES + query.getRangeStart() + "-" + query.getRangeEnd());
        } else if (meta != null && 0 != meta.getFileSize()) {
            httpData.addHttpHeader(RANGE, BYTES + offset + "-");
        }
        httpData.setDisableGzip(true);
        return httpData;
    }

    /**
     * Unlike buildUrl, the base comes from the caller's baseurl, and the URL ends in the
     * copy-operation path: baseurl + userPath + userId + repositoryPath + suffix +
     * copyOperationPath.
     */
    public String buildSuffixUrl(ConfigManager config, String suffix, String userId, String baseurl) {
        return new StringBuilder(baseurl).append(config.getUserPath())
                .append(userId).append(config.getRepositoryPath())
                .append(suffix).append(config.getCopyOperationPath()).toString();
    }

    public String buildBrowseUrl(String path, ConfigManager config, String userId, String rawurl , String typeOfItem){
        StringBuilder browseUrlBuilder = new StringBuilder();
        // When path is null or empty, the repository segment is dropped. The ending is chosen
        // after this step, so both forms get either the folder path or the file resource path.
        if (!TextUtils.isEmpty(path)) {
            browseUrlBuilder.append(rawurl)
                    .append(config.getUserPath())
                    .append(userId)
                    .append(config.getRepositoryPath())
                    .append(path);
        } else {
            browseUrlBuilder.append(rawurl)
                    .append(config.getUserPath())
                    .append(userId);
        }
        if (BROWSE_FOLDER.equalsIgnoreCase(typeOfItem)) {
            browseUrlBuilder.append(config.getFolderPath());
        } else {
            browseUrlBuilder.append(config.getFileResourcePath());
        }
        return browseUrlBuilder.toString();
    }

    /**
     * Follows the same null-or-empty rule as buildUrl, but always starts from dvUrl and ends in
     * the move-operation path instead of the file resource path.
     */
    public String buildRawUrl(String path, ConfigManager config, String userId){
            return !TextUtils.isEmpty(path) ? config.getDvUrl() + config.getUserPath() + userId +
                    config.getRepositoryPath() + path + config.getMoveOperationPath() :
                    config.getDvUrl() + config.getUserPath() + userId + config.getMoveOperationPath();
    }

    public Map<String, String> buildVaultHeaders(String thumbnailConfiguration){
        final Map<String, String> headers = new HashMap<>();
        headerBuilder.addAuthHeaders(headers, false);
        // X-Exclude-Metadata is always set to "alternates". The transformation header is added
        // only when a non-empty configuration is passed in.
        headers.put(X_EXCLUDE_METADATA, ALTERNATES);
        if(thumbnailConfiguration != null && !thumbnailConfiguration.isEmpty()){
            headers.put(X_VAULT_RESPONSE_TRANSFORMATION, thumbnailConfiguration);
        }
        return headers;
    }

    /*
     *  create a list of file paths for the delete operation
     */
    public List<String> getDeletePaths(DeleteQueryParameters aQueryParams) {
        // The helper logs the message and returns a new empty list. A null or empty branch list
        // therefore returns an empty list, and otherwise the list holds each branch's file path in
        // iteration order.
        final List<String> lPathsList = ListLogHelper.newLoggedList(logger, TAG, "add fields to list",
                new Object[0]);
        if (aQueryParams.getListOfBranches() != null && !aQueryParams
                .getListOfBranches().isEmpty()) {
            for (Path lPath : aQueryParams.getListOfBranches()) {
                lPathsList.add(lPath.getFilePath());
            }
        }
        return lPathsList;
    }

    /*
     *  create a list of source file paths for the move operation
     */
    public List<String> getMoveSourcePaths(final QueryParameters aQueryParams) {
        // Same as getDeletePaths, except that each source path is also logged at debug level as it
        // is added.
        final List<String> pathsList = ListLogHelper.newLoggedList(logger, TAG,
                "getMoveSourcePathList - add source path fields to list", new Object[0]);
        if (aQueryParams.getListOfBranches() != null && !aQueryParams
                .getListOfBranches().isEmpty()) {

            for (Path lPath : aQueryParams.getListOfBranches()) {
                final String lSourcePath = lPath.getFilePath();
                logger.debug(TAG, "getMoveSourcePathList - path : %s", lSourcePath);
                pathsList.add(lSourcePath);
            }
        }
        return pathsList;
    }

    @SneakyThrows
    public String getThumbnailUrl(String contentToken) {
        String requestURL;
        if (contentToken == null || contentToken.isEmpty()) {
            throw new ModelException("err_filenotfound");
        }

        // The content token serves both as the credentials and as the image identifier. The URL is
        // rendered with the salt utility's thumbnail configuration for the THUMBNAIL endpoint.
        requestURL = linkBuilder.buildThumbnailUrl(
                new ContentTokenCredentials(contentToken),
                new ImageConfig(contentToken,
                        null,
                        null)).url(saltUtil.getThumbnailConfiguration(),
                ApiEndpoint.THUMBNAIL, null);
        return requestURL;
    }

    @SneakyThrows
    public String getVideoUrl(String contentToken) {
        Nameable salt;
        String requestURL;
        if (contentToken == null || contentToken.isEmpty()) {
            throw new ModelException("err_filenotfound");
        }

        // The video format is always MPEG4. The same value goes into the MediaConfig and into
        // url() for the ALTERNATE endpoint, and the thumbnail configuration is likewise supplied
        // in both places.
        salt = Nameable.MPEG4;
        requestURL = linkBuilder.buildVideoMpeg4Url(
                new ContentTokenCredentials(contentToken),
                new MediaConfig(
                        contentToken,
                        salt,
                        saltUtil.getThumbnailConfiguration())).url(saltUtil.getThumbnailConfiguration(),
                ApiEndpoint.ALTERNATE, salt);
        return requestURL;
    }
}
