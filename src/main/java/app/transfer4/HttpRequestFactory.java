/*
 * Builds HTTP headers, multipart upload bodies, download requests and file URLs for transfers.
 * Header maps start with a client timezone entry computed from the default time zone, then
 * HttpAuthHeaders adds its headers into the same map. The upload body takes its part name and MIME
 * type from the file extension and throws DvtException when the local file is missing. Download
 * requests choose a URL by preview mode and item type, then add conditional and range headers.
 * Session-derived values come from NorneLinManager.
 */
package app.transfer4;

import android.net.Uri;
import android.util.Base64;

import app.download.MediaFileHelper;
import app.httpauth.HttpAuthHeaders;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.HttpRequestData;
import com.minonia.mobilecomponents.android.nornelin.model.MetadataResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import transfer4.NorneLinManager;

import app.feature.FeatureKey;
import app.config4.FeatureManager;

/**
 * This class provides request headers and request bodies for file transfers.
 */
public class HttpRequestFactory
{
    private final Logger logger;
    private final DateConverter appInfo;

    private HttpAuthHeaders headerProvider;
    private NorneLinManager sessionInfo;
    private FeatureManager featureFlags;
    private MediaFileHelper contentRequest;

    public HttpRequestFactory(DateConverter aAppInfo, Logger aLogger, HttpAuthHeaders aHeaderProvider,
                              NorneLinManager aSessionInfo, FeatureManager aFeatureFlags, MediaFileHelper aContentRequest)
    {
        this.appInfo = aAppInfo;
        this.logger = aLogger;
        this.headerProvider = aHeaderProvider;
        this.sessionInfo = aSessionInfo;
        this.featureFlags = aFeatureFlags;
        this.contentRequest = aContentRequest;
    }

    /**
     * Provide timezone.
     *
     * @return timezone header
     */
    private String getTimezoneHeader() {
        // The offset for the current instant includes daylight saving, so the header value can
        // change during the year.
        int milliseconds = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Integer division truncates toward zero: +5:30 (19,800,000 ms) gives 5 and -3:30 gives
        // -3, so half-hour zones lose their minutes.
        int hrs = milliseconds / 3600 / 1000;
        logger.debug("HttpRequestFactory", "milliseconds: %d, hrs: %d", milliseconds, hrs);
        // Negative hours already carry a minus sign, so only non-negative values get a plus: 0
        // gives GMT+0 and -5 gives GMT-5.
        String value = hrs >= 0 ? "GMT+" + hrs : "GMT" + hrs;

        return value;
    }

    public Map<String, String> getHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("X-Vault-Client-Timezone", getTimezoneHeader());

        // Auth headers are added after the timezone entry, so a provider writing the same key
        // would replace it.
        headerProvider.addHeaders(headers, false);

