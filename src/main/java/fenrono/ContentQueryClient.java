/*
 * Client for a content-query challenge exchange, made of synchronous Retrofit calls through an
 * IxvaVio that is resolved afresh for each request. buildQueryUrl composes the endpoint from
 * NorneLinManager's base URL and user id. queryChallenge2 sends a request checksum and returns the
 * server's challenge. queryChallengeDetails answers a ContentChallenge by hashing its token joined
 * with a digest of the challenged byte range of a media file, wrapping that hash in XML and
 * sending it. Both network methods pass each response to ServiceUnavailableHandler and turn a
 * handled response into a DvtException carrying the HTTP code.
 */
package fenrono;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.ContentChallenge;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeDetails;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeResponse;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentRequest;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;

import app.folder.FileHasher;
import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.xmlpull.v1.XmlSerializer;

import retrofit2.Call;
import retrofit2.Response;

public class ContentQueryClient
{
    /**
     * Used to digest a byte range of the media and to produce the SHA-256 hex answer in
     * queryChallengeDetails.
     */
    private final FileHasher session;

    /**
     * Asked for a new header map before every request.
     */
    private final HttpAuthHeaders headerProvider;

    /**
     * Resolved on each request, so every call uses whatever IxvaVio the provider supplies at that
     * moment.
     */
    private final javax.inject.Provider<IxvaVio> ixvaVioProvider;

    private final Logger logger;

    private final Context context;

    /**
     * Supplies the base URL and user id that buildQueryUrl joins into every endpoint.
     */
    private final NorneLinManager settings;

    private final ServiceUnavailableHandler unavailableHandler;

    public ContentQueryClient(Logger logger, Context context, FileHasher session, HttpAuthHeaders headerProvider, javax.inject.Provider<IxvaVio> ixvaVioProvider, NorneLinManager settings, ServiceUnavailableHandler unavailableHandler)
    {
        this.logger = logger;
        this.context = context;
        this.session = session;
        this.headerProvider = headerProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.settings = settings;
        this.unavailableHandler = unavailableHandler;
    }

    /**
     * No slash is inserted after the base URL, so it must end with one. Example: base "B/" and uid
     * 42 give "B/user/42/content/query"; a non-null argument "/response" is appended as is, giving
     * ".../content/query/response".
     */
    public String buildQueryUrl(String response)
    {
        StringBuilder url = new StringBuilder();
        url.append(settings.getBaseUrl());
        url.append("user/");
        url.append(settings.getUserUid());
        url.append("/");
        url.append("content");
        url.append("/");
        url.append("query");

        if (response != null)
        {
            url.append(response);
        }

        return url.toString();
    }


    /**
     * Sends the request's checksum to the bare query URL. IOException from execute propagates
     * unchanged here, while queryChallengeDetails wraps it as err_io. The returned body can be
     * null, since Retrofit leaves body() null for non-2xx responses.
     */
    public QueryChallengeResponse queryChallenge2(ContentRequest request) throws DvtException, IOException
    {
        QueryChallengeResponse queryChallengeResponse;
        Map<String, String> headers = headerProvider.createHeaders();
        String url = buildQueryUrl(null);

        Call<QueryChallengeResponse> body = ixvaVioProvider.get().queryChallenge(url, headers, request.getChecksum());
        Response<QueryChallengeResponse> restResponse = body.execute();
        queryChallengeResponse = restResponse.body();
        int httpCode = restResponse.code();
        // The handler sees every response; when it reports the response handled, the body read
        // above is discarded and the status code is thrown instead.
        boolean handled = unavailableHandler.handleResponse(context, restResponse);

        if (handled)
        {
            throw new DvtException(httpCode);
        }
        return queryChallengeResponse;
    }

