/*
 * Callback that receives an exception and an AsyncHttpResponse for a request.
 */
package app.callback4;

import com.koushikdutta.async.http.AsyncHttpResponse;

public interface RequestCallback {
  void onResult(Exception e, AsyncHttpResponse resultStream);
}