        return headers;
    }

    public Map<String, String> getHybridHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("X-Vault-Client-Timezone", getTimezoneHeader());

        // The keep-alive entry is added only when the feature flag is on; otherwise the result
        // matches getHeaders.
        if (this.featureFlags.isEnabled(new FeatureKey("hybridConnectionType"))) {
            headers.put("nrp#hybrid_keep_alive", "true");
        }

        headerProvider.addHeaders(headers, false);

        return headers;
    }

    public MultipartBody buildUploadBody(
            final FileRequestItemMetadata metadata, MetadataResult result) throws DvtException
    {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // get the extension from original file in order to use to find the correct mime-type
        String extension = "";
        String metadataFileName = metadata.getFileName();
        // An extension counts only when the dot is not the first character and at least two
        // characters follow it: "a.jpg" gives "jpg", but "a.c" and ".png" give none.
        int index = metadataFileName.lastIndexOf('.');
        if ((0 < index) && (index < metadataFileName.length() - 2)) {
            extension = metadataFileName.substring(index + 1);
        }

        String resultFileName = result.getFileName();
        // A valid extension on the result file name overrides the one from the metadata name,
        // which only serves as the fallback.
        index = resultFileName.lastIndexOf('.');
        if ((0 < index) && (index < resultFileName.length() - 2)) {
            extension = resultFileName.substring(index + 1);
        }


        String name;
        String mime;
        // The result file name is treated as a local path, so the existence check runs against the
        // device file system.
        File file = new File(resultFileName);

        if (!file.exists()) {
            logger.debug("HttpRequestFactory", "< createFinalize(): ModelException.ERR_FILE_NOT_FOUND");
            throw new DvtException("err_filenotfound",
                    "File not found: " + file.getAbsolutePath());
        }

        // An "xml" extension gets the fixed part name "files" and the vendor XML type; any other
        // file is named by its checksum.
        if (extension.contentEquals("xml")) {
            name = "files";
            mime = "application/vnd.bridato.dv-1.0+xml";
        } else {
            name = result.getChecksum();
            Uri uri = Uri.fromFile(file);
            mime = sessionInfo.buildDownloadUrl(extension, uri);
        }

        // MediaType.parse returns null for a malformed string, and the body is then built without
        // a content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mime), file);

        // The Base64 of the full path serves as each part's filename. NO_WRAP keeps it free of
        // line breaks inside the header.
        String token = Base64.encodeToString(resultFileName.getBytes(), Base64.NO_WRAP);

        builder.addFormDataPart(name, token, requestBody);

        // check if for a metadata the file content is also required after its upload was finished.
        if( null != metadata.getContentCreateRequest() )
        {
            // The extra part reuses the same MIME type and encoded filename and is also named by
            // the checksum.
            requestBody = contentRequest.buildFinalizeRequestBody( metadata, mime );
            builder.addFormDataPart(result.getChecksum(), token, requestBody );
        }

        return builder.build();
    }

    public HttpRequestData buildDownloadRequest(final FileDetailQueryParameters queryParams, FileCacheInfo cacheInfo, long offset)
    {
        String url = null;

        // Need to check the type of item, whether media item needs to be previewed only
        if (!queryParams.isOnlyPreview()) {
            // Non-preview downloads always use the first branch's content path, so the branch list
            // must not be empty.
            url = queryParams.getListOfBranches().get(0).getContentPath();
        } else {
            // Types are matched as substrings in the order PICTURE, MOVIE, SONG, so a type
            // containing more than one keyword takes the first match.
            if (queryParams.getTypeOfItem().contains("PICTURE")) {
                if (!queryParams.isOriginalLink()) {
                    url = sessionInfo.getLocalPath(queryParams.getContentToken());
                } else {
                    url = queryParams.getListOfBranches().get(0).getContentPath();
                }
            } else if (queryParams.getTypeOfItem().contains("MOVIE")) {
                url = sessionInfo.getMimeType(queryParams.getContentToken());
            } else if (queryParams.getTypeOfItem().contains("SONG")) {
                // Songs prefer the second branch's path when a second branch exists and its path
                // is non-empty; otherwise they use the first branch's content path.
                if ((queryParams.getListOfBranches().size() > 1) && (!queryParams.getListOfBranches().get(1).getPath().isEmpty())) {
                    url = queryParams.getListOfBranches().get(1).getPath();
                } else {
                    url = queryParams.getListOfBranches().get(0).getContentPath();
                }
            } else {
                // Any other preview item takes the first branch's content path.
                url = queryParams.getListOfBranches().get(0).getContentPath();
            }
        }

        logger.debug( "HttpRequestFactory", "\turlRequest = %s", url);
        HttpRequestData request = new HttpRequestData(appInfo, url);
        if (url.contains("/playlist/content?uri=")) {
        }
        request.addHttpHeader("Accept", "application/vnd.bridato.dv-1.24+xml");

        String contentToken = queryParams.getContentToken();
        // Conditional GET headers are added only when the content token is null or empty and cache
        // info is present.
        if ((null == contentToken) || (contentToken.isEmpty())) {
            if (null != cacheInfo) {
                // check if data for HTTP conditional GET is available.
                if ( (!cacheInfo.getEtag().isEmpty()) && (0 == offset) ) {
                    request.addHttpHeader("If-None-Match", cacheInfo.getEtag()); // perform conditional GET.
                }
                if (!cacheInfo.getLastModified().isEmpty()) {
                    request.addHttpHeader("If-Modified-Since", cacheInfo.getLastModified()); // perform conditional GET.
                }
            }
        }

        // perform ranged GET in case there was an offset provided
        logger.debug( "HttpRequestFactory", "offset: %d", offset);
        // An explicit range wins, so start 0 and end 1023 give "bytes=0-1023". Otherwise, a cached
        // file with a non-zero size resumes from the offset, so 4096 gives "bytes=4096-".
        if ( queryParams.isUseRange())
        {
            request.addHttpHeader("Range", "bytes=" + queryParams.getRangeStart() + "-" + queryParams.getRangeEnd()); // perform ranged GET.
        }
        else if ((null != cacheInfo) && (0 != cacheInfo.getFileSize()))
        {
            request.addHttpHeader("Range", "bytes=" + offset + "-"); // perform ranged GET.
        }

        // disable GZIP response compression
        request.setDisableGzip( true );

        return request;
    }

    public String buildFileUrl (String token, String parent, boolean useCommutator)
    {
        // "user/" is appended directly, so the base URL must end with a slash: base B, parent p
        // and token t give B + "user/p/repository/t/file".
        StringBuilder url = new StringBuilder(sessionInfo.getBaseUrl());
        url.append("user/").append(parent).append("/repository/").append(token);
        url.append("/file");

        // The true branch only turns async support off. The false branch turns it on and also asks
        // the server to resolve name conflicts by copying.
        if (useCommutator)
        {
            url.append("?asyncSupported=false");
        } else
            url.append("?conflictSolve=copy&asyncSupported=true");

        return url.toString();
    }
}
