/*
 * Prepares the parts of a content upload over OkHttp: the auth headers, a multipart body for one
 * file, and the upload URL built from the NorneLinManager base URL and user id. The three methods
 * are independent and keep no state between calls. Their results match the parameters of
 * ContentApi.uploadContent.
 */
package app.request4;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBuilder {
    private final Logger logger;
    private final HttpAuthHeaders headerBuilder;
    private final DateConverter stringEncoder;
    private final NorneLinManager urlConfig;

    public RequestBuilder(
            Logger logger,
            HttpAuthHeaders headerBuilder,
            DateConverter stringEncoder,
            NorneLinManager urlConfig
    ) {
        this.logger = logger;
        this.headerBuilder = headerBuilder;
        this.stringEncoder = stringEncoder;
        this.urlConfig = urlConfig;
    }

    /**
     * A new map is made on each call, so a caller that adds entries does not affect later
     * requests.
     */
    public Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headerBuilder.addHeaders(headers, false);
        return headers;
    }

    public MultipartBody buildContentRequest(ContentCreateRequestOkHttp request, int count) throws DvtException {
        // The file name must be non-null, because lastIndexOf on null throws outside the try
        // below.
        String str = request.getFileName();
        int i = str.lastIndexOf('.');
        String suffix;
        // A suffix is taken only when the dot is not first and at least two characters follow it.
        // "a.xml" gives "xml", while ".xml", "a.x" and names without a dot give "".
        if (i > 0 && i < str.length() - 2) {
            suffix = str.substring(i + 1);
        } else {
            suffix = "";
        }
        logger.d("RequestBuilder", "FileBody created");
        // The part name depends on whether the file is XML.
        String type = "files";
        // contentEquals is case-sensitive, so "XML" does not count. Any other suffix, including an
        // empty one, switches the part name to the fixed string.
        if (!suffix.contentEquals("xml")) {
            type = "4b4020b71a4512cd56a9b9bad2073525402017b91ea62d31d37d894da75f5ecf";
        }
        String id = request.getFileName();
        RequestBody body = request.getContentBody();
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // count goes into the "size" form field, and "chunk" is always sent as "true".
            builder.addFormDataPart("size", String.valueOf(count));
            builder.addFormDataPart("chunk", "true");
            logger.d("RequestBuilder", "add part to entity");
            // The part's filename is the encoded file name. An IllegalArgumentException from
            // building the part is rethrown as DvtException("err_url").
            builder.addFormDataPart(type, stringEncoder.encodeFileName(id), body);
            return builder.build();
        } catch (IllegalArgumentException iae) {
            logger.e("RequestBuilder", "IllegalArgumentException due to file name with unknown characters", iae, new Object[0]);
            throw new DvtException("err_url");
        }
    }

    public String buildUrl() {
        // No separator is added before "user/", so the base URL needs its own trailing slash. For
        // example, base B/ and uid u1 give B/user/u1/content.
        return urlConfig.getBaseUrl() + "user/" + urlConfig.getUserUid() + "/content";
    }
}
