/*
 * Turns a failed Retrofit response's error body into an Errors object through NetworkManager and
 * returns its code. When the conversion yields null, the string "0" is returned instead.
 */
package app.metadata;

import com.minonia.android.network.NetworkManager;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Errors;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ErrorCodeParser {
  private final NetworkManager networkClient;

  public ErrorCodeParser(NetworkManager networkClient) {
    this.networkClient = networkClient;
  }

  public String parseErrorCode(Response<?> response) {
    ResponseBody errorBody = response.errorBody();
    Errors error = networkClient.convertErrorBody(285212672, errorBody, Errors.class);
    return error != null ? error.getCode() : "0";
  }
}
