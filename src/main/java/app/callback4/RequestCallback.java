package app.callback4;

import com.koushikdutta.async.http.h_2;

public interface RequestCallback {
  /**
   * The exception and the result stream are passed together; callers should check the exception
   * before using the stream.
   */
  void onResult(Exception e, h_2 resultStream);
}
