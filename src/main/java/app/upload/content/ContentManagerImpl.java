/*
 * Runs one content upload against an UploadService. query asks the service whether content with
 * the request's checksum is already known, answering a challenge when one is returned, and reports
 * where the content was found. uploadChunk sends chunks with the current TransportCallback.
 * cancel, onPaused and onResumed forward control to the same service, which is fetched once when
 * the manager is built; cancel also clears the callback.
 */
package app.upload.content;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.Content;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeDetails;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeResponse;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentCreateRequestOkHttp;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ContentRequest;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;

import content.ContentManager;
import javax.inject.Provider;

import java.io.IOException;

/**
 * manages a single content upload, providing synchrnous create content, and query methods, <i>and</i> asynchronous upload
 */
@AutoFactory(className = "ContentManagerFactory", allowSubclasses = true)
public class ContentManagerImpl implements ContentManager
{
  private final Logger logger;

  /**
   * Volatile so that a null written by cancel under the lock is seen by uploadChunk, which reads
   * the field without locking.
   */
  private volatile TransportCallback transportCallback;
  private final UploadService uploadService;

  /**
   * Records that onPaused ran, so onResumed resumes the service only once per pause.
   */
  boolean paused;

  public ContentManagerImpl(@Provided final Logger logger,
                            final TransportCallback transportCallback,
                            @Provided final Provider<UploadService> uploadServiceProvider)
  {
    this.logger = logger;
    this.transportCallback = transportCallback;

    // Resolved once, so every call on this manager goes to the same service instance.
    this.uploadService = uploadServiceProvider.get();
  }

  /**
   * Fills response only when the content has a non-empty token and a checksum equal to the
   * request's. Otherwise it returns false and leaves response untouched; a null details object or
   * null content also gives false.
   */
  boolean fillResponseFromContent(final ContentRequest request, QueryChallengeDetails challengeResponse, final ContentQueryResponse response)
  {
    if (challengeResponse != null && challengeResponse.getContent() != null)
    {
      Content content = challengeResponse.getContent();
      String token = content.getContentToken();
      String checksum = content.getChecksum();

      if (token != null && checksum != null && !token.isEmpty() && checksum.contentEquals(request.getChecksum()))
      {
        response.setChecksum(checksum);
        response.setContentToken(token);
        response.setSize(content.getSize());
        return true;
      }
    }
    return false;
  }

  /**
   * perform content query, possibly involving a challenge, and provide response detailing any returned information
   *
   * @param request  a request to upload A specific file.
   * @return a representation of the response sent by the server.
   * @throws DvtException if the request is illegal, or if there is any problem encountered reading or sending data.
   */
  @Override
  public ContentQueryResponse query(final ContentRequest request) throws DvtException
  {
    logger.debug("ContentManagerImpl", "query()");

    ContentQueryResponse response = new ContentQueryResponse();
    // A missing or empty checksum is rejected before any service call. This check sits outside the
    // try, so its exception is not wrapped as err_io.
    if (request.getChecksum() == null || request.getChecksum().isEmpty())
    {
      logger.error("ContentManagerImpl", "request is null, or has null/zero-length checksum");
      throw new DvtException("err_illegalargument");
    }
    try
    {
      QueryChallengeResponse queryResponse = uploadService.queryContentChallenge(request);
      boolean exists;
      // With a challenge, its details are fetched by local path and URI and then checked. Without
      // one, the query response itself is checked, which compiles only because
      // QueryChallengeResponse is assignable to QueryChallengeDetails.
      if (queryResponse != null && queryResponse.getContentChallenge() != null)
      {
        QueryChallengeDetails queryChallengeDetails = uploadService.queryChallengeDetails(request.getLocalPath(), request.getUri(),
            queryResponse.getContentChallenge());
        exists = fillResponseFromContent(request, queryChallengeDetails, response);
        logger.debug("ContentManagerImpl", "has challenge, responding to challenge, exists :%b", exists);
      }
      else
      {
        exists = fillResponseFromContent(request, queryResponse, response);
        logger.debug("ContentManagerImpl", "has content token, exists : %b", exists);
      }
      // Content found after a challenge gives SAL, content found without a challenge gives
      // ACCOUNT, and content not found gives NONE on either path.
      ContentQueryResponse.Location location = exists  ? (queryResponse != null && queryResponse.getContentChallenge() != null?
          ContentQueryResponse.Location.SAL : ContentQueryResponse.Location.ACCOUNT) : ContentQueryResponse.Location.NONE;

      response.setLocation(location);
    }
    catch (IOException | NullPointerException e)
    {
      // An IOException or NullPointerException from the service calls or the response handling is
      // logged and rethrown as DvtException err_io with the cause's message.
      logger.error("ContentManagerImpl", "There was a problem exequiting the query: ", e, new Object[0]);
      throw new DvtException("err_io", e.getMessage(), e);
    }
    return response;
  }

  /**
   * Cancel upload operation.
   * <p>
   * This method causes any upload operation in progress to halt, negating any Transport messages received post call.
   */
  @Override
  public void cancel() {
    logger.debug("ContentManagerImpl", "cancel[0x%h]", this);
    // Checking and clearing the callback under the lock means only the first cancel reaches
    // cancelUpload; later calls return early.
    synchronized (this) {
      if ( transportCallback == null) {
        return;
      }
      transportCallback = null;
      logger.debug("ContentManagerImpl", "cancel: transportCallback set to null");
      uploadService.cancelUpload();
    }
  }

  @Override
  public void onPaused()
  {
    logger.debug("ContentManagerImpl", "onPaused[0x%h]", this);
    // Pauses the service on every call, even when it is already paused.
    paused = true;
    uploadService.pauseUpload();
  }

  @Override
  public void onResumed()
  {
    logger.debug("ContentManagerImpl", "onResumed[0x%h]", this);
    // A resume without an earlier pause, or a second resume, does nothing.
    if (paused) {
      paused = false;
      uploadService.resumeUpload();
    }
  }

  @Override
  public ChunkBody uploadChunk(ContentCreateRequestOkHttp request) throws DvtException {
    logger.debug("ContentManagerImpl","> create() ---- process chunk");

    // After cancel the field is null, and null is what the service receives.
    ChunkBody chunkBody = uploadService.createContent(request, this.transportCallback);

    logger.debug("ContentManagerImpl","< create(): ok");
    return chunkBody;
  }
}
