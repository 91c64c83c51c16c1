/*
 * Shared HTTP sync logic whose subclasses supply prepare() and transmit(). send() wraps transmit()
 * in a retry loop, buildHeaders() assembles request headers from sync info, flags and connection
 * settings, and readResponse() drains a possibly gzip-encoded response into a byte array.
 * setResume and setSyncType change the headers built afterwards, and bytesRead sums every
 * readResponse over the connection's life.
 */
package app.http;

import android.content.Context;

import device.DeviceInfo;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.BSyncInfos;
import com.minonia.nab.vox.sync.engine.engineclient.SyncStateListener;
import com.minonia.nab.vox.sync.engine.engineclient.SyncClient;
import com.minonia.nab.vox.sync.http.BHttpException;
import com.minonia.nab.vox.sync.http.HttpRedirectException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public abstract class BaseSyncConnection {

  /**
   * Static, so all instances share one counter; send() bumps it once per call, not per retry.
   */
  protected static int requestCounter = 0;
  protected BSyncInfos syncInfos;
  protected SyncStateListener engineClient;
  protected Logger log;
  protected Context context;
  protected HttpConnectionSettings httpParams;
  protected boolean resume;
  protected String syncType;
  protected boolean finished;
  protected byte[] payload;
  protected int bytesRead;
  /**
   * Uncompressed body length when above zero; send() resets it to -1, and buildHeaders() treats
   * any positive value as a gzip body.
   */
  protected long contentLength = -1;

  protected BaseSyncConnection(BSyncInfos syncInfos, SyncStateListener engineClient, byte[] payload) {
    this.syncInfos = syncInfos;
    this.engineClient = engineClient;
    this.payload = payload;
    this.bytesRead = 0;
    this.context = syncInfos.getContext();
    this.log = syncInfos.getLog();
    this.httpParams = syncInfos.getHttpParams() != null ? syncInfos.getHttpParams() : new HttpConnectionSettings(log);
  }

  /**
   * Builds a new map per call, where size is the length of the body being sent. Settings headers
   * are put last, so they replace same-named headers set earlier; null values are skipped.
   */
  protected Map<String, String> buildHeaders(int size) {
    Map<String, String> headers = new HashMap<>();

    if (syncInfos != null) {
      headers.put("x-vox-key", DeviceInfo.getVoxKey(context, log));

      if (syncType != null) {
        headers.put("x-vox-synctype", syncType);
      }

      if (resume) {
        headers.put("x-vox-resume", "TRUE");
      }

      if (syncInfos.isFirstSync()) {
        headers.put("x-vox-first-use", "true");
      }

      headers.put("x-vox-transport", syncInfos.getNetworkType());
      String appId = syncInfos.getAppId();
      if (appId != null && appId.length() > 0) {
        headers.put("appId", appId);
      }
    }


    // Example: size 400 with contentLength 1200 gives x-vox-compressed-len 400, Content-Encoding
    // gzip and x-vox-content-length 1200; with -1 only x-vox-content-length 400.
    if (contentLength > 0) {
      headers.put("x-vox-compressed-len", Integer.toString(size));
      headers.put("Content-Encoding", "gzip");
      headers.put("x-vox-content-length", Long.toString(contentLength));
    } else {
      headers.put("x-vox-content-length", Integer.toString(size));
    }


    if (httpParams != null) {

      String userAgent = httpParams.getUserAgent();
      if (userAgent != null) {
        log.d("NabCoreServices", "SYNC - setHTTPHeaderFields: User-Agent: " + userAgent);
        headers.put("user-agent", userAgent);
      }

      Map<String, String> httpHeaders = httpParams.getHeaders();
      if (httpHeaders != null && httpHeaders.size() > 0) {

        Set<Entry<String, String>> items = httpHeaders.entrySet();
        for (Entry<String, String> item : items) {
          String key = item.getKey();
          String value = item.getValue();
          if (value != null) {
            headers.put(key, value);
          } else {
            log.d("NabCoreServices", "SYNC - setHTTPHeaderFields: HTTP Header Field cancelled as key " + key + " is set to null");
          }
        }
      }
    }
    return headers;
  }

  public void setResume(boolean resume) {
    this.resume = resume;
  }

  public void setSyncType(String syncType) {
    this.syncType = syncType;
  }

  public int getBytesRead() {
    return bytesRead;
  }

  /**
   * prepare() runs first; finished then stops send() before its next attempt, without interrupting
   * a transmit() already running.
   */
  public void cancel() {
    prepare();
    finished = true;
  }

  protected void disconnect() {
    if (engineClient != null) {
      ((SyncClient) engineClient).onEvent(2, 0, null);
      engineClient = null;
    }
  }

  /**
   * size -1 means unknown length, and bbuf, when given, caps how much is read. Returns the bytes
   * placed in the buffer and closes the read stream in finally.
   */
  protected int readResponse(InputStream input, int size,
                             int expectedSize, String encoding, byte[] bbuf) throws IOException {
    InputStream inputStream = input;
    int bytesReceived = 0;
    try {
      inputStream = uncompressResponse(inputStream, encoding);
      // Only for an uncompressed stream, since after gzip decoding the byte count no longer
      // matches the wire length.
      if (size == -1 && inputStream == input && expectedSize > 0) {
        size = expectedSize;
      }

      // With no buffer and no positive size nothing is read and 0 is returned. Example: size -1, a
      // plain stream, expectedSize 512 and a 256-byte bbuf: size becomes 512, is cut to 256 with
      // an error log, and at most 256 bytes are read.
      if (size > 0 || bbuf != null) {
        log.d("NabCoreServices", "HTTP SYNC - readResponse len " + size);

        if (bbuf == null) {
          bbuf = new byte[size];
        } else if (size > bbuf.length) {
          log.e("NabCoreServices","HTTP SYNC - BHttpConnection.send(): size received greater than max expected ("+size+", "+bbuf.length+")");
          size = bbuf.length;
        } else if (size == -1) {
          size = bbuf.length;
        }

        int bytesRead = 0;
        // read() may return fewer bytes than asked, so this loops until size is filled or read()
        // returns -1; a zero read tries again.
        while (bytesReceived < size && bytesRead != -1) {
          bytesRead = inputStream.read(bbuf,
                  bytesReceived, size - bytesReceived);
          log.d("NabCoreServices", "HTTP SYNC - readResponse input.read "
                  + bytesRead);
          if (bytesRead > 0) {
            bytesReceived += bytesRead;
          }
        }
        this.bytesRead += bytesReceived;
      }

      return bytesReceived;
    } finally {
      log.d("NabCoreServices", "HTTP SYNC - BHttpConnection.send(): size received = " + size + ", bytesRead = " + bytesReceived);
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ex) {
          log.e("NabCoreServices", "HTTP SYNC - IOException on inputStream.close().", ex);
        }
      }
    }
  }


  public int send(String sUrl, byte[] aData) throws IOException {


    contentLength = -1;
    String sDbgMsg = "HTTP SYNC - SEND , Url : " + sUrl;
    if (aData != null) {
      sDbgMsg += " data size = " + aData.length;
    }

    if (httpParams != null) {
      sDbgMsg += "";
    }

    log.d("NabCoreServices", sDbgMsg);

    requestCounter++;


    int bytesReceived = 0;
    int redirectAttempts = 0;
    while (!finished) {
      String url = sUrl;

      // append msgId (request counter and retry count) to the url
      if (syncInfos != null && syncInfos.addsMsgIdParameter()) {

        // Example: the third send() overall gets ?msgId=3-0 on its first attempt and ?msgId=3-1
        // after one failure; a URL with a query gets &msgId.
        if (sUrl.indexOf('?') == -1) {
          url += "?msgId=" + requestCounter + "-" + redirectAttempts;
        } else {
          url += "&msgId=" + requestCounter + "-" + redirectAttempts;
        }
      }

      try {
        bytesReceived = transmit(url, aData, true);

        // Thrown inside the try, so the catch below retries an empty response like other transfer
        // errors.
        if (bytesReceived == 0) {
          log.e("NabCoreServices", "SYNC - received 0 bytes. Communication error.");
          BHttpException ex = new BHttpException(27,
                  "Empty server response.");
          throw ex;
        }
        return bytesReceived;
      } catch (HttpRedirectException redirectException) {
        throw redirectException;
      } catch (BHttpException httpEx) {
        // Types 25 and 26 are rethrown at once; every other type counts an attempt, and type 23 is
        // rethrown right after.
        switch (httpEx.getExceptionType()) {
          case 25:
          case 26:
            throw httpEx;
          default:
            log.e("NabCoreServices", "SYNC - redo = " + (++redirectAttempts));
        }

        int exceptionType = httpEx.getExceptionType();
        // Without settings two attempts are allowed; with settings, maxRetries plus one, so the
        // default 0 gives a single attempt and 3 gives four.
        if (httpParams == null) {
          if (redirectAttempts > 1 || exceptionType == 23) {
            throw httpEx;
          }
        } else {
          if (redirectAttempts > httpParams.getMaxRetries()
                  || exceptionType == 23) {
            throw httpEx;
          }
        }
        try {
          Thread.sleep(syncInfos != null ? syncInfos.getRetryDelay() : 0);
        } catch (Exception ex) {
          log.e("NabCoreServices", "", ex);
          // On interrupt the flag is restored and the last HTTP error ends the retries; other
          // sleep failures are only logged.
          if (ex instanceof InterruptedException) {
            Thread.currentThread().interrupt();
            throw httpEx;
          }
        }
      } catch (IOException ioe) {
        throw ioe;
      }

    }

    // Reached only after cancel(); any nonzero transmit() result has already returned, so this is
    // 0.
    return bytesReceived;

  }

  /**
   * Wraps the stream in a GZIPInputStream when the encoding contains gzip anywhere, as in x-gzip.
   * A null stream or other encoding is returned as is, and a failed gzip header read falls back to
   * the raw stream.
   */
  public InputStream uncompressResponse(InputStream is, String contentEncoding) {
    InputStream inputStream = null;
    if (is == null) {
      log.d("NabCoreServices", "SYNC - uncompressResponse: no input stream.");
      return is;
    } else if (contentEncoding != null && contentEncoding.indexOf("gzip") != -1) {
      try {
        inputStream = new GZIPInputStream(is);
      } catch (IOException e) {
        log.e("NabCoreServices", "HTTP SYNC - gunzip() IOException while uncompressing", e);
        inputStream = is;
      }
    } else {

      log.d("NabCoreServices", "SYNC - uncompressResponse: response not in GZIP - " + (contentEncoding == null ? "empty" : contentEncoding));
      return is;
    }
    return inputStream;
  }

  protected abstract void prepare();
  protected abstract int transmit(String url, byte[] data, boolean retry) throws BHttpException;
}
