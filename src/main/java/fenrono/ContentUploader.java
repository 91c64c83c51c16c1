/*
 * Uploads one content chunk as a multipart request through IxvaVio, making at most
 * NorneLinManager.getBatchSize() attempts. Each attempt rebuilds body, URL and headers from
 * RequestBuilder and resolves IxvaVio anew, then sorts the response code: 201 reports progress and
 * ends the loop, 400 with error code "2216" and 403 retry, 404 throws, 200 clears the settings
 * queue and throws, and other codes go to ServiceUnavailableHandler and return. Pause and cancel
 * are volatile flags, so writes from another thread are seen by a running upload; paused is
 * checked at the start of each attempt and cancelled after each response.
 */
package fenrono;

import android.content.Context;


import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;

import app.folder.ErrorResponseParser;
import app.request4.RequestBuilder;
import transfer4.NorneLinManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class ContentUploader
{
    private final Logger logger;
    private final Context context;
    private final javax.inject.Provider<IxvaVio> ixvaVioProvider;
    private final RequestBuilder chunkRequestFactory;
    private final ServiceUnavailableHandler unavailableHandler;
    private final NorneLinManager settings;
    private final ErrorResponseParser errorParser;
    /**
     * Checked at the start of each attempt and in the 400 branch; a request already in flight
     * still completes.
     */
    private volatile boolean paused = false;
    /**
     * Checked after each response and before progress is reported; once set, uploadContent returns
     * null.
     */
    private volatile boolean cancelled = false;

    public ContentUploader(Logger logger, Context context, javax.inject.Provider<IxvaVio> ixvaVioProvider, RequestBuilder chunkRequestFactory, NorneLinManager settings, ServiceUnavailableHandler unavailableHandler, ErrorResponseParser errorParser) {
        this.logger = logger;
        this.context = context;
        this.ixvaVioProvider = ixvaVioProvider;
        this.chunkRequestFactory = chunkRequestFactory;
        this.settings = settings;
        this.unavailableHandler = unavailableHandler;
        this.errorParser = errorParser;
    }

    /**
     * Only sets the flag: a blocking execute is not interrupted, and the upload notices after the
     * response arrives.
     */
    public void cancel() {
        this.logger.debug("a", "cancel[0x%h]", new Object[]{this});
        this.cancelled = true;
    }

    public ChunkBody uploadContent(ContentCreateRequestOkHttp request, TransportCallback transportCallback) throws DvtException {
        ChunkBody chunkBody = null;
        int tries = 0;
        // The batch size serves as the attempt limit; zero or less means no request is made and
        // null is returned.
        int numOfRetries = settings.getBatchSize();

        while(tries < numOfRetries) {
            if (this.paused) {
                this.logger.debug("a", "create(): retry not necessary, paused already");
                return null;
            }

            // Narrowed to int; the same value sizes the multipart body and is reported as progress
            // on success.
            int chunkSize = (int) request.getChunkSize();
            this.logger.debug("a", "create new entity for chunk size %d", new Object[]{chunkSize});
            this.logger.debug("a", "create HttpPost");
            MultipartBody requestBody = this.chunkRequestFactory.buildContentRequest(request, chunkSize);
            String url = this.chunkRequestFactory.buildUrl();
            Map<String, String> header = this.chunkRequestFactory.buildHeaders();
            this.logger.debug("a", "prepare http");
            // IxvaVio is resolved per attempt, so a retry can use a different instance.
            Call<ChunkBody> body = this.ixvaVioProvider.get().sendChunk(url, header, requestBody);
            Response<ChunkBody> response;

            try {
                this.logger.debug("a", "execute()...");
                response = body.execute();
                if(response == null) {
                    this.logger.error("a", "< create(): response == null, throwing ERR_CONN ModelException");
                    throw new DvtException("err_conn");
                }

                this.logger.debug("a", "response is not null and response code is = %d", new Object[]{response.code()});
                chunkBody = response.body();
                // The body has already been read, but a cancelled upload discards it and returns
                // null.
                if(this.cancelled) {
                    this.logger.debug("a", "< create(): aborted");
                    return null;
                }
            } catch (SocketTimeoutException timeoutException) {
                // A timeout does not retry in this loop: it returns the body from an earlier
                // attempt, or null on the first.
                this.logger.error("a", "SocketTimeoutException, retry this chunk! %s", timeoutException, new Object[0]);
                return chunkBody;
            } catch (IOException ioException) {
                this.logger.error("a", "< create(): failed", ioException, new Object[0]);
                // Any other I/O failure ends the upload as err_io.
                throw new DvtException("err_io", ioException.getMessage());
            } finally {
                this.logger.info("a", "forced garbage collection");
                // Runs after every attempt, whether it returns, throws or continues.
                System.gc();
            }

            // response is always assigned here, because every failed execute has already returned
            // or thrown.
            int responseCode = response.code();
            this.logger.debug("a", "response code %d", new Object[]{responseCode});
            if(responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
                switch(responseCode) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        // Retries only when the parsed error code is "2216", the upload is not
                        // paused and attempts remain. With a limit of 3, a 2216 on tries 0 and 1
                        // loops again, while on try 2 it throws.
                        if(!"2216".equals(errorParser.getErrorCode(response)) || paused || tries >= numOfRetries - 1) {
                            throw new DvtException(responseCode);
                        }

                        this.logger.debug("a", "retrying for Http 400/2216 error code , retry attempt :" + tries);
                        break;

                    case HttpURLConnection.HTTP_FORBIDDEN:
                        // 403 retries until the final attempt: with a limit of 3, tries 0 and 1
                        // loop again and try 2 throws.
                        if(tries == numOfRetries - 1) {
                            this.logger.error("a", "< create(): no more retries");
                            throw new DvtException(responseCode);
                        } else {
                            break;
                        }

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        throw new DvtException(responseCode);
                    default:
                        // Any other code is offered to the handler; handled or not, the body is
                        // returned without a retry.
                        if(!unavailableHandler.handleErrorHeaders(context, responseCode, response.headers())) {
                            this.logger.warn("a", "unsupported HTTP code");
                        }
                        return chunkBody;
                }
            } else {
                // A 200 counts as a failure here: the settings queue is cleared and a DvtException
                // with code 200 is thrown, so only 201 reaches the success path.
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    settings.clearQueue();
                    throw new DvtException(responseCode);
                }

                synchronized(this) {
                    // Progress is reported only when not cancelled and a callback was supplied,
                    // passing the chunk size.
                    if(!this.cancelled && transportCallback != null) {
                        transportCallback.onStatus(chunkSize);
                    }
                }

                break;
            }

            // Reached only through the 400/2216 and 403 retry breaks.
            ++tries;
        }

        // Reached after a 201 break, or at once with null when the limit is zero or less. The
        // final attempt never falls through, because both retry branches throw on it.
        return chunkBody;
    }

    public void onPaused() {
        this.logger.debug("a", "onPaused[0x%h]", new Object[]{this});
        this.paused = true;
    }

    public void onResumed() {
        this.logger.debug("a", "onResumed[0x%h]", new Object[]{this});
        // Clears the flag only; an upload that already returned null because of the pause is not
        // restarted.
        if(this.paused) {
            this.paused = false;
        }

    }
}