    /**
     * Steps run in order: digest the challenged media range, prefix the token's UTF-8 bytes,
     * hex-encode a SHA-256 of the result, wrap it in XML, then send it to the query URL with
     * "/response" appended.
     */
    public QueryChallengeDetails queryChallengeDetails(String encoding, Uri mediaUri, ContentChallenge challenge) throws DvtException
    {
        logger.debug("c", "queryChallengeDetail()");
        String challengeDetailUrl = buildQueryUrl("/response");

        // Digests challenge.getLength() bytes from challenge.getOffset() of the media, using the
        // encoding argument; a null digest is rejected as err_illegalargument.
        byte[] digest = session.digestFile(encoding, mediaUri, challenge.getOffset(), challenge.getLength());

        if (digest == null)
        {
            throw new DvtException("err_illegalargument");
        }
        byte[] tokenBytes = null;
        String token = challenge.getToken();
        // UTF-8 is a charset every Java platform must support, so this catch only logs; the null
        // check after it still turns a missing result into err_illegalargument.
        try
        {
            tokenBytes = token.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            logger.error("c", e.getMessage(), e, new Object[0]);
        }
        if (tokenBytes == null)
        {
            throw new DvtException("err_illegalargument");
        }

        // Token bytes first, then the digest. For example, a 3-byte token and a 32-byte digest
        // give a 35-byte array, with the token at 0–2 and the digest at 3–34.
        byte[] chunk = new byte[tokenBytes.length + digest.length];
        System.arraycopy(tokenBytes, 0, chunk, 0, tokenBytes.length);
        System.arraycopy(digest, 0, chunk, tokenBytes.length, digest.length);

        String response = session.sha256Hex(chunk);

        // A null or empty hex string is rejected before any XML is built.
        if (TextUtils.isEmpty(response))
        {
            throw new DvtException("err_illegalargument");
        }

        // Writes a contentChallengeResponses root with three namespace attributes and a single
        // contentChallengeResponse child holding the hash and the original token.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag("", "contentChallengeResponses");
            serializer.attribute("", "xmlns", "http://dv.bridato.com/ns/1.0");
            serializer.attribute("", "xmlns:a", "http://alternate.bridato.com/ns/1.0");
            serializer.attribute("", "xmlns:dvi", "http://internal.dv.bridato.com/ns/1.0");
            serializer.startTag("", "contentChallengeResponse");
            serializer.attribute("", "response", response);
            serializer.attribute("", "token", challenge.getToken());
            serializer.endTag("", "contentChallengeResponse");
            serializer.endTag("", "contentChallengeResponses");
            serializer.endDocument();
        }
        catch (IllegalArgumentException | IllegalStateException e)
        {
            // Serializer misuse maps to err_illegalargument and write failures to err_io; both
            // keep the message and cause.
            throw new DvtException("err_illegalargument", e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new DvtException("err_io", e.getMessage(), e);
        }
        finally
        {
            // Closing a StringWriter has no effect on its buffer, so writer.toString() below still
            // returns the whole document.
            IoUtils.closeQuietly(writer);
        }

        try
        {
            // The XML goes out under a vendor-specific media type; because that type names no
            // charset, OkHttp encodes the string as UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/vnd.bridato.dv-1.0+xml"), writer.toString());

            Map<String, String> headers = headerProvider.createHeaders();
            Call<QueryChallengeDetails> body =
                    ixvaVioProvider.get().queryChallengeDetail(challengeDetailUrl, headers, requestBody);

            Response<QueryChallengeDetails> restResponse = body.execute();
            // Same rule as queryChallenge2: a handled response throws with its HTTP code;
            // otherwise the possibly null body is returned.
            boolean handled = unavailableHandler.handleResponse(context, restResponse);
            if (handled)
            {
                int httpCode = restResponse.code();
                throw new DvtException(httpCode);
            }

            QueryChallengeDetails queryChallengeDetails = restResponse.body();

            return queryChallengeDetails;
        }
        catch (IOException e)
        {
            // Network failures from execute leave this method as err_io.
            throw new DvtException("err_io", e.getMessage(), e);
        }
    }

}
